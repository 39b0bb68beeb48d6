/*
 * Shows a modal order-tracking dialog. onCreate sets the dialog_order_tracking layout and caches
 * general app info from the session, then showOrderTracking fills courier, waybill, order id and
 * dates from a ShippingHistoryModel and drives a six-step status stepper. The stepper maps the
 * status code to a stage and calls every stage method from the first up to that stage; each one
 * swaps a gray circle for a filled circle with a tick, and a dotted connector for a solid one. All
 * views are found with findViewById on the dialog, so showOrderTracking works only after the
 * dialog has been created or shown. Taps outside the card dismiss the dialog, and the help button
 * opens the dialer with the call number from general info.
 */
package com.bratedex.eyecare.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.ShippingHistoryModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;

import app.api.AppHelper;
import app.api.AppSession;

public class OrderTrackDialog extends Dialog {

    public Context context;
    /**
     * Filled by init from the session; it stays null when no general info is stored, and then the
     * help button does nothing.
     */
    private GeneralInfoModel generalInfoModel;
    private String strPreviousScreenName;

    /**
     * themeResId goes straight to Dialog as the window theme.
     */
    public OrderTrackDialog(Context context, int themeResId, String strScreenName) {
        super(context, themeResId);
        this.context = context;
        this.strPreviousScreenName = strScreenName;
    }

    /**
     * Runs from onCreate. It reads the cached GeneralInfoMainModel from AppSession and leaves
     * generalInfoModel null if none is cached.
     */
    private void init() {
        GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if (generalInfoMainModel!=null) {
            generalInfoModel = generalInfoMainModel.getGenralInfo();
        }
    }

    /*
     * Tracking status stepper functionality
     * */
    private boolean isTrackingStatusNotEmpty(ShippingHistoryModel shippingHistoryModel) {
        // True only when both the status code and the status label are non-null and non-empty;
        // setTrackingStatusStepper draws nothing unless this holds.
        return shippingHistoryModel.getTrackingHistoryStatusCode()!=null
                && !shippingHistoryModel.getTrackingHistoryStatusCode().equalsIgnoreCase("")
                && shippingHistoryModel.getTrackingHistoryStatus()!=null
                && !shippingHistoryModel.getTrackingHistoryStatus().equalsIgnoreCase("");
    }

    private boolean isOrderDelivered(ShippingHistoryModel shippingHistoryModel) {
        // Matches "closed", "complete" or "delivered" in any letter case. It dereferences the
        // status code without a null check, so it relies on isTrackingStatusNotEmpty having passed
        // first, as setTrackingStatusStepper ensures.
        return shippingHistoryModel.getTrackingHistoryStatusCode().equalsIgnoreCase("closed")
                || shippingHistoryModel.getTrackingHistoryStatusCode().equalsIgnoreCase("complete")
                || shippingHistoryModel.getTrackingHistoryStatusCode().equalsIgnoreCase("delivered");
    }

    /**
     * Marks step one as done. It writes the given label in black, hides the gray circle and dotted
     * connector 1-2, and shows the filled circle, tick and solid connector leading to step two.
     */
    private void orderPlaced(String trackingHistoryStatus) {

        View circle = findViewById(R.id.view_circle_placed);
        View circle_gray = findViewById(R.id.view_circle_placed_gray);
        ImageView tick = findViewById(R.id.img_tick_placed);
        View connector = findViewById(R.id.view_tracking_connector_1_2);
        View connector_dotted = findViewById(R.id.view_tracking_connector_dotted_1_2);

        TextView txt_status = findViewById(R.id.txt_status_placed);

        // set data to TextView
        txt_status.setText(trackingHistoryStatus);
        txt_status.setTextColor(context.getResources().getColor(R.color.txt_black));

        // set VISIBLE/GONE to views
        circle_gray.setVisibility(View.GONE);
        connector_dotted.setVisibility(View.GONE);
        circle.setVisibility(View.VISIBLE);
        tick.setVisibility(View.VISIBLE);
        connector.setVisibility(View.VISIBLE);

    }

