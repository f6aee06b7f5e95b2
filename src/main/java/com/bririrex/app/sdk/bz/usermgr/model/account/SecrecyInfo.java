package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.Serializable;

/** The private data a user gives for reports and payouts: real name, id card and bank card. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SecrecyInfo implements Serializable {

    private static final long serialVersionUID = -2877044786416190458L;

    public String realName;
    public String idCardNo;
    public String bankCardNo;
    public String bankInfo;

    /** All four items are filled in. */
    @JsonIgnore
    public boolean isStrictValid() {
        return !StringUtils.isEmpty(realName) && !StringUtils.isEmpty(idCardNo)
                && !StringUtils.isEmpty(bankCardNo) && !StringUtils.isEmpty(bankInfo);
    }
}
