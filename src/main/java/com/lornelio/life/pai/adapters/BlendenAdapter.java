/*
 * Shows filter colour cards in a grid, each with its card image and name, and checks the radio
 * mark of the entry whose name equals Constants.imageName.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.ColorList;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 滤镜适配器
 */
public class BlendenAdapter extends ArrayAdapter<ColorList.ColorEffectList> {
    public BlendenAdapter(Context context, int resource, List<ColorList.ColorEffectList> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row starts
        // unchecked and only a matching name sets the check.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_color_gridview, parent, false);
        ColorList.ColorEffectList item = getItem(position);
        ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getColorCardUrl(), (ImageView) view.findViewById(R.id.color_iv));
        ((TextView) view.findViewById(R.id.color_name_tv)).setText(item.getColorName());
        // Names are matched exactly and case-sensitively; getColorName must not be null, or equals
        // throws.
        if (item.getColorName().equals(Constants.imageName)){
            ((CheckedTextView) view.findViewById(R.id.radio_btn)).setChecked(true);
        }
        return view;
    }
}
