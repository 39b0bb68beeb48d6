package com.bratedex.eyecare.model.unboxed;

/**
 * One value of a search filter and whether it is checked.
 */
public class ValuesFilters {
    private String value;
    private boolean checked;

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
