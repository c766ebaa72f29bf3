/*
 * Lets the user withdraw part or all of an available balance to the account shown from the start
 * extras. The balance string from withdraw_money bounds the amount input through MoneyInputFilter
 * and is checked again in withdraw. withdraw posts the amount and on code 200 posts a
 * RefreshUserInfoEvent and closes. When the reply instead carries an agreement,
 * showAgreementDialog asks the user, and confirmAgreement reports the signature before calling
 * withdraw again. An explanation text is fetched through getConfiguration and shown when it
 * parses.
 */
package com.app.bfb.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.wallet.entities.SignedAgreementVo;
import com.app.bfb.wallet.entities.WithdrawalTextExplanation;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.BigDecimalUtils;
import unnamed.GsonProvider;
import unnamed.MoneyInputFilter;
import unnamed.RefreshUserInfoEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 提现到已绑定的支付宝：输入金额（不超过可提现余额）后提交；服务端要求先签署提现协议时，确认签署后再次提交
 */
public class WithdrawDeposit extends BaseActivity {

    private EditText etAmount;
    /**
     * Available balance as a decimal string; "0" when the extra is missing or empty, so the
     * formatting and comparisons below never get null.
     */
    private String withdrawMoney;

    public static void start(Context context, String filterAlipay, String filterRealname, String withdrawMoney) {
        Intent intent = new Intent(context, WithdrawDeposit.class);
        intent.putExtra("filter_alipay", filterAlipay);
        intent.putExtra("filter_realname", filterRealname);
        intent.putExtra("withdraw_money", withdrawMoney);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, "提现", false, false);
        Intent intent = getIntent();
        withdrawMoney = TextUtils.isEmpty(intent.getStringExtra("withdraw_money")) ? "0" : intent.getStringExtra("withdraw_money");
        ((TextView) findViewById(R.id.tv_alipay)).setText(intent.getStringExtra("filter_alipay"));
        ((TextView) findViewById(R.id.tv_realname)).setText(intent.getStringExtra("filter_realname"));
        ((TextView) findViewById(R.id.tv_balance)).setText(String.format("可提现余额 ¥%s", BigDecimalUtils.formatMoney(withdrawMoney)));

        etAmount = findViewById(R.id.et_amount);
        MoneyInputFilter moneyFilter = new MoneyInputFilter(etAmount);
        // The filter receives the balance as its maximum amount; withdraw compares against the
        // same balance again before sending.
        moneyFilter.setMaxAmount(Double.parseDouble(withdrawMoney));
        etAmount.setFilters(new InputFilter[]{moneyFilter});
        // "All" fills the field with the formatted balance and moves the cursor to the end so
        // typing appends.
        findViewById(R.id.tv_all).setOnClickListener(v -> {
            etAmount.setText(BigDecimalUtils.formatMoney(withdrawMoney));
            etAmount.setSelection(etAmount.length());
        });
        findViewById(R.id.btn_withdraw).setOnClickListener(v -> withdraw());
        loadExplanation();
    }

    private void loadExplanation() {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "withdrawal_text_explanation");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                // Only a 200 reply with a non-empty string is used; any other reply, and
                // onFailure, leave tv_explain with its layout text.
                if (result.meta.code == 200 && !TextUtils.isEmpty(result.results.withdrawal_text_explanation)) {
                    try {
                        // The config value is itself JSON parsed into WithdrawalTextExplanation; a
                        // malformed string or a missing android section throws here and is only
                        // logged.
                        WithdrawalTextExplanation explanation = GsonProvider.getGson().fromJson(result.results.withdrawal_text_explanation, WithdrawalTextExplanation.class);
                        ((TextView) findViewById(R.id.tv_explain)).setText(explanation.android.desc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void withdraw() {
        String amount = etAmount.getText().toString().trim();
        // Empty or zero amounts are rejected before any request is made.
        if (TextUtils.isEmpty(amount) || BigDecimalUtils.isZeroString(amount)) {
            ToastHelper.showToast("请输入提现金额");
            return;
        }
        // A positive result means the amount exceeds the balance, e.g. 150 against 100; an equal
        // amount passes, so the whole balance can be withdrawn.
        if (BigDecimalUtils.compareDecimal(amount, withdrawMoney) > 0) {
            ToastHelper.showToast("提现金额不能大于可提现余额");
            return;
        }
        // The HUD stays up until the callback; every branch of both callbacks dismisses it.
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("money", amount);
        ApiManager.getInstance().withdraw(params, new ApiCallback<BasicInfo<SignedAgreementVo>>() {
            @Override
            public void onSuccess(BasicInfo<SignedAgreementVo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    // Falls back to a fixed success text when the server sends no message; the
                    // event lets subscribers reload user data before this screen closes.
                    ToastHelper.showToast(TextUtils.isEmpty(info.msg) ? "提现申请已提交" : info.msg);
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                    finish();
                } else if (info.data != null && info.data.signedAgreementVo != null
                        && !TextUtils.isEmpty(info.data.signedAgreementVo.title)) {
                    // A non-200 reply whose agreement has a title means signing is needed; without
                    // a title it is treated as an ordinary error and only the message is shown.
                    showAgreementDialog(info.data.signedAgreementVo);
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void showAgreementDialog(SignedAgreementVo.SignedAgreementVoItem agreement) {
        // The raw template is used unless dataList has items to fill it.
        String tip = agreement.tipTemplate;
        if (agreement.dataList != null && agreement.dataList.length > 0) {
            try {
                // The Object[] cast spreads dataList as the format arguments. If the template does
                // not fit them, e.g. "%s and %s" with one item, String.format throws an
                // IllegalFormatException and the fallback shows the template followed by each item
                // on its own line.
                tip = String.format(agreement.tipTemplate, (Object[]) agreement.dataList);
            } catch (java.util.IllegalFormatException e) {
                tip = agreement.tipTemplate + "\n" + TextUtils.join("\n", agreement.dataList);
            }
        }
        // Cancel only closes the dialog and no withdrawal is made; the positive button, labelled
        // btnTitle or the default ok string, goes on to confirmAgreement.
        new AlertDialog.Builder(this)
                .setTitle(agreement.title)
                .setMessage(tip)
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(TextUtils.isEmpty(agreement.btnTitle) ? getString(R.string.ok) : agreement.btnTitle, (dialog, which) -> {
                    dialog.dismiss();
                    confirmAgreement();
                })
                .show();
    }

    private void confirmAgreement() {
        progressHud.show();
        // Only a 200 reply retries withdraw, which reads and validates the amount field again
        // instead of reusing the earlier value.
        ApiManager.getInstance().confirmWithdrawalSigned(new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    withdraw();
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
