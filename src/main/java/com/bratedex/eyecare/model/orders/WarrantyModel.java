/*
 * Models a warranty lookup reply with a message, an int status and two lists. results holds
 * offline records, each pointing to an item with a serial number and SKU. warrantyData holds
 * online records with apply, expiry and cancellation fields. Every field is private with only a
 * getter, so nothing in these classes changes a value once it is filled.
 */
package com.bratedex.eyecare.model.orders;

import java.util.List;

public class WarrantyModel {

    private String message;
    private List<WarrantyOfflineData> results;
    /**
     * status is a primitive int, so an absent value reads 0.
     */
    private int status;
    private List<WarrantyOnlineData> warrantyData;

    public String getMessage() {
        return message;
    }

    public List<WarrantyOfflineData> getResults() {
        return results;
    }

    public int getStatus() {
        return status;
    }

    public List<WarrantyOnlineData> getWarrantyData() {
        return warrantyData;
    }


    /**
     * The nested classes are non-static, so building one with new requires an enclosing
     * WarrantyModel instance.
     */
    public class WarrantyOfflineData {

        private String code;
        private String duration;

        /**
         * item is null when not filled, so a chain like getItem().getSku() needs a null check
         * first.
         */
        private WarrantyOfflineItem item;

        private String premium;
        private String status_name;
        /**
         * The start and end dates stay strings; no parsing or range check happens here.
         */
        private String warranty_end_date;
        private String warranty_start_date;

        public String getCode() {
            return code;
        }

        public String getDuration() {
            return duration;
        }

        public WarrantyOfflineItem getItem() {
            return item;
        }

        public String getPremium() {
            return premium;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getWarranty_end_date() {
            return warranty_end_date;
        }

        public String getWarranty_start_date() {
            return warranty_start_date;
        }
    }

    public class WarrantyOfflineItem {

        private String serialnumber;
        private String sku;

        public String getSerialnumber() {
            return serialnumber;
        }

        public String getSku() {
            return sku;
        }
    }

    public class WarrantyOnlineData {

        private String apply_date;
        private String cancel_warranty_id;
        private String expire_on;
        /**
         * is_applied and is_cancelled are strings, not booleans. Callers must compare them against
         * the exact text the data holds, using equals.
         */
        private String is_applied;
        private String is_cancelled;
        private String item_id;
        private String sku;
        private String warranty_code;
        private String warranty_id;

        public String getApply_date() {
            return apply_date;
        }

        public String getCancel_warranty_id() {
            return cancel_warranty_id;
        }

        public String getExpire_on() {
            return expire_on;
        }

        public String getIs_applied() {
            return is_applied;
        }

        public String getIs_cancelled() {
            return is_cancelled;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getSku() {
            return sku;
        }

        public String getWarranty_code() {
            return warranty_code;
        }

        public String getWarranty_id() {
            return warranty_id;
        }
    }
}
