/*
 * Shows colour cards in a grid and checks the radio mark of the entry at the index stored as a tag
 * on the view passed to the constructor.
 */
package com.lornelio.life.pai.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ColorAdapter extends ArrayAdapter<ColorResponseBean.ColorInfo> {
    /**
     * This view's R.id.selectedColorIndex tag holds the selected position; the local variable view
     * in getView shadows this field.
     */
    private View view;
    public ColorAdapter(Context context, int resource, List<ColorResponseBean.ColorInfo> objects, View view) {
        super(context, resource, objects);
        this.view = view;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_color_gridview, parent, false);
        ColorResponseBean.ColorInfo item = getItem(position);
        ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getColorCardUrl(), (ImageView) view.findViewById(R.id.color_iv));
        ((TextView) view.findViewById(R.id.color_name_tv)).setText(item.getColorName());
        // The tag must already hold an Integer when the grid draws, or the unboxing cast throws;
        // for example, tag 2 checks only the third card.
        if (position == (int)this.view.getTag(R.id.selectedColorIndex)){
            ((CheckedTextView) view.findViewById(R.id.radio_btn)).setChecked(true);
        }
        return view;
    }
}
