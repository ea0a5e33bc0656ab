/*
 * Spinner adapter for cities that shows each City's name in both the closed view and the dropdown.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornelio.life.pai.beans.CityResponseBean;

import java.util.List;

/**
 * 城市下拉列表适配器（第0项为调用方加入的“请选择”）
 */
public class CityAdapter extends ArrayAdapter<CityResponseBean.City> {

    public CityAdapter(Context context, int resource, List<CityResponseBean.City> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses a row from the resource and fills it with toString().
        // That text is then overwritten with the city name, so the resource's root must be a
        // TextView.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(getItem(position).getCityname());
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown row is relabelled the same way so both views show the same name.
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        tv.setText(getItem(position).getCityname());
        return tv;
    }
}
