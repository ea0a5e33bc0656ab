/*
 * Fills account-detail rows with the time, a transfer sentence naming the sender and amount, the
 * signed amount and the source title. Recycled rows are reused through the holder kept as their
 * tag.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.AccountDetailResponseBean;

import java.util.List;

public class AccountDetailListAdapter extends ArrayAdapter<AccountDetailResponseBean.AccountDetail>{


    public AccountDetailListAdapter(Context context, int resource, List<AccountDetailResponseBean.AccountDetail> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        String []amountParts = null;
        // A new row is inflated only when none is recycled; its holder is stored as the tag so
        // later calls read it back instead of creating another.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_account_detail, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        AccountDetailResponseBean.AccountDetail accountDetail = getItem(position);
        TextView timeTV = vh.getView(R.id.text_time);
        TextView nameTV = vh.getView(R.id.text_name);
        TextView quarryTV = vh.getView(R.id.text_quarry);
        TextView priceTV = vh.getView(R.id.text_price);
        timeTV.setText(accountDetail.getCreateTime());
        // The amount is split at the decimal point and a fraction of exactly "0" is dropped:
        // "12.0" shows as "+12", while "12.50" and "12" are shown unchanged (the latter has only
        // one part).
        amountParts = accountDetail.getAmount().split("\\.");
        if (amountParts.length > 1 && "0".equals(amountParts[1])) {
            nameTV.setText(accountDetail.getNickname() + "转入" + amountParts[0] + "元，记得谢谢他哦");
            priceTV.setText("+" + amountParts[0]);
        }else{
            nameTV.setText(accountDetail.getNickname() + "转入" + accountDetail.getAmount() + "元，记得谢谢他哦");
            priceTV.setText("+" + accountDetail.getAmount());
        }
        quarryTV.setText("来自" + accountDetail.getFurnishingTitle());
        return convertView;
    }



}
