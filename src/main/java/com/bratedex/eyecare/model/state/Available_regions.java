/*
 * Read-only record of one region: id, code and display name, all strings that start null.
 */
package com.bratedex.eyecare.model.state;

/**
 * One region (state) of a country.
 */
public class Available_regions {
    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
