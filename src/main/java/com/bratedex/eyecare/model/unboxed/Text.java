/*
 * Holds a list of facet entries. Each entry carries names, a position, raw values and a selection
 * state. The names, position and values can only be read. The checked flag, both selection counts
 * and valuesFilters have setters, so callers change the selection on the same entry objects. The
 * outer list can also be replaced as a whole.
 */
package com.bratedex.eyecare.model.unboxed;

import java.util.List;

public class Text {

    private List<ListItemText> list;

    public List<ListItemText> getList() {
        return list;
    }

    public void setList(List<ListItemText> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each entry needs an enclosing Text instance.
     */
    public class ListItemText {

        private boolean checked;

        private String displayName;

        private String facetName;

        private String filterField;

        private int position;

        /**
         * This count and selectedFilterItemsCount are set separately; neither setter keeps them
         * consistent with checked or with valuesFilters.
         */
        private int selectedFilterCount;

        private int selectedFilterItemsCount;

        /**
         * Elements are typed as Object, so callers must check and cast them; the getter hands out
         * this same list.
         */
        private List<Object> values;

        private List<ValuesFilters> valuesFilters;

        public String getDisplayName() {
            return displayName;
        }

        public String getFacetName() {
            return facetName;
        }

        public String getFilterField() {
            return filterField;
        }

        public int getPosition() {
            return position;
        }

        public int getSelectedFilterCount() {
            return selectedFilterCount;
        }

        public int getSelectedFilterItemsCount() {
            return selectedFilterItemsCount;
        }

        public List<Object> getValues() {
            return values;
        }

        public List<ValuesFilters> getValuesFilters() {
            return valuesFilters;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setSelectedFilterCount(int selectedFilterCount) {
            this.selectedFilterCount = selectedFilterCount;
        }

        public void setSelectedFilterItemsCount(int selectedFilterItemsCount) {
            this.selectedFilterItemsCount = selectedFilterItemsCount;
        }

        /**
         * Replaces the reference with the given list as is; null is accepted.
         */
        public void setValuesFilters(List<ValuesFilters> valuesFilters) {
            this.valuesFilters = valuesFilters;
        }
    }
}
