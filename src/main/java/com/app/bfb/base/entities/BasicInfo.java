package com.app.bfb.base.entities;

/**
 * Reply envelope of the newer endpoints: {"code", "msg", "data", "ext"}; code 200 means success.
 * ext carries extra values of some replies (codetoken: the ticket a passed SMS check gives;
 * has_next: whether a paged list has more pages).
 */
public class BasicInfo<T> {

    public int code;

    public String msg;

    public T data;

    public Ext ext;

    public boolean isSuccess() {
        return code == 200;
    }

    public boolean hasNext() {
        return ext != null && ext.has_next;
    }

    public static class Ext {

        public String codetoken;

        public boolean has_next;
    }
}
