/*
 * Describes lens packages grouped under string keys in lens_data. Each group splits its packages
 * into high_power and low_power lists, and each package lists the coatings it offers, with price,
 * SKU, sort order and flags. Most fields are read-only through getters. Only is_Default and
 * is_included have setters, so those two flags can be changed on loaded coating objects.
 */
package com.bratedex.eyecare.model.packages;

import java.util.List;
import java.util.Map;

public class LensDataModel {

    private String message;
    private boolean status;

    /**
     * getLens_data returns this map itself, or null if never set. Iteration order depends on the
     * map implementation that was stored.
     */
    private Map<String, LensData> lens_data;

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public Map<String, LensData> getLens_data() {
        return lens_data;
    }

    public class LensData {

        public List<Power> getHigh_power() {
            return high_power;
        }

        public List<Power> getLow_power() {
            return low_power;
        }

        private List<Power> high_power,low_power;
    }

    public class Power {
        public List<AvailableCoatings> getAvailable_coatings() {
            return available_coatings;
        }

        public String getDescription() {
            return description;
        }

        public String getInternal_name() {
            return internal_name;
        }

        /**
         * is_high_power is a separate string flag. Nothing here keeps it consistent with which
         * list, high_power or low_power, holds the package.
         */
        public String getIs_high_power() {
            return is_high_power;
        }

        public String getPackage_image() {
            return package_image;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getPower_type() {
            return power_type;
        }

        /**
         * sort_order is a string, so sorting on it directly compares text: "10" comes before "9"
         * unless the values are parsed to numbers first.
         */
        public String getSort_order() {
            return sort_order;
        }

        private String description,internal_name,is_high_power,package_image,
                package_name,power_type,sort_order;

        private List<AvailableCoatings> available_coatings;
    }

    public class AvailableCoatings {
        public String getBrand_name() {
            return brand_name;
        }

        public String getCoating_name() {
            return coating_name;
        }

        public String getIcon_image() {
            return icon_image;
        }

        public String getId() {
            return id;
        }

        public String getLens_sku() {
            return lens_sku;
        }

        public String getPackage_id() {
            return package_id;
        }

        /**
         * price is text too; parse it before adding coating prices together.
         */
        public String getPrice() {
            return price;
        }

        public String getSort_order() {
            return sort_order;
        }

        public String getStatus() {
            return status;
        }

        /**
         * is_Default is a primitive boolean, so it reads false until set. Because it has a setter,
         * callers can change it after loading.
         */
        public boolean isIs_Default() {
            return is_Default;
        }

        public void setIs_Default(boolean is_Default) {
            this.is_Default = is_Default;
        }

        private String brand_name,coating_name,icon_image,
        id,lens_sku,package_id,price,sort_order,status;

        /**
         * is_included is a string, unlike is_Default, so it is compared as text rather than tested
         * as a boolean.
         */
        public String getIs_included() {
            return is_included;
        }

        public void setIs_included(String is_included) {
            this.is_included = is_included;
        }

        private String is_included;

        private boolean is_Default;
    }
}
