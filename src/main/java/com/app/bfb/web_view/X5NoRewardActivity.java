/*
 * Opens a goods link in the inherited web screen, passing the url, the goods id and the
 * deleteOperatePath flag as extras.
 */
package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;

/**
 * 无奖励商品页：在H5中打开商品链接；带上商品id，使 WebViewFragment 不再把同一商品转回原生详情
 */
public class X5NoRewardActivity extends WebViewActivity {

    public static void start(Context context, int itemSource, String goodsUrl, String goodsId, boolean deleteOperatePath) {
        Intent intent = new Intent(context, X5NoRewardActivity.class);
        intent.putExtra("url", goodsUrl);
        intent.putExtra("id", goodsId);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }
}
