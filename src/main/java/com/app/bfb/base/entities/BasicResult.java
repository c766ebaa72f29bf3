package com.app.bfb.base.entities;

import java.io.Serializable;

/**
 * Reply envelope of the older endpoints: {"meta": {"code", "msg", "has_next"}, "results": ...}.
 */
public class BasicResult<T> implements Serializable {

    public MetaBean meta;

    public T results;
}
