/*
 * Builds the screen where a customer picks one concern reason and submits it. It reads reason
 * lists and order details from the launching intent. It shows either a generic reason list or a
 * product reason list, where each product reason can open a grid of sub-issues to toggle. On
 * submit, it checks the selection and builds a form map with the choice encoded as JSON. That map
 * is then either posted directly through ApiClient or passed on to
 * RaiseConcernPhotoSubmitActivity. Call and email shortcuts use contact details from the cached
 * general-info model in AppSession.
 */
package com.bratedex.eyecare.ui.raiseconcern;

import app.ui.StringUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.raiseconcern.RaiseConcernList;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import androidx.core.content.res.ResourcesCompat;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

/**
 * Selection state lives in txtSelectedReason, viewParentSelectedIssue and listSelectedReasonIssue.
 * showRaiseConcern resets these, and the click listeners it attaches keep them in step with the
 * views. The submit listener and getSubmitRaiseConcernRequest read them later to decide the route
 * and build the payload.
 */
public class RaiseConcernSubmitActivity extends BaseActivityNew {
        private Context context;

        /**
         * Shown while the direct submit request runs. It is made non-cancelable in init, so the
         * user cannot dismiss it before the callback closes it.
         */
        public ProgressBarDialog progressBarDialog;

        /**
         * Container that showRaiseConcern fills with one inflated reason row per option.
         */
        private LinearLayout liConcernReasonList;
        /**
         * Free-text box for the "Others" reason. It is visible only while a reason whose text
         * matches "Others" (ignoring case) is selected, and each new selection empties it. Any
         * non-empty text here therefore came from the "Others" choice.
         */
        private EditText edtOtherConcern;
        private LinearLayout liSubmitButton;
        /**
         * Label of the reason currently selected, or null when nothing is selected. The submit
         * listener treats null as "no reason chosen" and shows a toast instead of submitting.
         */
        private TextView txtSelectedReason;

        /**
         * Row view whose sub-issue grid is currently open in the product list. It is kept so the
         * grid can be hidden and emptied when another product reason is chosen.
         */
        private View viewParentSelectedIssue;

        /**
         * Sub-issue strings the user has toggled on in the open grid, in the order they were
         * turned on. It is emptied whenever a different product reason is picked.
         */
        private List<String> listSelectedReasonIssue;
        /**
         * Provides the phone number and email address for the call and email shortcuts. It stays
         * null when the session holds no general-info model, and both shortcuts then do nothing.
         */
        public GeneralInfoModel generalInfoModel;

        private String concernTitle;
        private String concernProductType;
        /**
         * Compared without regard to case against concernProductType. A match sends the user to
         * the photo step instead of posting the concern directly.
         */
        private String strProductRelatedIssueChecker = "Product Related Issues";
        /**
         * Generic reasons parsed from the "ConcernOption" extra. When this list is non-empty it
         * takes precedence over the product list, both when the screen is built and when the
         * payload is made.
         */
        private List<RaiseConcernList.ConcernOptions> concernOptionsList;
        /**
         * Product reasons parsed from the "ConcernProductOption" extra. Each entry carries a title
         * and an optional list of sub-issue strings.
         */
        private List<RaiseConcernList.ConcernOptionsProducts> concernProductOptionsList;
        /**
         * Order id and item id from the intent. The payload includes them only when both are
         * non-null; otherwise both are sent as empty strings.
         */
        private String order_id;
        private String itemID;

        /**
         * Points at the latest instance of this screen. init assigns it and onDestroy clears
         * it.
         */
        public static Activity faRCS;

        /**
         * Inflates the layout and then runs init, which needs the views from that layout to exist.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_raise_concern_submit);
                init();
        }

        /**
         * Clears the static reference only when it still points at this instance. A newer instance
         * that has already replaced it keeps its own reference.
         */
        @Override
        public void onDestroy() {
                super.onDestroy();
                if (faRCS == this) {
                        faRCS = null;
                }
        }

