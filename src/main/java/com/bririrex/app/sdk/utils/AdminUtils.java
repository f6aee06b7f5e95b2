/*
 * Checks whether the logged-on account's phone number, with any country-code prefix stripped, is
 * in a fixed list of numbers.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;

import java.util.Arrays;
import java.util.List;

/**
 * admin站相关工具
 */
public class AdminUtils {

    /**
     * Returns false at once when no user is logged on.
     */
    public static boolean judgeIsAdminAndLogin() {
        AccountService accountService = AppLib.getInstance().userMgr;
        if (!accountService.isLogon()) return false;
        String num = accountService.getUser().phoneNo;
        return judgeIsAdminNum(num);
    }

    public static boolean judgeIsAdminNum(String num) {
        if (null == num || num.isEmpty()) return false;
        // 去掉可能带的国家代码
        String n = num.replaceAll("\\+.*\\-", "");
        if (n.isEmpty()) return false;
        List<String> arr = Arrays.asList("10000000001", "10000000002", "10000000003", "10000000004");
        return arr.contains(n);
    }
}
