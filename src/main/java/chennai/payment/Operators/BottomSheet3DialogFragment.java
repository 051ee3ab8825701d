/*
 * Builds its view from the saved operators. onCreateView inflates a bare RecyclerView and parses
 * the "operators" JSON that SharePrefManager.mSaveOperators kept. It keeps the entries whose
 * service equals the static activity_name and hands them to OperatorsCardAdapter in saved order.
 */
package chennai.payment.Operators;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chennai.payment.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Operator picker: lists the operators saved at sign-in whose service is activity_name, which the
 * hosting screen sets before showing the sheet.
 */
public class BottomSheet3DialogFragment extends BottomSheetDialogFragment
{
    /**
     * Static, so every sheet shares it: the value last set decides what a sheet lists when its
     * view is built.
     */
    public static String activity_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        RecyclerView recyclerview_operators = (RecyclerView) inflater.inflate(R.layout.operators_bottom_sheet_layout, container, false);
        List<Operators_Items> operators_items = new ArrayList<>();
        try
        {
            // When nothing is saved this reads as "[]", which gives an empty list rather than an
            // error.
            JSONArray operators = new JSONArray(getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("operators", "[]"));
            for (int i = 0; i < operators.length(); i++)
            {
                JSONObject operator = operators.getJSONObject(i);
                // An exact, case-sensitive match, for example "mobile" for Mobile_Recharge; a null
                // activity_name matches nothing.
                if (operator.getString("service").equals(activity_name))
                {
                    operators_items.add(new Operators_Items(operator.getString("id"), operator.getString("name"), operator.getString("image")));
                }
            }
        }
        catch (JSONException e)
        {
            // A missing key or bad JSON ends the loop here; operators already added are still
            // shown.
            e.printStackTrace();
        }
        recyclerview_operators.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_operators.setAdapter(new OperatorsCardAdapter(getActivity(), operators_items));
        return recyclerview_operators;
    }
}