        @Override
        public void onResume() {
                super.onResume();
        }

        /**
         * The call order matters. The views and session data come first, then the click listeners.
         * getExtras must run before showRaiseConcern, because showRaiseConcern builds the rows
         * from the lists that getExtras parses.
         */
        private void init() {
                context = RaiseConcernSubmitActivity.this;
                faRCS = RaiseConcernSubmitActivity.this;

                edtOtherConcern = findViewById(R.id.edt_concern_other);
                liSubmitButton = findViewById(R.id.ll_button_default);
                liConcernReasonList = findViewById(R.id.li_concern_select);
                listSelectedReasonIssue = new ArrayList<>();
                // Made non-cancelable so back presses cannot hide the progress dialog while a
                // request is in flight.
                progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
                progressBarDialog.setCancelable(false);
                // Reads the cached general-info model once. The call and email shortcuts use
                // whatever it holds at this moment.
                GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
                if(generalInfoMainModel != null){
                        generalInfoModel = generalInfoMainModel.getGenralInfo();
                }
                ((TextView)findViewById(R.id.txt_btn_title)).setText(getResources().getString(R.string.btn_submit));

                // The listeners read their fields only when clicked, so they can safely be
                // attached before getExtras fills those fields.
                listener();
                getExtras();
                showRaiseConcern();
        }

        /**
         * Attaches the call and email shortcuts and the submit validation. Submit chooses among a
         * toast, a direct post, or the photo step.
         */
        private void listener() {
                findViewById(R.id.li_concern_call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                                try {
                                        if(generalInfoModel != null){
                                                if(generalInfoModel.getCallNumber() != null) {
                                                        // ACTION_DIAL opens the dialer with the number
                                                        // filled in but does not place the call. The user
                                                        // still has to press call.
                                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                                        intent.setData(Uri.parse("tel:" + generalInfoModel.getCallNumber()));
                                                        startActivity(intent);
                                                }
                                        }
                                } catch (ActivityNotFoundException activityException) {
                                        // Reached when no installed app can handle the intent. The
                                        // exception message is shown rather than leaving the tap
                                        // with no effect.
                                        Toast.makeText(context, activityException.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                        }
                });

                findViewById(R.id.li_concern_email).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                                try {
                                        if(generalInfoModel != null) {
                                                if (generalInfoModel.getEmail()!= null) {
                                                        // ACTION_SENDTO with a mailto: URI limits the
                                                        // chooser to apps that handle email addresses.
                                                        Intent intent = new Intent((Intent.ACTION_SENDTO));
                                                        intent.setData(Uri.parse("mailto:" + generalInfoModel.getEmail()));
                                                        startActivity(intent);
                                                }
                                        }
                                } catch (ActivityNotFoundException activityException) {
                                        Toast.makeText(context, activityException.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                        }
                });

