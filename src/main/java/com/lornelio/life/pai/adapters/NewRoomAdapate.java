/*
 * Binds new-room fitment entries into item_color_gridview cells. The shared ImageLoader fetches
 * each cell's image from the server base string plus the entry's picture path, and the entry's
 * modify name becomes the caption.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.OldNewRoomBean;
import com.lornelio.life.pai.utils.Config;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewRoomAdapate extends ArrayAdapter<OldNewRoomBean.Fitment> {

    public NewRoomAdapate(Context context, int resource, List<OldNewRoomBean.Fitment> objects) {
        super(context, resource, objects);
    }

    /**
     * Inflates a fresh cell on each call instead of reusing convertView. The URL is plain
     * concatenation, so no separator is inserted between the base and the path.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_color_gridview, parent, false);
        OldNewRoomBean.Fitment item = getItem(position);
        ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getPictureUrl(),
                (ImageView) view.findViewById(R.id.color_iv));
        ((TextView) view.findViewById(R.id.color_name_tv)).setText(item.getModifyName());
        return view;
    }
}
