// Stands in for the app's backend (the *.shopapi.example servers, which cannot be had): one request as the
// handlers see it (query and form/JSON fields in one map, the caller from "Authorization: Bearer <token>").
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

class Call {

    /** Thrown by requireUser: the request carried no valid login token; answered with HTTP 401. */
    static class Unauthorized extends RuntimeException {
    }

    final Map<String, String> params;
    final Headers headers;
    final Store store;

    Call(Map<String, String> params, Headers headers, Store store) {
        this.params = params;
        this.headers = headers;
        this.store = store;
    }

    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The logged-in caller, or null when the request has no token the server issued. */
    JsonObject user() {
        String auth = headers.getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return store.userByToken(auth.substring("Bearer ".length()).trim());
    }

    JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }

    String uid() {
        return Store.str(requireUser(), "id");
    }
}
