package com.bririrex.app.sdk.bz.devnet.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A month of a SIM card's data use (read from the server's list): the data it had and used (MB)
 * and the plans bought in it.
 */
public class SimFlowRecord implements Comparable<SimFlowRecord> {
    /** "yyyy-MM" */
    public String month;
    public String dateRange;
    public double totalFlow;
    public double usageFlow;
    /** Data of the plans bought in the month, KB. */
    public long ratePlanFlow;
    public List<FlowBuyRecord> ratePlan;
    /** Whether the list shows this month's bought plans unfolded. */
    public boolean isShowingIncrementRateplans;

    /** The month's plan of this type (0 base, 1 main, 2 increment, 3 free), or null. */
    public FlowBuyRecord getOneRecordByPackagePlanType(int type) {
        if (ratePlan == null) {
            return null;
        }
        for (FlowBuyRecord record : ratePlan) {
            if (record.ratePlanType == type) {
                return record;
            }
        }
        return null;
    }

    /** Newest month first. */
    public static List<SimFlowRecord> sort(ArrayList<SimFlowRecord> records) {
        Collections.sort(records);
        return records;
    }

    @Override
    public int compareTo(SimFlowRecord o) {
        String a = month == null ? "" : month;
        String b = o.month == null ? "" : o.month;
        return b.compareTo(a);
    }

    /** A plan bought in the month: when, its type and data (KB). */
    public static class FlowBuyRecord {
        public long ratePlanDate;
        public int ratePlanType;
        public long ratePlanFlow;
    }
}
