package com.bririrex.app.sdk.transport.model;

import org.w3c.dom.Document;

/**
 * A reply whose body is an XML document.
 */
public class XmlRspMsg extends RspMsg {
    public Document rstDom;
}
