/*
 * Gathers the app's custom push-related permission names as string constants inside the nested
 * Permission class.
 */
package unnamed;

public final class PushPermissions {
    /**
     * 自定义权限类
     */
    public static final class Permission {
        /**
         * 推送进程接收权限
         */
        public static final String PROCESS_PUSH_MSG = "com.app.bfb.permission.PROCESS_PUSH_MSG";

        /**
         * 推送进程权限
         */
        public static final String PUSH_PROVIDER = "com.app.bfb.permission.PUSH_PROVIDER";

        /**
         * 推送进程写入权限
         */
        public static final String PUSH_WRITE_PROVIDER = "com.app.bfb.permission.PUSH_WRITE_PROVIDER";

        /**
         * 小米推送权限
         */
        public static final String MIPUSH_RECEIVE = "com.app.bfb.permission.MIPUSH_RECEIVE";

        /**
         * 系统接收消息权限
         */
        public static final String PUSH_MESSAGE = "com.app.bfb.push.permission.MESSAGE";

        /**
         * 系统消息权限
         */
        public static final String C2D_MESSAGE = "com.app.bfb.permission.C2D_MESSAGE";

        /**
         * Android matches permissions by exact name, so editing any of these strings changes which
         * permission is declared, checked or requested.
         */
        public static final String JPUSH_MESSAGE = "com.app.bfb.permission.JPUSH_MESSAGE";
    }
}
