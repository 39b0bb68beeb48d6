/*
 * Models lens upgrade options: a status flag, a message and a list of lens entries. Each entry has
 * material details, an add-on price and three option lists: top-up coatings, add-on materials and
 * add-on coatings. The last two share the AddonMaterials type. Each selectable type stores an int
 * is_selected with a setter, so selection can be changed in place on the loaded objects while
 * other fields stay read-only.
 */
package com.bratedex.eyecare.model.packages;

import java.util.List;

public class LensUpgradesModel {
    public List<LensData> getLens_data() {
        return lens_data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    private List<LensData> lens_data;
    private String message;
    private boolean status;

    /**
     * This is a different type from LensDataModel.LensData in the sibling package, so imports or
     * qualified names must pick the intended one.
     */
    public class LensData {

        public List<TopupCoating> getTopup_coatings() {
            return topup_coatings;
        }

        private List<TopupCoating> topup_coatings;

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        /**
         * is_selected is an int, not a boolean, and reads 0 when never set. The setter accepts any
         * int; nothing limits it to 0 or 1.
         */
        public int getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(int is_selected) {
            this.is_selected = is_selected;
        }

        public String getMaterial() {
            return material;
        }

        public String getMaterial_name() {
            return material_name;
        }

        public String getAddon_price() {
            return addon_price;
        }

        public List<AddonMaterials> getAddon_materials() {
            return addon_materials;
        }

        public List<AddonMaterials> getAddon_coatings() {
            return addon_coatings;
        }

        private String description, image;
        private int is_selected;
        private String material;
        private String  material_name,addon_price;
        /**
         * Both lists hold AddonMaterials, so one type serves materials and coatings. The element
         * type alone does not tell them apart.
         */
        private List<LensUpgradesModel.AddonMaterials> addon_materials;
        private List<LensUpgradesModel.AddonMaterials> addon_coatings;
    }

    public class AddonMaterials {
        public String getAddon_name() {
            return addon_name;
        }

        public String getAddon_price() {
            return addon_price;
        }

        public String getAddon_type() {
            return addon_type;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public int getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(int is_selected) {
            this.is_selected = is_selected;
        }

        public List<LensUpgradesModel.PossibleAddonCoatings> getPossible_addon_coatings() {
            return possible_addon_coatings;
        }

        /**
         * Overwrites addon_type with the given value, null included, with no check.
         */
        public void setAddon_type(String addon_type) {
            this.addon_type = addon_type;
        }

        private String addon_name,addon_price,addon_type,description,image;
        private int is_selected;
        /**
         * Elements of this list have no fields, so each carries no data; in this class only the
         * list's size or presence tells anything.
         */
        private List<LensUpgradesModel.PossibleAddonCoatings> possible_addon_coatings;
    }

    /**
     * Empty inner class: instances hold no state and expose no methods beyond those of Object.
     */
    public class PossibleAddonCoatings {
    }

    public class TopupCoating {


        public String getCoating_name() {
            return coating_name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public int getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(int is_selected) {
            this.is_selected = is_selected;
        }

        /**
         * price is a string, so adding it to addon_price or a base price needs parsing. For
         * example, "500" plus "250" as strings concatenates to "500250" instead of 750.
         */
        public String getPrice() {
            return price;
        }

        private String coating_name,description,image;
        private int is_selected;
        private String price;

    }
}
