/*
 * Lists activities, each with a picture loaded from the server address plus the item's phone
 * picture path, a formatted title and start time, and a button that opens that activity's detail
 * page. Rows are recycled through the holder stored as each row's tag.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.ActivityDetailActivity;
import com.lornelio.life.pai.beans.ActivityListResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityAdapter extends ArrayAdapter<ActivityListResponseBean.ActivityData> {
    public ActivityAdapter(Context context, int resource, List<ActivityListResponseBean.ActivityData> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_listview, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ImageView activityIv = vh.getView(R.id.activity_iv);
        TextView activityNameTv = vh.getView(R.id.activity_name_tv);
        TextView activityDateTv = vh.getView(R.id.activity_date_tv);
        Button activityBtn = vh.getView(R.id.activity_btn);
        final ActivityListResponseBean.ActivityData item = getItem(position);
        ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + item.getPhonePicUrl(), activityIv);
        activityNameTv.setText(String.format(getContext().getString(R.string.activity_tv), item.getTitle()));
        // The start time goes into the hint, not the text, so it shows only while the field has no
        // text.
        activityDateTv.setHint(String.format(getContext().getString(R.string.activity_time_tv), item.getStartTime()));
        Log.i("活动状态", item.getOpenOrClose() + "");
        // Only an openOrClose value of exactly the string "1" gets the details label; null or any
        // other value, such as "0", is labelled as ended.
        if(!"1".equals(item.getOpenOrClose())){
            activityBtn.setText("活动已结束");
        }else{
            activityBtn.setText("了解详情");
        }
        // The listener is set on every bind, replacing the one left from the row's earlier item.
        // It opens the detail page in either state, passing the bound item as the "activity"
        // extra.
        activityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), ActivityDetailActivity.class).putExtra("activity", item));
            }
        });
        return convertView;
    }
}
