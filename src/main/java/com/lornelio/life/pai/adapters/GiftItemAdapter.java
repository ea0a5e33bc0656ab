/*
 * Fills crowdfunding gift rows from a list of recommendation entries, showing creation time,
 * title, amount and total shares. It then picks either an in-progress state with a progress block
 * or a completed state. Rows are reused through a holder kept in each view's tag, so each bind
 * must reset anything it changed for an earlier position.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.RecommendResponseBean;

import java.util.List;

public class GiftItemAdapter extends ArrayAdapter<RecommendResponseBean.RecommendData> {


    public GiftItemAdapter(Context context, int resource, List<RecommendResponseBean.RecommendData> objects) {
        super(context, resource, objects);
    }


    /**
     * Inflates item_gift only when no recycled row is given, and caches the eight child lookups in
     * a ViewHolder; on reuse the holder is read back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gift, parent, false);
            holder = new ViewHolder();
            holder.crowdfundingTime = (TextView) convertView.findViewById(R.id.crowdfunding_time);
            holder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
            holder.giftPrice = (TextView) convertView.findViewById(R.id.gift_price2);
            holder.raiseNumber = (TextView) convertView.findViewById(R.id.raise_number);
            holder.performance = (TextView) convertView.findViewById(R.id.performance);
            holder.completeCopies = (TextView) convertView.findViewById(R.id.complete_copies);
            holder.copiesSum = (TextView) convertView.findViewById(R.id.copies_sum);
            holder.plan = (LinearLayout) convertView.findViewById(R.id.plan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendResponseBean.RecommendData item = getItem(position);
        holder.crowdfundingTime.setText(item.getCreateTime());
        holder.giftName.setText(item.getTitle());
        holder.giftPrice.setText(item.getChipsAmount());
        holder.raiseNumber.setText(item.getEqualDivision());
        // 总份数可能是小数形式（如 "2.0"），按数值比较是否已筹满
        if (Float.parseFloat(item.getEntrollNum().trim()) != Float.parseFloat(item.getEqualDivision())) {
            holder.performance.setText("众筹中");
            holder.completeCopies.setText(item.getEntrollNum());
            holder.copiesSum.setText(item.getEqualDivision());
            holder.plan.setVisibility(View.VISIBLE);
        } else {
            holder.performance.setText("已完成");
            // Visibility is set in both branches, so a recycled row from the other state does not
            // keep the wrong progress block; the count fields left unset are hidden along with it.
            holder.plan.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView crowdfundingTime;//众筹时间
        TextView giftName;//礼物名字
        TextView giftPrice;//礼物单价
        TextView raiseNumber;//筹集个数
        TextView performance;//已完成或者众筹中
        TextView completeCopies;//完成的分数
        TextView copiesSum;//筹集总份数
        LinearLayout plan;
    }
}
