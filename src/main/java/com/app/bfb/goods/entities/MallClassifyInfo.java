/*
 * Category entry with a title, an id and an image; serializable.
 */
package com.app.bfb.goods.entities;

import java.io.Serializable;

/**
 * 分类
 */
public class MallClassifyInfo implements Serializable{
    public String title="";
    public String catid="";
    public String img="";
}
