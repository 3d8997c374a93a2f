/*
 * Gson model for one stored medal. MedalManager fills in packId, medalIcon and time, which is the
 * epoch milliseconds when the medal was added.
 */
package com.minovex.ui.business.inspiration.medal;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.local.data.IJsonEntity;

public class MedalEntity implements IJsonEntity {
	
	@SerializedName("medalName")
	public String medalName;
	
	@SerializedName("medalIcon")
	public String medalIcon;
	
	@SerializedName("packId")
	public String packId;
	
	@SerializedName("time")
	public long time;
	
}
