/*
 * Binds each gift record to a recycled list row. The row's child views are looked up once and
 * cached in a ViewHolder stored as the row's tag. The first picture, if any, is fetched
 * asynchronously through Universal Image Loader and shown rounded. The enrolled count is then
 * compared with the total shares, and that one flag drives the progress bar, the status text, the
 * colours and the tip. Both count strings must parse as floats, or getView throws.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.ImageUtils;
import com.lornelio.life.pai.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GiftListAdapter extends ArrayAdapter<RecommendResponseBean.RecommendData> {
    /**
     * The same context given to the superclass, used here for colour lookups.
     */
    private Context mContext;
    public GiftListAdapter(Context context, int resource, List<RecommendResponseBean.RecommendData> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the ListView's layout
            // params without adding it twice.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_listview, parent, false);
            vh = new ViewHolder();
            vh.giftIv = (ImageView) convertView.findViewById(R.id.gift_pic_iv);
            vh.giftProgressIv = (ImageView) convertView.findViewById(R.id.gift_progress_iv);
            vh.giftNameTv = (TextView) convertView.findViewById(R.id.gift_name_tv);
            vh.giftCountTv = (TextView) convertView.findViewById(R.id.gift_count_tv);
            vh.giftPercentTv = (TextView) convertView.findViewById(R.id.gift_percent_tv);
            vh.giftTv = (TextView) convertView.findViewById(R.id.gift_tv);
            vh.progressLayout = (RelativeLayout) convertView.findViewById(R.id.progress_layout);
            vh.giftTipTv = (TextView) convertView.findViewById(R.id.gift_tip_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        RecommendResponseBean.RecommendData item = getItem(position);
        // A final copy, so the anonymous listener can reach the row it was started for.
        final ViewHolder holder = vh;
        // 行会被复用：记下这一行现在的图片地址，迟到的回调只填自己的图片；没有图片的礼物不加载
        String picUrl = item.getPicList().isEmpty() ? null : getContext().getString(Config.getServer()) + item.getPicList().get(0).getPhonePicUrl();
        holder.giftIv.setTag(picUrl);
        // Clears the previous gift's bitmap, so a reused row shows nothing while loading or when
        // this gift has no picture.
        holder.giftIv.setImageDrawable(null);
        // loadImage is not bound to a view, so only the listener below puts the 100dp-square
        // result on screen.
        if (picUrl != null) ImageLoader.getInstance().loadImage(picUrl,
                new ImageSize(Utils.dipToPxInt(getContext(), 100), Utils.dipToPxInt(getContext(), 100)), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A row with no picture has a null tag, so equals is false and no stale bitmap
                // lands there.
                if (loadedImage != null && imageUri.equals(holder.giftIv.getTag())) {
                    holder.giftIv.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // 总份数可能是小数形式（如 "2.0"），按数值比较是否已筹满
        boolean full = Float.parseFloat(item.getEntrollNum()) == Float.parseFloat(item.getEqualDivision());
        // Once full, the progress bar image is hidden entirely.
        if (full) {
            vh.giftProgressIv.setVisibility(View.GONE);
        } else {
            vh.giftProgressIv.setVisibility(View.VISIBLE);
            // progress bar width is the enrolled share of the available track width
            vh.giftProgressIv.getLayoutParams().width = (int) (Float.parseFloat(item.getEntrollNum()) / Float.parseFloat(item.getEqualDivision()) *
                    (Utils.getGoalWidth(100, getContext()) - Utils.dipToPxInt(getContext(), 32)));
        }
        vh.giftNameTv.setText(item.getTitle());
        // The enrolled string is formatted as given into the gift_count resource.
        vh.giftCountTv.setText(String.format(getContext().getString(R.string.gift_count), item.getEntrollNum()));
        // The total is cut to an int but the enrolled string is shown raw, so "3" and "4.0"
        // display as "3/4".
        vh.giftPercentTv.setText(item.getEntrollNum() + "/" + (int)Float.parseFloat(item.getEqualDivision()));
        // Both branches set the text and both colours, because a recycled row still carries the
        // last gift's state.
        if (full) {
            vh.giftTv.setText(R.string.gift_success);
            vh.giftTv.setTextColor(mContext.getResources().getColor(R.color.white));
            vh.giftPercentTv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            vh.giftTv.setText(R.string.gift_not_success);
            vh.giftTv.setTextColor(mContext.getResources().getColor(R.color.segment_text));
            vh.giftPercentTv.setTextColor(mContext.getResources().getColor(R.color.segment_text));
        }
        // The tip is only visible for fully enrolled gifts.
        vh.giftTipTv.setVisibility(full?View.VISIBLE:View.GONE);
        return convertView;
    }

    /**
     * Holds the row's child views, so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        ImageView giftIv;
        ImageView giftProgressIv;
        TextView giftNameTv;
        TextView giftCountTv;
        TextView giftPercentTv;
        TextView giftTv;
        RelativeLayout progressLayout;
        TextView   giftTipTv;
    }
}
