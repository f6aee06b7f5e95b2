package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The card-bin lookup's answer for a card number: the issuing bank's code, card type and validity. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankCardInfo {

    /** The issuing bank's short code, e.g. "ICBC". */
    public String bank;
    public String cardType;
    public boolean validated;

    public String getBankName() {
        return bank;
    }
}
