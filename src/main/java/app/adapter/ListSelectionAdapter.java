package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.SingleSelectionListener;

import com.bratedex.eyecare.model.account.SelectionModel;

import java.util.ArrayList;

/**
 * Rows of ListSelectionDialog: one label per SelectionModel. A tap reports the row position.
 */
public final class ListSelectionAdapter extends RecyclerView.Adapter<ListSelectionAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<SelectionModel> items;
    public final SingleSelectionListener listener;

    public ListSelectionAdapter(Context context, ArrayList<SelectionModel> items, SingleSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.label.setText(items.get(position).getLable());
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
        }
    }
}
