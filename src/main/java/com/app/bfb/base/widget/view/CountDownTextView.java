/*
 * Counts down from a duration, showing prefix, remaining time and suffix on every tick. When the
 * timer finishes or is reset, the view restores its normal text and enabled state. Durations and
 * tick spacing both use intervalUnit, so one unit equals one tick. When keep mode is on and a key
 * is given, startCountDown stores the absolute end time in app-private shared preferences under
 * that key. restoreCountDown and the static queries recompute remaining milliseconds from that
 * stored time against the current clock. The single live CountDownTimer is held in timer, which
 * each start, restore, reset and detach cancels first.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 获取验证码按钮：点击发送后倒计时（默认 60 个时间单位），计时中按需禁用，结束后恢复原文字并重新可用。
 * 开启 {@link #setCloseKeepCountDown(boolean)} 后，倒计时的结束时刻按 key（手机号+类型）存下来，
 * 页面关闭再打开时用 {@link #restoreCountDown(String)} 接着计时，其他页面也能用静态方法查询剩余时间。
 */
public class CountDownTextView extends AppCompatTextView {

    private static final String PREFS_NAME = "count_down_text_view";
    private static final long DEFAULT_COUNT_DOWN = 60;

    /**
     * Never null, because the setters turn null into an empty string.
     */
    private String normalText = "";
    private String countDownPrefix = "";
    private String countDownSuffix = "";
    private boolean closeKeepCountDown;
    private boolean countDownClickable = true;
    private boolean showFormatTime = true;
    private TimeUnit intervalUnit = TimeUnit.SECONDS;

    /**
     * Non-null only while counting. The setters use it to decide whether to change the text or
     * enabled state right away.
     */
    private CountDownTimer timer;
    /**
     * Remembered so onFinish and resetCountDown can clear the stored end time.
     */
    private String key;
    private OnCountDownTickListener tickListener;
    private OnCountDownFinishListener finishListener;

    public CountDownTextView(@NonNull Context context) {
        super(context);
    }

    public CountDownTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 未计时时显示的文字
     */
    public CountDownTextView setNormalText(String normalText) {
        this.normalText = normalText == null ? "" : normalText;
        // While counting, the new text is only stored; it appears when the countdown ends.
        if (timer == null) {
            setText(this.normalText);
        }
        return this;
    }

    /**
     * 计时中显示 prefix + 剩余时间 + suffix
     */
    public CountDownTextView setCountDownText(String prefix, String suffix) {
        countDownPrefix = prefix == null ? "" : prefix;
        countDownSuffix = suffix == null ? "" : suffix;
        return this;
    }

    /**
     * 页面关闭后是否保留倒计时（按 key 记下结束时刻）
     */
    public CountDownTextView setCloseKeepCountDown(boolean closeKeepCountDown) {
        this.closeKeepCountDown = closeKeepCountDown;
        return this;
    }

    /**
     * 计时中是否可以点击
     */
    public CountDownTextView setCountDownClickable(boolean countDownClickable) {
        this.countDownClickable = countDownClickable;
        if (timer != null) {
            // setEnabled(false) blocks clicks while counting. The flag also applies at every later
            // start.
            setEnabled(countDownClickable);
        }
        return this;
    }

    /**
     * 剩余时间显示成 时:分:秒 格式，否则显示单位数
     */
    public CountDownTextView setShowFormatTime(boolean showFormatTime) {
        this.showFormatTime = showFormatTime;
        return this;
    }

    /**
     * 倒计时时长的单位，也是每次跳动的间隔
     */
    public CountDownTextView setIntervalUnit(TimeUnit intervalUnit) {
        this.intervalUnit = intervalUnit;
        return this;
    }

