package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

/** A message about one of the user's stories (a like, favourite or comment by occurUser); newest first. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResfragMsg implements Serializable, Comparable<ResfragMsg> {

    private static final long serialVersionUID = -8026511440616993345L;

    public long id;
    public long fragId;
    public String fragTitle;
    public String msg;
    public int type;
    public long createTime;
    public User occurUser;

    @Override
    public int compareTo(ResfragMsg o) {
        return Long.compare(o.id, id);
    }
}
