// Stand-in for MobTech FlyVerify (not served by Maven Central): the failure of a one-tap login request,
// with the SDK's error code and message.
package cn.fly.verify.common.exception;

public class VerifyException extends Exception {

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "VerifyException{code=" + code + ", message=" + getMessage() + "}";
    }
}
