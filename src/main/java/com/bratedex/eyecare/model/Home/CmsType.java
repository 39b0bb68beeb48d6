/*
 * Describes one home-page section: its heading, link, click action and name, plus a SectionData
 * holding the section's items per product line and an integer page index. After construction, only
 * the page index, the section data and the name can be changed.
 */
package com.bratedex.eyecare.model.Home;

public class CmsType {

    private String on_click;
    private int PageIndex;
    private SectionData section_data;
    private String section_heading;
    private String section_link;
    private String section_name;

    public String getOn_click() {
        return on_click;
    }

    public int getPageIndex(){
        return PageIndex;
    }

    public SectionData getSection_data() {
        return section_data;
    }

    public String getSection_heading() {
        return section_heading;
    }

    public String getSection_link() {
        return section_link;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setPageIndex(int index){
        PageIndex = index;
    }
    public void setSection_data(SectionData section_data) {
        this.section_data = section_data;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }
}
