/*
 * Generic tree node with an id, a type, display data, logic data and a list of children of type T.
 * Its fields carry no SerializedName, so under Gson their JSON keys are the field names
 * themselves, such as ui_data and logic_data. The getters and setters only read and write those
 * fields.
 */
package com.minovex.ui.business.inspiration.entity;

import com.minovex.data.local.data.IJsonEntity;

import java.util.List;

public class NodesEntity<T> implements IJsonEntity {
	private String id;
	private String type;
	private UiDataEntity ui_data;
	private LogicDataEntity logic_data;
	private List<T> children;

	public List<T> getChildren() {
		return children;
	}

	public String getId() {
		return id;
	}

	public LogicDataEntity getLogic_data() {
		return logic_data;
	}

	public String getType() {
		return type;
	}

	public UiDataEntity getUi_data() {
		return ui_data;
	}

	public void setChildren(List<T> children) {
		this.children = children;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogic_data(LogicDataEntity logic_data) {
		this.logic_data = logic_data;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUi_data(UiDataEntity ui_data) {
		this.ui_data = ui_data;
	}
}
