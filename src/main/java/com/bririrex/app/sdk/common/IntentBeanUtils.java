/*
 * Reads an IntentBean's fields: collentionStoryFrom maps the SHARE_* source codes 100–104 to 0–4,
 * and isAdmin checks the role. A null bean gives -1 and false respectively.
 */
package com.bririrex.app.sdk.common;

import com.bririrex.app.sdk.common.bean.IntentBean;

public class IntentBeanUtils {
    /**
     * 通过intentBean来获取分享的来源
     */
    public static int collentionStoryFrom(IntentBean intentBean) {
        if (intentBean == null)
            return -1;
        // E.g. SHARE_ALBUM (103) gives 3; any other code, including the 0 left in a default-built
        // bean, gives -1 just as null does.
        switch (intentBean.intentFrom) {
            case IntentBean.SHARE_OTHER:
                return 0;
            case IntentBean.SHARE_TOPIC:
                return 1;
            case IntentBean.SHARE_PLUS:
                return 2;
            case IntentBean.SHARE_ALBUM:
                return 3;
            case IntentBean.SHARE_EDITE:
                return 4;
            default:
                return -1;
        }
    }

    public static boolean isAdmin(IntentBean intentBean) {
        if (intentBean == null) {
            return false;
        }
        int ir = intentBean.intentRole;
        return ir == IntentBean.ROLE_ADMIN_NOMAL || ir == IntentBean.ROLE_ADMIN_SUPER;
    }
}
