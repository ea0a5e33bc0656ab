/*
 * Caches the child views of one row by id in a SparseArray so that findViewById runs once for each
 * id found.
 */
package com.lornelio.life.pai.adapters;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用列表行缓存：按id缓存行内控件，免去重复 findViewById
 */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id that is not found stores null, so it is looked up again on the next call. The
        // unchecked cast means a wrong target type fails at the caller.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
