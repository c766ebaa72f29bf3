/*
 * Checks that ClipImageActivity crops a wide image into a square. The test writes a 400x200 PNG
 * whose left half is red and right half blue, and launches the activity on that file's URI. It
 * gives the crop frame a fixed size, taps OK and reads back the file named in the result intent.
 * It then checks that the output is square and that the colour boundary falls between its quarter
 * marks.
 */
package com.app.bfb.user_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.app.bfb.R;
import com.app.bfb.user_setting.activity.ClipImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Cropping with real pixels (native graphics); needs no server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropJobTest {

    // US24 (no screen of the first commit starts it): an image handed to it comes back cropped to a square
    @Test
    public void cropAnImageToASquare() throws Exception {
        // The source image goes in the app's cache directory, so the activity gets a plain file
        // URI it can open.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Red covers x 0..200 and blue covers x 200..400, so the colour boundary sits at the
        // middle of the image.
        canvas.drawRect(0, 0, 200, 200, red);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, ClipImageActivity.class).setData(Uri.fromFile(source)), 1);
        Intent start = shadowOf(host).getNextStartedActivity();
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, start).setup().get();
        View frame = clip.findViewById(R.id.clipViewLayout);
        // The frame gets an exact 600x800 size and position, so the clip view has a known, nonzero
        // area to crop from.
        frame.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 600, 800);
        // Runs the work queued on the main looper, so tasks posted during setup and layout finish
        // before OK is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        com.app.bfb.social.Screens.click(clip.findViewById(R.id.bt_ok));
        assertTrue(clip.isFinishing());
        // The cropped image is read from the path in the result intent's data URI, not from the
        // source file.
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(clip).getResultIntent().getData().getPath());
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // The samples sit on the middle row at a quarter and three quarters of the width; for a
        // 200 px square that is x=50 and x=150. They pass only if the square spans the red/blue
        // edge between them.
        int left = cropped.getPixel(cropped.getWidth() / 4, cropped.getHeight() / 2);
        int right = cropped.getPixel(cropped.getWidth() * 3 / 4, cropped.getHeight() / 2);
        // Loose limits of 200 and 60 leave room for colour blending from scaling while still
        // telling red from blue.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
    }

}
