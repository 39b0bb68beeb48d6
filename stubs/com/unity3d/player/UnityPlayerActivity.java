// Stand-in for com.unity3d.player.UnityPlayerActivity (Unity player, in no registry): the virtual try-on screen.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the extras its callers send (PageStatus, viewType, SKU, category, customerToken) and, as
 * the try-on module did, answers request code 2 with "action" ("details" with the SKU in
 * "addToCartItem", or "Catalogue"). "Add to cart" leaves the cart item in the app's preferences
 * (vto_add_to_cart_request) for Home to add when it resumes. No camera or 3D here.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String sku = getIntent().getStringExtra("SKU");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(sku == null ? "Virtual try-on" : "Virtual try-on: " + sku);
        root.addView(title);
        if (sku != null) {
            root.addView(button("View details", () -> answer("details", sku)));
            root.addView(button("Add to cart", () -> {
                try {
                    JSONObject item = new JSONObject().put("sku", sku).put("qty", 1).put("quote_id", "");
                    getSharedPreferences("TEPAndroid", MODE_PRIVATE).edit()
                            .putString("vto_add_to_cart_request", new JSONObject().put("cartItem", item).toString())
                            .putString("vto_add_to_cart_filepath", "").commit();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                answer("cart", sku);
            }));
        }
        root.addView(button("Browse catalogue", () -> answer("Catalogue", null)));
        setContentView(root);
    }

    private Button button(String text, Runnable action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> action.run());
        return b;
    }

    private void answer(String action, String sku) {
        setResult(RESULT_OK, new Intent().putExtra("action", action).putExtra("addToCartItem", sku));
        finish();
    }
}
