/*
 * Service screen whose operator sheet lists only operators saved with service "gas".
 */
package chennai.payment;

public class Gas extends ServiceActivity
{
    public Gas()
    {
        super("gas");
    }
}
