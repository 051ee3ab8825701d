/*
 * A mutable bean built with no arguments: services_name stays null and image stays 0 until the
 * setters run, and the adapter both shows and switches on services_name.
 */
package chennai.payment.CustomeServices;

/**
 * One tile of the More services grid: the service's name and its drawable.
 */
public class CustomePageServicesItem
{
    private String services_name;
    private int image;

    public String getServices_name()
    {
        return services_name;
    }

    public void setServices_name(String services_name)
    {
        this.services_name = services_name;
    }

    public int getImage()
    {
        return image;
    }

    public void setImage(int image)
    {
        this.image = image;
    }
}
