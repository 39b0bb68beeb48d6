/*
 * Checks CityAdapter's binding without an activity. Two TopCityModel items are bound into holders
 * created on a plain FrameLayout, and the test reads back the label and the card colour. The label
 * joins name and store count, as "Pune(3 Stores)" for 3 and "Goa(1 Store)" for 1. The selected
 * city's card is blue, and the unselected one is txt_white.
 */
package com.bratedex.eyecare.ui.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.TopCityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The resource pipeline: CityAdapter inflates item_city_new from the app's res and binds it by R.id. */
@RunWith(RobolectricTestRunner.class)
public class CityAdapterTest {

    private static TopCityModel city(String name, String count, boolean selected) {
        TopCityModel model = new TopCityModel();
        model.setCity_name(name);
        // The store count is a string field set directly, not through a setter.
        model.store_count = count;
        model.setSelected(selected);
        return model;
    }

    @Test
    public void bindsCityNameWithStoreCountAndSelectionColour() {
        Context context = RuntimeEnvironment.getApplication();
        // The item layout is inflated through this context, so the app theme is set on it first.
        context.setTheme(R.style.AppTheme);
        ArrayList<TopCityModel> cities = new ArrayList<>(Arrays.asList(city("Pune", "3", true), city("Goa", "1", false)));
        // The click listener does nothing, because clicks are not checked here.
        CityAdapter adapter = new CityAdapter(context, cities, model -> { });
        // The parent only supplies layout parameters for inflation and is never shown.
        FrameLayout parent = new FrameLayout(context);

        CityAdapter.MyViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("Pune(3 Stores)", first.txt_city_name.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.blue), first.crd_city.getCardBackgroundColor().getDefaultColor());

        CityAdapter.MyViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("Goa(1 Store)", second.txt_city_name.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.txt_white), second.crd_city.getCardBackgroundColor().getDefaultColor());
    }
}
