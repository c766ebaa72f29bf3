/*
 * Common contract for commands that act on an activity using a JSON payload.
 */
package unnamed;

import com.app.bfb.base.BaseActivity;
import com.google.gson.JsonObject;

public interface PageCommand {
    void execute(BaseActivity baseActivity, JsonObject jsonObject);
}
