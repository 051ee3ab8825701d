/*
 * Opens the More services sheet from MainActivity with chosen recharge, aeps and pancard flags. It
 * then checks which tiles appear and which service screens they start, and that both the back icon
 * and a swipe-down remove the sheet. The flags are written before MainActivity is built, so they
 * are in place when the sheet opens.
 */
package chennai.payment;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import chennai.payment.MoreServices.MoreServicesBottomSheet3DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreServicesTest
{
    MainActivity main;

    /** Opens the sheet from MainActivity for a user with the given flags. */
    DialogFragment open(String recharge, String aeps, String pancard)
    {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("recharge", recharge).putString("aeps", aeps).putString("pancard", pancard).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_more_services).performClick();
        // Runs the pending fragment transaction, so the sheet and its dialog exist before the
        // lookup.
        shadowOf(getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("more_services");
    }

    static RecyclerView tiles(DialogFragment sheet)
    {
        return sheet.getDialog().findViewById(R.id.recyclerview_services_list);
    }

    static void tap(RecyclerView tiles, String name)
    {
        // Only attached children are searched, so a tile must be laid out to be tapped; every tile
        // with the name is clicked, not just the first.
        for (int i = 0; i < tiles.getChildCount(); i++)
        {
            View tile = tiles.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.textview_services_name)).getText().equals(name))
            {
                tile.performClick();
            }
        }
    }

    @Test
    public void sheetFromMainActivityOpensTheServiceScreens()
    {
        DialogFragment sheet = open("1", "0", "1");
        RecyclerView tiles = tiles(sheet);
        // Recharge and pancard on with aeps off is expected to give eleven tiles.
        assertEquals(11, tiles.getAdapter().getItemCount());
        tap(tiles, "Mobile");
        assertEquals(Mobile_Recharge.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(tiles, "Landline");
        assertEquals(Telephone.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Insurance has no case in the adapter's switch, so no activity is started.
        tap(tiles, "Insurance");
        assertNull(shadowOf(main).getNextStartedActivity());
        sheet.getDialog().findViewById(R.id.imageview_back_icon).performClick();
        // Idling finishes the dismissal, after which the tag no longer finds a fragment.
        shadowOf(getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("more_services"));
    }

    @Test
    public void flagsChooseTheTilesAndSwipingDownDismisses()
    {
        assertEquals(13, tiles(open("1", "1", "1")).getAdapter().getItemCount());
        assertEquals(2, tiles(open("0", "1", "0")).getAdapter().getItemCount());
        DialogFragment sheet = open("", "", "");
        // Empty flags count as off, which leaves no tiles.
        assertEquals(0, tiles(sheet).getAdapter().getItemCount());
        // Setting STATE_HIDDEN on the sheet's behaviour acts as a swipe-down; the test expects it
        // to dismiss the fragment as well.
        BottomSheetBehavior.from(sheet.getDialog().findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_HIDDEN);
        shadowOf(getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("more_services"));
        // The app's own package is installed under Robolectric, and an unknown name must give
        // false.
        assertTrue(MoreServicesBottomSheet3DialogFragment.isAppInstalled(main, "chennai.payment"));
        assertFalse(MoreServicesBottomSheet3DialogFragment.isAppInstalled(main, "not.installed.app"));
    }
}
