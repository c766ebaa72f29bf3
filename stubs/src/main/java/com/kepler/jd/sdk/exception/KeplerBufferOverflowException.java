// Stand-in for JD Kepler (not served by Maven Central): the exception openJDUrlPage declares when the
// attached parameters do not fit; the callers catch it and open the url in the app's own WebView instead.
// This stand-in never throws it.
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
