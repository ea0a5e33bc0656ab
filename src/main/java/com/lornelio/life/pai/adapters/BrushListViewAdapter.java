/*
 * Shows each happiness case as three pictures and its name. The case's picture list is sorted by
 * its sort value before display. After sorting, the first three entries go to the before, middle
 * and after image views.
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
import com.lornelio.life.pai.beans.BoardResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrushListViewAdapter extends ArrayAdapter<BoardResponseBean.HappinessCaseList> {

    public BrushListViewAdapter(Context context, int resource, List<BoardResponseBean.HappinessCaseList> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_brush_listview, parent, false);
            vh = new ViewHolder();
            vh.beforeIv = (ImageView) convertView.findViewById(R.id.before_iv);
            vh.middleIv = (ImageView) convertView.findViewById(R.id.middle_iv);
            vh.afterIv = (ImageView) convertView.findViewById(R.id.after_iv);
            vh.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        BoardResponseBean.HappinessCaseList item = getItem(position);

        //按sort大小排序
        Collections.sort(item.getCasePicList(), new Comparator<BoardResponseBean.CasePicList>() {
            @Override
            public int compare(BoardResponseBean.CasePicList lhs, BoardResponseBean.CasePicList rhs) {
                return lhs.getSort().compareTo(rhs.getSort());
            }
        });

        // Each slot loads only if the list is long enough and that entry is non-null; with two
        // pictures, the after slot gets no load call.
        if (item.getCasePicList().size() > 0 && item.getCasePicList().get(0) != null)
            ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getCasePicList().get(0).getPhonePicUrl(), vh.beforeIv);
        if (item.getCasePicList().size() > 1 && item.getCasePicList().get(1) != null)
            ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getCasePicList().get(1).getPhonePicUrl(), vh.middleIv);
        if (item.getCasePicList().size() > 2 && item.getCasePicList().get(2) != null)
            ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getCasePicList().get(2).getPhonePicUrl(), vh.afterIv);
        vh.nameTv.setText(item.getCaseName());
        return convertView;
    }

    /**
     * Holds the four views of one row, found once when the row is inflated.
     */
    private static class ViewHolder {
        ImageView beforeIv;
        ImageView middleIv;
        ImageView afterIv;
        TextView nameTv;
    }
}
