/*
 * Wraps the app-private "user" preferences file. getInstance opens it for a given context.
 * mSaveUserData writes the sign-in fields in one batch, and mSaveOperators stores the raw operator
 * list that the operator sheet parses later.
 */
package chennai.payment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves the signed-in user's and company's details and the operators into the "user" preferences,
 * where the services sheets read them.
 */
public class SharePrefManager
{
    private final SharedPreferences sharedPreferences;

    private SharePrefManager(Context context)
    {
        sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static SharePrefManager getInstance(Context context)
    {
        // Returns a new wrapper on every call; all of them edit the same named file, so what one
        // writes the others read.
        return new SharePrefManager(context);
    }

    /**
     * Every argument is a String in a fixed order, so a swapped pair still compiles and lands
     * under the wrong key; callers must keep this order.
     */
    public void mSaveUserData(String username, String password, String status_id, String user_id, String name,
                              String balance, String aeps_balance, String email, String role, String money,
                              String recharge, String pancard, String aeps, String company_name, String company_email,
                              String company_address, String company_address_two, String support_number,
                              String whatsapp_number, String company_logo, String website_url, String news,
                              String comp_recharge, String comp_money, String comp_money2, String comp_aeps,
                              String comp_pan, String comp_bus, String comp_payout, String company_banner)
    {
        // One editor holds every key, so they are stored together. apply updates the in-memory
        // values at once and writes to disk in the background. A null value removes its key
        // instead of storing null.
        sharedPreferences.edit()
                .putString("username", username)
                .putString("password", password)
                .putString("status_id", status_id)
                .putString("user_id", user_id)
                .putString("name", name)
                .putString("balance", balance)
                .putString("aeps_balance", aeps_balance)
                .putString("email", email)
                .putString("role", role)
                .putString("money", money)
                .putString("recharge", recharge)
                .putString("pancard", pancard)
                .putString("aeps", aeps)
                .putString("company_name", company_name)
                .putString("company_email", company_email)
                .putString("company_address", company_address)
                .putString("company_address_two", company_address_two)
                .putString("support_number", support_number)
                .putString("whatsapp_number", whatsapp_number)
                .putString("company_logo", company_logo)
                .putString("website_url", website_url)
                .putString("news", news)
                .putString("comp_recharge", comp_recharge)
                .putString("comp_money", comp_money)
                .putString("comp_money2", comp_money2)
                .putString("comp_aeps", comp_aeps)
                .putString("comp_pan", comp_pan)
                .putString("comp_bus", comp_bus)
                .putString("comp_payout", comp_payout)
                .putString("company_banner", company_banner)
                .apply();
    }

    /**
     * Keeps the get-provider answer as it came: a JSON array of operators, each with its service.
     */
    public void mSaveOperators(String operators)
    {
        // Stored unparsed; text that isn't a JSON array makes the operator sheet show no rows.
        sharedPreferences.edit().putString("operators", operators).apply();
    }
}
