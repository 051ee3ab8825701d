/*
 * Service screen whose operator sheet lists only operators saved with service "dth".
 */
package chennai.payment;

public class DTH_recharges extends ServiceActivity
{
    public DTH_recharges()
    {
        super("dth");
    }
}
