/*
 * Shared base bean whose fields Gson can fill from alternate JSON keys as well as the primary
 * ones. Nearly every field has a non-null default, and source and openType start at 1.
 */
package com.app.bfb.marketing.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperationBaseBean implements Serializable {
	public  int choose = 0;
	public  String url = "";
	public  String cid = "";
	public String cid_title = "";
	public String goods_id  = "";//商品id
	/**
	 * Gson fills source from either "source" or "platform"; if the JSON has both, the one parsed
	 * last wins, and the same holds for logo and text below.
	 */
	@SerializedName(value = "source", alternate = "platform")
	public int source = 1;//平台id
	public String goodsSign = "";
	public String duoId = "";//拼多多多多进宝id
	public String scene_id = "";//场景ID
	@SerializedName(value = "logo", alternate = "scene_logo")
	public String logo = "";//首页场景图标
	@SerializedName(value = "text", alternate = "scene_text")
	public String text = "";//首页场景文字
	public  String kl = "";

	public String msg_list_type_id ="";//首页弹出公告
	public String msg_list_title="";//首页弹出标题

	/**
	 * Defaults to false, so an entry read from JSON without this key cannot be deleted.
	 */
	public boolean deletable = false;//自定义添加的可以删除

	public  int openType = 1;

}
