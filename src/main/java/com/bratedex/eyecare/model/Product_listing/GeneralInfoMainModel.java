/*
 * Gathers app-wide settings: a status code and message, several nested settings objects, four
 * lists, and many text flags and values. The nested types are inner, non-static classes, so each
 * of their instances needs an enclosing GeneralInfoMainModel. Several getters supply defaults when
 * the stored text is null or empty. The show flags return "0", while previous_url and
 * previous_order_date are given fixed fallbacks that are also written back into their fields. The
 * lists start as empty ArrayLists, but their setters accept null.
 */
package com.bratedex.eyecare.model.Product_listing;

import java.util.ArrayList;
import java.util.List;

public class GeneralInfoMainModel {

    public FindMyFit getFindMyFit() {
        return findMyFit;
    }

    public void setFindMyFit(FindMyFit findMyFit) {
        this.findMyFit = findMyFit;
    }

    /**
     * Because this is an inner class, creating it with new requires an enclosing
     * GeneralInfoMainModel. isEnable defaults to false and media to null.
     */
    public class FindMyFit {
        private boolean isEnable;
        private Media[] media;

        public boolean getIsEnable() {
            return isEnable;
        }

        public void setIsEnable(boolean is_enable) {
            this.isEnable = is_enable;
        }

        public Media[] getMedia() {
            return media;
        }

        public void setMedia(Media[] media) {
            this.media = media;
        }
    }

    /**
     * A name and image pair, both plain text, both null until set.
     */
    public class Media {
            private String name;
            private String image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * The lists start empty rather than null, so their getters return a usable list by default.
     * Each list has a setter that can replace it, including with null.
     */
    private List<String> cancellationReasons = new ArrayList<>();
    private List<Salutation> salutation = new ArrayList<>();
    private List<Duochrome> duochrome = new ArrayList<>();
    private List<String> storeEnquery = new ArrayList<>();

    private GeneralInfoModel genralInfo;
    private VtoSetting VtoSetting;
    private FindMyFit findMyFit;
    private ReturnMaster returnMaster;
    /**
     * Boxed, so getStatus can return null; comparing with == or unboxing to int needs a null check
     * first.
     */
    private Integer status;
    private String message;
    private String search_pl_wishlist;
    private String store_count;
    private String track_order;
    private String media_url;
    private String previous_url;
    private String display_order_filter;
    private String previous_order_date;
    private String previous_order_message;
    private String cod_charges;
    private String allowed_return_days;

    private String showEncircleGuest;
    private String showEncircleLogin;
    private String showHomeEyeTest;
    /**
     * This lowercase field, not the capitalised VtoSetting above it, is the one that getVtoSetting
     * and setVtoSetting read and write.
     */
    private VtoSetting vtoSetting;

    /**
     * Read-only here, because ssoLogin has no setter; it returns null if nothing filled the field.
     */
    public String getSsoLogin() {
        return ssoLogin;
    }

    private String ssoLogin;

    public GeneralInfoModel getGenralInfo() {
        return genralInfo;
    }

    public void setGenralInfo(GeneralInfoModel genralInfo) {
        this.genralInfo = genralInfo;
    }

    public String getTrack_order() {
        return track_order;
    }

    public void setTrack_order(String track_order) {
        this.track_order = track_order;
    }

