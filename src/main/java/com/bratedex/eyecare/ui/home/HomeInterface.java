/*
 * Home screen callback; HomeAdapter calls it with true and two nulls once every tab fragment is
 * ready.
 */
package com.bratedex.eyecare.ui.home;

import com.bratedex.eyecare.model.Home.Gender;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;

public interface HomeInterface {
    public void onResponse(boolean allFragmentLoaded, GeneralInfoModel infoList, Gender genderList);
}
