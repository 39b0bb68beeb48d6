/*
 * Models a list of sections for display, where each section has a title, a description, an image,
 * a type and its own list of detail entries, each with a title, a description and an image.
 * Callers read the list through getSections and then walk each section's getDetails. Only the text
 * getters that can feed straight into views replace a missing value with an empty string. The
 * image, type and title getters of the detail entries pass null through unchanged.
 */
package com.bratedex.eyecare.model.virtual;

import java.util.List;

public class VirtualAlignerModel {

    private List<Sections> sections;

    public List<Sections> getSections() {
        return sections;
    }

    public class Sections {
        private List<Details> details;
        private String section_description;
        private String section_image;
        private String section_title;
        private String section_type;

        public List<Details> getDetails() {
            return details;
        }

        public String getSection_description() {
            // A missing description is stored back as an empty string, so this and every later
            // call return a non-null value.
            if (section_description == null) {
                section_description = "";
            }
            return section_description;
        }

        public String getSection_image() {
            return section_image;
        }

        public String getSection_title() {
            if (section_title == null) {
                section_title = "";
            }
            return section_title;
        }

        public String getSection_type() {
            return section_type;
        }
    }

    public class Details {
        private String description;
        private String image;
        private String title;

        public String getDescription() {
            // Same null-to-empty rule as the section getters: after the first call the field holds
            // an empty string in place of null.
            if (description == null) {
                description = "";
            }
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
