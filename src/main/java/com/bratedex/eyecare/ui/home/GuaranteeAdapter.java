/*
 * Shows a row of menu titles from a list of HomeFragmentContent and keeps exactly one title
 * highlighted at a time. The highlighted TextView is held in a single field that is shared by
 * binding and clicks. Highlighting sets the view's selected state and swaps its font between
 * medium and extra bold. On the first bind of position 0 that title is highlighted without
 * notifying anyone. A click on a title highlights it and reports its trimmed label, item and index
 * to the GuaranteeInterface.
 */
package com.bratedex.eyecare.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.HomeFragmentContent;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class GuaranteeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HomeFragmentContent> listVision;
    private GuaranteeInterface listener;
    /**
     * The title view that is currently highlighted; it stays null until position 0 is bound or a
     * title is clicked, and selector replaces it so that only one view is styled as selected.
     */
    private TextView txtVisionSelected;

    public GuaranteeAdapter(Context c, List<HomeFragmentContent> list, GuaranteeInterface l) {
        context = c;
        listVision = list;
        listener = l;
        // A null list is swapped for an empty one, so getItemCount returns 0 and nothing is bound.
        if (listVision == null) listVision = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type puts every position in its own type, so a holder is
        // only handed back to RecyclerView for a position with the same type.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GuaranteeAdapter.ItemViewHolder(inflater.inflate(R.layout.item_home_guarantee_menu, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView txtMenuTitle;
        private View viewSpaceLeft;
        private View viewSpaceRight;

        public ItemViewHolder(View view) {
            super(view);
            txtMenuTitle = itemView.findViewById(R.id.txt_guarantee_menu_title);

            viewSpaceLeft = itemView.findViewById(R.id.view_guarantee_left_space);
            viewSpaceRight = itemView.findViewById(R.id.view_guarantee_right_space);

        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        GuaranteeAdapter.ItemViewHolder holder = (GuaranteeAdapter.ItemViewHolder) viewHolder;

        // Both spacers are reset to GONE before the branches below run, because those branches
        // only ever set them to VISIBLE.
        onDefaultData(holder);
        holder.txtMenuTitle.setText(listVision.get(position).getCms_display_name());

        // The first item is selected by default when nothing is selected yet
        if (txtVisionSelected == null) {
            if (position == 0) {
                selector(holder.txtMenuTitle, -1);
            }
        } else {
            // When a view is already stored, it is passed back through selector, which removes its
            // styling and then applies it again, so the highlight is re-applied on each bind.
            selector(txtVisionSelected, -1);
        }

        holder.txtMenuTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, a click does nothing at all, so the highlight does not move
                // either.
                if (listener != null) {
                    // The position here is the final value captured when the view was bound.
                    selector(view, position);
                }
            }
        });

        // One item gets both spacers; otherwise the first item gets the left one and the last gets
        // the right one. With 3 items, position 0 shows left, 2 shows right and 1 shows neither.
        if (listVision.size() == 1) {
            holder.viewSpaceRight.setVisibility(View.VISIBLE);
            holder.viewSpaceLeft.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            holder.viewSpaceLeft.setVisibility(View.VISIBLE);
        } else if (position == listVision.size() - 1) {
            holder.viewSpaceRight.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Removes the selected state and the medium font from the previous title, then marks the given
     * view and sets it to extra bold. If a font lookup returns null, the current typeface is kept.
     */
    private void selector(View view, int position) {
        if (txtVisionSelected != null) {
            txtVisionSelected.setSelected(false);
            Typeface typeface = ResourcesCompat.getFont(context, R.font.font_medium);
            if (typeface != null) txtVisionSelected.setTypeface(typeface);
            txtVisionSelected = null;
        }

        txtVisionSelected = (TextView) view;
        txtVisionSelected.setSelected(true);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.font_extra_bold);
        if (typeface != null) txtVisionSelected.setTypeface(typeface);

        // A negative position only updates the selection without notifying the listener
        if (position >= 0)
            listener.onClick(txtVisionSelected.getText().toString().trim(), listVision.get(position), position);
    }

    private void onDefaultData(GuaranteeAdapter.ItemViewHolder holder) {
        holder.viewSpaceLeft.setVisibility(View.GONE);
        holder.viewSpaceRight.setVisibility(View.GONE);
    }

    /**
     * Only asks for a full rebind; the list itself is left unchanged.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listVision.size();
    }

    public interface GuaranteeInterface {
        /**
         * Receives the trimmed title text, the HomeFragmentContent at that index (typed as Object)
         * and the index.
         */
        public void onClick(String label, Object data, int position);
    }

}