    /**
     * Marks step two the same way, using the 2_3p connector pair; only its own label is written
     * and recoloured.
     */
    private void orderProcessing(String trackingHistoryStatus) {

        View circle = findViewById(R.id.view_circle_processing);
        View circle_gray = findViewById(R.id.view_circle_processing_gray);
        ImageView tick = findViewById(R.id.img_tick_processing);
        View connector = findViewById(R.id.view_tracking_connector_2_3p);
        View connector_dotted = findViewById(R.id.view_tracking_connector_dotted_2_3p);

        TextView txt_status = findViewById(R.id.txt_status_processing);

        // set data to TextView
        txt_status.setText(trackingHistoryStatus);
        txt_status.setTextColor(context.getResources().getColor(R.color.txt_black));

        // set VISIBLE/GONE to views
        circle_gray.setVisibility(View.GONE);
        connector_dotted.setVisibility(View.GONE);
        circle.setVisibility(View.VISIBLE);
        tick.setVisibility(View.VISIBLE);
        connector.setVisibility(View.VISIBLE);

    }

    /**
     * Marks step three the same way; besides writing its own label it also recolours the placed
     * label, which was already set black by orderPlaced, so the result is unchanged.
     */
    private void orderDispatched(String trackingHistoryStatus) {

        View circle = findViewById(R.id.view_circle_dispatched);
        View circle_gray = findViewById(R.id.view_circle_dispatched_gray);
        ImageView tick = findViewById(R.id.img_tick_dispatched);
        View connector = findViewById(R.id.view_tracking_connector_2_3);
        View connector_dotted = findViewById(R.id.view_tracking_connector_dotted_2_3);

        TextView txt_status1 = findViewById(R.id.txt_status_placed);
        TextView txt_status2 = findViewById(R.id.txt_status_dispatched);

        // set data to TextView
        txt_status2.setText(trackingHistoryStatus);
        txt_status1.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status2.setTextColor(context.getResources().getColor(R.color.txt_black));

        // set VISIBLE/GONE to views
        circle_gray.setVisibility(View.GONE);
        connector_dotted.setVisibility(View.GONE);
        circle.setVisibility(View.VISIBLE);
        tick.setVisibility(View.VISIBLE);
        connector.setVisibility(View.VISIBLE);

    }

    /**
     * Marks step four; it writes only the in-transit label and turns the placed, dispatched and
     * in-transit labels black.
     */
    private void orderInTransit(String trackingHistoryStatus) {

        View circle = findViewById(R.id.view_circle_in_transit);
        View circle_gray = findViewById(R.id.view_circle_transit_gray);
        ImageView tick = findViewById(R.id.img_tick_in_transit);
        View connector = findViewById(R.id.view_tracking_connector_3_4);
        View connector_dotted = findViewById(R.id.view_tracking_connector_dotted_3_4);

        TextView txt_status1 = findViewById(R.id.txt_status_placed);
        TextView txt_status2 = findViewById(R.id.txt_status_dispatched);
        TextView txt_status3 = findViewById(R.id.txt_status_in_transit);

        // set data to TextView
        txt_status3.setText(trackingHistoryStatus);
        txt_status1.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status2.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status3.setTextColor(context.getResources().getColor(R.color.txt_black));

        // set VISIBLE/GONE to views
        circle_gray.setVisibility(View.GONE);
        connector_dotted.setVisibility(View.GONE);
        circle.setVisibility(View.VISIBLE);
        tick.setVisibility(View.VISIBLE);
        connector.setVisibility(View.VISIBLE);

    }

    /**
     * Marks step five; its label uses the out_delivery1 id, and the labels of steps one, three,
     * four and five are set black.
     */
    private void orderOutForDelivery(String trackingHistoryStatus) {

        View circle = findViewById(R.id.view_circle_out_delivery);
        View circle_gray = findViewById(R.id.view_circle_out_delivery_gray);
        ImageView tick = findViewById(R.id.img_tick_out_delivery);
        View connector = findViewById(R.id.view_tracking_connector_4_5);
        View connector_dotted = findViewById(R.id.view_tracking_connector_dotted_4_5);

        TextView txt_status4 = findViewById(R.id.txt_status_out_delivery1);
        TextView txt_status1 = findViewById(R.id.txt_status_placed);
        TextView txt_status2 = findViewById(R.id.txt_status_dispatched);
        TextView txt_status3 = findViewById(R.id.txt_status_in_transit);

        // set data to TextView
        txt_status4.setText(trackingHistoryStatus);
        txt_status1.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status2.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status3.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status4.setTextColor(context.getResources().getColor(R.color.txt_black));

        // set VISIBLE/GONE to views
        circle_gray.setVisibility(View.GONE);
        connector_dotted.setVisibility(View.GONE);
        circle.setVisibility(View.VISIBLE);
        tick.setVisibility(View.VISIBLE);
        connector.setVisibility(View.VISIBLE);

    }

