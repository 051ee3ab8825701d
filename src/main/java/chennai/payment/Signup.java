package chennai.payment;

import android.support.v7.app.AppCompatActivity;

/**
 * The sign-up screen that Login's link opens; its form is not part of this code.
 */
public class Signup extends AppCompatActivity
{
}
