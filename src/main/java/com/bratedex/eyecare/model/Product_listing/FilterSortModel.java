package com.bratedex.eyecare.model.Product_listing;

/**
 * Filters and sort options of a product list, with what the user checked.
 */
public class FilterSortModel {
    private Filters[] filters;

    public Filters[] getFilters() {
        return filters;
    }

    public static class Filters {
        private String attribute_code;
        private String attribute_value;
        private String frontend_label;
        private Options[] options;
        private boolean checked;
        private int selectedFilterCount;
        private int selectedFilterItemsCount;
        private String selected_min_price;
        private String selected_max_price;

        public String getAttribute_code() {
            return attribute_code;
        }

        public void setAttribute_code(String attribute_code) {
            this.attribute_code = attribute_code;
        }

        public String getAttribute_value() {
            return attribute_value;
        }

        public void setAttribute_value(String attribute_value) {
            this.attribute_value = attribute_value;
        }

        public String getFrontend_label() {
            return frontend_label;
        }

        public Options[] getOptions() {
            return options;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getSelectedFilterCount() {
            return selectedFilterCount;
        }

        public void setSelectedFilterCount(int selectedFilterCount) {
            this.selectedFilterCount = selectedFilterCount;
        }

        public int getSelectedFilterItemsCount() {
            return selectedFilterItemsCount;
        }

        public void setSelectedFilterItemsCount(int selectedFilterItemsCount) {
            this.selectedFilterItemsCount = selectedFilterItemsCount;
        }

        public void setSelected_min_price(String selected_min_price) {
            this.selected_min_price = selected_min_price;
        }

        public void setSelected_max_price(String selected_max_price) {
            this.selected_max_price = selected_max_price;
        }
    }

    public static class Options {
        private String label;
        private String value;
        private String icon;
        private String count;
        private int min_price;
        private int max_price;
        private boolean checked;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIcon() {
            return icon;
        }

        public String getCount() {
            return count;
        }

        public int getMin_price() {
            return min_price;
        }

        public int getMax_price() {
            return max_price;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class Sorts {
        private String label;
        private String value;
        private boolean checked;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
