package com.app.bfb.register_login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.web_view.WebViewActivity;
import com.app.bfb.web_view.WebViewFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.LoginChecker;
import unnamed.WebJsInterface;

/** What the login-job tests share: an app as after a process start, and walking its screens as a user. */
public final class Flow {

    /**
     * Maps each screen opened by next() to the screen that started it, so back() can hand the
     * result back.
     */
    private static final Map<Activity, Activity> starters = new HashMap<>();
    /**
     * Holds the controllers of screens built by next(). back() removes and destroys each one, so a
     * screen can be closed only once.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private Flow() {
    }

    /**
     * Starts the test as a new app process would: Robolectric makes a new Application for each test but
     * keeps the classes' static state (and restarts the clock), so the singletons the Application's
     * onCreate set up for the last test and the last click time are dropped, and onCreate runs again.
     */
    public static void freshApp() throws Exception {
        AppHost.server();
        starters.clear();
        controllers.clear();
        // These statics are reset before onCreate: long fields to 0 and the others to null, so
        // their holders build them anew.
        String[][] statics = {{"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"unnamed.CustomActivityManager", "instance"}, {"unnamed.ClipboardWatcher2", "instance"},
                {"unnamed.ClickThrottle", "lastClickTime"}};
        for (String[] field : statics) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            // (Object) 0L boxes a Long, which Field.set unboxes into the primitive field. Passing
            // null to a long field would throw.
            f.set(null, f.getType() == long.class ? (Object) 0L : null);
        }
        // onCreate runs only after the reset, so it builds new singletons instead of keeping the
        // last test's.
        app().onCreate();
        // A back camera at index 0 and the camera permission let the scan screen open a camera for
        // showQr.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The screen started last (by {@code from}), which must be a {@code type}, shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        AppHost.waitFor("a screen started from " + from, () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        started(); // earlier starts the test does not follow
        // Fails if the latest start was a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        starters.put(controller.get(), from);
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The screens started since the last look, the last one first. */
    public static List<String> started() {
        idle();
        List<String> names = new ArrayList<>();
        // Each start is read once. A later call sees only starts made after this one.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for a screen to finish, hands its result back to the screen that started it, and closes it. */
    public static void back(Activity finished) {
        // The screen must have called finish() itself; back() does not finish it on the user's
        // behalf.
        AppHost.waitFor(finished + " to finish", finished::isFinishing);
        Activity starter = starters.get(finished);
        // Only screens opened through next() have a starter. For any other screen, no result is
        // delivered.
        if (starter != null) {
            shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        // The screen must have been opened by next(), since remove returns null for any other.
        controllers.remove(finished).pause().stop().destroy();
        idle();
    }

    /** Passes the slider captcha that {@code screen} opened, as its page's button does, and returns to it. */
    public static void passCaptcha(Activity screen) throws Exception {
        WebViewActivity page = next(screen, WebViewActivity.class);
        String html;
        // The captcha page's HTML is read straight from its URL, outside the WebView.
        try (InputStream in = new URL(page.getIntent().getStringExtra("url")).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes the first captchaPass object, matched lazily up to the first "};".
        Matcher pass = Pattern.compile("var captchaPass = (\\{.*?\\});").matcher(html);
        assertEquals(true, pass.find());
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.class.getName());
        Field bridge = WebViewFragment.class.getDeclaredField("jsBridge");
        bridge.setAccessible(true);
        ((WebJsInterface) bridge.get(fragment)).sendCommand("{\"command\":\"verifyCode\",\"params\":" + pass.group(1) + "}");
        AppHost.waitFor("the captcha page to close", page::isFinishing);
        back(page);
    }

    /** Lets the scan screen's camera (which {@link #freshApp} gave the device) see a QR code of that text. */
    public static void showQr(Activity scan, String text) throws Exception {
        // The 300x300 code is drawn into a 640x480 frame at offset (170, 90). It spans x 170–469
        // and y 90–389, so it lies fully inside the frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int width = 640;
        int height = 480;
        // NV21 is a full-size Y plane followed by a half-size interleaved chroma plane:
        // 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the frame is greyscale. Only the Y plane is written below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - 170;
                int cy = y - 90;
                boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
                // Dark modules get luma 0 and everything else 255, for full contrast.
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        Field camera = QRCodeView.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        // The camera field is set only once the preview opens, so this waits for it before feeding
        // a frame.
        AppHost.waitFor("the camera", () -> field(camera, scan.findViewById(R.id.zxingview)) != null);
        shadowOf((Camera) field(camera, scan.findViewById(R.id.zxingview))).invokePreviewCallback(nv21);
        idle();
    }

    private static Object field(Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            // An inaccessible field fails the test.
            throw new AssertionError(e);
        }
    }

    /** Logs in with a password through the login gate, from {@code host}. */
    public static void login(Activity host, String account, String password) {
        // Opens the login gate from host. next() then expects StartLoginPage.
        AppJumpHelper.preloadVerify(host);
        StartLoginPage page = next(host, StartLoginPage.class);
        type(page, R.id.et_account, account);
        type(page, R.id.et_pwd, password);
        click(page, R.id.tv_login);
        press(CheckAgreePrivacyDialog.class, CONFIRM);
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        back(page);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) seen(a.findViewById(id))).setText(text);
        idle();
    }

