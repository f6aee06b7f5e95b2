/*
 * Response holding the dates of ride records as a list of strings.
 */
package com.bririrex.app.ui.pistore.bean;

import java.util.List;

/**
 * 描述：年月日格式骑行数据response
 */
public class RideYearMonthRecordResponse {

    public List<String> date;
}
