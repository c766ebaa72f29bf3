/*
 * Draws a horizontal pill-shaped progress bar. onMeasure stores the measured size, and onDraw
 * paints a fully rounded background. It then paints the progress fill into an offscreen layer with
 * SRC_IN blending, so the fill is cut to the background's shape. setProgress clamps the value and
 * requests a redraw. The color and maximum setters only update fields that the next onDraw reads.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.app.bfb.R;

public class CustomRoundProgressBar extends View {

    //画笔
    private Paint paint;
    //画布宽度
    private int viewWidth;
    //画布高度
    private int viewHeight;
    //进度条最大值，默认最大值100
    private int maxProgress = 100;
    //进度条当前进度
    private int progress = 0;
    //背景色，默认灰色
    private int bgColor = 0xff999999;
    //进度条颜色
    private int progressColor = 0xff38b0a2;
    //背景矩形
    private RectF bgRect;
    //进度矩形
    private RectF progressRect;

    /**
     * Shared SRC_IN mode: the fill keeps only the pixels where the background was already drawn in
     * the layer, and those pixels take the fill's color.
     */
    private PorterDuffXfermode xfermode;

    public CustomRoundProgressBar(Context context) {
        this(context, null);
    }

    public CustomRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        setBackgroundResource(0);
        bgRect = new RectF(0, 0, 0, 0);
        progressRect = new RectF(0, 0, 0, 0);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // Reads the two custom colors, falling back to the same defaults as the field initializers
        // when an attribute is absent; the TypedArray has to be recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomRoundProgressBar);
        //属性下标：0为背景色，1为进度条颜色
        bgColor = array.getColor(0, 0xff999999);
        progressColor = array.getColor(1, 0xff38b0a2);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取画布的宽高
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*
            1、离屏缓冲
         */
        int save = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        /*
            2、画背景
         */
        paint.setColor(bgColor);
        //画圆角矩形，原点是画布的左上角
        bgRect.set(0,0, viewWidth, viewHeight);
        // A corner radius of half the height rounds each end into a semicircle; integer division
        // drops the odd pixel.
        canvas.drawRoundRect(bgRect, viewHeight/2, viewHeight/2, paint);

        /*
            3、画前景
         */
        //使用像素混合模式
        paint.setXfermode(xfermode);
        paint.setColor(progressColor);
        // Fill width is rounded to the nearest pixel: width 300 with progress 25 of 100 gives
        // 300*0.25+0.5 = 75.5, which is cast to 75.
        int pWidth = (int) (viewWidth * (progress * 1.0F / maxProgress) + 0.5);
        // Too narrow for a rounded rectangle of this height, so a circle of radius height/2 is
        // placed with its right edge at pWidth (center x = pWidth - height/2). For example, height
        // 40 and pWidth 10 put the center at -10, and SRC_IN trims the circle to a sliver that
        // follows the bar's left curve.
        if (pWidth <= viewHeight) {
            //当进度条宽度小于控件高度时
            canvas.drawCircle(viewHeight / 2 - (viewHeight - pWidth), viewHeight / 2, viewHeight / 2, paint);
        } else {
            progressRect.set(0, 0, pWidth,  viewHeight);
            canvas.drawRoundRect(progressRect,  viewHeight/2,  viewHeight/2, paint);
        }
        //取消像素混合
        paint.setXfermode(null);
        /*
            4、释放离屏缓冲
         */
        canvas.restoreToCount(save);
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Clamps into 0..maxProgress before redrawing: -5 becomes 0, and 150 with a maximum of 100
        // becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress > maxProgress ? maxProgress : progress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Changes only the divisor used in onDraw; the stored progress keeps its value and no
        // redraw is requested.
        this.maxProgress = maxProgress;
    }

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
    }
}