    /** Taps a view, a moment after the last tap (screens ignore taps that follow too fast). */
    public static void click(Activity a, int id) {
        // Advances the looper two seconds before each tap, so the tap throttle does not drop it.
        pause();
        seen(a.findViewById(id)).performClick();
        idle();
    }

    /** Presses a button (R.id.tv_confirm / tv_cancel) of the last dialog of that type showing. */
    public static void press(Class<? extends Dialog> type, int button) {
        AppHost.waitFor("a " + type.getSimpleName(), () -> showing(type) != null);
        pause();
        seen(showing(type).findViewById(button)).performClick();
        idle();
    }

    /**
     * Brings the view on screen as a user scrolls to it, and waits, as a user does while the screen loads, until a
     * user sees it: shown, with an area in its window, and showing (itself or a view inside it) a text, a hint or
     * an image.
     */
    public static <V extends View> V seen(V view) {
        return seen(view.toString(), () -> view);
    }

    /**
     * {@link #seen(View)} for a view that its screen may build anew while it loads (the home builds its modules
     * again when a reply comes): looked up again at each look, so that the view returned is the one shown.
     */
    public static <V extends View> V seen(String what, Supplier<V> find) {
        List<V> shown = new ArrayList<>();
        // A one-element array lets the lambda record the latest reason. That reason becomes the
        // failure message when the wait times out.
        String[] fault = new String[1];
        try {
            AppHost.waitFor(what + " on the screen", () -> {
                V view = find.get();
                fault[0] = view == null ? what + " is not there" : unseen(view);
                if (fault[0] == null) {
                    // Keeps the instance that passed, because find may return a different view on
                    // a later look.
                    shown.add(view);
                }
                return fault[0] == null;
            });
        } catch (AssertionError timedOut) {
            // Replaces the generic timeout with the reason the view was not seen.
            throw new AssertionError(fault[0]);
        }
        return shown.get(0);
    }

    /** Why a user does not see the view once it is scrolled into sight, or null when they do. */
    private static String unseen(View view) {
        // Scrolls the ancestors so the whole view comes into sight immediately, then lets layout
        // run for 100 ms.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Ids whose top byte is 0 are not resource ids (View.generateViewId stays below
        // 0x01000000), so toString names them instead. For example, 0x7f0a0012 >>> 24 is 0x7f.
        String name = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        Rect area = new Rect();
        // A view counts as off screen if it is hidden, has no visible rectangle in its window, or
        // is clipped to nothing.
        if (!view.isShown() || !view.getGlobalVisibleRect(area) || area.isEmpty()) {
            return name + " is not on the screen (" + area + ")";
        }
        if (!showsSomething(view)) {
            return name + " shows no text, hint or image";
        }
        return null;
    }

    private static boolean showsSomething(View v) {
        if (!v.isShown()) {
            return false;
        }
        // A non-empty hint also counts, so an empty input field is still seen.
        if (v instanceof TextView && (((TextView) v).getText().length() > 0
                || ((TextView) v).getHint() != null && ((TextView) v).getHint().length() > 0)) {
            return true;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        // Children are checked only when v is a ViewGroup, and any showing descendant is enough.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (showsSomething(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Later matches overwrite found, so the last shown dialog of the type that is still showing
     * wins. Returns null when there is none.
     */
    public static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    public static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast followed by another one is
        // missed.
        AppHost.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void waitForText(Activity a, int id, String text) {
        AppHost.waitFor(text, () -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
        seen(a.findViewById(id));
    }

    /** The logged-in user's referrer (nickname), as the app loads it for the settings screen. */
    public static String referrer() {
        // Asks the server only for the tjrname field.
        Map<String, String> fields = new TreeMap<>();
        fields.put("fields", "tjrname");
        List<String> name = new ArrayList<>();
        ApiManager.getInstance().getUserInfo(fields, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> info) {
                name.add(info.data.tjrname);
            }

            @Override
            public void onFailure(String msg) {
                // A failure is returned as text, so the wait ends and the caller's comparison
                // shows the server's message.
                name.add("failed: " + msg);
            }
        });
        AppHost.waitFor("the user's referrer", () -> !name.isEmpty());
        return name.get(0);
    }

    /** The SMS code the server sent to that phone (what its owner reads). */
    public static String smsCode(String phone) throws Exception {
        AppHost.waitFor("an SMS to " + phone, () -> sent(phone) != null);
        return sent(phone);
    }

    private static String sent(String phone) {
        try {
            return AppHost.server().sentCode(phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void pause() {
        // Advances the main looper clock by two seconds, running every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        // The condition is always true, so the wait only lets AppHost settle the main thread once
        // and then returns.
        AppHost.waitFor("the app to settle", () -> true);
    }

    static final int CONFIRM = R.id.tv_confirm;
}
