/*
 * RecyclerView adapter that lists service items, each with a name, a formatted cost and a delete
 * icon, followed by one extra row showing the summed cost. getItemCount adds the total row only
 * when the list is non-empty. getItemViewType marks the last position as the total (type 2).
 * onCreateViewHolder and onBindViewHolder switch on that type. The list is held by reference and
 * returned by getItems, so the caller and the adapter share it. addItem and removeItem change it
 * in place and send notifications that also refresh the total row.
 */
package br.com.ralnolor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.model.ServiceItem;
import br.com.ralnolor.util.UnitFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ServiceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ServiceItem> items;

    public ServiceItemAdapter(List<ServiceItem> items) {
        this.items = items;
    }

    private void bindItemHolder(Context context, ServiceItemHolder holder, final int position) {
        final ServiceItem item = items.get(position);
        holder.textName.setText(item.getName());
        holder.textPrice.setText(UnitFormatter.getInstance(context).formatCurrency(item.getCost()));
        // The listener reads the holder's current adapter position when clicked, not the bound
        // position. This keeps deletes correct after earlier rows have shifted.
        holder.imageDelete.setOnClickListener(view -> onDeleteClicked(holder, view));
    }

    private void bindTotalHolder(Context context, ServiceTotalHolder holder) {
        // The total is recomputed from every item on each bind. So the total row only has to be
        // told it changed.
        double total = 0;
        for (ServiceItem item : items) {
            total += item.getCost();
        }
        holder.textCostValue.setText(UnitFormatter.getInstance(context).formatCurrency(total));
    }

    private void onDeleteClicked(ServiceItemHolder holder, View view) {
        removeItem(holder);
    }

    private void removeItem(ServiceItemHolder holder) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the holder is no longer tied to a row, for example mid-removal, so the
        // click is ignored.
        if (position == RecyclerView.NO_POSITION) return;
        items.remove(position);
        // When the last item goes, the count drops from 2 (item plus total) to 0. Since two rows
        // vanish, a full refresh is used instead of a single removal.
        if (items.size() > 0) {
            notifyItemRemoved(position);
            // After removal, getItemCount() - 1 is the total row's new index. For example, 3 items
            // became 2, so the count is 3 and the total sits at index 2.
            notifyItemChanged(getItemCount() - 1); // Refresh the total row
        } else {
            notifyDataSetChanged();
        }
    }

    public void addItem(ServiceItem item) {
        items.add(item);
        // The first item takes the count from 0 to 2 (item plus total row), so a full refresh is
        // used. Otherwise, for example, a third item is inserted at index 2 and the total moves to
        // index 3.
        if (items.size() > 1) {
            notifyItemInserted(items.size() - 1);
            notifyItemChanged(getItemCount() - 1); // Refresh the total row
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows at all, not even a total of zero.
        if (items == null || items.size() == 0) return 0;
        return items.size() + 1; // Extra row for showing the total cost
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so position 3 is the total row and positions 0 to 2 are
        // items.
        if (position == getItemCount() - 1) {
            return 2; // total row
        } else {
            return 1; // service item row
        }
    }

    public List<ServiceItem> getItems() {
        return items;
    }

    public void setItems(List<ServiceItem> items) {
        // Replacing the list changes which list is shared with callers. The whole view is
        // refreshed.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final int viewType = getItemViewType(position);
        if (viewType == 1) {
            bindItemHolder(context, (ServiceItemHolder) holder, position);
        } else {
            // Every type other than 1 is cast to the total holder. This relies on
            // onCreateViewHolder making a ServiceTotalHolder for those types.
            bindTotalHolder(context, (ServiceTotalHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_common_item_type_edit, parent, false);
            return new ServiceItemHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_item_total, parent, false);
            return new ServiceTotalHolder(view);
        }
    }

    class ServiceItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView textName;

        @BindView(R.id.tv_price)
        TextView textPrice;

        @BindView(R.id.iv_item_delete)
        ImageView imageDelete;

        ServiceItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class ServiceTotalHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_total_cost_value)
        TextView textCostValue;

        ServiceTotalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
