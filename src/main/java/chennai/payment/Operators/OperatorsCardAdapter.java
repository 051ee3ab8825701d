/*
 * Binds a list of operators to tiles that show a name plus either a downloaded logo or the name's
 * first letter, and forwards a tapped operator to the screen that opened the picker. On a click,
 * the static activity_name of BottomSheet3DialogFragment chooses which activity type the adapter's
 * context is cast to. That activity's GetData is then called with the operator id and name. The
 * context given to the constructor must therefore be the activity that activity_name names at the
 * time of the tap.
 */
package chennai.payment.Operators;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chennai.payment.DTH_recharges;
import chennai.payment.Datacard__Recharge;
import chennai.payment.Electricity;
import chennai.payment.Gas;
import chennai.payment.Mobile_Recharge;
import chennai.payment.Postpaid;
import chennai.payment.R;
import chennai.payment.Telephone;
import chennai.payment.Water;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OperatorsCardAdapter extends RecyclerView.Adapter<OperatorsCardAdapter.ViewHolder>
{
    Context context;
    List<Operators_Items> operators_items;

    public OperatorsCardAdapter(Context context, List<Operators_Items> operators_items)
    {
        this.context = context;
        // The list is kept by reference, so items the caller later adds to it show after a notify
        // call.
        this.operators_items = operators_items;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return (operators_items == null) ? 0: operators_items.size();
    }

    @Override
    public OperatorsCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.operator_items, parent, false);
        return new OperatorsCardAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final Operators_Items rowView = operators_items.get(position);
        holder.textview_operator.setText(rowView.getOperator_name());
        // An empty image string selects the letter badge. Both branches set the visibility of both
        // views because holders are recycled; a holder last used for the other kind of row would
        // otherwise keep its old view showing.
        if(rowView.getOperator_image().equals(""))
        {
            holder.textview_capital_latter_operator.setVisibility(View.VISIBLE);
            // Takes the first character of the name and upper-cases it, so "airtel" shows "A".
            // This needs a name at least one character long.
            holder.textview_capital_latter_operator.setText(rowView.getOperator_name().substring(0, 1).toUpperCase());
            holder.imageview_operator_icon.setVisibility(View.GONE);
        }
        else
        {
            // Picasso fetches the image asynchronously and places it into the icon view when it
            // arrives.
            Picasso.with(context).load(rowView.getOperator_image()).into(holder.imageview_operator_icon);
            holder.textview_capital_latter_operator.setVisibility(View.GONE);
            holder.imageview_operator_icon.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageview_operator_icon;
        TextView textview_operator,textview_capital_latter_operator;
        ViewHolder(View itemview)
        {
            super(itemview);
            imageview_operator_icon=itemview.findViewById(R.id.imageview_operator_icon);
            textview_operator=itemview.findViewById(R.id.textview_operator);
            textview_capital_latter_operator=itemview.findViewById(R.id.textview_capital_latter_operator);
            itemview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items move.
                    int pos = getAdapterPosition();
                    final Operators_Items rowView = operators_items.get(pos);
                    // Each known activity_name maps to one activity class. For example, "water"
                    // casts the context to Water and calls its GetData(id, name). A name with no
                    // branch does nothing, and a context of a different type than the one named
                    // fails the cast with a ClassCastException.
                    if(BottomSheet3DialogFragment.activity_name.equals("mobile"))
                    {
                        ((Mobile_Recharge) context).GetData(rowView.getOperator_id(),rowView.getOperator_name());
                    }
                    else if(BottomSheet3DialogFragment.activity_name.equals("electricity"))
                    {
                        ((Electricity) context).GetData(rowView.getOperator_id(),rowView.getOperator_name());
                    }
                    else if(BottomSheet3DialogFragment.activity_name.equals("dth"))
                    {
                        ((DTH_recharges) context).GetData(rowView.getOperator_id(),rowView.getOperator_name());
                    }
                    else if(BottomSheet3DialogFragment.activity_name.equals("datacard"))
                    {
                        ((Datacard__Recharge) context).GetData(rowView.getOperator_id(),rowView.getOperator_name());
                    }
                    else if(BottomSheet3DialogFragment.activity_name.equals("postpaid"))
                    {
                        ((Postpaid) context).GetData(rowView.getOperator_id(),rowView.getOperator_name());
                    }
                    else if(BottomSheet3DialogFragment.activity_name.equals("telephone"))
                    {
                        ((Telephone) context).GetData(rowView.getOperator_id(),rowView.getOperator_name());
                    }
                    else if(BottomSheet3DialogFragment.activity_name.equals("gas"))
                    {
                        ((Gas) context).GetData(rowView.getOperator_id(),rowView.getOperator_name());
                    }
                    else if(BottomSheet3DialogFragment.activity_name.equals("water"))
                    {
                        ((Water) context).GetData(rowView.getOperator_id(),rowView.getOperator_name());
                    }

                }
            });
        }
    }


}
