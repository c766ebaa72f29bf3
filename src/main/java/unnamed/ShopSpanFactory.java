package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;

/**
 * Builds the styled texts of goods cards: a title led by the shop platform's icon, and prices whose
 * currency sign is set smaller than the amount.
 */
public class ShopSpanFactory {

    /**
     * The goods title led by the icon of its platform.
     *
     * @param itemSource platform: 1 Taobao (Tmall when {@code isTMall}), 2 JD, 3 Pinduoduo, 5 Vipshop,
     *                   9 Douyin, 11 Kuaishou, 13 Xianyu, 14 1688; any other gives the bare title
     * @param gapDp      gap between the icon and the title, in dp
     */
    public static SpannableString createIconText(String title, int itemSource, boolean isTMall, int gapDp) {
        String name = title == null ? "" : title;
        int icon = platformIcon(itemSource, isTMall);
        if (icon == 0) {
            return new SpannableString(name);
        }
        SpannableString text = new SpannableString(" " + name);
        text.setSpan(new ShopIconSpan(MainApplication.sInstance, icon, DynamicDrawableSpan.ALIGN_CENTER, DensityUtils.dp2px(gapDp)),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * {@code text} with its first character (the currency sign) at {@code sizeDp}.
     */
    public static SpannableString createSizedText(int sizeDp, String text) {
        return createSizedTextRange(sizeDp, text, 1);
    }

    /**
     * {@code text} with its first {@code length} characters (e.g. "-¥") at {@code sizeDp}.
     */
    public static SpannableString createSizedTextRange(int sizeDp, String text, int length) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int end = Math.min(length, span.length());
        if (end > 0) {
            span.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private static int platformIcon(int itemSource, boolean isTMall) {
        switch (itemSource) {
            case 1:
                return isTMall ? R.mipmap.ic_shop_tmall : R.mipmap.ic_shop_taobao;
            case 2:
                return R.mipmap.ic_shop_jd;
            case 3:
                return R.mipmap.ic_shop_pdd;
            case 5:
                return R.mipmap.ic_shop_vip;
            case 9:
                return R.mipmap.ic_shop_douyin;
            case 11:
                return R.mipmap.ic_shop_kuaishou;
            case 13:
                return R.mipmap.ic_shop_xianyu;
            case 14:
                return R.mipmap.ic_shop_1688;
            default:
                return 0;
        }
    }
}
