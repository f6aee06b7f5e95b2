// Stand-in for the SMS code service's SDK (not served; a sign-in service): receives the results of its requests.
package cn.smssdk;

public class EventHandler {
    /** Called with the event (SMSSDK.EVENT_*), the result (SMSSDK.RESULT_*) and its data (a Throwable on error). */
    public void afterEvent(int event, int result, Object data) {
    }
}
