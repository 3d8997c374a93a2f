/*
 * Gson model for a node's display text and images. Several fields read JSON keys with other names:
 * desc comes from sub_title, cover from cover_pic, and thankContent from thank_info.
 */
package com.minovex.ui.business.inspiration.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.local.data.IJsonEntity;

public class UiDataEntity implements IJsonEntity {
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("sub_title")
	public String desc;
	
	@SerializedName("medal_title")
	public String medal_title;
	
	@SerializedName("medal")
	public String medal;
	
	@SerializedName("cover_pic")
	public String cover;
	
	@SerializedName("thank_pic")
	public String thankPic;
	
	@SerializedName("thank_info")
	public String thankContent;
	
	@SerializedName("top_pic")
	public String topPic;
	
	@SerializedName("explainContent")
	public String explainContent;
	
}
