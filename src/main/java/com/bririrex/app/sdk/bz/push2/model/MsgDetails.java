/*
 * Plain serializable holder for a message's link title, link image, link target and text content,
 * with getters, setters and a toString that prints all four fields.
 */
package com.bririrex.app.sdk.bz.push2.model;

import java.io.Serializable;

public class MsgDetails implements Serializable {
    private String linkTitle;
    private String linkImage;
    private String link;
    private String content;

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    @Override
    public String toString() {
        // Null fields appear as the word null inside the quotes.
        return "MsgDetails{" + "linkTitle='" + linkTitle + '\'' + ", linkImage='" + linkImage + '\'' + ", link='" + link + '\'' + ", content='" + content + '\'' + '}';
    }
}