    /**
     * The final step has no outgoing connector, so only the circle and tick are swapped in. All
     * five earlier-style labels plus the delivered label are set black.
     */
    private void orderDelivered(String trackingHistoryStatus) {

        View circle = findViewById(R.id.view_circle_delivered);
        View circle_gray = findViewById(R.id.view_circle_delivered_gray);
        ImageView tick = findViewById(R.id.img_tick_delivered);

        TextView txt_status_delivered = findViewById(R.id.txt_status_delivered);

        TextView txt_status1 = findViewById(R.id.txt_status_placed);
        TextView txt_status2 = findViewById(R.id.txt_status_dispatched);
        TextView txt_status3 = findViewById(R.id.txt_status_in_transit);
        TextView txt_status4 = findViewById(R.id.txt_status_out_delivery1);

        // set data to TextView
        txt_status_delivered.setText(trackingHistoryStatus);
        txt_status1.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status2.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status3.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status4.setTextColor(context.getResources().getColor(R.color.txt_black));
        txt_status_delivered.setTextColor(context.getResources().getColor(R.color.txt_black));

        // set VISIBLE/GONE to views
        circle_gray.setVisibility(View.GONE);
        circle.setVisibility(View.VISIBLE);
        tick.setVisibility(View.VISIBLE);

    }

