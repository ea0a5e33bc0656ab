/*
 * A response whose data is a list of EquipmentBean entries, added to BaseResponseBean. It stays
 * null until set.
 */
package com.lornelio.life.pai.beans;

import java.util.ArrayList;

public class EquipmentListResponse extends BaseResponseBean {

	private ArrayList<EquipmentBean> data;

	public ArrayList<EquipmentBean> getData() {
		return data;
	}

	public void setData(ArrayList<EquipmentBean> data) {
		this.data = data;
	}

}
