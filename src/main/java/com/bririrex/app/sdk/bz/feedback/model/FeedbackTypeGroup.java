/*
 * Holds the feedback types the server returns, grouped by series, as Jackson-bound beans with
 * getters and setters. Unknown JSON fields are ignored on both the group and each type.
 */
package com.bririrex.app.sdk.bz.feedback.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** A series of feedback types (a tab of the feedback page) as the server lists them. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackTypeGroup {

    private String series;
    private List<FeedbackType> types;

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public List<FeedbackType> getTypes() {
        return types;
    }

    public void setTypes(List<FeedbackType> types) {
        this.types = types;
    }

    /** One feedback type; check is whether the user picked it. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FeedbackType {
        private long id;
        private String desc;
        /**
         * Ignored by Jackson in both directions, so a parsed type always starts unchecked and the
         * user's pick is never sent back in JSON. The pick lives only on the client object.
         */
        @JsonIgnore
        private boolean check;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @JsonIgnore
        public boolean isCheck() {
            return check;
        }

        @JsonIgnore
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
