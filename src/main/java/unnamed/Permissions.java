package unnamed;

import android.Manifest;
import android.os.Build;

/** The runtime permissions the app asks for, by purpose. */
public class Permissions {
    /** Saving images and files. */
    public static final Group STORAGE = new Group(storagePermissions());
    /** Locating the user for web pages that ask for it. */
    public static final Group LOCATION = new Group(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    /** Taking a photo or picking one from the album. */
    public static final Group CAMERA_ALBUM = new Group(concat(Manifest.permission.CAMERA, storagePermissions()));

    /** The logged-in user's role level (getInfo user_grade). */
    public static int userGrade;

    public static class Group {
        public final String[] permission;

        Group(String... permission) {
            this.permission = permission;
        }
    }

    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static String[] concat(String first, String[] rest) {
        String[] all = new String[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }
}
