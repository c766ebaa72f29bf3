/*
 * Computes the app's storage directory strings once, the first time the class is used. A static
 * block picks app-specific external storage when it is mounted and internal storage otherwise, and
 * appends the app folder; the image, icon, ad image, video and download paths are then built from
 * filesPath. Only strings are produced, no directory is created here, and
 * MainApplication.sInstance must already be set.
 */
package unnamed;

import android.os.Environment;

import com.app.bfb.base.MainApplication;

import java.io.File;

/**
 * SD卡存放数据的路径.
 */

public class StoragePaths {

    /**
     * 应用程序文件根目录
     */
    public static String filesPath;

    /**
     * 保存缓存数据的路径
     */
    public static String cachePath;

    public static String externalPath;
    /**
     * 项目中所使用的根目录
     */
    private static final String APP_DIR = "/aikebao";

    public static final String imageDir;

    public static final String iconDir;

    public static final String adImageDir;

    public static final String videoDir;

    public static final String downloadDir;

    /**
     * 保存配置信息的文件路径
     */
    public static final String configFilePath;

    private StoragePaths() {
    }

    static {
        // 是否存在扩展存储器(SD Card)
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalFilesDir and getExternalCacheDir can return null, and then the shared
            // external root plus the app folder is used instead.
            File filesDir = MainApplication.sInstance.getExternalFilesDir(null);

            filesPath = filesDir == null
                    ? Environment.getExternalStorageDirectory().getAbsolutePath() + APP_DIR
                    : filesDir.getAbsolutePath() + APP_DIR;

            File cacheDir = MainApplication.sInstance.getExternalCacheDir();
            cachePath = cacheDir == null
                    ? Environment.getExternalStorageDirectory().getAbsolutePath() + APP_DIR
                    : cacheDir.getAbsolutePath() + APP_DIR;

            externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_DIR;
        } else {
            // Without mounted external storage, externalPath points into internal files storage,
            // the same place as filesPath.
            filesPath = MainApplication.sInstance.getFilesDir().getAbsolutePath() + APP_DIR;
            cachePath = MainApplication.sInstance.getCacheDir().getAbsolutePath() + APP_DIR;
            externalPath = MainApplication.sInstance.getFilesDir().getAbsolutePath() + APP_DIR;
        }

        imageDir = filesPath + "/image/";
        iconDir = filesPath + "/icon/";
        adImageDir = filesPath + "/adImage/";
        videoDir = filesPath + "/video/";
        downloadDir = filesPath + "/download/";
        // The config file always sits in internal files storage, outside the app folder, whatever
        // the storage state.
        configFilePath = MainApplication.sInstance.getFilesDir().getAbsolutePath() + "/config.txt";
    }
}
