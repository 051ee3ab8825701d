/*
 * Saves three operators before each test, two for mobile and one for electricity, then opens a
 * service screen's operator sheet. It checks that the sheet lists only that service's operators in
 * saved order. It also checks that tapping a row fills the screen's operator fields and removes
 * the sheet.
 */
package chennai.payment;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperatorsTest
{
    @Before
    public void saveOperators()
    {
        // Written through SharePrefManager, so the sheet reads them exactly as they would be
        // stored; the second mobile operator has an empty image.
        SharePrefManager.getInstance(RuntimeEnvironment.getApplication()).mSaveOperators("["
                + "{\"id\":\"1\",\"name\":\"Airtel\",\"image\":\"http://api-host.example/images/airtel.png\",\"service\":\"mobile\"},"
                + "{\"id\":\"2\",\"name\":\"jio\",\"image\":\"\",\"service\":\"mobile\"},"
                + "{\"id\":\"9\",\"name\":\"TNEB\",\"image\":\"\",\"service\":\"electricity\"}]");
    }

    /** Opens the screen's operator sheet and gives its rows. */
    static RecyclerView operators(ServiceActivity screen)
    {
        screen.findViewById(R.id.textview_operator_name).performClick();
        shadowOf(getMainLooper()).idle();
        // The fragment's view is the RecyclerView itself, since onCreateView returns the inflated
        // list.
        return (RecyclerView) screen.getSupportFragmentManager().findFragmentByTag("operators").getView();
    }

    static void pick(ServiceActivity screen, RecyclerView rows, int row)
    {
        // Indexes the laid-out children; with a few rows and no scrolling this matches the adapter
        // position.
        rows.getChildAt(row).performClick();
        shadowOf(getMainLooper()).idle();
        // The tag must be gone after idling, so the row click has to dismiss the sheet.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("operators"));
    }

    @Test
    public void pickedOperatorReachesTheServiceScreen()
    {
        ServiceActivity mobile = Robolectric.buildActivity(Mobile_Recharge.class).setup().get();
        RecyclerView rows = operators(mobile);
        // Two mobile rows are expected, because the electricity operator is filtered out.
        assertEquals(2, rows.getAdapter().getItemCount());
        pick(mobile, rows, 1);
        assertEquals("jio", mobile.textview_operator_name.getText().toString());
        // Read straight from the package-private field; row 1 is the second saved mobile operator,
        // whose id is "2".
        assertEquals("2", mobile.operator_id);

        ServiceActivity electricity = Robolectric.buildActivity(Electricity.class).setup().get();
        rows = operators(electricity);
        assertEquals(1, rows.getAdapter().getItemCount());
        pick(electricity, rows, 0);
        assertEquals("TNEB", electricity.textview_operator_name.getText().toString());
    }

    @Test
    public void rowShowsTheIconOrTheCapitalLetter()
    {
        RecyclerView rows = operators(Robolectric.buildActivity(Mobile_Recharge.class).setup().get());
        View withImage = rows.getChildAt(0), withoutImage = rows.getChildAt(1);
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.imageview_operator_icon).getVisibility());
        assertEquals(View.GONE, withImage.findViewById(R.id.textview_capital_latter_operator).getVisibility());
        assertEquals(View.GONE, withoutImage.findViewById(R.id.imageview_operator_icon).getVisibility());
        TextView letter = withoutImage.findViewById(R.id.textview_capital_latter_operator);
        assertEquals(View.VISIBLE, letter.getVisibility());
        // An operator with no image is expected to show its name's first letter in upper case, so
        // "jio" shows as "J".
        assertEquals("J", letter.getText().toString());
    }
}
