// Stand-in for MobTech tools (not served by Maven Central): com.mob.tools.utils.ResHelper.
// forceCast reads values out of parsed JSON maps / bundles; get*Res look resources of the app up by name.
package com.mob.tools.utils;

import android.content.Context;
import android.text.TextUtils;

public class ResHelper {

    private ResHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object obj) {
        return (T) obj;
    }

    /**
     * Returns obj as the type of defaultValue, or defaultValue when obj is null or of another type.
     * Numbers are converted to defaultValue's number type (JSON gives Integer where a Long is asked for).
     */
    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object obj, T defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (defaultValue == null || defaultValue.getClass().isInstance(obj)) {
            return (T) obj;
        }
        if (obj instanceof Number && defaultValue instanceof Number) {
            Number n = (Number) obj;
            Object converted;
            if (defaultValue instanceof Integer) {
                converted = n.intValue();
            } else if (defaultValue instanceof Long) {
                converted = n.longValue();
            } else if (defaultValue instanceof Double) {
                converted = n.doubleValue();
            } else if (defaultValue instanceof Float) {
                converted = n.floatValue();
            } else if (defaultValue instanceof Short) {
                converted = n.shortValue();
            } else if (defaultValue instanceof Byte) {
                converted = n.byteValue();
            } else {
                return defaultValue;
            }
            return (T) converted;
        }
        return defaultValue;
    }

    public static int getBitmapRes(Context context, String name) {
        int id = getRes(context, "drawable", name);
        return id > 0 ? id : getRes(context, "mipmap", name);
    }

    public static int getIdRes(Context context, String name) {
        return getRes(context, "id", name);
    }

    public static int getLayoutRes(Context context, String name) {
        return getRes(context, "layout", name);
    }

    public static int getRawRes(Context context, String name) {
        return getRes(context, "raw", name);
    }

    public static int getStyleRes(Context context, String name) {
        return getRes(context, "style", name);
    }

    private static int getRes(Context context, String type, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
