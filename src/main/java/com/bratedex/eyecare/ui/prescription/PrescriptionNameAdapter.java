/*
 * Shows a selectable list of patient names from either eye-test or order records and reports a tap
 * to the listener with that patient's mobile number, name and, for eye tests, an SFID. As in the
 * details adapter, whichever list is non-empty drives the count and binding, with eye tests taking
 * precedence. Single selection is kept in two places: the isSelected flag on each model and the
 * viewSelected reference to the highlighted row view, whose tag holds its position. Tapping an
 * unselected named row moves both to that row, records the name and fires the callback. clear()
 * resets all selection state.
 */
package com.bratedex.eyecare.ui.prescription;

import app.ui.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.prescription.PrescriptionNameEyeTestModel;
import com.bratedex.eyecare.model.prescription.PrescriptionNameOrderModel;

import java.util.ArrayList;
import java.util.List;


public class PrescriptionNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<PrescriptionNameEyeTestModel> mListEyeTest;
    public List<PrescriptionNameOrderModel> mListOrder;
    /**
     * Receives selection events. When it is null, taps change nothing, because the whole selection
     * update sits inside the listener check.
     */
    private PrescriptionNameItemClickListener listener;
    /**
     * The row view currently shown as selected, or null. Its tag is read to find which model to
     * deselect when another row is tapped.
     */
    private View viewSelected;
    /**
     * Full name of the last selected eye-test row, kept apart from the orders one; clear() resets
     * both to empty.
     */
    public String strSelectedEyeTestUsername = "";
    public String strSelectedOrdersUsername = "";


    /**
     * Fields missing on the model arrive as empty strings, and order rows always pass an empty
     * SFID.
     */
    public interface PrescriptionNameItemClickListener {
        void onPrescriptionNameItemClicked(String Mobile, String Name, String SFID);
    }

    public PrescriptionNameAdapter(Context context, PrescriptionNameAdapter.PrescriptionNameItemClickListener listener) {
        this.context = context;
        mListEyeTest = new ArrayList<>();
        mListOrder = new ArrayList<>();
        this.listener = listener;
        viewSelected = null;
        strSelectedEyeTestUsername = "";
        strSelectedOrdersUsername = "";
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName;
        public RelativeLayout rlName;


        /**
         * Hides the arrow and starts unselected; the real selected state is applied on each bind
         * from the model.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txt_prescription_username);
            rlName = itemView.findViewById(R.id.rl_prescription_username);

            View img_arrow = itemView.findViewById(R.id.img_prescription_arrow);
            img_arrow.setVisibility(View.GONE);
            itemView.setSelected(false);

        }
    }


    /**
     * Same eye-test-first precedence as the details adapter; it must agree with the list
     * onBindViewHolder and the click handler index.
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
     * One view type per position, so a holder is only ever rebound to its own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PrescriptionNameAdapter.ItemViewHolder(inflater.inflate(R.layout.item_prescription_name, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Builds the display name, mirrors the model's selected flag onto the row view and installs a
     * click handler. A null model keeps the empty name and the unselected state, and the row
     * background is removed.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        PrescriptionNameAdapter.ItemViewHolder holder = (PrescriptionNameAdapter.ItemViewHolder) viewHolder;

        String strName = "";
        boolean isSelected = false;
        if (mListEyeTest != null && mListEyeTest.size() > 0) {
            PrescriptionNameEyeTestModel itemModel = mListEyeTest.get(position);

            if (itemModel != null) {
                // The name is the trimmed first name, then a space and the trimmed last name.
                // First " X " and last "Y" give "X Y"; a missing first name leaves a leading
                // space, as in " Y".
                if (itemModel.getFirstName() != null && !itemModel.getFirstName().isEmpty()) {
                    strName = StringUtils.newStringBuilder("").append(itemModel.getFirstName().trim()).toString();
                }
                if (itemModel.getLastName() != null && !itemModel.getLastName().isEmpty()) {
                    strName = StringUtils.newStringBuilder(strName + " ").append(itemModel.getLastName().trim()).toString();
                }
                // Selection is read from the model, so a rebound row regains its highlight.
                isSelected = itemModel.isSelected();
            } else {
                holder.itemView.setBackground(null);
            }
        } else if (mListOrder != null && mListOrder.size() > 0) {
            PrescriptionNameOrderModel itemModel = mListOrder.get(position);
            if (itemModel != null) {
                if (itemModel.getFull_name() != null && !itemModel.getFull_name().isEmpty()) {
                    strName = StringUtils.newStringBuilder("").append(itemModel.getFull_name().trim()).toString();
                }
                isSelected = itemModel.isSelected();
            } else {
                holder.itemView.setBackground(null);
            }
        }

        holder.txtName.setText(strName);
        // The position is stored in the tag so that the click handler and a later deselection read
        // the row this view was last bound to, not a captured value.
        holder.itemView.setTag(position);
        holder.itemView.setSelected(isSelected);

        // Registers this row as the current selection again when a selected model is bound, for
        // example after notifyDataSetChanged.
        if(isSelected){
            viewSelected = holder.itemView;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without a tag, or whose tag gives a negative position, are ignored.
                if (view.getTag() != null) {
                    int pos = StringUtils.getTagAsInt(view);
                    if (pos >= 0) {
                        if (mListEyeTest != null && mListEyeTest.size() > 0) {
                            PrescriptionNameEyeTestModel itemModel = mListEyeTest.get(pos);

                            // Rebuilds the name with the same rule as binding, so the callback
                            // gets the text the row shows; fields that are not set stay empty
                            // strings.
                            String SFID = "", Name = "", Mobile = "";

                            if (itemModel != null) {
                                if (itemModel.getFirstName() != null && !itemModel.getFirstName().isEmpty()) {
                                    Name = StringUtils.newStringBuilder("").append(itemModel.getFirstName().trim()).toString();
                                }
                                if (itemModel.getLastName() != null && !itemModel.getLastName().isEmpty()) {
                                    Name = StringUtils.newStringBuilder(Name + " ").append(itemModel.getLastName().trim()).toString();
                                }
                                if (itemModel.getMobileNumber() != null && !itemModel.getMobileNumber().isEmpty()) {
                                    Mobile = itemModel.getMobileNumber().trim();
                                }
                                if (itemModel.getSFID() != null && !itemModel.getSFID().isEmpty()) {
                                    SFID = itemModel.getSFID().trim();
                                }
                            }

                            if (listener != null) {
                                // A row with an empty name cannot be selected, and tapping the row
                                // that is already selected does nothing, so the listener fires
                                // only on a real change.
                                if (listener != null && Name != null && !Name.isEmpty()) {
                                    // no selection change
                                    if (view.isSelected()) {
                                    } else {
                                        // deselect previous selection
                                        if (viewSelected != null) {
                                            // The previous row's position comes from its tag, set
                                            // during its last bind. Its model flag and view are
                                            // both cleared before the new row is marked, so the
                                            // old and new flags do not both stay set.
                                            int posSelected = Integer.parseInt(viewSelected.getTag().toString());
                                            if (posSelected >= 0) {
                                                mListEyeTest.get(posSelected).setSelected(false);
                                            }
                                            viewSelected.setSelected(false);
                                            viewSelected = null;
                                        }
                                        // new selection
                                        mListEyeTest.get(pos).setSelected(true);
                                        view.setSelected(true);
                                        viewSelected = view;

                                        // The name is recorded before the callback so the listener
                                        // can already read it from the public field.
                                        strSelectedEyeTestUsername = Name;
                                        listener.onPrescriptionNameItemClicked(Mobile, Name, SFID);
                                    }
                                }
                            }
                        } else if (mListOrder != null && mListOrder.size() > 0) {
                            // Order rows go through the same selection steps using getFull_name
                            // and getMobile, with no SFID.
                            PrescriptionNameOrderModel itemModel = mListOrder.get(pos);

                            String Name = "", Mobile = "";

                            if (itemModel != null) {
                                if (itemModel.getFull_name() != null && !itemModel.getFull_name().isEmpty()) {
                                    Name = StringUtils.newStringBuilder("").append(itemModel.getFull_name().trim()).toString();
                                }
                                if (itemModel.getMobile() != null && !itemModel.getMobile().isEmpty()) {
                                    Mobile = itemModel.getMobile().trim();
                                }
                            }

                            if (listener != null) {
                                if (listener != null && Name != null && !Name.isEmpty()) {
                                    // no selection change
                                    if (view.isSelected()) {
                                    } else {
                                        // deselect previous selection
                                        if (viewSelected != null) {
                                            int posSelected = Integer.parseInt(viewSelected.getTag().toString());
                                            if (posSelected >= 0) {
                                                mListOrder.get(posSelected).setSelected(false);
                                            }
                                            viewSelected.setSelected(false);
                                            viewSelected = null;
                                        }
                                        // new selection
                                        mListOrder.get(pos).setSelected(true);
                                        view.setSelected(true);
                                        viewSelected = view;

                                        // Recorded before the callback, as in the eye-test branch,
                                        // but in the orders field.
                                        strSelectedOrdersUsername = Name;
                                        listener.onPrescriptionNameItemClicked(Mobile, Name, "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Drops all selection state before emptying the active list, so no row view or name from the
     * old data carries into the next set. As in the details adapter, only the eye-test list is
     * cleared when both lists have items.
     */
    public void clear() {

        strSelectedEyeTestUsername = "";
        strSelectedOrdersUsername = "";
        viewSelected = null;

        if (mListEyeTest != null && mListEyeTest.size() > 0) {
            mListEyeTest.clear();
        } else if (mListOrder != null && mListOrder.size() > 0) {
            mListOrder.clear();
        }
        notifyDataSetChanged();
    }

}
