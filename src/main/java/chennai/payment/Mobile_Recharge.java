/*
 * Service screen whose operator sheet lists only operators saved with service "mobile".
 */
package chennai.payment;

public class Mobile_Recharge extends ServiceActivity
{
    public Mobile_Recharge()
    {
        super("mobile");
    }
}
