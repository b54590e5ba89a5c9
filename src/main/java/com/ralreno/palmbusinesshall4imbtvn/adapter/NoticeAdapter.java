/*
 * Lists notices in a ListView, one row per NoticeInfo with its title and release date. Rows are
 * recycled: a new row is inflated only when convertView is null, and its two TextViews are kept in
 * a ViewHolder stored as the row's tag.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfo;

import java.util.ArrayList;

/**
 * 公告列表适配器：每行显示标题和发布日期
 */
public class NoticeAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's own list; after it changes, notifyDataSetChanged is needed before the
     * view shows the change.
     */
    private ArrayList<NoticeInfo> noticeInfos;

    public NoticeAdapter(Context context, ArrayList<NoticeInfo> noticeInfos) {
        this.context = context;
        this.noticeInfos = noticeInfos;
    }

    @Override
    public int getCount() {
        return noticeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id doesn't follow its item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder vh;
        if (v == null) {
            v = View.inflate(context, R.layout.item_lv_notice, null);
            vh = new ViewHolder();
            vh.tv_notice_title = (TextView) v.findViewById(R.id.tv_notice_title);
            vh.tv_notice_date = (TextView) v.findViewById(R.id.tv_notice_date);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        NoticeInfo noticeInfo = noticeInfos.get(position);
        vh.tv_notice_title.setText(noticeInfo.getMessageTitle());
        vh.tv_notice_date.setText(noticeInfo.getReleaseDate());
        return v;
    }

    static class ViewHolder {
        public TextView tv_notice_title;
        public TextView tv_notice_date;
    }
}
