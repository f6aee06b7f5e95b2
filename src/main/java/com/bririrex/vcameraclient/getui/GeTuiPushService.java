/*
 * Exposes the push SDK's PushService under this app's package, adding no behaviour.
 */
package com.bririrex.vcameraclient.getui;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
}
