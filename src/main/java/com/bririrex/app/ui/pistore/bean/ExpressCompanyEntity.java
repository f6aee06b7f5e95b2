/*
 * Logistics company record with an id, a display name and a priority, created empty by the
 * no-argument constructor and filled through setters.
 */
package com.bririrex.app.ui.pistore.bean;

public class ExpressCompanyEntity {

    private long id;
    private String logisticsCompanyName;
    private int priority;

    /**
     * Leaves id and priority at 0 and the name null until the setters run.
     */
    public ExpressCompanyEntity() {
    }

    public long getId() {
        return id;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public int getPriority() {
        return priority;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
