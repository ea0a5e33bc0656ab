/*
 * Adapts an untyped list to order rows in item_order_listview. A row is inflated the first time,
 * and its seven text views are cached in a holder kept in the view's tag, so recycled rows skip
 * the lookups.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornelio.life.pai.R;

import java.util.List;

/**
 * Raw ArrayAdapter, so getItem returns Object and the list contents get no type checking.
 */
public class MyOrderListAdapter extends ArrayAdapter {


    public MyOrderListAdapter(Context context, int resource, List objects){
        super(context, resource, objects);
    }

    /**
     * Returns the inflated or recycled row; no item fields are written into the holder's views
     * here, so the row shows what the layout itself contains.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_listview, parent, false);
            holder = new ViewHolder();

            holder.orderNoTv = (TextView) convertView.findViewById(R.id.order_no_tv);
            holder.orderTypeTv = (TextView) convertView.findViewById(R.id.order_type_tv);
            holder.orderTimeTv = (TextView) convertView.findViewById(R.id.order_time_tv);
            holder.estimatedDateTv = (TextView) convertView.findViewById(R.id.estimated_date_tv);
            holder.totalPriceTv = (TextView) convertView.findViewById(R.id.totalprice_tv);
            holder.prePayTv = (TextView) convertView.findViewById(R.id.prepay_tv);
            holder.restPayTv = (TextView) convertView.findViewById(R.id.rest_pay_tv);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }
    private static class ViewHolder{
        private TextView orderNoTv;
        private TextView orderTypeTv;
        private TextView orderTimeTv;
        private TextView estimatedDateTv;
        private TextView totalPriceTv;
        private TextView prePayTv;
        private TextView restPayTv;
    }
}
