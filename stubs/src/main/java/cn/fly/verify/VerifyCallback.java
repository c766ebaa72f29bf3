// Stand-in for MobTech FlyVerify (not served by Maven Central): the caller's callback for a one-tap login
// through the SDK's auth page. onComplete receives a VerifyResult (callers cast it); onOtherLogin and
// onUserCanceled are the page's "other login" button and its close.
package cn.fly.verify;

public abstract class VerifyCallback extends OperationCallback<Object> {

    public abstract void onOtherLogin();

    public abstract void onUserCanceled();
}
