package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.RecommendCommentResponseBean;

import java.util.List;

public class commentListAdapter extends ArrayAdapter<RecommendCommentResponseBean.RecommendCommentData> {

    public static int  sum;
    public  String name;
    public commentListAdapter (Context context, int resource, List<RecommendCommentResponseBean.RecommendCommentData> objects) {
        super(context, resource, objects);
        sum=objects.size();
        Log.i("数据",sum+name);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View  v=convertView;
        if (convertView == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.header_recommend_comment_listview, parent, false);
        } else v = convertView;

        return v;
    }

}