    /**
     * Each branch replays every earlier step, so the stepper ends up filled up to the reached
     * stage. For example, "intransit" matches "InTransit" ignoring case and fills steps one to
     * four, while steps five and six keep their layout defaults. A code that matches no branch
     * leaves the whole stepper as the layout defines it.
     */
    private void setTrackingStatusStepper(ShippingHistoryModel shippingHistoryModel) {
        if (isTrackingStatusNotEmpty(shippingHistoryModel)) {
            String strStatusCode = shippingHistoryModel.getTrackingHistoryStatusCode();
            String strStatusLabel = shippingHistoryModel.getTrackingHistoryStatus();

            if (strStatusCode!=null && strStatusLabel!=null) {

                // "order_placed" fills only the first step.
                if (strStatusCode.equalsIgnoreCase("order_placed")) {
                    orderPlaced(context.getString(R.string.status_order_placed));
                }else if (strStatusCode.equalsIgnoreCase("processing")
                        || strStatusCode.equalsIgnoreCase("ready_for_processing")){
                    orderPlaced(context.getString(R.string.status_order_placed));
                    orderProcessing(context.getString(R.string.status_order_processing));
                }
                else if (strStatusCode.equalsIgnoreCase("dispatched")){
                    orderPlaced(context.getString(R.string.status_order_placed));
                    orderProcessing(context.getString(R.string.status_order_processing));
                    orderDispatched(context.getString(R.string.status_order_dispatched));
                }
                else if (strStatusCode.equalsIgnoreCase("InTransit")){
                    orderPlaced(context.getString(R.string.status_order_placed));
                    orderProcessing(context.getString(R.string.status_order_processing));
                    orderDispatched(context.getString(R.string.status_order_dispatched));
                    orderInTransit(context.getString(R.string.status_in_transit));
                }
                else if (strStatusCode.equalsIgnoreCase("OutForDelivery")){
                    orderPlaced(context.getString(R.string.status_order_placed));
                    orderProcessing(context.getString(R.string.status_order_processing));
                    orderDispatched(context.getString(R.string.status_order_dispatched));
                    orderInTransit(context.getString(R.string.status_in_transit));
                    orderOutForDelivery(context.getString(R.string.status_out_delivery));
                }
                else if (isOrderDelivered(shippingHistoryModel)){
                    orderPlaced(context.getString(R.string.status_order_placed));
                    orderProcessing(context.getString(R.string.status_order_processing));
                    orderDispatched(context.getString(R.string.status_order_dispatched));
                    orderInTransit(context.getString(R.string.status_in_transit));
                    orderOutForDelivery(context.getString(R.string.status_out_delivery));
                    orderDelivered(context.getString(R.string.status_order_delivered));
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findViewById in this class depends on this layout, so it must be set before
        // showOrderTracking runs.
        setContentView(R.layout.dialog_order_tracking);

        init();

    }

    /**
     * Expects a non-null model and a dialog that has already been created. Text fields fall back
     * to "-" when their value is null or empty, then the stepper and click listeners are set.
     */
    public void showOrderTracking(ShippingHistoryModel shippingHistoryModel) {
        View btn_done = findViewById(R.id.btn_done);
        TextView txt_courier_id = findViewById(R.id.txt_courier_id);
        TextView txt_tracking_id = findViewById(R.id.txt_tracking_id);
        TextView txt_order_place_date = findViewById(R.id.txt_order_place_date);
        TextView txt_order_place_id = findViewById(R.id.txt_order_id);
        TextView txt_last_updated_date = findViewById(R.id.txt_last_updated_date);

        // The button title lives inside the btn_done view, so it is looked up from that view; it
        // is labelled with the btn_help string.
        TextView txt_btn_help = btn_done.findViewById(R.id.txt_btn_title);
        RelativeLayout relLayout = findViewById(R.id.tracking_dialog);
        CardView card_track_order = findViewById(R.id.card_track_order);

        txt_btn_help.setText(context.getString(R.string.btn_help));

        // "-" is shown in place of a missing courier name, and the same fallback is used for the
        // waybill and order id below.
        String courier_partner_name = "-";
        if (shippingHistoryModel.getCourier_partner_name()!=null && !shippingHistoryModel.getCourier_partner_name().equalsIgnoreCase("")) {
            courier_partner_name = shippingHistoryModel.getCourier_partner_name();
        }

        String order_wayBillNumber = "-";
        if (shippingHistoryModel.getWaybillNumber()!=null && !shippingHistoryModel.getWaybillNumber().equalsIgnoreCase("")) {
            order_wayBillNumber = shippingHistoryModel.getWaybillNumber();
        }

        String order_id = "-";
        if (shippingHistoryModel.getOrderId()!=null && !shippingHistoryModel.getOrderId().equalsIgnoreCase("")) {
            order_id = shippingHistoryModel.getOrderId();
        }

        txt_courier_id.setText(courier_partner_name);
        txt_tracking_id.setText(order_wayBillNumber);
        txt_order_place_id.setText(order_id);
        // The order date goes straight to AppHelper, without the empty check used for the
        // last-update date below.
        txt_order_place_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(shippingHistoryModel.getOrder_date()));

        // Only a non-null, non-empty last-update value is formatted; otherwise "-" is shown.
        if (shippingHistoryModel.getOrder_last_update()!=null && !shippingHistoryModel.getOrder_last_update().equalsIgnoreCase("")) {
            isTrackingStatusNotEmpty(shippingHistoryModel);
            txt_last_updated_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(shippingHistoryModel.getOrder_last_update()));
        }
        else {
            txt_last_updated_date.setText("-");
        }

        // Runs after the text fields are set, so a missing or unknown status code still leaves the
        // order details filled in.
        setTrackingStatusStepper(shippingHistoryModel);

        // Blur on outer area listener
        findViewById(R.id.realtime_blur_view_track).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the blurred background around the card closes the dialog.
                dismiss();
            }
        });

        // Consume clicks on the card so they don't close the dialog
        card_track_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Blur dialog outer area listener
        relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dismiss();
            }
        });

        // Done button click event
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // call helpline number
                if (generalInfoModel!=null && generalInfoModel.getCallNumber()!=null) {
                    // The dialog is dismissed before the dialer opens. ACTION_DIAL only prefills
                    // the number and does not place the call, so no call permission is needed;
                    // without a call number the tap is ignored and the dialog stays open.
                    dismiss();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);

                    // passing data from string to Uri
                    callIntent.setData(Uri.parse("tel:" + generalInfoModel.getCallNumber()));

                    // starting intent
                    context.startActivity(callIntent);
                }
            }
        });
    }

}
