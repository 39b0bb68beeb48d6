/*
 * Models a three-level catalog of concern choices: a status plus a list of MasterData, each with
 * an id, title, icon and ConcernOptions, whose ConcernOptionsProducts end in plain strings. All
 * fields are private with getters only, so values can arrive only by reflective population, and a
 * missing level reads as null rather than an empty list.
 */
package com.bratedex.eyecare.model.raiseconcern;

import java.util.List;

public class RaiseConcernList {

    private String status;
    private List<MasterData> master_data;

    public List<MasterData> getMaster_data() {
        return master_data;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Non-static inner class, like the two below: constructing one with new needs an enclosing
     * RaiseConcernList instance.
     */
    public class MasterData {
        private int concernId;
        private String concern_title;
        private String icon;
        private List<ConcernOptions> concern_options;

        public int getConcernId() {
            return concernId;
        }

        public List<ConcernOptions> getConcern_options() {
            return concern_options;
        }

        public String getConcern_title() {
            return concern_title;
        }

        public String getIcon() {
            return icon;
        }
    }

    public class ConcernOptions{
        private String concern_title;
        private List<ConcernOptionsProducts> concern_options;

        public List<ConcernOptionsProducts> getConcern_options() {
            return concern_options;
        }

        public String getConcern_title() {
            return concern_title;
        }
    }

    public class ConcernOptionsProducts{
        private String concern_title;
        private List<String> concern_options;

        public List<String> getConcern_options() {
            return concern_options;
        }

        public String getConcern_title() {
            return concern_title;
        }
    }
}
