// Stand-in for MobTech FlyVerify (not served by Maven Central): the caller's callback for the operator token
// of FlyVerify.verify(PageCallback, GetTokenCallback).
package cn.fly.verify;

import cn.fly.verify.datatype.VerifyResult;

public abstract class GetTokenCallback extends OperationCallback<VerifyResult> {
}
