/*
 * Spinner adapter that labels each Province by its name in both the selected view and the
 * dropdown.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornelio.life.pai.beans.ProvinceResponseBean;

import java.util.List;

/**
 * 省份下拉列表适配器（第0项为调用方加入的“请选择”）
 */
public class ProvinceAdapter extends ArrayAdapter<ProvinceResponseBean.Province> {

    public ProvinceAdapter(Context context, int resource, List<ProvinceResponseBean.Province> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        // The base class supplies a TextView row filled with toString(), which is replaced by the
        // province name. The resource's root must therefore be a TextView.
        tv.setText(getItem(position).getProvincename());
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        tv.setText(getItem(position).getProvincename());
        return tv;
    }
}
