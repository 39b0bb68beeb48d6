/*
 * Binds a list of customer address records to RecyclerView rows, formatting each one as a name
 * line, a single-line postal address, a phone number and a tag. The list is kept by reference, so
 * the host screen can flip an element's selected flag and call a notify method to redraw it. Taps
 * on a row's actions area and on the whole row go to a listener given at construction.
 * isFromCheckout sets whether the selection checkbox and its container appear, and it is read on
 * every bind.
 */
package com.bratedex.eyecare.ui.adresses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Addresses;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<Addresses> mList;
    public AddressAdapterInterface mListener;
    /**
     * Read in each onBindViewHolder call, so a change here only shows after the rows are rebound.
     */
    public boolean isFromCheckout = false;

    /**
     * Row events sent to the host screen; this adapter calls onMenuClicked and onSelected.
     */
    public interface AddressAdapterInterface {

        public void onRemoveClicked(int pos);

        public void onMenuClicked(View v, int position);

        public void onNearestClicked(int pos);

        public void onSelected(Addresses model);
    }

    /**
     * The list is stored as given, so the caller and the adapter share one list object until
     * updateAdapter swaps it.
     */
    public AddressAdapter(Context context, ArrayList<Addresses> mList, AddressAdapterInterface mListener) {
        this.context = context;
        this.mList = mList;
        this.mListener = mListener;
    }


    @Override
    public AddressAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);
        return new AddressAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final Addresses _model = mList.get(position);

        final String[] street = _model.getStreet();
        //Convert first letter of first and last name to cap
        String firstname = _model.getFirstname();
        // Title-cases the name, so "jOHN" becomes "John"; it expects a non-empty name.
        firstname = firstname.substring(0, 1).toUpperCase() + firstname.substring(1).toLowerCase();

        String lastname = _model.getLastname();
        lastname = lastname.substring(0, 1).toUpperCase() + lastname.substring(1).toLowerCase();
        // Both branches set visibility because recycled holders keep whatever state the previous
        // row left.
        if (isFromCheckout) {
            holder.rl_select_address.setVisibility(View.VISIBLE);
            holder.chk_select_address.setVisibility(View.VISIBLE);
        } else {
            holder.rl_select_address.setVisibility(View.GONE);
            holder.chk_select_address.setVisibility(View.GONE);
        }
        // The checkbox mirrors the model's selected flag on every bind, for the same recycling
        // reason.
        if (_model.isSelected()) {
            holder.chk_select_address.setChecked(true);
        } else {
            holder.chk_select_address.setChecked(false);
        }
        holder.txt_username.setText(firstname + " " + lastname);

        //Setting street
        String streetData = null;
        // Joins the non-blank street lines with ", ", e.g. ["12 Main St", "", "Apt 4"] gives "12
        // Main St, Apt 4"; for 2 or 3 lines the first is taken as is, and any other length leaves
        // streetData null.
        if (street.length == 1) {
            if (street[0] != null && !street[0].equalsIgnoreCase(""))
                streetData = street[0];
        } else if (street.length == 2) {
            streetData = street[0];
            if (street[1] != null && !street[1].equalsIgnoreCase("")) {
                streetData = streetData + ", " + street[1];
            }
        } else if (street.length == 3) {
            streetData = street[0];
            if (street[1] != null && !street[1].equalsIgnoreCase("")) {
                streetData = streetData + ", " + street[1];
            }
            if (street[2] != null && !street[2].equalsIgnoreCase("")) {
                streetData = streetData + ", " + street[2];
            }
        }
        // The city is added with a trailing ", " and, when street text exists, a space before it:
        // "12 Main St" plus "Pune" gives "12 Main St Pune, ".
        if (_model.getCity() != null) {
            if (streetData == null || streetData.isEmpty()) {
                streetData = "";
            } else {
                streetData += " ";
            }
            streetData += _model.getCity() + ", ";
        }


        // The region name follows after a space, so the text above becomes "12 Main St Pune,
        // Maharashtra" with two spaces after the comma.
        if (_model.getRegion() != null) {
            if (streetData != null && !streetData.equalsIgnoreCase("")) {
                streetData = streetData + " " + _model.getRegion().getRegion();
            } else {
                streetData = _model.getRegion().getRegion();
            }
        }

        // The postcode is added after " - ", e.g. "... Maharashtra - 411001"; if no earlier part
        // produced text, the line starts with " - ".
        if (_model.getPostcode() != null) {
            if (!streetData.equalsIgnoreCase("")) {
                streetData = new StringBuilder(streetData) + " - " + _model.getPostcode();
            } else {
                streetData = new StringBuilder() + " - " + _model.getPostcode();
            }
        }

        holder.txt_address.setText(streetData);
        holder.txt_contact_no.setText(_model.getTelephone());
        holder.txt_address_tag.setText(_model.getPrefix());

        // Sends the tapped view and the position captured at bind time, so the host can anchor a
        // menu to this row.
        holder.rl_actions.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onMenuClicked(v, position);
            }
        });
        // A whole-row tap hands back the model object itself rather than its index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onSelected(_model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the list reference and redraws every row; no item-level diff is done.
     */
    public void updateAdapter(ArrayList<Addresses> arrayList) {
        this.mList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views, found once when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_address_tag, txt_username, txt_address, txt_contact_no;
        public RelativeLayout rl_select_address, rl_actions;
        public CheckBox chk_select_address;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_address_tag = itemView.findViewById(R.id.txt_address_tag);
            txt_username = itemView.findViewById(R.id.txt_username);
            txt_address = itemView.findViewById(R.id.txt_address);
            txt_contact_no = itemView.findViewById(R.id.txt_contact_no);
            rl_select_address = itemView.findViewById(R.id.rl_select_address);
            rl_actions = itemView.findViewById(R.id.rl_actions);
            chk_select_address = itemView.findViewById(R.id.chk_select_address);
        }
    }
}
