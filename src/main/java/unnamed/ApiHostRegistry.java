/*
 * Keeps a map from domain names to base URLs and installs an OkHttp interceptor that rewrites each
 * request whose header names one of them. route always drops the header and swaps in the
 * registered scheme, host and port.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each ApiService request to the host its "Domain-Name" header names (other / member / order,
 * registered by ErrorUtils); requests without that header keep the Retrofit base URL (newapi).
 */
public class ApiHostRegistry {

    private static final String DOMAIN_HEADER = "Domain-Name";

    private static final ApiHostRegistry instance = new ApiHostRegistry();

    /**
     * A concurrent map, so registration and request threads can use it at the same time.
     */
    private final Map<String, HttpUrl> hosts = new ConcurrentHashMap<>();

    private ApiHostRegistry() {
    }

    public static ApiHostRegistry getInstance() {
        return instance;
    }

    public void register(String domainName, String baseUrl) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL; registering a name
        // again replaces its host.
        hosts.put(domainName, HttpUrl.get(baseUrl));
    }

    public OkHttpClient.Builder configure(OkHttpClient.Builder builder) {
        // The interceptor must be on the builder that creates the Retrofit client, or the header
        // reaches the server unchanged.
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(route(chain.request()));
            }
        });
    }

    private Request route(Request request) {
        String domainName = request.header(DOMAIN_HEADER);
        if (domainName == null) {
            return request;
        }
        // The header is removed even for an unknown name, so it never goes out; in that case the
        // URL is left as it is.
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_HEADER);
        HttpUrl host = hosts.get(domainName);
        if (host != null) {
            // Only the scheme, host and port change, while path and query stay as built. For
            // example, a request to host A on port 443 with header order, registered as http on
            // host B port 8080, goes to B:8080 with the same path.
            builder.url(request.url().newBuilder()
                    .scheme(host.scheme())
                    .host(host.host())
                    .port(host.port())
                    .build());
        }
        return builder.build();
    }
}
