/*
 * Holds one collection event as a plain bean: each field is set and read only through its getter
 * and setter.
 */
package com.bririrex.app.sdk.bz.collection.model;

/** A data-collection event waiting in the collection table: the JSON (data) to post to path; status 0 not sent yet. */
public class CollectionBusiness {

    private long id;
    private int type;
    private String path;
    private String data;
    /**
     * The class doc gives status 0 as not sent yet; the setter puts no limit on the value stored.
     */
    private int status;
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getData() {
        return data;
    }

    /**
     * data is kept as the JSON text to post, not as a parsed object.
     */
    public void setData(String data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
