/*
 * List adapter for recommendation comments. Each row shows the commenter's avatar, nickname, time
 * and content from one RecommendCommentData.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.RecommendCommentResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<RecommendCommentResponseBean.RecommendCommentData> {

    /**
     * Static, so it holds the size of the list given to the most recently built adapter and is
     * shared by all instances. It is not updated when the list changes later.
     */
    public static int  sum;
    public  String name;
    private int resource;
    public CommentAdapter (Context context, int resource, List<RecommendCommentResponseBean.RecommendCommentData> objects) {
        super(context, resource, objects);
        this.resource = resource;
        sum=objects.size();
        Log.i("数据",sum+name);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View  v=convertView;
        if (convertView == null) {
            // The given resource is inflated only when no recycled row is supplied.
            v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        } else v = convertView;

        RecommendCommentResponseBean.RecommendCommentData c = getItem(position);
        // The avatar URL is the server base string from Config.getServer() with the item's
        // relative avatar path appended directly, with no separator added. Views are looked up
        // with findViewById on every bind, because no holder is cached.
        ImageLoader.getInstance().displayImage(getContext().getString(Config.getServer()) + c.getAvatar(), (ImageView) v.findViewById(R.id.comment_avatar_iv));
        ((TextView) v.findViewById(R.id.comment_name_tv)).setText(c.getNickname());
        ((TextView) v.findViewById(R.id.comment_time_tv)).setText(c.getCreateTime());
        ((TextView) v.findViewById(R.id.comment_content_tv)).setText(c.getContent());
        return v;
    }

}
