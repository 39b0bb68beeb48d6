/*
 * Groups section descriptors by product line, one CmsType list each for eyeglasses, sunglasses and
 * contact lenses; the lists have no setters.
 */
package com.bratedex.eyecare.model.Home;

import java.util.List;

public class MediaContent {

    private List<CmsType> eyeglasses;
    private List<CmsType> sunglasses;
    private List<CmsType> contact_lenses;

    public List<CmsType> getEyeglasses() {
        return eyeglasses;
    }

    public List<CmsType> getSunglasses() {
        return sunglasses;
    }

    public List<CmsType> getContact_lenses() {
        return contact_lenses;
    }
}
