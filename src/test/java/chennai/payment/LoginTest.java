/*
 * Drives Login end to end against a local API server process. Class setup starts the process on a
 * free port, reads the port from its "listening" line and points the JVM's http proxy at it. A
 * background thread then sorts the rest of its output into OTPs per mobile no and request lines.
 * Each test builds a fresh Login, fills fields, clicks, and polls with waitFor. Password resets
 * last in that process for the whole class, so the reset test uses a mobile no that no other test
 * signs in with.
 */
package chennai.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login against the API stand-in from stubs/, started on loopback and reached through the http proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
    static Process server;
    static final Map<String, String> otps = new ConcurrentHashMap<>(); // mobile no -> the OTP the stand-in printed
    static final Queue<String> requests = new ConcurrentLinkedQueue<>(); // the request lines the stand-in printed
    Login login;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Runs the server source with this JVM's java launcher, and port 0 makes it pick a free
        // port. The path is relative, so tests must run from the project root, and stderr is
        // merged so that one reader sees everything.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        // Skips lines until the one naming the port. If the process exits first, readLine gives
        // null and this throws, failing the whole class.
        while (!line.contains("listening"))
        {
            line = out.readLine();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is whatever follows the last colon; a line ending ":54321" gives "54321".
        System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(':') + 1));
        // Keeps reading for the rest of the run, so the child's output pipe never fills and stalls
        // it.
        new Thread(() -> out.lines().forEach(printed ->
        {
            if (printed.startsWith("OTP for"))
            {
                // For "OTP for 9000000000: 042137", the first replace leaves the mobile no and the
                // second drops everything up to ": ", leaving the OTP.
                otps.put(printed.replaceAll("OTP for (\\d+): .*", "$1"), printed.replaceAll(".*: ", ""));
            }
            else
            {
                requests.add(printed);
            }
        })).start();
    }

    @AfterClass
    public static void stopServer()
    {
        server.destroy();
    }

    @Before
    public void start()
    {
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    void type(int id, String text)
    {
        login.<EditText>findViewById(id).setText(text);
    }

    static void waitFor(Callable<Boolean> done) throws Exception
    {
        // Runs up to 300 rounds of about 30 ms, roughly nine seconds. Each round first runs the
        // work that other threads posted to the main looper, which Robolectric holds until idled.
        for (int i = 0; i < 300 && !done.call(); i++)
        {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(30);
        }
        // Checked once more after the loop, so a timeout fails with an assertion instead of
        // passing silently.
        assertTrue(done.call());
    }

    void signIn(String mobile, String password)
    {
        type(R.id.edittext_mobileno, mobile);
        type(R.id.edittext_password, password);
        login.findViewById(R.id.button_login).performClick();
    }

    Dialog forgotPassword(String mobile) throws Exception
    {
        // Clears an OTP left by an earlier request for this mobile no, so the wait below needs a
        // fresh one.
        otps.remove(mobile);
        type(R.id.edittext_mobileno, mobile);
        login.findViewById(R.id.textview_forgot_password).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edittext_otp) != null && otps.containsKey(mobile));
        return ShadowDialog.getLatestDialog();
    }

    void submit(Dialog dialog, String otp, String password, String confirm)
    {
        dialog.<EditText>findViewById(R.id.edittext_otp).setText(otp);
        dialog.<EditText>findViewById(R.id.edittext_newpassword).setText(password);
        dialog.<EditText>findViewById(R.id.edittext_confirmpassword).setText(confirm);
        dialog.findViewById(R.id.button_submit).performClick();
    }

    @Test
    public void signInSavesTheUserAndOpensMainActivity() throws Exception
    {
        signIn("9876543210", "secret1");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferences user = login.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals("Ravi Kumar", user.getString("name", null));
        assertEquals("1 1 0", user.getString("recharge", null) + " " + user.getString("pancard", null) + " " + user.getString("aeps", null));
        assertEquals("Chennai Payment", user.getString("company_name", null));
        assertTrue(user.getString("operators", "").contains("\"name\":\"Airtel\""));
        // The password must not appear in any printed request line, which holds the method and the
        // URI with its query, so it can't have gone in the URL query.
        assertFalse(requests.toString().contains("secret1"));
    }

    @Test
    public void signUpLinkOpensSignupAndClosesLogin()
    {
        login.findViewById(R.id.textview_signup).performClick();
        assertEquals(Signup.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInErrors() throws Exception
    {
        signIn("", "secret1");
        // Empty fields are expected to toast at once, with no network round trip, so there is no
        // waitFor here.
        assertEquals("Please enter mobile no", ShadowToast.getTextOfLatestToast());
        signIn("9876543210", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        signIn("9876543210", "wrong");
        waitFor(() -> "Invalid mobile no or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // With no active network the toast is expected right away; this setting stays for the rest
        // of the test, so this case comes last.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn("9876543210", "secret1");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordThenTheNewOneSignsIn() throws Exception
    {
        Dialog dialog = forgotPassword("9876543212");
        submit(dialog, otps.get("9876543212"), "fresh3", "fresh3");
        waitFor(() -> "password successfully reset use your new password for login".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        signIn("9876543212", "secret3");
        waitFor(() -> "Invalid mobile no or password".equals(ShadowToast.getTextOfLatestToast()));
        signIn("9876543212", "fresh3");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertFalse(requests.toString().contains("fresh3"));
    }

    @Test
    public void resetPasswordErrors() throws Exception
    {
        type(R.id.edittext_mobileno, "98765");
        login.findViewById(R.id.textview_forgot_password).performClick();
        assertEquals("Please enter a valid mobile no", ShadowToast.getTextOfLatestToast());
        type(R.id.edittext_mobileno, "9000000001");
        login.findViewById(R.id.textview_forgot_password).performClick();
        // A ten-digit number that isn't registered is expected to pass the local check and fail
        // only at the server, hence the wait.
        waitFor(() -> "Mobile no is not registered".equals(ShadowToast.getTextOfLatestToast()));

        Dialog dialog = forgotPassword("9876543211");
        submit(dialog, "", "fresh2", "fresh2");
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        submit(dialog, otps.get("9876543211"), "fresh2", "other");
        assertEquals("Password not matching", ShadowToast.getTextOfLatestToast());
        // Appending a digit makes a seven-digit OTP that can't match the six-digit one sent, so
        // the dialog should stay open.
        submit(dialog, otps.get("9876543211") + "9", "fresh2", "fresh2");
        waitFor(() -> "Something went wrong please try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
