/*
 * Drives an expandable list with one group per heading string and a single child per group. Group
 * 0's child is a nested RecyclerView listing the order's items, using OrderProductItemsAdapter for
 * online orders and OrderInStoreProductItemsAdapter otherwise. Groups 1 and 2 show static address
 * layouts. The headings array decides which groups exist: three online headings give items,
 * shipping and billing, while two in-store headings give items and a shop layout.
 */
package com.bratedex.eyecare.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Items;

import java.util.ArrayList;

public class MyOrderDetailAdapter extends BaseExpandableListAdapter {


    public ArrayList<Items> items;
    public String[] heading;
    public boolean online_flag;
    public Context context;
    public RecyclerView recyclerViewOrderItems;
    public OrderProductItemsAdapter mAdapter;
    public OrderInStoreProductItemsAdapter inStoreItemsAdapter;

    public MyOrderDetailAdapter(Context context, ArrayList<Items> productsArrayList, String[] headingText, boolean online_flag) {
        this.context = context;
        this.items = productsArrayList;
        this.heading = headingText;
        this.online_flag = online_flag;
    }

    @Override
    public int getGroupCount() {
        return heading.length;
    }

    /**
     * Every section has exactly one child row, which holds its whole content.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * Group and child objects are just their positions. All ids are 0 and hasStableIds is false,
     * so the list cannot tell rows apart by id.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        // Header views are reused when the list passes one back; only the text and icons below are
        // updated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.order_details_group_header, null);
        }

        TextView lblListHeader = view.findViewById(R.id.txt_order_details_list_heading);
        lblListHeader.setText(heading[groupPosition]);

        ImageView expand = view.findViewById(R.id.img_expand);
        ImageView collapse = view.findViewById(R.id.img_collapse);

        // Exactly one of the two icons is visible, matching the current expanded state.
        if (isExpanded) {
            expand.setVisibility(View.GONE);
            collapse.setVisibility(View.VISIBLE);
        } else {
            expand.setVisibility(View.VISIBLE);
            collapse.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * For groups 0 to 2 the passed-in view is replaced by a newly inflated layout, so recycled
     * child views are not reused. For an online order, groups 1 and 2 both inflate order_address.
     * For an in-store order, group 1 inflates order_address_shop, and there is no group 2 because
     * the in-store headings have two entries.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (groupPosition == 0) {
            view = inflater.inflate(R.layout.my_order_view_details_items, null);
            // recyclerViewOrderItems and the item adapters are fields overwritten each time group
            // 0's child is built, so they refer only to the latest one built.
            recyclerViewOrderItems = view.findViewById(R.id.recycleview_view_detail_order_items);
            recyclerViewOrderItems.setLayoutManager(new LinearLayoutManager(context));
            // Both item adapters receive the same items list that the activity passed in.
            if (online_flag) {
                mAdapter = new OrderProductItemsAdapter(context, items, true,
                        new OrderProductItemsAdapter.OrderProductItemsAdapterInterface() {
                            @Override
                            public void onItem(View v, Items productsAdapterModel) {

                            }

                            @Override
                            public void onItemMenuReorder(View v, Items productsAdapterModel) {

                            }

                            @Override
                            public void onItemMenuIcon(View v, Items productsAdapterModel) {

                            }
                        });
                recyclerViewOrderItems.setAdapter(mAdapter);
            } else {
                inStoreItemsAdapter = new OrderInStoreProductItemsAdapter(context, items);
                recyclerViewOrderItems.setAdapter(inStoreItemsAdapter);
            }
        }
        if (groupPosition == 1) {
            if (online_flag) {
                view = inflater.inflate(R.layout.order_address, null);
            } else {
                view = inflater.inflate(R.layout.order_address_shop, null);
            }
        }
        if (groupPosition == 2) {
            view = inflater.inflate(R.layout.order_address, null);
        }

        return view;
    }
}
