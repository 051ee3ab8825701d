/*
 * Service screen whose operator sheet lists only operators saved with service "postpaid".
 */
package chennai.payment;

public class Postpaid extends ServiceActivity
{
    public Postpaid()
    {
        super("postpaid");
    }
}
