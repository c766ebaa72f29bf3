package com.app.bfb.base.entities;

/**
 * Reply envelope of the newer endpoints: {"code", "msg", "data", "ext"}; code 200 means success.
 * ext carries extra values of some replies (codetoken: the ticket a passed SMS check gives).
 */
public class BasicInfo<T> {

    public int code;

    public String msg;

    public T data;

    public Ext ext;

    public boolean isSuccess() {
        return code == 200;
    }

    public static class Ext {

        public String codetoken;
    }
}
