package com.bratedex.eyecare.model.homenew;

/**
 * One sort entry of a link_json.
 */
public class Sort_by {
}