    public void setOnCountDownTickListener(OnCountDownTickListener listener) {
        this.tickListener = listener;
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * 以默认时长（60 个单位）开始倒计时
     */
    public void startCountDown(String key) {
        startCountDown(DEFAULT_COUNT_DOWN, key);
    }

    /**
     * 开始倒计时
     *
     * @param time 时长，单位见 {@link #setIntervalUnit(TimeUnit)}
     * @param key  记录倒计时用的键
     */
    public void startCountDown(long time, String key) {
        this.key = key;
        // For example, time 60 with SECONDS gives 60000 ms.
        long millis = intervalUnit.toMillis(time);
        if (closeKeepCountDown && !TextUtils.isEmpty(key)) {
            // The stored end time is absolute wall-clock time, so the countdown keeps running
            // while the view is gone. Without keep mode nothing is written here.
            prefs(getContext()).edit().putLong(key, System.currentTimeMillis() + millis).apply();
        }
        runTimer(millis);
    }

    /**
     * 如果 key 对应的倒计时还没结束，接着计时；否则显示原文字
     */
    public void restoreCountDown(String key) {
        this.key = key;
        // Reads only the stored end time. A key never stored, an expired one or an empty key all
        // yield 0.
        long remaining = getRemainingTime(getContext(), key);
        if (remaining > 0) {
            runTimer(remaining);
        } else {
            // Cancels any timer still running from an earlier start before showing the normal
            // text.
            stopTimer();
            showNormal();
        }
    }

    /**
     * 停止计时，清除记录，恢复原文字
     */
    public void resetCountDown() {
        stopTimer();
        if (!TextUtils.isEmpty(key)) {
            // Removes the stored end time even when keep mode is off, so hasCountDown becomes
            // false at once.
            prefs(getContext()).edit().remove(key).apply();
        }
        showNormal();
    }

    /**
     * key 对应的倒计时是否还在进行
     */
    public static boolean hasCountDown(Context context, String key) {
        return getRemainingTime(context, key) > 0;
    }

    /**
     * key 对应的倒计时还剩多少秒（向上取整），已结束为 0
     */
    public static long getCountDownSeconds(Context context, String key) {
        long remaining = getRemainingTime(context, key);
        // Rounds up so a partial second counts, e.g. 1500 ms gives 2 and 1 ms gives 1.
        return remaining <= 0 ? 0 : (remaining + 999) / 1000;
    }

    /**
     * key 对应的倒计时还剩多少毫秒，已结束为 0
     */
    public static long getRemainingTime(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        // A missing key defaults to end time 0, which lies in the past, so the result clamps to 0.
        long end = prefs(context).getLong(key, 0);
        return Math.max(0, end - System.currentTimeMillis());
    }

    private static SharedPreferences prefs(Context context) {
        // Using the application context makes every caller reach the same preferences file,
        // whatever context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void runTimer(long millis) {
        // Cancelling first prevents two timers from writing the text at once.
        stopTimer();
        // One unit is the tick interval, e.g. 1000 ms for SECONDS.
        final long interval = intervalUnit.toMillis(1);
        setEnabled(countDownClickable);
        // Shows the starting value right away, before the timer's own ticks arrive.
        showRemaining(millis);
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared first so the finished timer is not cancelled later and the setters see
                // the idle state.
                timer = null;
                // The entry is removed only once it has really expired. An end time still in the
                // future, such as one stored by another view under the same key, is kept.
                if (closeKeepCountDown && !TextUtils.isEmpty(key)
                        && getRemainingTime(getContext(), key) <= 0) {
                    prefs(getContext()).edit().remove(key).apply();
                }
                showNormal();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        };
        timer.start();
    }

    private void showRemaining(long millis) {
        long interval = intervalUnit.toMillis(1);
        // Ceiling division of the remaining milliseconds by one unit, e.g. 2500 ms in seconds
        // gives 3, so 0 is never shown while time remains.
        long units = (millis + interval - 1) / interval;
        String time;
        if (showFormatTime) {
            // Adding 999 rounds up to whole seconds. The clock format always works in seconds
            // whatever the unit, e.g. 3725000 ms shows 01:02:05 and 65000 ms shows 01:05.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis + 999);
            long h = seconds / 3600;
            long m = seconds % 3600 / 60;
            long s = seconds % 60;
            time = h > 0
                    ? String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
                    : String.format(Locale.getDefault(), "%02d:%02d", m, s);
        } else {
            time = String.valueOf(units);
        }
        setText(countDownPrefix + time + countDownSuffix);
        if (tickListener != null) {
            // The listener receives whole units, not milliseconds.
            tickListener.onTick(units);
        }
    }

    private void showNormal() {
        setText(normalText);
        // Always re-enables the view, whatever countDownClickable was set to.
        setEnabled(true);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 保留模式下结束时刻已经记下，下次 restoreCountDown 能接上
        stopTimer();
        super.onDetachedFromWindow();
    }

    public interface OnCountDownTickListener {
        /**
         * @param time 剩余时间，单位同 {@link #setIntervalUnit(TimeUnit)}
         */
        void onTick(long time);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
