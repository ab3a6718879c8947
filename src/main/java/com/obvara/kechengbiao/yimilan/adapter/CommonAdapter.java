/*
 * List adapter base that reuses row views through ViewHolder and leaves filling each row to the
 * subclass's convert. The backing list is kept as the same object the caller passed in.
 */
package com.obvara.kechengbiao.yimilan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * des:通用列表适配器, 子类在 convert 中填充每一项
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list fails here, so callers must pass an empty list, not null.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when convertView is null; otherwise the holder stored in that
        // view's tag is reused.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position);
        return holder.mConvertView;
    }

    public abstract void convert(ViewHolder helper, T item, int position);
}
