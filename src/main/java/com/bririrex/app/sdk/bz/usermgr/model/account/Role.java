package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A server role of a user ("admin", ...); roles are kept in a set, equal by id and name. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Role implements Serializable {

    private static final long serialVersionUID = -6424404279711617017L;

    public long id;
    public String role;
    public String roleDes;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Role)) return false;
        Role other = (Role) o;
        return id == other.id && (role == null ? other.role == null : role.equals(other.role));
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + (role == null ? 0 : role.hashCode());
    }
}
