/*
 * Response carrying the list of logistics companies as ExpressCompanyEntity items.
 */
package com.bririrex.app.ui.pistore.bean;

import java.util.List;

public class ExpressCompanyResponse {

    public List<ExpressCompanyEntity> logisticsCompanyList;

}
