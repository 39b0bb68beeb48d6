package com.bratedex.eyecare.model.Home;

/**
 * One sort entry of a link_json.
 */
public class Sort_by {
}
