/*
 * Displays an in-app message as a floating banner window on top of an activity. render must run
 * first: it chooses a style builder from the message style (5 or 6), inflates and fills the view,
 * and attaches the drag and click listeners. show then builds the window layout parameters once
 * and adds the view on the UI handler, and close removes it there. The showing flag lets only one
 * close per show go through, and close clears the view, parameters and message, so render must run
 * again before the next show.
 */
package com.mob.pushsdk.inappmessage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class BannerInAppView implements InAppView {
    /**
     * Created by render, attached by show and set to null by close; show does nothing while it is
     * null.
     */
    private View bannerView;
    /**
     * Held weakly; close uses it to reach the window manager, and returns without removing
     * anything if the activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Built lazily by show, changed in place by the drag handler and reset to null by close so the
     * next show rebuilds it.
     */
    private volatile WindowManager.LayoutParams layoutParams;
    /**
     * Set true only after addView succeeds on the UI thread; close's compareAndSet lets just one
     * of several close calls (close button, swipe, click) remove the view.
     */
    private final AtomicBoolean showing = new AtomicBoolean(false);
    /**
     * Assigned only in show's UI callback, so a close that arrives before the banner is attached
     * returns early.
     */
    private MobPushInAppMessage message;
    /**
     * Fallback title used by style one only when isShowInApp is true and the message title is
     * empty.
     */
    private String title;
    /**
     * -1 means no image set; style one overwrites it when the message icon resolves to a positive
     * resource id, and the value stays on this instance across renders.
     */
    private int imageRes = -1;

    /**
     * Must be called before render, because bindData reads the field while building the view.
     */
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * Must be called before render, because bindData reads the field while building the view.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Style 5 selects BannerStyleOne and style 6 selects BannerStyleTwo; any other style, or a
     * null view from the builder, goes to throwInAppError. The listeners read the message passed
     * here, not the field set by show.
     */
    @Override
    public void render(final Activity activity, final MobPushInAppMessage message)
            throws Throwable {
        Logger2.getInstance().debug("ia st ban rd");
        this.activityRef = new WeakReference<Activity>(activity);
        BannerStyle bannerStyle = null;
        if (5 == message.getStyle()) {
            bannerStyle = new BannerStyleOne();
        } else if (6 == message.getStyle()) {
            bannerStyle = new BannerStyleTwo();
        }
        if (EmptyChecker.isEmpty(bannerStyle)) {
            InAppMessages.throwInAppError("banner view style Error,style:" + message.getStyle());
        }
        bannerView = bannerStyle.createView(message);
        if (EmptyChecker.isEmpty(bannerView)) {
            InAppMessages.throwInAppError("banner render notifyView null");
        }
        // Captured here so the drag handler can move the window without looking up the service on
        // every event.
        final WindowManager windowManager = (WindowManager) activity.getSystemService(
                Context.WINDOW_SERVICE);
        bannerView.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen Y of the previous event, so each move applies only the change since the
            // last event.
            private float lastY;
            // True once any move in the current gesture has shifted the window; reset on each
            // ACTION_DOWN.
            private boolean moved = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastY = motionEvent.getRawY();
                            moved = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Example: down at raw Y 500, move to 480 gives dy -20; for a top
                            // banner with y 30 the window moves to y 10.
                            int dy = (int) (motionEvent.getRawY() - lastY);
                            int bannerPosition = message.getBannerPosition();
                            // With top gravity, y is the distance from the top, so only upward
                            // drags (dy < 0) are applied; with bottom gravity, y is the distance
                            // from the bottom, so only downward drags are applied, by subtracting
                            // dy. Drags the other way are ignored.
                            if (1 == bannerPosition) {
                                if (dy < 0) {
                                    layoutParams.y += dy;
                                    windowManager.updateViewLayout(bannerView, layoutParams);
                                    moved = true;
                                }
                            } else if (2 == bannerPosition) {
                                if (dy > 0) {
                                    layoutParams.y -= dy;
                                    windowManager.updateViewLayout(bannerView, layoutParams);
                                    moved = true;
                                }
                            }
                            // Updated even when the move was ignored, so reversing direction does
                            // not produce a jump.
                            lastY = motionEvent.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Only a gesture that moved the banner dismisses it on release, and it
                            // counts as user-initiated.
                            if (moved) {
                                close(true);
                            }
                            lastY = motionEvent.getRawY();
                            break;
                        default:
                            break;
                    }
                } catch (Throwable t) {
                    Logger2.getInstance().error(t);
                }
                // Returning true after a drag consumes the release, so the view's click handling
                // does not also run; a plain tap returns false and reaches the click listener.
                return moved;
            }
        });
        // Click type 3 opens the deeplink and reports a click; every type except 1 then closes the
        // banner, with fromUser true only for type 2. Example: type 3 reports the click and closes
        // with fromUser false, while type 1 leaves the banner open.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Logger2.getInstance().debug("ia ban notifyView ck");
                    String deeplinkUrl = message.getDeeplinkUrl();
                    int clickType = message.getClickType();
                    Logger2.getInstance().debug("ct:" + clickType +
                            "dp:" + deeplinkUrl);
                    if (3 == clickType) {
                        InAppMessages.handleMessageClick(deeplinkUrl, message);
                        InAppEventDispatcher.getInstance().onClicked(activity, message);
                    }
                    if (1 != message.getClickType()) {
                        boolean fromUser = 2 == clickType;
                        close(fromUser);
                    }
                } catch (Throwable t) {
                    Logger2.getInstance().debug("ia ban notifyView ck e:" + t);
                }
            }
        });
    }

    /**
     * Null before render and after close.
     */
    @Override
    public View getView() {
        return bannerView;
    }

    /**
     * Returns with a warning if the activity, the message or the rendered view is missing; the
     * layout parameters are built only when none exist yet.
     */
    @Override
    public void show(Activity activity, final MobPushInAppMessage message) {
        if (EmptyChecker.isEmpty(activity)) {
            Logger2.getInstance().warn("activity is null");
            return;
        }
        if (EmptyChecker.isEmpty(message)) {
            Logger2.getInstance().warn("message is null");
            return;
        }
        final WindowManager windowManager =
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (EmptyChecker.isEmpty(bannerView)) {
            Logger2.getInstance().warn("notifyView is null");
            return;
        }
        if (EmptyChecker.isEmpty(layoutParams)) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            layoutParams.format = PixelFormat.TRANSPARENT;
            // Spans the screen with a 10dp margin on each side.
            layoutParams.width = InAppUtils.getScreenWidth(activity) - InAppUtils.dpToPx(10) * 2;
            // Style 6 (image only) gets a fixed 106dp height; other styles wrap their content.
            if (6 == message.getStyle()) {
                layoutParams.height = InAppUtils.dpToPx(106);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            int bannerPosition = message.getBannerPosition();
            // Position 1 anchors 10dp below the top with the top animation, and position 2 anchors
            // above the bottom offset with the bottom animation. Any other value is only logged,
            // so x, y, gravity and animation keep their defaults.
            if (1 == bannerPosition) {
                layoutParams.x = 0;
                layoutParams.y = InAppUtils.dpToPx(10);
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                layoutParams.windowAnimations =
                        ResHelper.getStyleRes(activity, "notice_anim_top");
            } else if (2 == bannerPosition) {
                layoutParams.x = 0;
                layoutParams.y = InAppUtils.dpToPx(InAppUtils.bottomOffset(10));
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.windowAnimations =
                        ResHelper.getStyleRes(activity, "notice_anim_bottom");
            } else {
                Logger2.getInstance().info("BannerPosition" + bannerPosition);
            }
        }
        // The window is attached on the UI handler; message and showing are set only after
        // addView, so a failure there leaves the banner counted as not shown.
        UIHandler.sendEmptyMessage(0, new MessageCallback() {
            @Override
            public boolean onMessage(Message msg) {
                Logger2.getInstance().debug("ia ban sw");
                windowManager.addView(bannerView, layoutParams);
                BannerInAppView.this.message = message;
                showing.set(true);
                InAppEventDispatcher.getInstance().onShown(activity, message);
                return false;
            }
        });
    }

    /**
     * Needs the message set by show and a live activity. Only the call that switches showing from
     * true to false posts the removal, so repeated calls report onClosed once.
     */
    @Override
    public void close(final boolean fromUser) {
        if (EmptyChecker.isEmpty(message) || EmptyChecker.isEmpty(activityRef)
                || EmptyChecker.isEmpty(activityRef.get())) {
            Logger2.getInstance().debug("ia ban cls param nl");
            return;
        }
        if (showing.compareAndSet(true, false)) {
            UIHandler.sendEmptyMessage(0, new MessageCallback() {
                @Override
                public boolean onMessage(Message msg) {
                    try {
                        Logger2.getInstance().debug("ia ban cls");
                        WindowManager windowManager = (WindowManager) activityRef.get().
                                getSystemService(Context.WINDOW_SERVICE);
                        windowManager.removeViewImmediate(bannerView);
                        // Clearing both fields means the next show rebuilds the parameters and
                        // needs a fresh render.
                        layoutParams = null;
                        bannerView = null;
                        // Reported before the message is cleared, because the dispatcher is given
                        // the message.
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

    /**
     * Inner class, so builders can call the outer close and write the outer imageRes. createView
     * inflates the shared banner layout, lets the subclass bind the message, then shows the close
     * button if the message asks for it.
     */
    abstract class BannerStyle {
        protected View contentView;

        /**
         * Private, so only the style classes in this file can extend it.
         */
        private BannerStyle() {}

        public View createView(MobPushInAppMessage message) throws Throwable {
            contentView = LayoutInflater.from(MobSDK.getContext()).inflate(
                    ResHelper.getLayoutRes(MobSDK.getContext(), "mobpush_banner"), null, false);
            if (EmptyChecker.isNotEmpty(contentView)) {
                bindData(message);
                // Tapping the close button closes the banner as user-initiated.
                if (message.isShowBannerCloseButton()) {
                    ImageView close = contentView.findViewById(ResHelper.getIdRes(
                            MobSDK.getContext(), "mobpush_banner_image_close"));
                    close.setVisibility(View.VISIBLE);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close(true);
                        }
                    });
                }
            } else {
                InAppMessages.throwInAppError("render View Fail");
            }
            return contentView;
        }

        protected abstract void bindData(MobPushInAppMessage message) throws Throwable;
    }

    /**
     * Text banner: optional small image, title and content.
     */
    final class BannerStyleOne extends BannerStyle {
        private BannerStyleOne() {
            super();
        }

        @Override
        protected void bindData(MobPushInAppMessage message) throws Throwable {
            Logger2.getInstance().debug("ia ban rd one");
            // For in-app messages the icon name is looked up as a raw resource first and then as a
            // bitmap resource. A positive id replaces the outer imageRes; otherwise the earlier
            // value, possibly -1, is shown.
            if (message.isShowInApp()) {
                if (!TextUtils.isEmpty(message.getIcon())) {
                    int imageRes = ResHelper.getRawRes(MobSDK.getContext(), message.getIcon());
                    if (imageRes < 1) {
                        imageRes = ResHelper.getBitmapRes(MobSDK.getContext(), message.getIcon());
                    }
                    if (imageRes > 0) {
                        BannerInAppView.this.imageRes = imageRes;
                    }
                }
                ImageView imageView = contentView.findViewById(ResHelper.getIdRes(
                        MobSDK.getContext(), "mobpush_banner_image_small"));
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(BannerInAppView.this.imageRes);
            } else {
                // Otherwise the image is loaded as a bitmap; if it is missing or fails to load,
                // the image view keeps its layout visibility.
                if (!TextUtils.isEmpty(message.getImage())) {
                    Bitmap bitmap = InAppUtils.loadBitmap(message.getImage(), false);
                    if (EmptyChecker.isNotEmpty(bitmap)) {
                        ImageView imageView = contentView.findViewById(ResHelper
                                .getIdRes(MobSDK.getContext(), "mobpush_banner_image_small"));
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        Logger2.getInstance().debug("banner style one render bitmap null");
                    }
                } else {
                    Logger2.getInstance().debug("ia ban one no image");
                }
            }
            TextView titleView = contentView.findViewById(ResHelper.getIdRes(
                    MobSDK.getContext(), "mobpush_banner_text_title"));
            String title = message.getTitle();
            // The fallback title is used only for in-app messages with an empty title; otherwise
            // the message title is shown even when it is empty.
            titleView.setText(message.isShowInApp() && TextUtils.isEmpty(title) ?
                    BannerInAppView.this.title : title);
            InAppUtils.applyTextStyle(titleView, true, message);
            // A 30dp end margin keeps the title clear of the close button.
            if (message.isShowBannerCloseButton()) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.setMarginEnd(InAppUtils.dpToPx(30));
            }

            TextView contentText = contentView.findViewById(ResHelper.getIdRes(
                    MobSDK.getContext(), "mobpush_banner_text_content"));
            contentText.setText(message.getContent());
            InAppUtils.applyTextStyle(contentText, false, message);
        }
    }

    /**
     * Image-only banner; a missing image or a failed load goes to throwInAppError.
     */
    final class BannerStyleTwo extends BannerStyle {
        private BannerStyleTwo() {
            super();
        }

        @Override
        protected void bindData(MobPushInAppMessage message) throws Throwable {
            Logger2.getInstance().debug("ia ban rd two");
            if (!TextUtils.isEmpty(message.getImage())) {
                Bitmap bitmap = InAppUtils.loadBitmap(message.getImage(), true);
                if (EmptyChecker.isNotEmpty(bitmap)) {
                    // Hides the text block so that only the image is visible.
                    contentView.findViewById(ResHelper.getIdRes(
                            MobSDK.getContext(), "mobpush_banner_content")).setVisibility(View.GONE);
                    ImageView imageView = contentView.findViewById(ResHelper.getIdRes(
                            MobSDK.getContext(), "mobpush_banner_image_only"));
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                } else {
                    InAppMessages.throwInAppError("banner style two render bitmap null");
                }
            } else {
                InAppMessages.throwInAppError("banner style two render Error no image");
            }
        }
    }
}
