/*
 * Holds one configurable product option: an attribute id, a position stored as text, and an array
 * of Values. attribute_id has a getter but no setter. The array is stored and returned by
 * reference, not copied.
 */
package com.bratedex.eyecare.model.Product_listing;

public class Configurable_product_options
{
    private String attribute_id;

    private String position;

    private Values[] values;

    public String getAttribute_id ()
    {
        return attribute_id;
    }

    public String getPosition ()
    {
        return position;
    }

    public void setPosition (String position)
    {
        this.position = position;
    }

    public Values[] getValues ()
    {
        return values;
    }

    public void setValues (Values[] values)
    {
        this.values = values;
    }
}