    public String getAllowed_return_days() {
        return allowed_return_days;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<Salutation> getSalutation() {
        return salutation;
    }

    public void setSalutation(List<Salutation> salutation) {
        this.salutation = salutation;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCod_charges() {
        return cod_charges;
    }

    public String getDisplay_order_filter() {
        return display_order_filter;
    }

    /**
     * When the stored value is null or empty, a fixed fallback URL is saved into the field, so
     * later calls return it without testing again. Any non-empty value is returned unchanged, even
     * one that is only whitespace.
     */
    public String getPrevious_url() {
        if (previous_url == null || previous_url.isEmpty()) {
            previous_url = "https://sit.shop.example/";
        }
        return previous_url;
    }

    /**
     * Uses the same pattern as getPrevious_url: a null or empty value is replaced by a fixed date
     * string, which is saved into the field. The date stays text and is never parsed or checked.
     */
    public String getPrevious_order_date() {
        if (previous_order_date == null || previous_order_date.isEmpty()) {
            previous_order_date = "20 July 2023";
        }
        return previous_order_date;
    }

    public String getPrevious_order_message() {
        return previous_order_message;
    }

    public ReturnMaster getReturnMaster() {
        return returnMaster;
    }

    public void setReturnMaster(ReturnMaster returnMaster) {
        this.returnMaster = returnMaster;
    }

    public VtoSetting getVtoSetting() {
        return vtoSetting;
    }

    public void setVtoSetting(VtoSetting vtoSetting) {
        this.vtoSetting = vtoSetting;
    }

    public String getMedia_url() {
        return media_url;
    }

    public List<Duochrome> getDuochrome() {
        return duochrome;
    }

    public void setDuochrome(List<Duochrome> duochrome) {
        this.duochrome = duochrome;
    }

    /**
     * Returns "0" for a null or empty value but, unlike getPrevious_url, does not store it. Any
     * other text, such as "1", passes through unchanged.
     */
    public String getShowEncircleGuest() {
        if(showEncircleGuest == null || showEncircleGuest.isEmpty())
            return "0";
        else
            return showEncircleGuest;
    }

    /**
     * Follows the same rule as getShowEncircleGuest: null or empty gives "0", and the field is
     * left as it was.
     */
    public String getShowEncircleLogin() {
        if(showEncircleLogin == null || showEncircleLogin.isEmpty())
            return "0";
        else
            return showEncircleLogin;
    }

    /**
     * null or "" gives "0", and "1" gives "1"; whitespace-only text is not empty, so it is
     * returned as it is.
     */
    public String getShowHomeEyeTest() {
        if(showHomeEyeTest == null || showHomeEyeTest.isEmpty()) {
            return "0";
        }
        return showHomeEyeTest;
    }

    public String getSearch_pl_wishlist() {
        return search_pl_wishlist;
    }

    public String getStore_count() {
        return store_count;
    }

    public List<String> getStoreEnquery() {
        return storeEnquery;
    }

    public void setStoreEnquery(List<String> storeEnquery) {
        this.storeEnquery = storeEnquery;
    }

    /**
     * Holds one text value, vtoGlb. As an inner class, it needs an enclosing instance to be
     * created.
     */
    public class VtoSetting {
        private String vtoGlb;

        public String getVtoGlb() {
            return vtoGlb;
        }

        public void setVtoGlb(String vtoGlb) {
            this.vtoGlb = vtoGlb;
        }
    }

    public List<String> getCancellationReasons() {
        return cancellationReasons;
    }

    public void setCancellationReasons(List<String> cancellationReasons) {
        this.cancellationReasons = cancellationReasons;
    }

    /**
     * A read-only label and value pair; ReturnMaster uses it for both return reasons and refund
     * types.
     */
    public class Return_reason{
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
    /**
     * Return policy text plus two lists of label and value pairs. With no setters, all three
     * fields stay null unless something outside these methods fills them.
     */
    public class ReturnMaster{
        private String return_policy;
        private List<Return_reason> return_reason;
        private List<Return_reason> refund_type;

        public List<Return_reason> getRefund_type() {
            return refund_type;
        }

        public String getReturn_policy() {
            return return_policy;
        }

        public List<Return_reason> getReturn_reason() {
            return return_reason;
        }
    }

    /**
     * A value and its display text, the latter kept in the field spelt lable; both are read-only.
     */
    public class Salutation{
        private String value;
        private String lable;

        public String getLable() {
            return lable;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A name and link pair, and the element type of the duochrome list.
     */
    public class Duochrome {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
