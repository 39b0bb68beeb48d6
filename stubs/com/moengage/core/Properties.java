// Stand-in for com.moengage.core.Properties (MoEngage event attributes, not served): only the members the app calls.
package com.moengage.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event attributes collected before trackEvent. Blank names and null values are ignored; every
 * call returns this, so calls can be chained.
 */
public class Properties {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public Properties putAttribute(String attributeName, Object value) {
        if (attributeName != null && !attributeName.trim().isEmpty() && value != null) {
            attributes.put(attributeName, value);
        }
        return this;
    }
}
