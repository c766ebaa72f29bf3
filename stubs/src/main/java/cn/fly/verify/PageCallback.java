// Stand-in for MobTech FlyVerify (not served by Maven Central): the caller's callback telling whether the
// auth page could be opened (code and message).
package cn.fly.verify;

public interface PageCallback {

    void pageCallback(int code, String msg);
}
