/*
 * List of detail image urls with a result code and message.
 */
package com.app.bfb.goods.entities;

import com.app.bfb.data.json.JDCommodityDetailImgInfoTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson reads and writes this type through JDCommodityDetailImgInfoTypeAdapter, not by field
 * reflection.
 */
@JsonAdapter(JDCommodityDetailImgInfoTypeAdapter.class)
public class JDCommodityDetailImgInfo {
    public List<String> data = new ArrayList<>();
    public int code;
    public String msg;
}
