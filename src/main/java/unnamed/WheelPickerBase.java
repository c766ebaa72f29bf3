/*
 * Base for wheel-style pickers that keeps text, color, spacing, divider and scrolling settings in
 * protected fields with defaults. The setters only store values, and createWheelView and
 * createLabelView read them when a view is built. getContentView builds the content once through
 * the subclass's createContentView and then caches it. Settings must therefore be changed before
 * the first getContentView call if they are to affect the views it creates.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.app.bfb.base.widget.view.date.WheelView;

public abstract class WheelPickerBase extends ContentViewHost<View> {
    /**
     * 行间距
     */
    protected float lineSpacing = 2f;
    /**
     * 文字左右间距,默认为-1
     */
    protected int textPadding = -1;
    /**
     * 文字大小,单位为SP
     */
    protected int textSize = 16;
    /**
     * 字体类型
     */
    protected Typeface typeface = Typeface.DEFAULT;
    /**
     * 未选中的颜色
     */
    protected int unselectedColor = 0xffbbbbbb;
    /**
     * 被选中的颜色
     */
    protected int selectedColor = 0xff0288ce;
    /**
     * 标签的颜色
     */
    protected int labelTextColor = 0xff0288ce;
    /**
     * 条目偏移量
     */
    protected int offset = 3;
    /**
     * 是否禁止循环滚动
     */
    protected boolean cycleDisabled = true;
    /**
     * 是否使用权重
     */
    protected boolean useWeight = true;
    /**
     * 文字是否自动缩放
     */
    protected boolean textSizeAutoFit = true;
    /**
     * 分割线配置
     */
    protected WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();

    public WheelPickerBase(Activity activity) {
        super(activity);
    }

    /**
     * 设置每行高度
     *
     * @param lineSpacing 范围是2.0到4.0
     */
    public final void setLineSpacing(@FloatRange(from = 2.0, to = 4.0) float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * 设置文字左右间距,已废弃,请使用 {@link WheelPickerBase#setTextPadding(int)}
     *
     * @param textPadding 文字左右间距
     */
    @Deprecated
    public void setTextPaddingDeprecated(int textPadding) {
        this.textPadding = textPadding;
    }

    /**
     * 设置文字左右间距
     *
     * @param textPadding 文字左右间距
     */
    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    /**
     * 设置字体大小,单位是SP
     *
     * @param textSize 字体大小,单位是SP
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 同时设置选中和未选中的颜色
     *
     * @param selectedColor   选中的颜色
     * @param unselectedColor 未选中的颜色
     */
    public void setColors(@ColorInt int selectedColor, @ColorInt int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    /**
     * 设置选中项文字颜色
     *
     * @param selectedColor 选中项文字颜色
     */
    public void setSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * 设置标签文字颜色
     *
     * @param labelTextColor 标签文字颜色
     */
    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    /**
     * 设置是否显示分割线
     *
     * @param visible 是否显示分割线
     */
    public void setDividerVisible(boolean visible) {
        if (dividerConfig == null) {
            dividerConfig = new WheelView.DividerConfig();
        }
        dividerConfig.setVisible(visible);
    }

    /**
     * 设置分割线颜色
     *
     * @param color 颜色值
     */
    public void setDividerColor(@ColorInt int color) {
        // Fixes alpha at 100 and leaves the enabled and visible flags unchanged.
        setDividerColorAndAlpha(color, 100);
    }

    /**
     * 设置分割线颜色和透明度
     *
     * @param color 颜色值
     * @param alpha 透明度（1-255）
     */
    public void setDividerColorAndAlpha(@ColorInt int color, @IntRange(from = 1, to = 255) int alpha) {
        if (dividerConfig == null) {
            dividerConfig = new WheelView.DividerConfig();
        }
        dividerConfig.setColor(color);
        dividerConfig.setAlpha(alpha);
    }

    /**
     * 设置是否可用分割线
     *
     * @param enabled true可用，false不可用
     */
    public void setDividerEnabled(boolean enabled) {
        if (dividerConfig == null) {
            dividerConfig = new WheelView.DividerConfig();
        }
        dividerConfig.setEnabled(enabled);
    }

    /**
     * 已废弃,请使用 {@link WheelPickerBase#setDividerEnabled(boolean)}
     *
     * @param enabled true可用，false不可用
     */
    @Deprecated
    public void setDividerEnabledDeprecated(boolean enabled) {
        setDividerEnabled(enabled);
    }

    /**
     * 已废弃,请使用 {@link WheelPickerBase#setDividerColorAndShow(int)}
     *
     * @param color 颜色值
     */
    @Deprecated
    public void setDividerColorDeprecated(@ColorInt int color) {
        // Delegates to setDividerColorAndShow, which sets the highlight color and enables the
        // divider, unlike setDividerColor, which sets only color and alpha.
        setDividerColorAndShow(color);
    }

    /**
     * 设置分割线颜色
     *
     * @param color 颜色值
     */
    public void setDividerColorAndShow(@ColorInt int color) {
        if (dividerConfig == null) {
            dividerConfig = new WheelView.DividerConfig();
        }
        dividerConfig.setEnabled(true);
        dividerConfig.setHighlightColor(color);
    }

    /**
     * 设置分割线的宽度
     *
     * @param width 宽度
     **/
    public void setDividerWidth(float width) {
        if (dividerConfig == null) {
            dividerConfig = new WheelView.DividerConfig();
        }
        dividerConfig.setWidth(width);
    }

    /**
     * 设置分割线的定义对象
     *
     * @param config 分割线的定义对象
     */
    public void setDividerConfig(@Nullable WheelView.DividerConfig config) {
        if (config == null) {
            // null resets to a fresh config with the divider both disabled and hidden, not to the
            // defaults a new DividerConfig starts with.
            this.dividerConfig = new WheelView.DividerConfig();
            this.dividerConfig.setEnabled(false);
            this.dividerConfig.setVisible(false);
        } else {
            // Stores the caller's object itself, so later divider setters here change that same
            // object.
            this.dividerConfig = config;
        }
    }

    @Deprecated
    public void setDividerConfigDeprecated(WheelView.DividerConfig dividerConfigDeprecated) {
        setDividerConfig(dividerConfigDeprecated);
    }

    /**
     * 设置内容偏移量几个文本单位
     *
     * @param offset 偏移量
     */
    public void setOffset(@IntRange(from = 1, to = 5) int offset) {
        this.offset = offset;
    }

    /**
     * 是否禁止循环
     *
     * @param cycleDisabled 是否禁止循环
     */
    public void setCycleDisabled(boolean cycleDisabled) {
        this.cycleDisabled = cycleDisabled;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTextSizeAutoFit(boolean textSizeAutoFit) {
        this.textSizeAutoFit = textSizeAutoFit;
    }

    @Override
    public View getContentView() {
        // Built only once; after this, the field setters no longer reach the existing wheel views.
        if (contentView == null) {
            contentView = createContentView();
        }
        return contentView;
    }


    ///**************UI的创建和使用****************///

    /**
     * @return 返回一个WheelView对象
     */
    protected WheelView createWheelView() {
        // Builds a new WheelView on each call from the fields' current values, so a subclass can
        // build several wheels sharing one style.
        WheelView wheelView = new WheelView(activity);
        wheelView.setLineSpaceMultiplier(lineSpacing);
        wheelView.setTextPadding(textPadding);
        wheelView.setTextSize(textSize);
        wheelView.setTypeface(typeface);
        wheelView.setTextColors(unselectedColor, selectedColor);
        wheelView.setDividerConfig(dividerConfig);
        wheelView.setOffset(offset);
        wheelView.setCycleDisable(cycleDisabled);
        wheelView.setUseWeight(useWeight);
        wheelView.setTextSizeAutoFit(textSizeAutoFit);
        return wheelView;
    }

    /**
     * @return 返回一个可以使用的label对象
     */
    protected TextView createLabelView() {
        TextView labelView = new TextView(activity);
        // Wraps its content in both directions; the text color comes from labelTextColor and the
        // size from textSize in SP.
        labelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        labelView.setTextColor(labelTextColor);
        labelView.setTextSize(textSize);
        return labelView;
    }
}
