package com.app.bfb.base.entities;

/**
 * Reply envelope of the older endpoints: {"meta": {"code", "msg", "has_next"}, "results": ...}.
 */
public class BasicResult<T> {

    public MetaBean meta;

    public T results;
}
