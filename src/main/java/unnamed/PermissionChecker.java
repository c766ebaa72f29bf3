/*
 * Checks runtime permissions against the application context and reports whether any of the given
 * ones is denied.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 检测权限 工具
 */
public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        // Keeping the application context means the checker does not hold on to a passed Activity.
        this.context = context.getApplicationContext();
    }

    //判断是否缺少任一权限
    public boolean hasMissingPermission(String... permissions) {
        for (String p : permissions) {
            if (isPermissionDenied(p)) {
                return true;
            }
        }
        // Reached when none is denied, including when no permissions are passed.
        return false;
    }



    //判断该权限是否被拒绝
    private boolean isPermissionDenied(String param) {
        int permissionCode = ContextCompat.checkSelfPermission(context, param);
        return permissionCode == PackageManager.PERMISSION_DENIED;
    }
}
