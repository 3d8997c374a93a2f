/*
 * Gson model for a node's logic data: its painting ids, counts and flags. ChallengeNodeItem reads
 * isJigsaw to choose how to redraw and whether to add grid spacing.
 */
package com.minovex.ui.business.inspiration.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.local.data.IJsonEntity;

import java.util.List;

public class LogicDataEntity implements IJsonEntity {
	
	@SerializedName("contain_paint_ids")
	public List<String> ids;
	
	@SerializedName("contain_paint_count")
	public int contain_paint_count;
	
	@SerializedName("contain_node_count")
	public int contain_node_count;
	
	@SerializedName("totalPic")
	public int totalPic;
	
	@SerializedName("completedPicCount")
	public int completedPicCount;
	
	@SerializedName("is_wallpaper")
	public boolean isWallpaper;
	
	@SerializedName("is_jigsaw")
	public boolean isJigsaw;
	
	@SerializedName("is_new")
	public boolean isNew;
}
