/*
 * Shows each order assessment as its order number and assessment time in a recycled row.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.OrderInfoResponseBean;

import java.util.List;

public class AdjustListAdapter extends ArrayAdapter<OrderInfoResponseBean.OrderAssess> {

    public AdjustListAdapter(Context context, int resource, List<OrderInfoResponseBean.OrderAssess> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_adjust_listview, parent, false);
            // Views are looked up once per inflated row and kept in the holder, so recycled rows
            // skip findViewById.
            vh = new ViewHolder();
            vh.orderNoTv = (TextView) convertView.findViewById(R.id.order_no_tv);
            vh.orderTimeTv = (TextView) convertView.findViewById(R.id.order_date_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        OrderInfoResponseBean.OrderAssess item = getItem(position);
        vh.orderNoTv.setText(item.getOrderNum());
        vh.orderTimeTv.setText(item.getAssessTime());
        return convertView;
    }

    /**
     * Holds the two text views of one row and lives as that row's tag.
     */
    private static class ViewHolder {
        TextView orderNoTv;
        TextView orderTimeTv;
    }
}
