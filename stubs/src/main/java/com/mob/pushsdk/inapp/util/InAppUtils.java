// Stand-in for MobTech MobPush (not served by Maven Central): sizes, text look and pictures of the
// in-app message views.
package com.mob.pushsdk.inapp.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushInAppMessage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InAppUtils {
    private static final int ICON_DP = 48;

    public static int dpToPx(int dp) {
        return Math.round(dp * MobSDK.getContext().getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** a distance from the screen bottom in dp, raised above the navigation bar */
    public static int bottomOffset(int dp) {
        Resources res = MobSDK.getContext().getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int navBarPx = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return dp + Math.round(navBarPx / res.getDisplayMetrics().density);
    }

    /** colour ("#rrggbb"), size (sp), bold and alignment (1 left, 2 centre, 3 right) of the title or content */
    public static void applyTextStyle(TextView view, boolean title, MobPushInAppMessage message) {
        String color = title ? message.getTitleColor() : message.getContentColor();
        int size = title ? message.getTitleSize() : message.getContentSize();
        boolean bold = title ? message.isTitleBold() : message.isContentBold();
        int align = title ? message.getTitleAlign() : message.getContentAlign();
        if (!TextUtils.isEmpty(color)) {
            try {
                view.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                // not a colour: keep the layout's
            }
        }
        if (size > 0) {
            view.setTextSize(size);
        }
        if (bold) {
            view.getPaint().setFakeBoldText(true);
        }
        if (align == 1) {
            view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (align == 2) {
            view.setGravity(Gravity.CENTER);
        } else if (align == 3) {
            view.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * loads a picture from an http(s) URL or a file path, scaled down to about the screen width
     * (large) or an icon's size; null if the data is not a picture
     */
    public static Bitmap loadBitmap(String source, boolean large) throws IOException {
        byte[] data = read(source);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        DisplayMetrics metrics = MobSDK.getContext().getResources().getDisplayMetrics();
        int target = large ? metrics.widthPixels : dpToPx(ICON_DP);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (target > 0 && bounds.outWidth / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] read(String source) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(source);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
