/*
 * List adapter for featured items. Each row shows an image, a title and a creation time, and its
 * child views are cached in a ViewHolder stored as the row's tag.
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
import com.lornelio.life.pai.beans.SelectionListResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 精选列表适配器（直接使用调用方的列表，调用方按位置取数据）
 */
public class SelectionAdapter extends ArrayAdapter<SelectionListResponseBean.SelectionData> {

    private int resource;

    public SelectionAdapter(Context context, int resource, List<SelectionListResponseBean.SelectionData> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // New rows get a ViewHolder stored as the tag, and recycled rows reuse it, so each child
        // id is searched at most once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SelectionListResponseBean.SelectionData item = getItem(position);
        ImageView selectionIv = vh.getView(R.id.selection_iv);
        TextView nameTv = vh.getView(R.id.selection_name_tv);
        TextView dateTv = vh.getView(R.id.selection_date_tv);
        // The image URL is the server base string from Config.getServer() followed directly by the
        // item's relative phone picture path.
        ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getPhonePicUrl(), selectionIv);
        nameTv.setText(item.getTitle());
        dateTv.setText(item.getCreateTime());
        return convertView;
    }
}
