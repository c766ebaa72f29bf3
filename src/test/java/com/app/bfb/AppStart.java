package com.app.bfb;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start command (not a test: its name does not end in Test, so `mvn test` leaves it out):
 * the stand-in server, then the app on Robolectric as Android starts it (the Application from the
 * manifest, then the launcher activity), through the first start's consent and guide to MainActivity;
 * prints each screen and writes the last one to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server starts first, because the app calls it while launching.
        System.out.println("[start] stand-in server on http://127.0.0.1:" + AppHost.server().getPort());
        System.out.println("[start] application " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = AppHost.launch();
        System.out.println("[start] screen " + screen.getClass().getSimpleName());
        // A first start shows the privacy consent; nothing goes on until it is accepted.
        AppHost.waitFor("the privacy consent", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("[start] dialog " + consent.getClass().getSimpleName() + ": accepted");
        consent.findViewById(R.id.tv_confirm).performClick();
        // Follows each started screen, skipping the guide, until MainActivity; AppHost.next fails
        // after 30 seconds if nothing starts.
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.tv_skip).performClick();
            }
            screen = AppHost.next(screen);
            System.out.println("[start] screen " + screen.getClass().getSimpleName());
        }
        MainActivity main = (MainActivity) screen;
        // No single signal marks the home page as done, so it lets three seconds pass for replies
        // and images.
        long shown = System.currentTimeMillis() + 3000;
        AppHost.waitFor("the home page and its images", () -> System.currentTimeMillis() > shown);
        // Child 1 of the current tab item is read as its label.
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(main.getCurrentIndex());
        System.out.println("[start] tab " + ((TextView) tab.getChildAt(1)).getText() + " (" + main.getVisibleFragment().getClass().getSimpleName() + ")");

        View decor = main.getWindow().getDecorView();
        // Needs a laid-out window; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative path: target/ must exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] wrote target/start-screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
