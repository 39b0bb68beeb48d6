/*
 * Binds a list of SelectionModel items to the platform's single-choice row layout and forwards
 * each tap to a SingleSelectionListener. The adapter never changes which item is selected itself,
 * so a check mark moves only when the owner updates the models in items and rebinds the rows.
 */
package selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.SingleSelectionListener;

import com.bratedex.eyecare.model.account.SelectionModel;

import java.util.ArrayList;

/**
 * Single-choice rows (the cancellation reasons of MyOrders and RaiseConcernOrdersActivity): one
 * label per SelectionModel, checked when the model is selected. A tap reports the row position;
 * the screen marks the selection in items and refreshes the list.
 */
public class GeneralSelectionAdapter extends RecyclerView.Adapter<GeneralSelectionAdapter.ViewHolder> {
    public Context context;
    public ArrayList<SelectionModel> items;
    public SingleSelectionListener listener;

    public GeneralSelectionAdapter(Context context, ArrayList<SelectionModel> items, SingleSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The built-in simple_list_item_single_choice row is a CheckedTextView with id text1,
        // which is what the ViewHolder looks up and casts to.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SelectionModel model = items.get(position);
        holder.label.setText(model.getLable());
        holder.label.setChecked(model.isSelected());
        // The position is read when the tap happens rather than captured during the bind, so it
        // stays correct after rows move. If the row was removed before the tap, it can be
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
        }
    }
}
