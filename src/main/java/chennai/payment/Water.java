/*
 * Service screen whose operator sheet lists only operators saved with service "water".
 */
package chennai.payment;

public class Water extends ServiceActivity
{
    public Water()
    {
        super("water");
    }
}
