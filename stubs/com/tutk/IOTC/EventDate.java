// Stand-in for the Kalay SDK's EventDate (not served): a day (yyyyMMdd) that has events.
package com.tutk.IOTC;

public class EventDate {
    public String date;
}
