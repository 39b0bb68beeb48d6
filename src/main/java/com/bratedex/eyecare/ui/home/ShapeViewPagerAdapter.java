/*
 * Pages through groups of shapes. Each page holds a three-column grid RecyclerView whose
 * ShapeAdapter shows one inner list from the list of lists. The grid is set up only once per
 * holder. Because every position has its own view type, a holder keeps the page it was first built
 * for.
 */
package com.bratedex.eyecare.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.HomeFragmentContent;

import java.util.ArrayList;
import java.util.List;

import app.api.GridSpacingDecoration;

public class ShapeViewPagerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<List<HomeFragmentContent>> listShapes;
    private String tabName;

    public ShapeViewPagerAdapter(Context context, List<List<HomeFragmentContent>> contents, String tabName) {
        this.context = context;
        this.listShapes = contents;
        this.tabName = tabName;
        // A null outer list becomes empty, which gives zero pages.
        if (contents == null)
            listShapes = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_home_viewpager_shape, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder viewHolder1 = (ItemViewHolder) viewHolder;

        // Runs only on a holder's first bind, because calling addItemDecoration on later binds
        // would stack spacing decorations. The empty list first assigned to sectionValues is
        // replaced at once by the page's own list.
        if (viewHolder1.gridView.getAdapter() == null) {
            GridLayoutManager GridLayout = new GridLayoutManager(context, 3);
            viewHolder1.gridView.setLayoutManager(GridLayout);
            viewHolder1.gridView.addItemDecoration(new GridSpacingDecoration(3, 3));

            List<HomeFragmentContent> sectionValues = new ArrayList<HomeFragmentContent>();
            sectionValues = listShapes.get(position);

            // Passes a shallow copy, so later structural changes to the outer list's page entry do
            // not change the grid's items.
            ShapeAdapter shapeAdapter = new ShapeAdapter(context, new ArrayList<>(sectionValues), tabName);
            viewHolder1.gridView.setAdapter(shapeAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return listShapes.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {    // ViewHolder class
        private RecyclerView gridView;

        public ItemViewHolder(View view) {
            super(view);
            gridView = (RecyclerView) view.findViewById(R.id.recycleview_shape);
        }
    }

    /**
     * Drops all pages by replacing the list, then notifies observers so getItemCount reports 0.
     */
    public void clear() {
        listShapes = new ArrayList<>();
        notifyDataSetChanged();
    }

}
