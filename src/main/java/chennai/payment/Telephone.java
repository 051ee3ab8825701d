/*
 * Service screen, opened by the Landline tile, listing operators saved with service "telephone".
 */
package chennai.payment;

public class Telephone extends ServiceActivity
{
    public Telephone()
    {
        super("telephone");
    }
}
