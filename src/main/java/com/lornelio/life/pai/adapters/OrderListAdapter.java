/*
 * Shows order rows with order number, creation time and a status label, reusing rows through a
 * tagged holder of the three text views.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.OrderListResponseBean;

import java.util.List;

public class OrderListAdapter extends ArrayAdapter<OrderListResponseBean.Datum> {

    public OrderListAdapter(Context context, int resource, List<OrderListResponseBean.Datum> objects) {
        super(context, resource, objects);
    }

    /**
     * Because lookups are cached and rows recycled, every field must be rewritten on each bind,
     * which is why all three texts are set every time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_listview, parent, false);
            holder = new ViewHolder();

            holder.orderNoTv = (TextView) convertView.findViewById(R.id.order_no_tv);
            holder.orderTimeTv = (TextView) convertView.findViewById(R.id.order_time_tv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.order_status_tv);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        OrderListResponseBean.Datum item = getItem(position);
        holder.orderNoTv.setText(item.getOrderNum());
        holder.orderTimeTv.setText(item.getCreateTime());
        // Zero means "no matching resource", since Android resource ids are never zero. Codes 1 to
        // 4 map to status1 through status4; for example, order status 2 shows the status2 string.
        int status = 0;
        // getOrderStatus must give an int-compatible value; any code outside 1 to 4 leaves status
        // at 0.
        switch (item.getOrderStatus()){
            case 1:
                status = R.string.status1;
                break;
            case 2:
                status = R.string.status2;
                break;
            case 3:
                status = R.string.status3;
                break;
            case 4:
                status = R.string.status4;
                break;
        }
        // 不认识的状态不显示文字（复用的行也清掉旧状态）
        holder.statusTv.setText(status == 0 ? "" : getContext().getString(status));
        return convertView;
    }
    private static class ViewHolder{
        TextView orderNoTv;
        TextView orderTimeTv;
        TextView statusTv;

    }
}
