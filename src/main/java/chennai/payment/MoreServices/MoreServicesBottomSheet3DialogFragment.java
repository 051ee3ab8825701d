/*
 * Builds a bottom-sheet dialog that lists the payment services the signed-in user may use, as a
 * three-column grid of icon tiles. onCreateDialog reads three group flags from the "user" shared
 * preferences and inflates the sheet layout. It wires both the back icon and the hide callback to
 * dismiss, then calls mShowServices, which filters a fixed table of thirteen services by those
 * flags. The flags must be read before mShowServices runs, because it compares them directly. The
 * current instance is also stored in a static field so other code can reach it.
 */
package chennai.payment.MoreServices;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import chennai.payment.CustomeServices.CustomePageServicesCardAdapter;
import chennai.payment.CustomeServices.CustomePageServicesItem;
import chennai.payment.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoreServicesBottomSheet3DialogFragment extends BottomSheetDialogFragment
{

    public MoreServicesBottomSheet3DialogFragment()
    {
        // Required empty public constructor
    }
    ImageView imageview_back_icon;
    private BottomSheetBehavior mBehavior;
    /**
     * Set to this instance each time onCreateDialog runs, so it points at the most recently
     * created sheet.
     */
    public static MoreServicesBottomSheet3DialogFragment dialogFragment;
    RecyclerView recyclerview_services_list;
    List<CustomePageServicesItem> customePageServicesItems;
    CustomePageServicesCardAdapter customePageServicesCardAdapter;
    /**
     * Group flags read from preferences. A group's services appear only when its flag is exactly
     * "1". A missing key reads as an empty string, which hides the group.
     */
    String recharge,pancard,aeps;
    FragmentManager fragmentManager;

    /**
     * Dismisses the fragment when the sheet is dragged to hidden, so swiping it away ends the
     * dialog the same way the back icon does.
     */
    private BottomSheetBehavior.BottomSheetCallback
            mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback()
    {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
            {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog dialog = (BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getContext(), R.layout.more_services_bottom_sheet_layout, null);
        dialogFragment=MoreServicesBottomSheet3DialogFragment.this;

        // The keys are read once per dialog creation, so changes to these preferences show only
        // when the sheet is opened again.
        SharedPreferences prefs = this.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        recharge = prefs.getString("recharge", "");
        pancard = prefs.getString("pancard", "");
        aeps = prefs.getString("aeps", "");


        imageview_back_icon=view.findViewById(R.id.imageview_back_icon);
        imageview_back_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        // The linear layout manager and adapter set here are replaced inside mShowServices by a
        // three-column grid and a new adapter over that method's own list.
        recyclerview_services_list=view.findViewById(R.id.recyclerview_services_list);
        recyclerview_services_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        customePageServicesItems=new ArrayList<>();
        customePageServicesCardAdapter=new CustomePageServicesCardAdapter(getActivity(),customePageServicesItems);
        recyclerview_services_list.setAdapter(customePageServicesCardAdapter);
        mShowServices(view);
        view.findViewById(R.id.fakeShadow).setVisibility(View.GONE);
        dialog.setContentView(view);
        // The behavior is looked up on the content view's parent, which is the sheet container the
        // dialog supplies. This must follow setContentView, because before that call the view has
        // no parent.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        dialog.getActionBar();

        return dialog;

    }
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style)
    {
        super.setupDialog(dialog,style);
    }
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }
    /**
     * Reports whether packageName is installed by asking the package manager for its application
     * info with no flags. A NameNotFoundException from that lookup is the not-installed case.
     */
    public static boolean isAppInstalled(Context context, String packageName)
    {
        try
        {
            context. getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    /**
     * Fills the grid from two parallel arrays, where index i of the names matches index i of the
     * drawables. Both arrays must keep the same length and order, because the loop runs over the
     * image array and reads names by the same index.
     */
    protected void mShowServices(View view)
    {
        RecyclerView mRecyclerView=view.findViewById(R.id.recyclerview_services_list);

        List<CustomePageServicesItem> customePageServicesItems=new ArrayList<>();
        // These caching settings let the list skip re-measuring itself when items change, and keep
        // up to 20 off-screen tiles bound.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));

        CustomePageServicesCardAdapter customePageServicesCardAdapter = new CustomePageServicesCardAdapter(getActivity(),customePageServicesItems);
        mRecyclerView.setAdapter(customePageServicesCardAdapter);

        Integer[] services_image = {R.drawable.mobile, R.drawable.dth,R.drawable.datacard,R.drawable.postpaid,R.drawable.landline,
                R.drawable.electricity, R.drawable.water,R.drawable.gas,R.drawable.insurance,R.drawable.tmw,R.drawable.aeps,R.drawable.payout,R.drawable.pan_card};
        String[] services_name = {"Mobile","DTH","Datacard", "Postpaid", "Landline", "Electricity", "Water", "Gas","Insurance","TMW","AEPS","Payout","Pancard"};

        List<String> list_rt_services_name=new ArrayList<>(Arrays.asList(services_name));
        List<Integer> list_rt_services_image=new ArrayList<>(Arrays.asList(services_image));

        // Each service is shown only when its group is enabled in the user's preferences
        for(int i = 0; i < services_image.length; i++)
        {
            CustomePageServicesItem recyclerViewItems = new CustomePageServicesItem();

            // The first matching branch wins, and names are compared ignoring case. The ten bill
            // and recharge names need recharge "1", AEPS and Payout need aeps "1", and Pancard
            // needs pancard "1". For example, recharge "1", aeps "" and pancard "1" give the ten
            // recharge tiles plus Pancard, eleven in all, in table order.
            if(recharge.equals("1")
                    && (     (list_rt_services_name.get(i)).equalsIgnoreCase("mobile")
                        || (list_rt_services_name.get(i)).equalsIgnoreCase("dth")
                        ||(list_rt_services_name.get(i)).equalsIgnoreCase("datacard")
                        ||(list_rt_services_name.get(i)).equalsIgnoreCase("postpaid")
                        || (list_rt_services_name.get(i)).equalsIgnoreCase("landline")
                        || (    list_rt_services_name.get(i)).equalsIgnoreCase("electricity")
                        || (    list_rt_services_name.get(i)).equalsIgnoreCase("water")
                        || (list_rt_services_name.get(i)).equalsIgnoreCase("gas")
                        || (list_rt_services_name.get(i)).equalsIgnoreCase("insurance")
                        || (list_rt_services_name.get(i)).equalsIgnoreCase("tmw")))
            {
                recyclerViewItems.setServices_name(list_rt_services_name.get(i));
                recyclerViewItems.setImage(list_rt_services_image.get(i));
                customePageServicesItems.add(recyclerViewItems);
                // The adapter is notified after every added item, so the grid refreshes as each
                // tile is appended.
                customePageServicesCardAdapter.notifyDataSetChanged();
            }
           else if(aeps.equals("1") && (list_rt_services_name.get(i)).equalsIgnoreCase("aeps"))
            {
                recyclerViewItems.setServices_name(list_rt_services_name.get(i));
                recyclerViewItems.setImage(list_rt_services_image.get(i));
                customePageServicesItems.add(recyclerViewItems);
                customePageServicesCardAdapter.notifyDataSetChanged();
            }
            else if(aeps.equals("1") && (list_rt_services_name.get(i)).equalsIgnoreCase("payout"))
            {
                recyclerViewItems.setServices_name(list_rt_services_name.get(i));
                recyclerViewItems.setImage(list_rt_services_image.get(i));
                customePageServicesItems.add(recyclerViewItems);
                customePageServicesCardAdapter.notifyDataSetChanged();
            }
            else if(pancard.equals("1") && (list_rt_services_name.get(i)).equalsIgnoreCase("pancard"))
            {
                recyclerViewItems.setServices_name(list_rt_services_name.get(i));
                recyclerViewItems.setImage(list_rt_services_image.get(i));
                customePageServicesItems.add(recyclerViewItems);
                customePageServicesCardAdapter.notifyDataSetChanged();
            }


        }
    }
}
