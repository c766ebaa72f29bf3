// Stand-in for MobTech MobPush (not served by Maven Central): fetches the picture of a big-picture notification before it is posted.
package com.mob.pushsdk.util;

import android.graphics.Bitmap;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.inapp.util.InAppUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MessagePicLoader {
    private static final Map<String, Bitmap> PICTURES = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    public static void downloadPic(MobPushNotifyMessage message) throws IOException {
        Bitmap bitmap = InAppUtils.loadBitmap(message.getImage(), true);
        if (bitmap == null) {
            throw new IOException("not a picture: " + message.getImage());
        }
        PICTURES.put(message.getMessageId(), bitmap);
    }

    /** the fetched picture of the message (once), or null */
    public static Bitmap takePic(String messageId) {
        return PICTURES.remove(messageId);
    }
}
