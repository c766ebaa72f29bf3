/*
 * Signals a bad URL. The message shows the URL, or a marker when empty or null.
 */
package com.app.bfb.data;

import android.text.TextUtils;

public class InvalidUrlException extends RuntimeException {

  public InvalidUrlException(String url) {
    super("You've configured an invalid url : " + (TextUtils.isEmpty(url) ? "EMPTY_OR_NULL_URL" : url));
  }
}
