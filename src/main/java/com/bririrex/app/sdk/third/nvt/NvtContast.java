package com.bririrex.app.sdk.third.nvt;

import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.transport.model.XmlRspMsg;

import org.w3c.dom.NodeList;

/**
 * Constants and reply helpers of NVT cameras.
 */
public class NvtContast {

    /**
     * The result of an NVT command: the number in the reply's Status element (0 is success).
     */
    public static int getFaultNo(XmlRspMsg rspMsg) {
        if (rspMsg == null || rspMsg.rstDom == null) {
            return ErrCode.COMN_PHRASE_XML_ERR;
        }
        NodeList status = rspMsg.rstDom.getElementsByTagName("Status");
        if (status.getLength() == 0) {
            return ErrCode.COMN_PHRASE_XML_ERR;
        }
        try {
            return Integer.parseInt(status.item(0).getTextContent().trim());
        } catch (NumberFormatException e) {
            return ErrCode.COMN_PHRASE_XML_ERR;
        }
    }
}
