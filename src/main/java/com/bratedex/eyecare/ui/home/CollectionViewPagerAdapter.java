package com.bratedex.eyecare.ui.home;

import android.content.Context;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.HomeFragmentContent;

import java.util.List;

/**
 * Pages of the curated collections of one tab: the banner pages with the collection's layout and
 * image, and the same tap (product page for a "url=0" link, else the listing of its link_json).
 */
public class CollectionViewPagerAdapter extends BannerViewPagerAdapter {

    public CollectionViewPagerAdapter(Context context, List<HomeFragmentContent> listCollection, String tabName) {
        super(context, listCollection, tabName);
    }

    @Override
    protected int layoutId() {
        return R.layout.item_home_viewpager_collection;
    }

    @Override
    protected int imageViewId() {
        return R.id.img_collection;
    }

    @Override
    protected String imageOf(HomeFragmentContent page) {
        return page.getImage();
    }
}
