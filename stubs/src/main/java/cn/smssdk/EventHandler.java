// Stand-in for MobTech SMSSDK (not served by Maven Central): cn.smssdk.EventHandler, the base of the app's
// handler registered with SMSSDK.registerEventHandler. afterEvent gets the event (SMSSDK.EVENT_*), the
// result (SMSSDK.RESULT_COMPLETE / RESULT_ERROR) and the data (a Throwable on error).
package cn.smssdk;

public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
