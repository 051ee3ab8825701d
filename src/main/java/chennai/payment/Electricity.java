/*
 * Service screen whose operator sheet lists only operators saved with service "electricity".
 */
package chennai.payment;

public class Electricity extends ServiceActivity
{
    public Electricity()
    {
        super("electricity");
    }
}
