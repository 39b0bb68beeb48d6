/*
 * Holds the home-page content for one audience: section descriptors, grouped collections, media
 * per product line, trending categories and two summary values, all exposed through getters only.
 */
package com.bratedex.eyecare.model.Home;

import com.bratedex.eyecare.model.homenew.TrendingCategoriesItem;

import java.util.List;

public class Gender {

    private List<CmsType> cms_type;
    private Collections collections;
    private MediaContent media_content;
    /**
     * The order count and the review text are kept as strings, so any numeric use needs parsing by
     * the caller.
     */
    private String order_count;
    private String read_review;
    private List<TrendingCategoriesItem> trending_categories;

    public List<CmsType> getCms_type() {
        return cms_type;
    }

    public Collections getCollections() {
        return collections;
    }

    public MediaContent getMedia_content() {
        return media_content;
    }

    public String getOrder_count() {
        return order_count;
    }

    public String getRead_review() {
        return read_review;
    }

    public List<TrendingCategoriesItem> getTrending_categories() {
        return trending_categories;
    }
}
