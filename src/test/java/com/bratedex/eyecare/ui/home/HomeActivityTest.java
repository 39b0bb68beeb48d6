package com.bratedex.eyecare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.launcher.SplashScreen;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.Backend;

/** Jobs 14 and 15: Home shows the sections of the chosen tab and gender, and a section opens its target. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Runs the launcher (location refused) and returns the intent it opens Home with. */
    public static Intent launch() throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Backend.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static List<String> shownWhen(HomeActivity home, String text) throws Exception {
        List<String> shown = new ArrayList<>();
        Backend.idleUntil(() -> {
            shown.clear();
            texts(home.getWindow().getDecorView(), shown);
            return shown.contains(text);
        });
        return shown;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabAndGenderChooseTheSections() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        assertTrue(shownWhen(home, "Classic Rectangle Eyeglasses").contains("Classic Rectangle Eyeglasses"));

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        assertTrue(shownWhen(home, "Aviator Polarised Sunglasses").contains("Aviator Polarised Sunglasses"));

        Spinner gender = home.findViewById(R.id.spinner_home_gender);
        gender.setSelection(1);
        List<String> women = shownWhen(home, "Cat Eye Sunglasses");
        assertTrue(women.contains("Cat Eye Sunglasses"));
        assertFalse(women.contains("Aviator Polarised Sunglasses"));
    }

    @Test
    public void aProductCardOpensItsProductPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        shownWhen(home, "Classic Rectangle Eyeglasses");
        View card = find(home.getWindow().getDecorView(), "Classic Rectangle Eyeglasses");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("EG1001BLK", opened.getStringExtra("product_sku"));
    }
}
