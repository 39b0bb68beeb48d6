package com.bratedex.eyecare.ui.general;

import android.os.Bundle;
import android.widget.ImageView;

import com.bratedex.eyecare.R;
import com.bumptech.glide.Glide;

/**
 * Shows one image full screen. Extras: "image_url" = a web URL or a local file path, "title" = the
 * toolbar title (optional).
 */
public class FullImageviewActivity extends BaseActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_imageview);
        String imageUrl = getIntent().getStringExtra("image_url");
        String title = getIntent().getStringExtra("title");
        setTitleWithBack(title != null ? title : "");
        ImageView imageView = findViewById(R.id.img_full_image);
        Glide.with(this).load(imageUrl).into(imageView);
    }
}
