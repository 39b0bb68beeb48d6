/*
 * Holds one order's payment record as plain text fields, plus one text array, each with a getter
 * and a setter, and a toString that lists them all. Nothing is parsed, checked or converted, so
 * amounts, card details and ids come back exactly as they were set. Every field reads back as null
 * until its setter runs. Callers that compute with these values must parse the strings and handle
 * null themselves.
 */
package com.bratedex.eyecare.model.OrderListmodel;

public class Payment
{
    /**
     * Amounts are kept as strings rather than numbers, so any sum or comparison must first parse
     * the text. Parsing fails on null or on text that is not numeric, and this class does neither
     * check.
     */
    private String base_amount_ordered;

    private String amount_paid;

    private String base_amount_paid_online;

    private String method;

    /**
     * Card fields such as this one are stored exactly as given; nothing here masks, trims or
     * checks their length or digits.
     */
    private String cc_last4;

    private String cc_ss_start_month;

    private String shipping_captured;

    private String account_status;

    private String amount_ordered;

    private String cc_ss_start_year;

    private String entity_id;

    private String last_trans_id;

    private String amount_authorized;

    private String base_amount_paid;

    private String cc_exp_year;

    private String shipping_amount;

    /**
     * This is the only array field. It is stored and returned by reference, so changes a caller
     * makes to the array it gets back also change this object.
     */
    private String[] additional_information;

    private String base_amount_authorized;

    private String base_shipping_amount;

    private String parent_id;

    private String base_shipping_captured;

    public String getBase_amount_ordered ()
    {
        return base_amount_ordered;
    }

    public void setBase_amount_ordered (String base_amount_ordered)
    {
        this.base_amount_ordered = base_amount_ordered;
    }

    public String getAmount_paid ()
    {
        return amount_paid;
    }

    public void setAmount_paid (String amount_paid)
    {
        this.amount_paid = amount_paid;
    }

    public String getBase_amount_paid_online ()
    {
        return base_amount_paid_online;
    }

    public void setBase_amount_paid_online (String base_amount_paid_online)
    {
        this.base_amount_paid_online = base_amount_paid_online;
    }

    public String getMethod ()
    {
        return method;
    }

    public void setMethod (String method)
    {
        this.method = method;
    }

    public String getCc_last4 ()
    {
        return cc_last4;
    }

    public void setCc_last4 (String cc_last4)
    {
        this.cc_last4 = cc_last4;
    }

    public String getCc_ss_start_month ()
    {
        return cc_ss_start_month;
    }

    public void setCc_ss_start_month (String cc_ss_start_month)
    {
        this.cc_ss_start_month = cc_ss_start_month;
    }

    public String getShipping_captured ()
    {
        return shipping_captured;
    }

    public void setShipping_captured (String shipping_captured)
    {
        this.shipping_captured = shipping_captured;
    }

    public String getAccount_status ()
    {
        return account_status;
    }

    public void setAccount_status (String account_status)
    {
        this.account_status = account_status;
    }

    public String getAmount_ordered ()
    {
        return amount_ordered;
    }

    public void setAmount_ordered (String amount_ordered)
    {
        this.amount_ordered = amount_ordered;
    }

    public String getCc_ss_start_year ()
    {
        return cc_ss_start_year;
    }

    public void setCc_ss_start_year (String cc_ss_start_year)
    {
        this.cc_ss_start_year = cc_ss_start_year;
    }

    public String getEntity_id ()
    {
        return entity_id;
    }

    public void setEntity_id (String entity_id)
    {
        this.entity_id = entity_id;
    }

    public String getLast_trans_id ()
    {
        return last_trans_id;
    }

    public void setLast_trans_id (String last_trans_id)
    {
        this.last_trans_id = last_trans_id;
    }

    public String getAmount_authorized ()
    {
        return amount_authorized;
    }

    public void setAmount_authorized (String amount_authorized)
    {
        this.amount_authorized = amount_authorized;
    }

    public String getBase_amount_paid ()
    {
        return base_amount_paid;
    }

    public void setBase_amount_paid (String base_amount_paid)
    {
        this.base_amount_paid = base_amount_paid;
    }

    public String getCc_exp_year ()
    {
        return cc_exp_year;
    }

    public void setCc_exp_year (String cc_exp_year)
    {
        this.cc_exp_year = cc_exp_year;
    }

    public String getShipping_amount ()
    {
        return shipping_amount;
    }

    public void setShipping_amount (String shipping_amount)
    {
        this.shipping_amount = shipping_amount;
    }

    public String[] getAdditional_information() {
        return additional_information;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later edits to that array show through here;
     * passing null clears the field.
     */
    public void setAdditional_information(String[] additional_information) {
        this.additional_information = additional_information;
    }

    public String getBase_amount_authorized ()
    {
        return base_amount_authorized;
    }

    public void setBase_amount_authorized (String base_amount_authorized)
    {
        this.base_amount_authorized = base_amount_authorized;
    }

    public String getBase_shipping_amount ()
    {
        return base_shipping_amount;
    }

    public void setBase_shipping_amount (String base_shipping_amount)
    {
        this.base_shipping_amount = base_shipping_amount;
    }

    public String getParent_id ()
    {
        return parent_id;
    }

    public void setParent_id (String parent_id)
    {
        this.parent_id = parent_id;
    }

    public String getBase_shipping_captured ()
    {
        return base_shipping_captured;
    }

    public void setBase_shipping_captured (String base_shipping_captured)
    {
        this.base_shipping_captured = base_shipping_captured;
    }

    @Override
    public String toString()
    {
        // Builds one line naming every field with its value, written in field order, and null
        // fields print as the text null. The output starts with a fixed label rather than the
        // class name.
        return "ClassPojo [base_amount_ordered = "+base_amount_ordered+", amount_paid = "+amount_paid+", base_amount_paid_online = "+base_amount_paid_online+", method = "+method+", cc_last4 = "+cc_last4+", cc_ss_start_month = "+cc_ss_start_month+", shipping_captured = "+shipping_captured+", account_status = "+account_status+", amount_ordered = "+amount_ordered+", cc_ss_start_year = "+cc_ss_start_year+", entity_id = "+entity_id+", last_trans_id = "+last_trans_id+", amount_authorized = "+amount_authorized+", base_amount_paid = "+base_amount_paid+", cc_exp_year = "+cc_exp_year+", shipping_amount = "+shipping_amount+", additional_information = "+additional_information+", base_amount_authorized = "+base_amount_authorized+", base_shipping_amount = "+base_shipping_amount+", parent_id = "+parent_id+", base_shipping_captured = "+base_shipping_captured+"]";
    }
}
