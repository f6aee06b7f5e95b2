// Stand-in for OPPO push's CompatibleDataMessageCallbackService (not served): as DataMessageCallbackService, for the older channel.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
