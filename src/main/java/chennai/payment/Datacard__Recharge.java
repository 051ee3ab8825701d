/*
 * Service screen whose operator sheet lists only operators saved with service "datacard".
 */
package chennai.payment;

public class Datacard__Recharge extends ServiceActivity
{
    public Datacard__Recharge()
    {
        super("datacard");
    }
}
