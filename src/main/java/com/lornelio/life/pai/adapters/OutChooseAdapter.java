/*
 * Lists paint choices in item_kind rows with a server-hosted picture, name, price line and
 * description. It checks the row whose position matches the selected index tagged on
 * Constants.TEPLVIEW, the same shared marker the colour adapters read.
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
import com.lornelio.life.pai.beans.ColorResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OutChooseAdapter extends ArrayAdapter<ColorResponseBean.PaintInfo> {

    public OutChooseAdapter(Context context, int resource, List<ColorResponseBean.PaintInfo> objects) {
        super(context, resource, objects);
    }

    /**
     * Each call inflates a new row, so the radio check only needs setting for the selected
     * position; all other rows come out unchecked from the layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_kind, parent, false);
        ColorResponseBean.PaintInfo item = getItem(position);
        ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getPicUrl(),
                (ImageView) view.findViewById(R.id.kind_image));
        ((TextView) view.findViewById(R.id.kind_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.kind_price)).setText("单价："+item.getPrice()+"元/㎡");
        ((TextView) view.findViewById(R.id.kind_title)).setText(item.getDescription());
        if (position == (int) Constants.TEPLVIEW.getTag(R.id.selectedColorIndex)) {
            ((CheckedTextView) view.findViewById(R.id.radio_btn)).setChecked(true);
        }
        return view;
    }

}
