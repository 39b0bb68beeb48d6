/*
 * Models range-type facets: a Range wraps a list of ListItemRange entries, each with names, a
 * position, a checked state, selected-filter counts, a ValuesRange and ValuesFilters. The nested
 * classes are inner, not static, so each instance needs an enclosing Range object to be created.
 */
package com.bratedex.eyecare.model.unboxed;

import java.util.List;

public class Range {
	private List<ListItemRange> list;

	public List<ListItemRange> getList() {
		return list;
	}

	public void setList(List<ListItemRange> list) {
		this.list = list;
	}

	public class ListItemRange {
		private String displayName;
		private String facetName;
		/**
		 * checked, the two selected counts and valuesFilters have setters, so callers can change
		 * them as filters are picked; names and position are read-only.
		 */
		private boolean checked;
		private int position;
		private int selectedFilterCount;
		private int selectedFilterItemsCount;
		private ValuesRange values;
		private List<ValuesFilters> valuesFilters;

		public String getDisplayName() {
			return displayName;
		}

		public String getFacetName() {
			return facetName;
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

		public ValuesRange getValues() {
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

		public void setValuesFilters(List<ValuesFilters> valuesFilters) {
			this.valuesFilters = valuesFilters;
		}
	}

	public class ValuesRange {

		/**
		 * Elements are typed Object, so callers must check or cast each one.
		 */
		private List<Object> counts;

		public List<Object> getCounts() {
			return counts;
		}
	}
}
