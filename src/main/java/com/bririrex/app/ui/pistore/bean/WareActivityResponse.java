/*
 * Response carrying a version string and a list of ware activity data.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.bz.shopping.model.WareActivityDataBean;

import java.util.List;

public class WareActivityResponse {

    public String version;

    public List<WareActivityDataBean> data;
}
