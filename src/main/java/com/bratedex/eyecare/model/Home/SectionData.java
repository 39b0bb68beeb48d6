/*
 * Holds the items of one section, split into contact-lens, eyeglass and sunglass lists of
 * HomeFragmentContent. Unlike Collections, which has the same three lists, each list here has a
 * setter, so a caller can fill or replace a section's items after it is built.
 */
package com.bratedex.eyecare.model.Home;

import java.util.List;

public class SectionData {
    private List<HomeFragmentContent> contact_lenses;
    private List<HomeFragmentContent> eyeglasses;
    private List<HomeFragmentContent> sunglasses;

    public List<HomeFragmentContent> getContact_lenses() {
        return contact_lenses;
    }

    public List<HomeFragmentContent> getEyeglasses() {
        return eyeglasses;
    }

    public List<HomeFragmentContent> getSunglasses() {
        return sunglasses;
    }

    public void setContact_lenses(List<HomeFragmentContent> contact_lenses) {
        this.contact_lenses = contact_lenses;
    }

    public void setEyeglasses(List<HomeFragmentContent> eyeglasses) {
        this.eyeglasses = eyeglasses;
    }

    public void setSunglasses(List<HomeFragmentContent> sunglasses) {
        this.sunglasses = sunglasses;
    }
}