                // Submit flow. With no reason selected, it shows a toast. For a reason other than
                // "Others" on a product-type concern, it looks up the matching product entry. If
                // that entry has sub-issues, at least one must be chosen before going to the photo
                // step; otherwise it goes there with no sub-issues. Non-product concerns are
                // posted directly. For "Others", the text box must be non-empty. The route then
                // depends on the product-type check in the same way.
                liSubmitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                               if(txtSelectedReason != null){
                                       // Matching is by visible label, without regard to case. A
                                       // reason titled "others" in any casing therefore takes the
                                       // free-text path.
                                       if(!txtSelectedReason.getText().toString().equalsIgnoreCase("Others")){

                                               // The product path applies only when the intent's
                                               // product type equals "Product Related Issues",
                                               // ignoring case.
                                               if(concernProductType != null && (concernProductType.equalsIgnoreCase(strProductRelatedIssueChecker))){
                                                       if(concernProductOptionsList != null && concernProductOptionsList.size() > 0){
                                                               boolean isOptionsAvailable = false;
                                                               // Finds the first product entry whose title equals
                                                               // the selected label. The flag becomes true only if
                                                               // that entry has at least one sub-issue.
                                                               for (int i = 0; i < concernProductOptionsList.size(); i++){
                                                                       if(concernProductOptionsList.get(i).getConcern_title().equalsIgnoreCase(txtSelectedReason.getText().toString())){
                                                                               if(concernProductOptionsList.get(i).getConcern_options() != null && concernProductOptionsList.get(i).getConcern_options().size() > 0) {
                                                                                       isOptionsAvailable = true;
                                                                               }
                                                                               // Stops at the first title match, even when that
                                                                               // entry has no sub-issues, so later entries with the
                                                                               // same title are never checked.
                                                                               break;
                                                                       }
                                                               }
                                                               if(isOptionsAvailable){
                                                                       if(listSelectedReasonIssue != null && listSelectedReasonIssue.size() > 0){
                                                                               // Join the selected issues with commas
                                                                               StringBuilder builder = new StringBuilder();
                                                                               // Joins the issues with commas and no spaces. For
                                                                               // example, ["Blurry", "Scratched"] becomes
                                                                               // "Blurry,Scratched".
                                                                               Iterator<String> iterator = listSelectedReasonIssue.iterator();
                                                                               while (iterator.hasNext()) {
                                                                                       builder.append(iterator.next());
                                                                                       if (iterator.hasNext()) {
                                                                                               builder.append(",");
                                                                                       }
                                                                               }
                                                                               String strReasonIssues = builder.toString();
                                                                               if(strReasonIssues == null){
                                                                                       strReasonIssues = "";
                                                                               }
                                                                               // The joined string becomes issue_options in the
                                                                               // product payload, and the photo screen receives the
                                                                               // whole map.
                                                                               startRaiseConcernPhotoSubmit(getSubmitRaiseConcernRequest(strReasonIssues));
                                                                       }else{
                                                                               // The chosen reason has sub-issues but none are
                                                                               // toggled on, so nothing is submitted.
                                                                               Toast.makeText(context, getResources().getString(R.string.error_concern_select_reason_issue), Toast.LENGTH_SHORT).show();
                                                                       }
                                                               }else{
                                                                       // The matched reason has no sub-issues, so the photo
                                                                       // step gets an empty issue_options.
                                                                       startRaiseConcernPhotoSubmit(getSubmitRaiseConcernRequest(""));
                                                               }
                                                       }else{
                                                               // A product-type concern with no product entries
                                                               // skips the photo step and posts directly.
                                                               submitRaiseConcern(getSubmitRaiseConcernRequest(""));
                                                       }
                                                       // Returns so that the direct submit below runs only
                                                       // for concerns that are not product type.
                                                       return;
                                               }

                                               submitRaiseConcern(getSubmitRaiseConcernRequest(""));
                                       }else{
                                               // Text made only of spaces counts as empty here,
                                               // because the text is trimmed before the check.
                                               if(!edtOtherConcern.getText().toString().trim().isEmpty()){

                                                       // For "Others", the product check alone picks the
                                                       // route. Sub-issues are never required on this path.
                                                       if(concernProductType != null && (concernProductType.equalsIgnoreCase(strProductRelatedIssueChecker))){
                                                               startRaiseConcernPhotoSubmit(getSubmitRaiseConcernRequest(""));
                                                       }else{
                                                               submitRaiseConcern(getSubmitRaiseConcernRequest(""));
                                                       }

                                               }else{
                                                       Toast.makeText(context, getResources().getString(R.string.error_concern_enter_reason), Toast.LENGTH_SHORT).show();
                                               }
                                       }
                               }else{
                                       // Shown when no reason row has been tapped yet.
                                       Toast.makeText(context, getResources().getString(R.string.error_concern_select_reason), Toast.LENGTH_SHORT).show();
                               }
                        }
                });
        }

        /**
         * Gson returns null for a missing extra, so each list stays null when its extra is absent.
         * showRaiseConcern treats null and empty the same way.
         */
        private void getExtras() {
                Type type = new TypeToken<ArrayList<RaiseConcernList.ConcernOptions>>() {}.getType();
                // Both extras are expected to be JSON arrays matching the shape of each model
                // class.
                concernOptionsList = new Gson().fromJson(getIntent().getStringExtra("ConcernOption"), type);

                Type type1 = new TypeToken<ArrayList<RaiseConcernList.ConcernOptionsProducts>>() {}.getType();
                concernProductOptionsList = new Gson().fromJson(getIntent().getStringExtra("ConcernProductOption"), type1);

                // These values are copied as they are into the request map and into the extras for
                // the photo step.
                itemID = getIntent().getStringExtra("itemID");
                order_id = getIntent().getStringExtra("order_id");
                concernTitle = getIntent().getStringExtra("ConcernTitle");
                concernProductType = getIntent().getStringExtra("ConcernProductType");

                // The toolbar title prefers a non-empty product type and falls back to the concern
                // title.
                setTitleWithBack((concernProductType != null && !concernProductType.isEmpty()) ? concernProductType : concernTitle);
        }

        /**
         * Confirmation shown after a successful direct post. It can only be closed through its
         * done button, which ends this screen and the orders screen behind it.
         */
        private void showDialogDone() {
                final Dialog dialog_done = new Dialog(this, R.style.CustomDialogTransparentTheme);
                dialog_done.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_done.setContentView(R.layout.dialog_done);
                // Back presses and taps outside cannot dismiss it, so the done button is the only
                // way out.
                dialog_done.setCancelable(false);
                dialog_done.setCanceledOnTouchOutside(false);

                TextView txt_title_done = dialog_done.findViewById(R.id.txt_title_done);
                TextView txt_msg_done = dialog_done.findViewById(R.id.txt_msg_done);
                TextView txt_btn_title = dialog_done.findViewById(R.id.txt_btn_title);

                LinearLayout btn_done = dialog_done.findViewById(R.id.btn_done);

                RealtimeBlurView realtimeBlurView = dialog_done.findViewById(R.id.realtime_order_dialog_done);
                CardView card_order_dialog_done = dialog_done.findViewById(R.id.card_order_dialog_done);

                txt_btn_title.setText(getString(R.string.btn_done));

                ((RelativeLayout)dialog_done.findViewById(R.id.rl_dialog_done)).setVisibility(View.VISIBLE);
                txt_title_done.setText(getString(R.string.msg_concern_done_title));
                txt_msg_done.setText(getString(R.string.msg_concern_done_message));

                // Swallow taps so they do not fall through the dialog
                realtimeBlurView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                });

                // The card also gets an empty click handler, so taps inside it are consumed the
                // same way as taps on the blur layer.
                card_order_dialog_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                });

                // Finishes the orders activity held in RaiseConcernOrdersActivity.faRCO if one is
                // set, sets AppConstants.featureToggle2 to true, and then closes the dialog and
                // this activity.
                btn_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if(RaiseConcernOrdersActivity.faRCO != null){
                                        RaiseConcernOrdersActivity.faRCO.finish();
                                }
                                AppConstants.featureToggle2 = true;
                                dialog_done.dismiss();
                                // Finishing here returns the user to whatever lies below both
                                // screens in the back stack.
                                finish();
                        }
                });

                dialog_done.show();
        }

        /**
         * Rebuilds the reason rows from scratch. It first clears every selection so no state
         * points at views that are about to be removed.
         */
        private void showRaiseConcern(){
                // Resetting here keeps submit from seeing a stale selection from rows that no
                // longer exist.
                listSelectedReasonIssue.clear();
                txtSelectedReason = null;
                viewParentSelectedIssue = null;
                liConcernReasonList.removeAllViews();
                // The generic list wins whenever it has at least one entry. The product list is
                // used only when the generic list is null or empty, and the no-data text appears
                // only when both are.
                if(concernOptionsList != null && concernOptionsList.size() > 0) {
                        for (int i = 0; i < concernOptionsList.size(); i++) {
                                // Each row is inflated without a parent, and its sub-issue panel
                                // is hidden because generic reasons have no sub-issues.
                                View itemRaiseConcernReason = View.inflate(this, R.layout.item_raise_concern_reason, null);
                                TextView rdb_raise_concern_reason = itemRaiseConcernReason.findViewById(R.id.rdb_raise_concern_reason);
                                rdb_raise_concern_reason.setText(concernOptionsList.get(i).getConcern_title());
                                LinearLayout ll_raise_concern_issue = itemRaiseConcernReason.findViewById(R.id.ll_raise_concern_issue);
                                ll_raise_concern_issue.setVisibility(View.GONE);
                                liConcernReasonList.addView(itemRaiseConcernReason);

                                rdb_raise_concern_reason.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                // Rows act like radio buttons. Tapping the row that
                                                // is already selected does nothing, so it cannot be
                                                // turned off.
                                                if(!view.isSelected()){
                                                        // The previous row goes back to the medium font, and
                                                        // the new row gets the bold font.
                                                        if(txtSelectedReason != null){
                                                                txtSelectedReason.setSelected(false);
                                                                Typeface mediumTypeface = ResourcesCompat.getFont(context, R.font.font_medium);
                                                                txtSelectedReason.setTypeface(mediumTypeface);
                                                                txtSelectedReason = null;
                                                        }
                                                        view.setSelected(true);
                                                        txtSelectedReason = (TextView) view;
                                                        Typeface regularTypeface = ResourcesCompat.getFont(context, R.font.font_bold);
                                                        txtSelectedReason.setTypeface(regularTypeface);
                                                        // The free-text box appears only for "Others". It is
                                                        // cleared on every change, so text typed for an
                                                        // earlier choice is never sent.
                                                        if(txtSelectedReason.getText().toString().equalsIgnoreCase("Others")){
                                                                edtOtherConcern.setVisibility(View.VISIBLE);
                                                        }else{
                                                                edtOtherConcern.setVisibility(View.GONE);
                                                        }
                                                        edtOtherConcern.setText("");
                                                }
                                        }
                                });
                        }

                        // Reveals the scroll area only after at least one row was added.
                        findViewById(R.id.nested_scrollview).setVisibility(View.VISIBLE);

                } else if(concernProductOptionsList != null && concernProductOptionsList.size() > 0){
                        // Product rows work like generic rows. In addition, choosing one can open
                        // a grid of that reason's sub-issues beneath it.
                        for (int i = 0; i < concernProductOptionsList.size(); i++) {
                                View itemRaiseConcernReason = View.inflate(this, R.layout.item_raise_concern_reason, null);
                                TextView rdb_raise_concern_reason = itemRaiseConcernReason.findViewById(R.id.rdb_raise_concern_reason);
                                rdb_raise_concern_reason.setText(concernProductOptionsList.get(i).getConcern_title());
                                LinearLayout ll_raise_concern_issue = itemRaiseConcernReason.findViewById(R.id.ll_raise_concern_issue);
                                ll_raise_concern_issue.setVisibility(View.GONE);
                                liConcernReasonList.addView(itemRaiseConcernReason);

                                // The tag holds the position in concernProductOptionsList
                                rdb_raise_concern_reason.setTag(i);
                                // On a new selection, this clears the toggled sub-issues and swaps
                                // the fonts. It closes the previous row's grid and finds the new
                                // row's grid through the label's parent. For a reason other than
                                // "Others" that has sub-issues, it fills and shows that grid.
                                rdb_raise_concern_reason.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                if(!view.isSelected()){
                                                       // Sub-issues belong to one reason, so picks from the
                                                       // previous reason are dropped before the new grid is
                                                       // shown.
                                                       listSelectedReasonIssue.clear();
                                                        if(txtSelectedReason != null){
                                                                txtSelectedReason.setSelected(false);
                                                                Typeface mediumTypeface = ResourcesCompat.getFont(context, R.font.font_medium);
                                                                txtSelectedReason.setTypeface(mediumTypeface);
                                                                txtSelectedReason = null;
                                                        }
                                                        view.setSelected(true);
                                                        txtSelectedReason = (TextView) view;
                                                        Typeface regularTypeface = ResourcesCompat.getFont(context, R.font.font_bold);
                                                        txtSelectedReason.setTypeface(regularTypeface);
                                                        // This local variable hides the field of the same
                                                        // name. Inside this listener it holds only the
                                                        // sub-issue strings of the tapped product entry.
                                                        List<String> concernOptionsList = null;
                                                        int tagIndex;
                                                        // The row index comes back from the tag set when the
                                                        // row was built. The sub-issues are read only if it
                                                        // converts to a non-negative position.
                                                        if (((TextView) view).getTag() != null && (tagIndex = StringUtils.getTagAsInt(view)) >= 0 ) {
                                                                concernOptionsList = concernProductOptionsList.get(tagIndex).getConcern_options();
                                                        }


                                                                GridLayout gridlyt_raise_concern_issue = null;
                                                                LinearLayout ll_raise_concern_issue = null;
                                                                // Hides and empties the grid of the previously
                                                                // chosen row, so at most one grid is open at a time.
                                                                if(viewParentSelectedIssue != null){
                                                                        gridlyt_raise_concern_issue = viewParentSelectedIssue.findViewById(R.id.gridlyt_raise_concern_issue);
                                                                        ll_raise_concern_issue = viewParentSelectedIssue.findViewById(R.id.ll_raise_concern_issue);
                                                                        ll_raise_concern_issue.setVisibility(View.GONE);
                                                                        gridlyt_raise_concern_issue.removeAllViews();
                                                                        viewParentSelectedIssue = null;
                                                                }

                                                                        // The label's parent is the row view, and the row
                                                                        // view holds both the grid and its panel. The panel
                                                                        // starts hidden and the grid empty until it is known
                                                                        // that this reason has sub-issues.
                                                                        viewParentSelectedIssue = (View) view.getParent();
                                                                        if (viewParentSelectedIssue != null) {
                                                                                gridlyt_raise_concern_issue = viewParentSelectedIssue.findViewById(R.id.gridlyt_raise_concern_issue);
                                                                                ll_raise_concern_issue = viewParentSelectedIssue.findViewById(R.id.ll_raise_concern_issue);
                                                                                ll_raise_concern_issue.setVisibility(View.GONE);
                                                                                gridlyt_raise_concern_issue.removeAllViews();
                                                                        }

                                                        // For "Others", the grid stays hidden and the text
                                                        // box becomes the input instead.
                                                        if(txtSelectedReason.getText().toString().equalsIgnoreCase("Others")){
                                                                edtOtherConcern.setVisibility(View.VISIBLE);
                                                                edtOtherConcern.setText("");
                                                        }else{
                                                                edtOtherConcern.setVisibility(View.GONE);
                                                                edtOtherConcern.setText("");
                                                                // A reason with no sub-issues leaves its panel
                                                                // hidden. Submit then takes the photo step with an
                                                                // empty issue string.
                                                                if(concernOptionsList != null && concernOptionsList.size() > 0){
                                                                        showProductReasonIssues(gridlyt_raise_concern_issue, concernOptionsList);
                                                                        if(ll_raise_concern_issue != null)
                                                                                ll_raise_concern_issue.setVisibility(View.VISIBLE);
                                                                }
                                                        }
                                                }
                                        }
                                });
                        }
                        findViewById(R.id.nested_scrollview).setVisibility(View.VISIBLE);

                }else{
                        // Shown when neither list has any entry, and the scroll area stays hidden.
                        findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                }

        }

        /**
         * Hands the built form map to the photo step instead of posting it here. The photo screen
         * receives the map together with the title and product type, and this screen stays in the
         * back stack.
         */
        private void startRaiseConcernPhotoSubmit(Map<String, String> submitData) {
                Intent intent = new Intent(context, RaiseConcernPhotoSubmitActivity.class);
                intent.putExtra("ConcernTitle", concernTitle);
                intent.putExtra("ConcernProductType", concernProductType);
                // The map is a HashMap, which implements Serializable, so it can be passed through
                // the intent as a single extra.
                intent.putExtra("SubmitData", (Serializable) submitData);
                startActivity(intent);
        }

        /**
         * Builds the form fields for a concern. concern_option is a JSON string whose shape
         * depends on which reason list is in use. The parameter carries the comma-joined
         * sub-issues, and typed "Others" text takes its place in the product shape.
         */
        private Map<String, String> getSubmitRaiseConcernRequest(String strReasonIssues) {
                JSONObject concern_json = new JSONObject();
                try {
                        // Falls back to an empty string when nothing is selected.
                        String strSelectedOption = txtSelectedReason != null ? txtSelectedReason.getText().toString().trim(): "";
                        // Generic shape: concern_type is the selected label, and issue_data is
                        // filled only when free text exists. For example, "Others" with the text
                        // "late delivery" gives
                        // {"concern_type":"Others","issue_data":{"issue_name":"Others","issue_options":"late
                        // delivery"}}. Any other reason gives an empty issue_data object.
                        if(concernOptionsList != null && concernOptionsList.size() > 0) {
                                JSONObject issue_data = new JSONObject();
                                if(!edtOtherConcern.getText().toString().trim().isEmpty()){
                                        issue_data.put("issue_name", strSelectedOption);
                                        issue_data.put("issue_options", edtOtherConcern.getText().toString().trim());
                                }
                                concern_json.put("concern_type",strSelectedOption);
                                concern_json.put("issue_data", issue_data);
                        }else if(concernProductOptionsList != null && concernProductOptionsList.size() > 0){
                                JSONObject issue_data = new JSONObject();
                                issue_data.put("issue_name", strSelectedOption);
                                // Free text exists only when "Others" is selected, and it replaces
                                // the joined sub-issues as issue_options.
                                if(!edtOtherConcern.getText().toString().trim().isEmpty()){
                                        issue_data.put("issue_name", strSelectedOption);
                                        strReasonIssues = edtOtherConcern.getText().toString().trim();
                                }
                                issue_data.put("issue_options", strReasonIssues);
                                concern_json.put("concern_type",concernProductType);
                                concern_json.put("issue_data", issue_data);
                        }
                } catch (Exception e) {
                        Objects.requireNonNull(AppHelper.getInstance(this));
                }

                // Every key is always present. comment is always empty, and concern_option holds
                // the JSON above as a string.
                Map<String, String> map = new HashMap<>();
                try {
                        map.put("customerId", AppSession.getInstance(context).getCustomerId());
                        map.put("mobile", AppSession.getInstance(context).getCustomerMobile());
                        map.put("concern_title", concernTitle);
                        map.put("concern_option", concern_json.toString());
                        map.put("comment", "");
                        // Order and item ids are sent only as a pair. If either one is null, both
                        // fields are sent as empty strings.
                        if (order_id != null && itemID != null){
                                map.put("order_id",order_id);
                                map.put("item_id",itemID);
                        }else{
                                map.put("order_id","");
                                map.put("item_id","");
                        }

                } catch (Exception e) {
                        Objects.requireNonNull(AppHelper.getInstance(this));

                }
                return map;
        }

        /**
         * Posts the concern with no images through the multipart upload call. The progress dialog
         * stays up until the callback or the catch block closes it.
         */
        private void submitRaiseConcern(Map<String, String> submitRaiseConcernRequest) {
                progressBarDialog.show();
                try {
                    // The image list is empty, so only the form fields in the map are sent under
                    // the product_image upload call.
                    ApiClient.getInstance(context).uploadImages(AppConstants.addConcernUrl, submitRaiseConcernRequest, new ArrayList<>(), "product_image", false, JSONObject.class, RaiseConcernSubmitActivity.this,new ApiCallback() {
                                        @Override
                                        public void onSuccess(Object result, String message) {
                                                // The object-result callback closes the progress
                                                // dialog and shows the confirmation, which is the
                                                // only way this screen finishes after a direct post.
                                                progressBarDialog.cancel();
                                               showDialogDone();
                                        }

                                        @Override
                                        public void onSuccess(String result, String message) {

                                        }

                                        @Override
                                        public void onError(String error) {
                                                // On a failed request, the progress dialog closes
                                                // and the error text is shown. The user stays on the
                                                // screen with the selection unchanged and can submit
                                                // again.
                                                progressBarDialog.dismiss();
                                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                        }
                                });
                } catch (Exception e) {
                        progressBarDialog.dismiss();
                        Objects.requireNonNull(AppHelper.getInstance(this));
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
        }

        /**
         * Fills the grid with one toggleable card per sub-issue string. Each card's tag holds its
         * index in the list, so a tap can map back to its text. The parameter hides the field of
         * the same name.
         */
        private void showProductReasonIssues(GridLayout gridlyt_raise_concern_issue, List<String> concernOptionsList) {
                // Empties the grid first so a repeated call does not stack cards from an earlier
                // reason.
                if(gridlyt_raise_concern_issue != null){
                        gridlyt_raise_concern_issue.removeAllViews();
                }
                if(concernOptionsList != null && concernOptionsList.size() > 0) {

                        for (int i = 0; i < concernOptionsList.size(); i++) {
                                View itemRaiseConcernReasonIssue = View.inflate(this, R.layout.item_raise_concern_reason_issues, null);
                                TextView tvIssues =itemRaiseConcernReasonIssue.findViewById(R.id.tvIssues);
                                tvIssues.setText(concernOptionsList.get(i));
                                // Both the row spec and the column spec use a weight of 1 with
                                // FILL, and a width of 0 lets the weights share the space. Cards
                                // in a row therefore split the width equally.
                                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f), GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));
                                params.width = 0;
                                itemRaiseConcernReasonIssue.setLayoutParams(params);
                                gridlyt_raise_concern_issue.addView(itemRaiseConcernReasonIssue);

                                // The index tag lets the shared click handler find the card's text
                                // in the list it was built from.
                                itemRaiseConcernReasonIssue.setTag(i);
                                itemRaiseConcernReasonIssue.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                // Toggles one sub-issue card. The card turns
                                                // highlighted and is added when it becomes selected,
                                                // or turns white and is removed when it is
                                                // deselected.
                                                if(view.getTag() != null){
                                                        int tagIndex = StringUtils.getTagAsInt(view);
                                                        if(tagIndex >= 0){
                                                                String selectedIssue = concernOptionsList.get(tagIndex);
                                                                // Any existing entry is removed first and re-added
                                                                // only on selection, so an issue appears at most
                                                                // once. For example, tapping A, then B, then A again
                                                                // leaves ["B"].
                                                                int index = listSelectedReasonIssue.indexOf(selectedIssue);
                                                                if(index >= 0){
                                                                        listSelectedReasonIssue.remove(index);
                                                                }
                                                                CardView cv_product_reason = (CardView) view;
                                                                // The card's selected flag, not the list, decides
                                                                // the direction of the toggle.
                                                                if (cv_product_reason.isSelected()) {
                                                                        cv_product_reason.setSelected(false);
                                                                        cv_product_reason.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                                } else {
                                                                        cv_product_reason.setSelected(true);
                                                                        cv_product_reason.setCardBackgroundColor(getResources().getColor(R.color.blue_ultra_light_1));
                                                                        // Added at the end, so the comma-joined string at
                                                                        // submit follows the order in which the issues were
                                                                        // selected.
                                                                        listSelectedReasonIssue.add(selectedIssue);
                                                                }
                                                        }
                                                }
                                        }
                                });
                        }

                }
        }

}
