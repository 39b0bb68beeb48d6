/*
 * Renders prescription detail cards in a RecyclerView from one of two parallel lists, eye-test
 * records or order records. The caller fills a list through the public fields and then notifies
 * the adapter. Whichever list is non-empty decides the row count, which model onBindViewHolder
 * reads and which optional sections of the shared layout are shown. When both lists hold items,
 * the eye-test list wins in every method. A field is written into its fixed TextView only when the
 * source string is non-null and non-empty, so blank values leave the view's current text in place.
 */
package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.prescription.PrescriptionDetailsEyeTestModel;
import com.bratedex.eyecare.model.prescription.PrescriptionDetailsOrderModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.api.AppHelper;

/**
 * One holder type serves both data sources; the two modes differ only in which model fills it and
 * which sections are visible.
 */
public class PrescriptionDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to reach AppHelper for date parsing and formatting in order rows; view inflation
     * takes its context from the parent instead.
     */
    public Context context;
    /**
     * Eye-test rows. When non-empty, this list alone drives the adapter and mListOrder is ignored.
     * The constructor starts both lists empty, not null, but the fields are public and can be
     * replaced, which is why every read is null-checked.
     */
    public List<PrescriptionDetailsEyeTestModel> mListEyeTest;
    /**
     * Order rows, used only while mListEyeTest is null or empty.
     */
    public List<PrescriptionDetailsOrderModel> mListOrder;

    public PrescriptionDetailsAdapter(Context context) {
        this.context = context;
        mListEyeTest = new ArrayList<>();
        mListOrder = new ArrayList<>();
    }


    /**
     * Caches every view the bind step writes to, looked up once per inflated row so that binding
     * makes no further findViewById calls.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Right/left value cells per measurement, plus header and patient fields. Not every cell
         * is filled in both modes: eye-test rows leave date, segment, distance, near, dob, age and
         * comments alone, and neither branch writes the prism or base cells.
         */
        private TextView txtID, txtDate, txt_spherical_right, txt_spherical_left, txt_cylindrical_right, txt_cylindrical_left,
                txt_axis_right, txt_axis_left, txt_add_right, txt_add_left, txt_segment_right, txt_segment_left,
                txt_prism_right, txt_prism_left, txt_base_right, txt_base_left, txt_va_right, txt_va_left,
                txt_distance_right, txt_distance_left, txt_near_right, txt_near_left, txt_prescription_type,
                txt_prescription_dob, txt_prescription_age, txt_prescription_comments;
        /**
         * These whole layout sections are toggled per mode in onBindViewHolder, rather than
         * toggling individual cells.
         */
        private LinearLayout liPrism, liBase, liDate ,liStoreLink;


        public ItemViewHolder(View itemView) {
            super(itemView);

            txtID = itemView.findViewById(R.id.txt_prescription_id);
            txtDate = itemView.findViewById(R.id.txt_prescription_date);
            txt_spherical_right = itemView.findViewById(R.id.txt_spherical_right);
            txt_spherical_left = itemView.findViewById(R.id.txt_spherical_left);
            txt_cylindrical_right = itemView.findViewById(R.id.txt_cylindrical_right);
            txt_cylindrical_left = itemView.findViewById(R.id.txt_cylindrical_left);
            txt_axis_right = itemView.findViewById(R.id.txt_axis_right);
            txt_axis_left = itemView.findViewById(R.id.txt_axis_left);
            txt_add_right = itemView.findViewById(R.id.txt_add_right);
            txt_add_left = itemView.findViewById(R.id.txt_add_left);
            txt_segment_right = itemView.findViewById(R.id.txt_segment_right);
            txt_segment_left = itemView.findViewById(R.id.txt_segment_left);
            txt_prism_right = itemView.findViewById(R.id.txt_prism_right);
            txt_prism_left = itemView.findViewById(R.id.txt_prism_left);
            txt_base_right = itemView.findViewById(R.id.txt_base_right);
            txt_base_left = itemView.findViewById(R.id.txt_base_left);
            txt_va_right = itemView.findViewById(R.id.txt_va_right);
            txt_va_left = itemView.findViewById(R.id.txt_va_left);
            txt_distance_right = itemView.findViewById(R.id.txt_distance_right);
            txt_distance_left = itemView.findViewById(R.id.txt_distance_left);
            txt_near_right = itemView.findViewById(R.id.txt_near_right);
            txt_near_left = itemView.findViewById(R.id.txt_near_left);
            txt_prescription_type = itemView.findViewById(R.id.txt_prescription_type);
            txt_prescription_dob = itemView.findViewById(R.id.txt_prescription_dob);
            txt_prescription_age = itemView.findViewById(R.id.txt_prescription_age);
            txt_prescription_comments = itemView.findViewById(R.id.txt_prescription_comments);

            liPrism = itemView.findViewById(R.id.li_prescription_details_prism);
            liBase = itemView.findViewById(R.id.li_prescription_details_base);
            liDate = itemView.findViewById(R.id.li_prescription_date);
            liStoreLink = itemView.findViewById(R.id.li_prescription_store_link);

        }
    }


    /**
     * Counts the eye-test list if it has items, otherwise the order list, otherwise zero. For
     * example, 3 eye tests and 5 orders give 3, and 0 eye tests with 5 orders give 5. This must
     * match the list onBindViewHolder indexes, which uses the same precedence.
     */
    @Override
    public int getItemCount() {
        if (mListEyeTest != null && mListEyeTest.size() > 0) {
            return mListEyeTest.size();
        }
        if (mListOrder != null && mListOrder.size() > 0) {
            return mListOrder.size();
        }
        return 0;
    }

    /**
     * Returns the position itself, so every row has its own view type. RecyclerView then reuses a
     * holder only for the same position, so a holder is never rebound to a different row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ignores viewType because all types share one layout; attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PrescriptionDetailsAdapter.ItemViewHolder(inflater.inflate(R.layout.item_prescription_details, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Chooses the branch by the same list precedence as getItemCount, so position is always in
     * range for the list it indexes. The cast holds because onCreateViewHolder only creates
     * ItemViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        PrescriptionDetailsAdapter.ItemViewHolder holder = (PrescriptionDetailsAdapter.ItemViewHolder) viewHolder;

        if (mListEyeTest != null && mListEyeTest.size() > 0) {
            PrescriptionDetailsEyeTestModel itemModel = mListEyeTest.get(position);
            if (itemModel != null) {

                // A missing or empty ID becomes a dash, so the header reads "Prescription ID : -"
                // instead of ending at the label.
                String strPrescriptionID = "-";
                if (itemModel.getPrescription_ID() != null && !itemModel.getPrescription_ID().isEmpty()) {
                    strPrescriptionID = itemModel.getPrescription_ID();
                }
                holder.txtID.setText("Prescription ID : " + strPrescriptionID);

                // Each measurement below follows one rule: copy the string as-is when present,
                // otherwise leave the cell untouched. No numeric parsing or unit formatting
                // happens here.
                if (((itemModel.getRight_Dist_Sph() != null) && !itemModel.getRight_Dist_Sph().isEmpty())) {
                    holder.txt_spherical_right.setText(itemModel.getRight_Dist_Sph());
                }

                if (((itemModel.getLeft_Dist_Sph() != null) && !itemModel.getLeft_Dist_Sph().isEmpty())) {
                    holder.txt_spherical_left.setText(itemModel.getLeft_Dist_Sph());
                }

                if (((itemModel.getRight_Dist_Cyl() != null) && !itemModel.getRight_Dist_Cyl().isEmpty())) {
                    holder.txt_cylindrical_right.setText(itemModel.getRight_Dist_Cyl());
                }

                if (((itemModel.getLeft_Dist_Cyl() != null) && !itemModel.getLeft_Dist_Cyl().isEmpty())) {
                    holder.txt_cylindrical_left.setText(itemModel.getLeft_Dist_Cyl());
                }

                if (((itemModel.getRight_Dist_Axis() != null) && !itemModel.getRight_Dist_Axis().isEmpty())) {
                    holder.txt_axis_right.setText(itemModel.getRight_Dist_Axis());
                }

                if (((itemModel.getLeft_Dist_Axis() != null) && !itemModel.getLeft_Dist_Axis().isEmpty())) {
                    holder.txt_axis_left.setText(itemModel.getLeft_Dist_Axis());
                }

                if (((itemModel.getRight_Addition() != null) && !itemModel.getRight_Addition().isEmpty())) {
                    holder.txt_add_right.setText(itemModel.getRight_Addition());
                }

                if (((itemModel.getLeft_Addition() != null) && !itemModel.getLeft_Addition().isEmpty())) {
                    holder.txt_add_left.setText(itemModel.getLeft_Addition());
                }

                if (((itemModel.getRight_Dist_VA() != null) && !itemModel.getRight_Dist_VA().isEmpty())) {
                    holder.txt_va_right.setText(itemModel.getRight_Dist_VA());
                }

                if (((itemModel.getLeft_Dist_VA() != null) && !itemModel.getLeft_Dist_VA().isEmpty())) {
                    holder.txt_va_left.setText(itemModel.getLeft_Dist_VA());
                }

                // The tagging text goes into the same type cell that order rows fill from
                // getPrescription_type.
                if (((itemModel.getPrescriptionTagging() != null) && !itemModel.getPrescriptionTagging().isEmpty())) {
                    holder.txt_prescription_type.setText(itemModel.getPrescriptionTagging());
                }

            }
            // These visibility calls sit outside the null check, so even a null item gets them.
            // Eye-test rows show the prism and base rows, hide the date row and show the store link.
            holder.liPrism.setVisibility(View.VISIBLE);
            holder.liBase.setVisibility(View.VISIBLE);
            holder.liDate.setVisibility(View.GONE);
            holder.liStoreLink.setVisibility(View.VISIBLE);

        } else if (mListOrder != null && mListOrder.size() > 0) {
            // Order mode mirrors the eye-test branch and also fills the order-only fields: date,
            // segment height, distance and near values, dob, age and comments.
            PrescriptionDetailsOrderModel itemModel = mListOrder.get(position);
            if (itemModel != null) {

                // The sales order number is shown as the row ID, with the same dash fallback as
                // eye-test rows.
                String strID = "-";
                if (itemModel.getSales_order_no() != null && !itemModel.getSales_order_no().isEmpty()) {
                    strID = itemModel.getSales_order_no();
                }

                holder.txtID.setText("Order ID : " + strID);

                // Converts the slash-separated day/month/year string from the order into a
                // dot-separated day.month.year string. The date cell is written on every bind with
                // no check on the raw value, so the display for a missing or malformed date
                // depends on AppHelper.
                Date strDate = AppHelper.getInstance(context).parseDate(itemModel.getPrescription_date(), "dd/MM/yyyy");
                String strReformattedDate = AppHelper.getInstance(context).formatDate(strDate, "dd.MM.yyyy");
                holder.txtDate.setText(strReformattedDate);

                if (((itemModel.getRight_sph() != null) && !itemModel.getRight_sph().isEmpty())) {
                    holder.txt_spherical_right.setText(itemModel.getRight_sph());
                }

                if (((itemModel.getLeft_sph() != null) && !itemModel.getLeft_sph().isEmpty())) {
                    holder.txt_spherical_left.setText(itemModel.getLeft_sph());
                }

                if (((itemModel.getRight_cyl() != null) && !itemModel.getRight_cyl().isEmpty())) {
                    holder.txt_cylindrical_right.setText(itemModel.getRight_cyl());
                }

                if (((itemModel.getLeft_cyl() != null) && !itemModel.getLeft_cyl().isEmpty())) {
                    holder.txt_cylindrical_left.setText(itemModel.getLeft_cyl());
                }

                if (((itemModel.getRight_axis() != null) && !itemModel.getRight_axis().isEmpty())) {
                    holder.txt_axis_right.setText(itemModel.getRight_axis());
                }

                if (((itemModel.getLeft_axis() != null) && !itemModel.getLeft_axis().isEmpty())) {
                    holder.txt_axis_left.setText(itemModel.getLeft_axis());
                }

                if (((itemModel.getRight_add() != null) && !itemModel.getRight_add().isEmpty())) {
                    holder.txt_add_right.setText(itemModel.getRight_add());
                }

                if (((itemModel.getLeft_add() != null) && !itemModel.getLeft_add().isEmpty())) {
                    holder.txt_add_left.setText(itemModel.getLeft_add());
                }

                // Segment heights come only from order data; eye-test rows never set these cells.
                if (((itemModel.getRight_segment_height() != null) && !itemModel.getRight_segment_height().isEmpty())) {
                    holder.txt_segment_right.setText(itemModel.getRight_segment_height());
                }

                if (((itemModel.getLeft_segment_height() != null) && !itemModel.getLeft_segment_height().isEmpty())) {
                    holder.txt_segment_left.setText(itemModel.getLeft_segment_height());
                }

                if (((itemModel.getRight_va() != null) && !itemModel.getRight_va().isEmpty())) {
                    holder.txt_va_right.setText(itemModel.getRight_va());
                }

                if (((itemModel.getLeft_va() != null) && !itemModel.getLeft_va().isEmpty())) {
                    holder.txt_va_left.setText(itemModel.getLeft_va());
                }

                if (((itemModel.getDistance_pd() != null) && !itemModel.getDistance_pd().isEmpty())) {
                    // same value comes for both eyes
                    holder.txt_distance_right.setText(itemModel.getDistance_pd());
                    holder.txt_distance_left.setText(itemModel.getDistance_pd());
                }

                if (((itemModel.getNear_pd() != null) && !itemModel.getNear_pd().isEmpty())) {
                    // same value comes for both eyes
                    holder.txt_near_right.setText(itemModel.getNear_pd());
                    holder.txt_near_left.setText(itemModel.getNear_pd());
                }

                // Unlike eye-test rows, order rows also fill dob, age and comments after the type.
                if (((itemModel.getPrescription_type() != null) && !itemModel.getPrescription_type().isEmpty())) {
                    holder.txt_prescription_type.setText(itemModel.getPrescription_type());
                }

                if (((itemModel.getDob() != null) && !itemModel.getDob().isEmpty())) {
                    holder.txt_prescription_dob.setText(itemModel.getDob());
                }

                // Age is trimmed and then suffixed, so " 42" shows as "42 years". A value of only
                // spaces passes the isEmpty check and shows " years".
                if (((itemModel.getAge() != null) && !itemModel.getAge().isEmpty())) {
                    String strAge = itemModel.getAge().trim() + " years";
                    holder.txt_prescription_age.setText(strAge);
                }

                if (((itemModel.getComments() != null) && !itemModel.getComments().isEmpty())) {
                    holder.txt_prescription_comments.setText(itemModel.getComments());
                }

            }
            // Order rows show the date section and hide prism, base and store link, the reverse of
            // the eye-test set. Setting all four sections on every bind keeps each one's state
            // explicit in both modes.
            holder.liPrism.setVisibility(View.GONE);
            holder.liBase.setVisibility(View.GONE);
            holder.liDate.setVisibility(View.VISIBLE);
            holder.liStoreLink.setVisibility(View.GONE);

        }
    }


    /**
     * Empties only the list currently driving the adapter, chosen by the same eye-test-first
     * check, then forces a full redraw. The count falls to zero only if the other list is already
     * empty.
     */
    public void clear() {

        if (mListEyeTest != null && mListEyeTest.size() > 0) {
            mListEyeTest.clear();
        } else if (mListOrder != null && mListOrder.size() > 0) {
            mListOrder.clear();
        }
        notifyDataSetChanged();
    }

}
