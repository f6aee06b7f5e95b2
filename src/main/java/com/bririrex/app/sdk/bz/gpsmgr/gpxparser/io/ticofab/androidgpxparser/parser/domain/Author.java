/*
 * Immutable holder for an author's name, email and link, put together through the nested Builder.
 * Fields that were never set stay null.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

public class Author {

    private final String mName;
    private final Email mEmail;
    private final Link mLink;

    public Email getEmail() {
        return mEmail;
    }

    public Link getLink() {
        return mLink;
    }

    public String getName() {
        return mName;
    }

    private Author(Builder builder) {
        mName = builder.mName;
        mEmail = builder.mEmail;
        mLink = builder.mLink;
    }

    public static class Builder {
        private String mName;
        private Email mEmail;
        private Link mLink;

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setEmail(Email email) {
            mEmail = email;
            return this;
        }

        public Builder setLink(Link link) {
            mLink = link;
            return this;
        }

        /**
         * Each call copies the builder's current values into a new Author, so later setter calls
         * on the builder do not change an Author that was already built.
         */
        public Author build() {
            return new Author(this);
        }
    }
}
