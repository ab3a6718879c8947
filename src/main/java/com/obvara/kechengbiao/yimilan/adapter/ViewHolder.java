/*
 * Row-view cache for list adapters: each inflated row carries its holder in its tag, child views
 * are looked up by id once and kept, and image views are filled through Picasso.
 */
package com.obvara.kechengbiao.yimilan.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * des:列表项的 View 缓存, 保存在列表项的 tag 中
 */
public class ViewHolder {

    /**
     * Maps a view id to the child found in mConvertView; an id not found is stored as null and
     * searched again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;
    final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        // attachToRoot is false because the list attaches the row itself; the parent only supplies
        // layout params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled view must have been made by this class, since its tag is cast back to
        // ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setImageUri(int viewId, String url) {
        Picasso.with(mContext).load(url).into((ImageView) getView(viewId));
        return this;
    }
}
