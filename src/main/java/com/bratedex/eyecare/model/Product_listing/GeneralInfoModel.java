/*
 * Holds contact numbers, chat and social links, a home-page message, referral and rating settings,
 * and a nested prescription-review contact, mostly as plain text. Two getters turn text into
 * numbers. getInvite_customer_limit returns 0 when its value is empty and otherwise parses it.
 * getRaiseConcernPeriod turns a month count into days, with 365 as the default. Fields with no
 * setter, such as invite_customer_limit and raiseConcernPeriod, stay null unless something outside
 * these methods fills them.
 */
package com.bratedex.eyecare.model.Product_listing;

import java.util.List;

public class GeneralInfoModel {


    private String callNumber;
    private String whatsapplink;
    private String precriptionwhatsapplink;
    private String encircleWebLink;
    private String contentlastchanged;
    private String startChatting;
    private String callingTime;
    private String email;
    private String youTube;
    private String twitter;
    private String instagram;
    private String facebook;
    private String whatsappbuylink;
    private String homePageMessage;
    private String homePageMessageLink;

    private PrescriptionReview itemReviewprescription;
    private String invite_customer_limit;
    private String refer_and_earn;
    private String rating_popup_time_span;
    private String whatsappLoginLink;
    private String kidsCl;
    private String raiseConcernPeriod;
    /**
     * Has no initial value, so getHomeEyeCareCity returns null, not an empty list, when nothing
     * was set.
     */
    private List<String>homeEyeCareCity;

    public String getContentlastchanged() {
        return contentlastchanged;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getWhatsapplink() {
        return whatsapplink;
    }

    public String getEncircleWebLink() {
        return encircleWebLink;
    }

    public String getStartChatting() {
        return startChatting;
    }

    public String getCallingTime() {
        return callingTime;
    }

    public String getEmail() {
        return email;
    }

    public List<String> getHomeEyeCareCity() {
        return homeEyeCareCity;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setWhatsapplink(String whatsapplink) {
        this.whatsapplink = whatsapplink;
    }

    public void setStartChatting(String startChatting) {
        this.startChatting = startChatting;
    }

    public void setCallingTime(String callingTime) {
        this.callingTime = callingTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomePageMessage() {
        return homePageMessage;
    }

    public void setHomePageMessage(String homePageMessage) {
        this.homePageMessage = homePageMessage;
    }

    public String getHomePageMessageLink() {
        return homePageMessageLink;
    }

    public void setHomePageMessageLink(String homePageMessageLink) {
        this.homePageMessageLink = homePageMessageLink;
    }

    public String getPrecriptionwhatsapplink() {
        return precriptionwhatsapplink;
    }

    public void setPrecriptionwhatsapplink(String precriptionwhatsapplink) {
        this.precriptionwhatsapplink = precriptionwhatsapplink;
    }

    public PrescriptionReview getItemReviewprescription() {
        return itemReviewprescription;
    }

    /**
     * Returns 0 for null or empty text; otherwise the text is trimmed and parsed, so " 5 " gives
     * 5. Whitespace-only text trims to empty, and empty or non-numeric text makes parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    public int getInvite_customer_limit() {
        if(invite_customer_limit != null && !invite_customer_limit.isEmpty()) {
            return Integer.parseInt(invite_customer_limit.trim());
        }
            return 0;
    }

    public String getYouTube() {
        return youTube;
    }

    public void setYouTube(String youTube) {
        this.youTube = youTube;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * Read-only contact details for prescription review: a number, its link and an email, all text
     * and null until filled.
     */
    public class PrescriptionReview{
        private String WhatsappNumber;
        private String emailId;
        private String WhatsappNumberLink;

        public String getEmailId() {
            return emailId;
        }

        public String getWhatsappNumber() {
            return WhatsappNumber;
        }

        public String getWhatsappNumberLink() {
            return WhatsappNumberLink;
        }
    }

    public String getRefer_and_earn() {
        return refer_and_earn;
    }

    public String getRating_popup_time_span() {
        return rating_popup_time_span;
    }

    public void setRating_popup_time_span(String rating_popup_time_span) {
        this.rating_popup_time_span = rating_popup_time_span;
    }

    public String getWhatsappbuylink() {
        return whatsappbuylink;
    }

    public void setWhatsappbuylink(String whatsappbuylink) {
        this.whatsappbuylink = whatsappbuylink;
    }
    public String getWhatsappLoginLink() {
        return whatsappLoginLink;
    }

    public void setWhatsappLoginLink(String whatsappLoginLink) {
        this.whatsappLoginLink = whatsappLoginLink;
    }

    public String getKidsCl() {
        return kidsCl;
    }

    public void setKidsCl(String kidsCl) {
        this.kidsCl = kidsCl;
    }
    /**
     * Converts a month count to days. Null or empty text gives 365. Otherwise the text is parsed
     * without trimming; zero or a negative count becomes 12, and the result is months times 30.4,
     * rounded. So 6 gives 182.4, which rounds to 182, and 0 becomes 12, giving 364.8, which rounds
     * to 365. Text that fails to parse, such as " 6" with a leading space, is caught and also
     * gives 365.
     */
    public int getRaiseConcernPeriod() {
        if(raiseConcernPeriod!= null && !raiseConcernPeriod.isEmpty()) {
            try {
                // The local variable shadows the field, so this.raiseConcernPeriod is needed to
                // read the stored text.
                int raiseConcernPeriod = Integer.parseInt(this.raiseConcernPeriod);
                if(raiseConcernPeriod <= 0) {
                    raiseConcernPeriod = 12; // 12 months
                }
                // Math.round of a double returns a long, so the cast back to int is required to
                // match the return type.
                return (int)Math.round(raiseConcernPeriod * 30.4);
            }catch (Exception e){
                return 365;// 1 year
            }
        }
        return 365;// 1 year
    }
}
