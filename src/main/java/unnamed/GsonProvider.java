package unnamed;

import com.google.gson.Gson;

/**
 * The one Gson the app parses server replies and bridge messages with.
 */
public class GsonProvider {

    private static final Gson gson = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return gson;
    }
}
