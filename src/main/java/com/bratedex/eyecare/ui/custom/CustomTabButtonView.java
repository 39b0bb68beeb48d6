/*
 * Runs a two-tab toggle whose views already sit in the hosting Activity's layout, so the context
 * passed in must be an Activity. init must run first: it finds the views, sets both titles,
 * applies a 3 dp elevation and attaches the click handlers, and until then every view field is
 * null. Each click goes through onTabSelector. It marks the chosen tab as selected, shows its dot,
 * clears its background and darkens its text. The other tab gets a gray drawable, a hidden dot and
 * lighter text, and the listener is told which tab is now active.
 */
package com.bratedex.eyecare.ui.custom;

import app.api.DimensionConverter;
import app.ui.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public class CustomTabButtonView {
    private DimensionConverter deviceDimension;
    private TextView txtViewTab1, txtViewTab2;
    private LinearLayout liCustomTab1, liCustomTab2;
    private View viewPointTab1, viewPointTab2;
    private RoundRectView roundRectView;
    private Context context;
    private CustomTabButtonViewClickListener listener;

    public CustomTabButtonView(Context context, CustomTabButtonViewClickListener listener) {
        this.context = context;
        this.listener = listener;
        deviceDimension = new DimensionConverter(this.context);
    }

    public void init(String strCustomTabTitle1, String strCustomTabTitle2) {
        //init - start
        txtViewTab1 = ((Activity) this.context).findViewById(R.id.txt_custom_tab_1);
        txtViewTab2 = ((Activity) this.context).findViewById(R.id.txt_custom_tab_2);
        liCustomTab1 = ((Activity) this.context).findViewById(R.id.li_custom_tab_1);
        liCustomTab2 = ((Activity) this.context).findViewById(R.id.li_custom_tab_2);
        viewPointTab1 = ((Activity) this.context).findViewById(R.id.view_custom_tab_point_1);
        viewPointTab2 = ((Activity) this.context).findViewById(R.id.view_custom_tab_point_2);
        roundRectView = ((Activity) this.context).findViewById(R.id.shapeview_custom_tab);

        //init - end
        txtViewTab1.setText(strCustomTabTitle1);
        txtViewTab2.setText(strCustomTabTitle2);
        // Given in dp; setElevation converts it to pixels for this device.
        setElevation(3);
        onClickListener();

    }

    public void onClickListener() {
        //tabSelector - start
        liCustomTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabSelector(view);
            }
        });
        liCustomTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabSelector(view);
            }
        });
        //tabSelector - end
    }

    private void onTabSelector(View view) {
        // The isSelected check makes a click on the already active tab do nothing, so the listener
        // is not notified twice for the same tab.
        if (view.getId() == R.id.li_custom_tab_1 && !liCustomTab1.isSelected()) {
            liCustomTab1.setSelected(true);
            liCustomTab1.setBackground(null);
            viewPointTab1.setVisibility(View.VISIBLE);
            StringUtils.setTextColorFromResource(context, R.color.txt_black, txtViewTab1);

            liCustomTab2.setSelected(false);
            liCustomTab2.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.circle_right_gray));
            viewPointTab2.setVisibility(View.GONE);
            StringUtils.setTextColorFromResource(context, R.color.txt_black_light_1, txtViewTab2);
            // The listener is optional; without one the tabs still switch visually.
            if (listener != null) {
                // Flags are (true, false) for the first tab and (false, true) for the second;
                // exactly one is true per call.
                listener.onCustomTabButtonViewClicked(true, false);
            }

        } else if (view.getId() == R.id.li_custom_tab_2 && !liCustomTab2.isSelected()) {
            liCustomTab2.setSelected(true);
            liCustomTab2.setBackground(null);
            viewPointTab2.setVisibility(View.VISIBLE);
            StringUtils.setTextColorFromResource(context, R.color.txt_black, txtViewTab2);

            liCustomTab1.setSelected(false);
            liCustomTab1.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.circle_left_gray));
            viewPointTab1.setVisibility(View.GONE);
            StringUtils.setTextColorFromResource(context, R.color.txt_black_light_1, txtViewTab1);
            if (listener != null) {
                listener.onCustomTabButtonViewClicked(false, true);
            }
        }

    }

    /**
     * If both flags are true the first tab wins; if neither is true nothing changes. The call goes
     * through the same selector as a click, so the listener fires as well, but only if that tab
     * was not already selected.
     */
    public void onSelectDefaultTab(boolean isTab1, boolean isTab2) {
        if (isTab1) {
            onTabSelector(liCustomTab1);
        } else if (isTab2) {
            onTabSelector(liCustomTab2);
        }
    }

    /**
     * Needs init to have found the shape view first.
     */
    public void setElevation(int iElevation) {
        roundRectView.setElevation(deviceDimension.dpToPx(iElevation));
    }

    public interface CustomTabButtonViewClickListener {
        void onCustomTabButtonViewClicked(boolean isTab1, boolean isTab2);
    }

}
