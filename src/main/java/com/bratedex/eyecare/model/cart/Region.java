/*
 * Mutable holder for three region strings (id, code and name), with a getter and setter for each.
 */
package com.bratedex.eyecare.model.cart;

public class Region
{
    private String region_id;

    private String region_code;

    private String region;

    /**
     * Prints id, region, code in that order, not declaration order. For example, id "7", region
     * "North" and code "N" give "ClassPojo [region_id = 7, region = North, region_code = N]", and
     * unset fields print as null.
     */
    @Override
    public String toString(){
              return "ClassPojo [region_id = "+region_id+", region = "+region+", region_code = "+region_code+"]";
              }

    public String getRegion ()
    {
        return region;
    }

    public String getRegion_code ()
    {
        return region_code;
    }

    public String getRegion_id ()
    {
        return region_id;
    }
    public void setRegion ( String region){
              this.region=region;
              }

    public void setRegion_code ( String region_code){
              this.region_code=region_code;
              }

    public void setRegion_id ( String region_id){
              this.region_id=region_id;
              }
}
