/*
 * Gson model for a list response: a total count and the top-level nodes, each typed to hold child
 * nodes.
 */
package com.minovex.ui.business.inspiration.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.local.data.IJsonEntity;

import java.util.List;

public class InspirationListData implements IJsonEntity {
	
	@SerializedName("total")
	public int total;
	
	@SerializedName("nodes")
	public List<NodesEntity<NodesEntity>> nodes;
}
