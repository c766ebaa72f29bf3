/*
 * Shows an in-app message as a full-screen image window over an activity. render inflates the
 * layout, requires the image bitmap, sets up the close or countdown label according to the close
 * type, and attaches click listeners. show sizes a window to the screen and, on the UI handler,
 * creates a countdown timer for close type 4, attaches the view and starts the timer. close
 * cancels the timer, removes the view, clears state and reports onClosed once, guarded by the
 * showing flag.
 */
package com.mob.pushsdk.inappmessage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushInAppMessage;
import com.mob.pushsdk.base.MessageCallback;
import com.mob.pushsdk.base.log.Logger2;
import com.mob.pushsdk.inapp.InAppEventDispatcher;
import com.mob.pushsdk.inapp.InAppMessages;
import com.mob.pushsdk.inapp.util.InAppUtils;
import com.mob.pushsdk.util.EmptyChecker;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class FullScreenInAppView implements InAppView {
    private View fullView;
    private WeakReference<Activity> activityRef;
    private MobPushInAppMessage message;
    private final AtomicBoolean showing = new AtomicBoolean(false);
    /**
     * Created in show only when the close type is 4, started after the view is attached, and
     * cancelled by close.
     */
    private CountDownTimer countDownTimer;
    /**
     * One label acts as both the close button and the countdown display.
     */
    private TextView countdownText;
    /**
     * Built lazily by show and set to null by close.
     */
    private volatile WindowManager.LayoutParams windowParams;
    /**
     * Milliseconds; render replaces the default with the message delay when that is positive, and
     * the value sets both the timer length and the first label.
     */
    private int closeDelay = 5000;
    /**
     * Label suffix set by render outside close type 2; the timer's ticks append it to the seconds.
     */
    private String closeText;

    /**
     * Requires a non-empty image that loads as a bitmap; otherwise render goes to throwInAppError
     * and no listeners are attached.
     */
    @Override
    public void render(final Activity activity, final MobPushInAppMessage message)
            throws Throwable {
        Logger2.getInstance().debug("ia st fl rd");
        activityRef = new WeakReference<Activity>(activity);
        fullView = LayoutInflater.from(MobSDK.getContext())
                .inflate(ResHelper.getLayoutRes(MobSDK.getContext(), "mobpush_full"),
                        null, false);
        if (!TextUtils.isEmpty(message.getImage())) {
            Bitmap bitmap = InAppUtils.loadBitmap(message.getImage(), true);
            if (EmptyChecker.isNotEmpty(bitmap)) {
                ((ImageView) fullView.findViewById(
                        ResHelper.getIdRes(MobSDK.getContext(), "mobpush_full_image")))
                        .setImageBitmap(bitmap);
                countdownText = fullView.findViewById(
                        ResHelper.getIdRes(MobSDK.getContext(), "mobpush_full_countdown"));
                final String closeStr;
                // Close type 2 shows a fixed label with no styling; every other type builds a
                // "seconds plus text" label from closeDelay and the custom or default text.
                if (2 == message.getFullCloseType()) {
                    closeStr = "\u5173\u95ed";
                } else {
                    closeText = TextUtils.isEmpty(message.getFullCloseText()) ?
                            "\u8df3\u8fc7" : message.getFullCloseText();
                    closeDelay = message.getCloseDelay() > 0 ? message.getCloseDelay() : closeDelay;
                    // Integer division truncates: a delay of 3500 ms with text X gives "3s X".
                    closeStr = closeDelay / 1000 + "s " + closeText;
                    // 设置背景色
                    try {
                        // The cast and parseColor can both throw on an unexpected background or an
                        // invalid color; each is caught and traced, so styling failures never stop
                        // rendering.
                        GradientDrawable drawable =
                                (GradientDrawable) countdownText.getBackground();
                        if (EmptyChecker.isNotEmpty(drawable) &&
                                !TextUtils.isEmpty(message.getFullCloseBackgroundColor())) {
                            drawable.setColor(Color.parseColor(message.getFullCloseBackgroundColor()));
                        }
                    } catch (Throwable t) {
                        Logger2.getInstance().trace(t);
                    }
                    // 设置字体样式
                    if (message.isFullCloseTextBold()) {
                        countdownText.getPaint().setFakeBoldText(true);
                    }
                    try {
                        if (!TextUtils.isEmpty(message.getFullCloseTextColor())) {
                            countdownText.setTextColor(Color.parseColor(message.getFullCloseTextColor()));
                        }
                    } catch (Throwable t) {
                        Logger2.getInstance().trace(t);
                    }
                    // Only positive sizes are applied; the float overload of setTextSize uses sp
                    // units.
                    if (message.getFullCloseTextSize() > 0) {
                        countdownText.setTextSize(message.getFullCloseTextSize());
                    }
                }
                countdownText.setText(closeStr);
                // Tapping the label closes the window as user-initiated, whatever the close type.
                countdownText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger2.getInstance().debug("ia ck x");
                        close(true);
                    }
                });
                // Same click rules as the banner (type 3 reports the click, every type except 1
                // closes, fromUser true only for type 2), except that the deeplink is handled only
                // when it is non-empty.
                fullView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Logger2.getInstance().debug("ia fl notifyView ck");
                            String deeplinkUrl = message.getDeeplinkUrl();
                            int clickType = message.getClickType();
                            Logger2.getInstance().debug("ct:" + clickType +
                                    "dp:" + deeplinkUrl);
                            if (3 == clickType) {
                                if (!TextUtils.isEmpty(deeplinkUrl)) {
                                    InAppMessages.handleMessageClick(deeplinkUrl, message);
                                }
                                InAppEventDispatcher.getInstance().onClicked(activity, message);
                            }
                            if (1 != message.getClickType()) {
                                boolean fromUser = 2 == clickType;
                                close(fromUser);
                            }
                        } catch (Throwable t) {
                            Logger2.getInstance().debug("ia fl notifyView ck e:" + t);
                        }
                    }
                });
            } else {
                InAppMessages.throwInAppError("full render bitmap null");
            }
        } else {
            InAppMessages.throwInAppError("full render Error no image");
        }
    }

    @Override
    public View getView() {
        return fullView;
    }

    /**
     * Returns with a warning if the activity, the message or the rendered view is missing.
     */
    @Override
    public void show(Activity activity, final MobPushInAppMessage message) {
        if (EmptyChecker.isEmpty(activity)) {
            Logger2.getInstance().warn("ia fl activity is null");
            return;
        }
        if (EmptyChecker.isEmpty(message)) {
            Logger2.getInstance().warn("ia fl message is null");
            return;
        }
        final WindowManager windowManager =
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (EmptyChecker.isEmpty(fullView)) {
            Logger2.getInstance().warn("ia fl notifyView is null");
            return;
        }
        if (EmptyChecker.isEmpty(windowParams)) {
            // The WRAP_CONTENT sizes are replaced just below by the screen dimensions.
            windowParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            windowParams.type =
                    WindowManager.LayoutParams.TYPE_APPLICATION;
            windowParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowParams.format = PixelFormat.TRANSPARENT;
            windowParams.width = InAppUtils.getScreenWidth(activity);
            windowParams.height = InAppUtils.getScreenHeight(activity);
        }
        UIHandler.sendEmptyMessage(0, new MessageCallback() {
            @Override
            public boolean onMessage(Message msg) {
                try {
                    // 在展示上初始化和启动CountDownTimer
                    if (4 == message.getFullCloseType()) {
                        Logger2.getInstance().debug("ia fl skp");
                        countDownTimer =
                                new CountDownTimer(closeDelay, 500) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            if (EmptyChecker.isNotEmpty(countdownText)) {
                                                // Rounds the remaining time up: 2400 ms left shows
                                                // 3s, and 999 ms shows 1s.
                                                int second = (int) millisUntilFinished / 1000 + 1;
                                                countdownText.setText(second + "s " + closeText);
                                            }
                                        } catch (Throwable t) {
                                            Logger2.getInstance().warning(t);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        try {
                                            Logger2.getInstance().info("ia fl onTime");
                                            close(true);
                                        } catch (Throwable t) {
                                            Logger2.getInstance().warning(t);
                                        }
                                    }
                                };
                    }
                    Logger2.getInstance().debug("ia fl sw");
                    // The view is attached before the timer starts, so the countdown begins only
                    // once it is visible; if addView throws, showing stays false and close does
                    // nothing.
                    windowManager.addView(fullView, windowParams);
                    if (EmptyChecker.isNotEmpty(countDownTimer)) {
                        countDownTimer.start();
                    }
                    showing.set(true);
                    FullScreenInAppView.this.message = message;
                    InAppEventDispatcher.getInstance().onShown(activity, message);
                } catch (Throwable t) {
                    Logger2.getInstance().error(t);
                }
                return false;
            }
        });
    }

    /**
     * Same guard as the banner: the message from show and a live activity are required, and only
     * the call that clears showing performs the removal.
     */
    @Override
    public void close(final boolean fromUser) {
        if (EmptyChecker.isEmpty(message) || EmptyChecker.isEmpty(activityRef) || EmptyChecker.isEmpty(activityRef.get())) {
            Logger2.getInstance().debug("ia fl cls param nl");
            return;
        }
        if (showing.compareAndSet(true, false)) {
            UIHandler.sendEmptyMessage(0, new MessageCallback() {
                @Override
                public boolean onMessage(Message msg) {
                    try {
                        Logger2.getInstance().debug("ia fl cls");
                        // Cancelled first so the timer stops updating the removed label and does
                        // not fire onFinish after the window is gone.
                        if (EmptyChecker.isNotEmpty(countDownTimer)) {
                            countDownTimer.cancel();
                        }
                        WindowManager windowManager = (WindowManager) activityRef.get().
                                getSystemService(Context.WINDOW_SERVICE);
                        windowManager.removeViewImmediate(fullView);
                        // With the view cleared, a later show returns early until render runs
                        // again.
                        fullView = null;
                        windowParams = null;
                        InAppEventDispatcher.getInstance().onClosed(message, fromUser);
                        message = null;
                    } catch (Throwable t) {
                        Logger2.getInstance().error(t);
                    }
                    return false;
                }
            });
        }
    }
}
