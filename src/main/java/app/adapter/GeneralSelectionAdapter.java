package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of GeneralSelectionDialog: each item shown as text, with no selection callback.
 */
public final class GeneralSelectionAdapter extends RecyclerView.Adapter<GeneralSelectionAdapter.ViewHolder> {
    public final List items;

    public GeneralSelectionAdapter(List items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.label.setText(String.valueOf(items.get(position)));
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
