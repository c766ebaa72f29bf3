/*
 * Starts the system image picker or the camera for an Activity result, with request code 101 for
 * the gallery and 100 for the camera; the camera path also creates and returns the file the photo
 * is written to.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class ImagePicker {

    public static void openGallery(Activity activity) {
        try {
            LogUtils.log("*****************打开图库********************");
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "请选择图片");
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            // Failures to start the chooser are only printed, so the caller gets no result.
            e.printStackTrace();
        }
    }

    public static File openCamera(Activity activity) {
        LogUtils.log("*****************打开相机********************");
        String dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the directory comes from StoragePaths.imageDir; earlier versions use
            // "/image/" under the external storage root.
            dir = FileUtils2.ensureDirectory(StoragePaths.imageDir);
        } else {
            dir = FileUtils2.ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/image/");
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断7.0android系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFromCapture.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, "com.app.bfb.fileProvider", file));
        } else {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(file));
        }
        activity.startActivityForResult(intentFromCapture, 100);
        // Returned so the caller can read the photo from this path when the result for code 100
        // arrives.
        return file;
    }
}
