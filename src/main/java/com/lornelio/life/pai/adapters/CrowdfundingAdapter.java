/*
 * Lists crowdfunding recommendations straight from listItems. Each row shows its first phone
 * picture, its title and its chips amount, and opens the recommendation detail page on click.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.RecommendDetailActivity;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CrowdfundingAdapter extends BaseAdapter {

    private LayoutInflater listContainer;   //视图容器
    private List<RecommendResponseBean.RecommendData> listItems;
    private Context context;

    public CrowdfundingAdapter(Context context, List<RecommendResponseBean.RecommendData> listItems){
        this.context = context;
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are read from listItems by position in getView; this method returns null and
        // getItemId returns 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecommendResponseBean.RecommendData item = listItems.get(position);
        List<RecommendResponseBean.PicList> picList = item.getPicList();
        // A new row is inflated with no parent on each call, and convertView is not reused.
        View view = listContainer.inflate(R.layout.item_crowdfunding, null);
        // An empty picture list leaves the image view as inflated; only the first picture is ever
        // shown.
        if (picList.size() > 0)
            ImageLoader.getInstance().displayImage(context.getString(Config.getServer()) + picList.get(0).getPhonePicUrl(), (ImageView)view.findViewById(R.id.gift_image));
        ((TextView)view.findViewById(R.id.gift_title)).setText(item.getTitle());
        ((TextView)view.findViewById(R.id.gift_price)).setText(item.getChipsAmount());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page gets the whole item as "detail" and its division selections as a
                // separate extra; a click for which Utils.isFastDoubleClick returns true opens
                // nothing.
                if (!Utils.isFastDoubleClick()) {
                    context.startActivity(new Intent(context, RecommendDetailActivity.class).putExtra("detail", item).putExtra("divisionSelections", item.getDivisionSelections()));
                    Log.i("提示", "adapter:" + item.getDivisionSelections());
                }
            }
        });
        return view;
    }
}
