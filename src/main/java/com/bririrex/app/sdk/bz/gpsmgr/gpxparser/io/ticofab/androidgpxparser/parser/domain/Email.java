/*
 * Immutable pair of id and domain strings, filled in through the nested Builder. Neither part is
 * checked, and a part that was never set stays null.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

public class Email {

    private String mId;
    private String mDomain;

    public String getDomain() {
        return mDomain;
    }

    public String getId() {
        return mId;
    }

    private Email(Builder builder) {
        mId = builder.mId;
        mDomain = builder.mDomain;
    }

    public static class Builder {
        private String mId;
        private String mDomain;

        public Builder setId(String id) {
            this.mId = id;
            return this;
        }

        public Builder setDomain(String domain) {
            this.mDomain = domain;
            return this;
        }

        /**
         * Each call takes a snapshot of the builder's current values, so one builder can produce
         * several different Email objects.
         */
        public Email build() {
            return new Email(this);
        }
    }
}
