/*
 * Signs each outgoing request with an ApiToken header. It gathers the encoded query, the body
 * text, the last path segment and the lower-case method, stamps the current time in seconds, and
 * passes these to SignUtil.sign before forwarding the request.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Adds the ApiToken signature header (SignUtil) to every API request, computed over its query,
 * form/JSON body, last path segment and method.
 */
public class SignatureInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String query = url.encodedQuery() == null ? "" : url.encodedQuery();
        String body = "";
        // Multipart bodies are signed as an empty body; any other body is copied into a buffer and
        // read as UTF-8.
        if (request.body() != null && !(request.body() instanceof okhttp3.MultipartBody)) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        List<String> segments = url.pathSegments();
        String action = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String apiToken = SignUtil.sign(query, "android", timestamp, body, action,
                request.method().toLowerCase(Locale.ROOT));
        return chain.proceed(request.newBuilder().header("ApiToken", apiToken).build());
    }
}
