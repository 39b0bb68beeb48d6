/*
 * Holds the query settings returned with a search response, each one as a String. This includes
 * flag-like values such as spellcheck, analytics and personalization, which callers must parse
 * themselves. There are only getters, so the values come from whatever fills the fields directly
 * and are null when absent.
 */
package com.bratedex.eyecare.model.unboxed;

public class QueryParams {

    private String alternateOp;

    private String enablePf;

    /**
     * Capitalised field read by getQ. It is stored separately from originalQ, so the two can
     * differ.
     */
    private String Q;

    private String format;

    private String logResponse;

    private String moduleExclude;

    private String originalQ;

    private String version;

    private String personalization;

    private String enablePopularity;

    private String enableTaxonomy;

    /**
     * Kept apart from alternateOp; neither getter combines the two or supplies a default.
     */
    private String qOp;

    private String reqRmAsterix;

    private String reqRmPromotionEngine;

    private String spellcheck;

    private String analytics;

    private String variants;

    private String userBehaviour;

    public String getAlternateOp ()
    {
        return alternateOp;
    }


    public String getEnablePf ()
    {
        return enablePf;
    }

    public String getQ ()
    {
        return Q;
    }

    public String getFormat ()
    {
        return format;
    }

    public String getLogResponse ()
    {
        return logResponse;
    }

    public String getModuleExclude ()
    {
        return moduleExclude;
    }

    public String getOriginalQ ()
    {
        return originalQ;
    }

    public String getVersion ()
    {
        return version;
    }

    public String getPersonalization ()
    {
        return personalization;
    }

    public String getEnablePopularity ()
    {
        return enablePopularity;
    }

    public String getEnableTaxonomy ()
    {
        return enableTaxonomy;
    }

    public String getQOp ()
    {
        return qOp;
    }

    public String getReqRmAsterix ()
    {
        return reqRmAsterix;
    }

    public String getReqRmPromotionEngine ()
    {
        return reqRmPromotionEngine;
    }

    public String getSpellcheck ()
    {
        return spellcheck;
    }

    public String getAnalytics ()
    {
        return analytics;
    }

    public String getVariants ()
    {
        return variants;
    }

    public String getUserBehaviour ()
    {
        return userBehaviour;
    }

}
