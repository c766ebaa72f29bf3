package unnamed;

/**
 * The adapter class handed to {@code FlyVerify.setAdapterClass} for the one-tap login auth page:
 * the SDK creates it while it shows that page. The FlyVerify stand-in of this build never shows the
 * page (no operator gateway), so the class carries nothing of its own.
 */
public class OAuthAdapter {
}
