// Stand-in for MobTech FlyVerify (not served by Maven Central): the caller's callback for an SDK operation.
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

public abstract class OperationCallback<T> {

    public abstract void onComplete(T result);

    public abstract void onFailure(VerifyException e);
}
