/*
 * Gson type token capturing ArrayList<UsageGuideTitleBean> for generic deserialization.
 */
package com.bririrex.app.ui.device.guide

import com.google.gson.reflect.TypeToken
import com.bririrex.app.ui.device.guide.bean.UsageGuideTitleBean

class UsageGuideTitleListToken : TypeToken<ArrayList<UsageGuideTitleBean>>() {
}
