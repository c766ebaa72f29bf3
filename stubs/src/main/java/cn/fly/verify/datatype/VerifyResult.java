// Stand-in for MobTech FlyVerify (not served by Maven Central): the operator token of a one-tap login,
// which the app sends to its server. No result is ever produced in this build (no operator service).
package cn.fly.verify.datatype;

public class VerifyResult {

    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }
}
