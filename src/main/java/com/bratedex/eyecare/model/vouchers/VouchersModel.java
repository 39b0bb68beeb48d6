/*
 * Holds a voucher response made of a status code, a message and a list of coupons. Each coupon
 * carries its code, detail lines, message, expiry text, a tier value, a numeric used flag and a
 * toggle string. The toggle is the only value with a setter, so it is the one field callers can
 * change after the data is loaded.
 */
package com.bratedex.eyecare.model.vouchers;

import java.util.List;

public class VouchersModel {

    private List<CouponData> couponData;
    private String message;
    private int status;

    public List<CouponData> getCouponData() {
        return couponData;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public class CouponData {
        private String coupon_code;
        private List<String> coupon_details;
        private String coupon_message;
        private String expiryDate;
        private String TieriCare;
        private int is_used;
        private String toggle;

        public String getCoupon_code() {
            return coupon_code;
        }

        public List<String> getCoupon_details() {
            return coupon_details;
        }

        public String getCoupon_message() {
            return coupon_message;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getTieriCare() {
            return TieriCare;
        }

        /**
         * Any positive count reads as used. For example, is_used 1 or 2 gives true, while 0 or a
         * negative value gives false.
         */
        public boolean isUsed() {
            return is_used > 0;
        }

        public String getToggle() {
            return toggle;
        }

        /**
         * The only mutator in the model; it overwrites the stored toggle string with whatever the
         * caller passes, null included.
         */
        public void setToggle(String toggle) {
            this.toggle = toggle;
        }
    }
}
