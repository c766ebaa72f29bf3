/*
 * Pushes the user's alias and tags to MobPush and asks the application to fetch the tags again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.bfb.base.MainApplication;
import com.mob.pushsdk.MobPush;

import java.util.ArrayList;
import java.util.List;

public class PushHelper {
    public static void setAliasAndTags(Context context, String alias, @Nullable List<String> tags) {
        // A null or empty alias removes the alias registered with MobPush.
        if (!TextUtils.isEmpty(alias)) {
            MobPush.setAlias(alias);
        } else {
            MobPush.deleteAlias();
        }
        // A null or empty list sends nothing, so the tags already set are kept. A non-empty list
        // replaces them all.
        if(tags != null && !tags.isEmpty()) {
            List<String> newTags = new ArrayList<>(tags);
            String[] tagsArray = new String[newTags.size()];
            newTags.toArray(tagsArray);
            MobPush.replaceTags(tagsArray);
        }
    }

    public static void refreshPush(Context context) {
        MainApplication.sInstance.fetchPushTags();
    }
}
