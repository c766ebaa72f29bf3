package com.app.bfb.base.entities;

import java.io.Serializable;

/**
 * Status block of a BasicResult reply ("meta"): code 200 means success, msg the server's message,
 * has_next whether a paged list has more pages.
 */
public class MetaBean implements Serializable {

    public int code;

    public String msg;

    public boolean has_next;
}
