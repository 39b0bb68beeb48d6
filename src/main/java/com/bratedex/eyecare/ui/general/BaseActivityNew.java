package com.bratedex.eyecare.ui.general;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratedex.eyecare.R;

/**
 * Base of the app's screens. The screen's layout carries the app toolbar (back arrow, title, and
 * optional cart, wishlist and more icons with the cart badge); the setTitleWith* methods bind it
 * after setContentView. Icons the layout leaves visible stay visible; the screen shows the badge.
 */
public class BaseActivityNew extends AppCompatActivity {

    public ImageView img_back, img_cart, img_wish, img_toolbar_more;
    public TextView txt_title;
    public View viewCartCount;

    private void bindToolbar(String title) {
        img_back = findViewById(R.id.img_back);
        txt_title = findViewById(R.id.txt_title);
        img_cart = findViewById(R.id.img_cart);
        img_wish = findViewById(R.id.img_wish);
        img_toolbar_more = findViewById(R.id.img_toolbar_more);
        viewCartCount = findViewById(R.id.view_cart_count);
        if (txt_title != null) {
            txt_title.setText(title);
        }
        if (img_back != null) {
            img_back.setVisibility(View.VISIBLE);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Toolbar with the back arrow and the title. */
    public void setTitleWithBack(String title) {
        bindToolbar(title);
    }

    /** Toolbar with back arrow, title, wishlist and cart icons; the screen shows the cart badge. */
    public void setTitleWithMenus(String title) {
        bindToolbar(title);
        setVisible(img_cart, true);
        setVisible(img_wish, true);
    }

    /** Toolbar with back arrow, title and the "more" icon; the screen wires the icon's popup. */
    public void setTitleWithMoreMenu(String title) {
        bindToolbar(title);
        setVisible(img_toolbar_more, true);
    }
}
