/*
 * Displays paint options in item_color_gridview cells and marks the selected one. The selected
 * index is read from a view the caller supplies, not from the global Constants.TEPLVIEW marker.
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

public class PaintAdapter extends ArrayAdapter<ColorResponseBean.PaintInfo> {
    /**
     * Carries the selectedColorIndex tag; the caller must set it to an Integer before the grid
     * draws, or unboxing fails.
     */
    private View view;
    public PaintAdapter(Context context, int resource, List<ColorResponseBean.PaintInfo> objects,View view) {
        super(context, resource, objects);
        this.view=view;
    }

    /**
     * Lint's ViewHolder warning is suppressed because every call inflates a new cell.
     */
    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // This local view shadows the field, so the selection lookup below must go through
        // this.view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_color_gridview, parent, false);
        ColorResponseBean.PaintInfo item = getItem(position);
        ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getPicUrl(),
                (ImageView) view.findViewById(R.id.color_iv));
        ((TextView) view.findViewById(R.id.color_name_tv)).setText(item.getName());
        if (position == (int) this.view.getTag(R.id.selectedColorIndex)) {
            ((CheckedTextView) view.findViewById(R.id.radio_btn)).setChecked(true);
        }
        return view;
    }
}
