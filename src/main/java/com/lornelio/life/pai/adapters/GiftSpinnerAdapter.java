/*
 * Spinner adapter that labels each RecommendData by its title in both the selected view and the
 * dropdown.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornelio.life.pai.beans.RecommendResponseBean;

import java.util.List;

/**
 * 祝福礼物下拉列表适配器（第0项为调用方加入的“请选择希望的祝福”）
 */
public class GiftSpinnerAdapter extends ArrayAdapter<RecommendResponseBean.RecommendData> {

    public GiftSpinnerAdapter(Context context, int resource, List<RecommendResponseBean.RecommendData> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        // The base class supplies a TextView row filled with toString(), which is replaced by the
        // gift title. The resource's root must therefore be a TextView.
        tv.setText(getItem(position).getTitle());
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        tv.setText(getItem(position).getTitle());
        return tv;
    }
}
