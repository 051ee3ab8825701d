/*
 * Turns a list of CustomePageServicesItem into tiles. onCreateViewHolder inflates one tile layout
 * per holder, and onBindViewHolder copies the item's drawable and name into it. Each holder's
 * click listener looks up the item now at its position and starts the screen its name maps to. The
 * inner ViewHolder reaches the adapter's list and context directly, so every holder shares them.
 */
package chennai.payment.CustomeServices;

import android.content.Context;
import android.content.Intent;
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

import java.util.List;

/**
 * Shows each service tile's image and name. A tap opens the service's screen where the app has one.
 */
public class CustomePageServicesCardAdapter extends RecyclerView.Adapter<CustomePageServicesCardAdapter.ViewHolder>
{
    Context context;
    /**
     * Kept by reference, so later edits by the caller show up only after the RecyclerView is
     * notified of them.
     */
    List<CustomePageServicesItem> customePageServicesItems;

    public CustomePageServicesCardAdapter(Context context, List<CustomePageServicesItem> customePageServicesItems)
    {
        this.context = context;
        this.customePageServicesItems = customePageServicesItems;
    }

    @Override
    public int getItemCount()
    {
        return customePageServicesItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the tile itself; the parent is still
        // passed so the layout's params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custome_services_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        CustomePageServicesItem rowView = customePageServicesItems.get(position);
        holder.imageview_services.setImageResource(rowView.getImage());
        holder.textview_services_name.setText(rowView.getServices_name());
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageview_services;
        TextView textview_services_name;

        ViewHolder(View itemview)
        {
            super(itemview);
            imageview_services = itemview.findViewById(R.id.imageview_services);
            textview_services_name = itemview.findViewById(R.id.textview_services_name);
            // Set once per holder rather than on each bind; the position is read at click time
            // because a holder is rebound to other rows as the list scrolls.
            itemview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Names are matched exactly and case-sensitively. A name with no case here,
                    // such as the Insurance tile that MoreServicesTest taps, leaves null, and the
                    // tap does nothing.
                    Class<?> service_screen = null;
                    switch (customePageServicesItems.get(getAdapterPosition()).getServices_name())
                    {
                        case "Mobile": service_screen = Mobile_Recharge.class; break;
                        case "DTH": service_screen = DTH_recharges.class; break;
                        case "Datacard": service_screen = Datacard__Recharge.class; break;
                        case "Postpaid": service_screen = Postpaid.class; break;
                        case "Landline": service_screen = Telephone.class; break;
                        case "Electricity": service_screen = Electricity.class; break;
                        case "Water": service_screen = Water.class; break;
                        case "Gas": service_screen = Gas.class; break;
                    }
                    if (service_screen != null)
                    {
                        context.startActivity(new Intent(context, service_screen));
                    }
                }
            });
        }
    }
}
