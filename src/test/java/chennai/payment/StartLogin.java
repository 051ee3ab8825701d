/*
 * Resolves the launcher activity through the package manager and starts it with that intent. It
 * then walks the window's view tree depth first and prints each visible text.
 */
package chennai.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not part of the test run: does the host's part, starting the activity that the
 * manifest marks MAIN/LAUNCHER, and prints the texts that its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLogin
{
    @Test
    public void start() throws Exception
    {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("chennai.payment");
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        // Class.forName loads the resolved name, and asSubclass fails at once if it isn't an
        // Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        print(activity.getWindow().getDecorView());
    }

    static void print(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            // A hidden or gone view returns before the loop, so none of its children print either.
            return;
        }
        if (view instanceof TextView)
        {
            TextView text = (TextView) view;
            // Buttons and EditTexts are TextViews too. An empty field with a hint prints "[hint]",
            // and one with no hint prints "[null]".
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
