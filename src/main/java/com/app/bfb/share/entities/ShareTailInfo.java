package com.app.bfb.share.entities;

/**
 * Reply of GET /app/transfer-share-tail/get: the user's own line appended to shared texts.
 */
public class ShareTailInfo {

    public String tail = "";
}
