/*
 * Groups home-page items into three lists, one each for eyeglasses, sunglasses and contact lenses,
 * with no setters.
 */
package com.bratedex.eyecare.model.Home;

import java.util.List;

public class Collections {


    private List<HomeFragmentContent> contact_lenses;

    private List<HomeFragmentContent> eyeglasses;

    private List<HomeFragmentContent> sunglasses;

    /**
     * These are public, non-final instance fields whose text equals the names of the three list
     * fields, and callers may reassign them.
     */
    public String eyeglasses_key = "eyeglasses",
            sunglasses_key = "sunglasses",
            contactLenses_key = "contact_lenses";

    public List<HomeFragmentContent> getContact_lenses() {
        return contact_lenses;
    }

    public List<HomeFragmentContent> getEyeglasses() {
        return eyeglasses;
    }

    public List<HomeFragmentContent> getSunglasses() {
        return sunglasses;
    }
}
