/*
 * Holds one entry of an order's status history as eight text fields, each with a getter and a
 * setter, plus a toString that lists them all. All fields start as null.
 */
package com.bratedex.eyecare.model.OrderListmodel;

public class Status_histories
{
    /**
     * Yes-or-no flags such as this one and is_customer_notified are kept as strings, not booleans,
     * so checks must compare text and handle null.
     */
    private String is_visible_on_front;

    private String entity_name;

    private String parent_id;

    /**
     * The creation time is unparsed text with no format check, so sorting or comparing entries
     * requires the caller to parse it first.
     */
    private String created_at;

    private String comment;

    private String is_customer_notified;

    private String entity_id;

    private String status;

    public String getIs_visible_on_front ()
    {
        return is_visible_on_front;
    }

    public void setIs_visible_on_front (String is_visible_on_front)
    {
        this.is_visible_on_front = is_visible_on_front;
    }

    public String getEntity_name ()
    {
        return entity_name;
    }

    public void setEntity_name (String entity_name)
    {
        this.entity_name = entity_name;
    }

    public String getParent_id ()
    {
        return parent_id;
    }

    public void setParent_id (String parent_id)
    {
        this.parent_id = parent_id;
    }

    public String getCreated_at ()
    {
        return created_at;
    }

    public void setCreated_at (String created_at)
    {
        this.created_at = created_at;
    }

    public String getComment ()
    {
        return comment;
    }

    public void setComment (String comment)
    {
        this.comment = comment;
    }

    public String getIs_customer_notified ()
    {
        return is_customer_notified;
    }

    public void setIs_customer_notified (String is_customer_notified)
    {
        this.is_customer_notified = is_customer_notified;
    }

    public String getEntity_id ()
    {
        return entity_id;
    }

    public void setEntity_id (String entity_id)
    {
        this.entity_id = entity_id;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        // Prints each field by name, with nulls shown as the text null, after a fixed label that
        // is not this class's name.
        return "ClassPojo [is_visible_on_front = "+is_visible_on_front+", entity_name = "+entity_name+", parent_id = "+parent_id+", created_at = "+created_at+", comment = "+comment+", is_customer_notified = "+is_customer_notified+", entity_id = "+entity_id+", status = "+status+"]";
    }
}
