/*
 * Spinner adapter that labels each EquipmentBean by its name in the selected view and the
 * dropdown.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornelio.life.pai.beans.EquipmentBean;

import java.util.List;

/**
 * 设备下拉列表适配器，显示设备名称
 */
public class EquipmentSpinnerAdapter extends ArrayAdapter<EquipmentBean> {

    public EquipmentSpinnerAdapter(Context context, int resource, List<EquipmentBean> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base row must be a TextView from the resource; its default toString text is replaced
        // by the device name.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(getItem(position).getName());
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        tv.setText(getItem(position).getName());
        return tv;
    }
}
