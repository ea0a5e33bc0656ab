/*
 * Adapter for the device list that uses the platform two-line row, with the name on top and the
 * sensor id below. setList swaps in a new list and refreshes the view.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.life.pai.beans.EquipmentBean;

import java.util.ArrayList;

/**
 * 设备管理列表适配器：每行显示设备名称和设备编号
 */
public class EquipmentListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EquipmentBean> list = new ArrayList<EquipmentBean>();

    public EquipmentListAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<EquipmentBean> list) {
        // Keeps the caller's list object, not a copy, so later edits by the caller show only after
        // another notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<EquipmentBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        EquipmentBean item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getSensorId());
        return convertView;
    }
}
