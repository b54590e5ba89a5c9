/*
 * Feeds the message center list from two lists passed in: personal messages and notices. When
 * messageInfos is null the list shows a single notice row built from noticeInfos.get(0); otherwise
 * it shows one row per message, in reverse of list order, with row 0 given the notice icon and
 * date. Rows use the recycled-view and ViewHolder pattern, with bindView doing all the filling.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfo;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

import java.util.ArrayList;

/**
 * 消息中心适配器
 *
 */
public class MsgAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
    private ArrayList<NoticeInfo> noticeInfos = new ArrayList<NoticeInfo>();

    public MsgAdapter(Context context, ArrayList<MessageInfo> messageInfos, ArrayList<NoticeInfo> noticeInfos) {
        this.context = context;
        this.messageInfos = messageInfos;
        this.noticeInfos = noticeInfos;
    }

    @Override
    public int getCount() {
        // A null message list means notice-only mode with exactly one row, so noticeInfos must
        // then hold at least one entry.
        return messageInfos == null ? 1 : messageInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return messageInfos == null ? noticeInfos.get(0) : messageInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.item_lv_msg_center, null);
            ViewHolder vh = new ViewHolder();
            vh.iv_msg = (ImageView) v.findViewById(R.id.iv_msg);
            vh.tv_message_title = (TextView) v.findViewById(R.id.tv_message_title);
            vh.tv_message_date = (TextView) v.findViewById(R.id.tv_message_date);
            vh.tv_message_content = (TextView) v.findViewById(R.id.tv_message_content);
            v.setTag(vh);
        }
        bindView(i, v.getTag());
        return v;
    }

    protected void bindView(int i, Object viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Notice-only mode: getCount is 1 here, so i is always 0 and noticeInfos.get(i) reads the
        // first notice.
        if(messageInfos == null){
            vh.iv_msg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_notice));
            vh.tv_message_title.setText(noticeInfos.get(i).getMessageTitle());
            vh.tv_message_date.setText(noticeInfos.get(i).getReleaseDate());
            vh.tv_message_content.setText(noticeInfos.get(i).getMessageDetails());
        } else {
            // Row 0 gets the notice icon and takes its date from noticeInfos.get(0), so
            // noticeInfos must be non-empty here too; other rows show the personal icon and the
            // message time passed through Utils.getDisparityTime.
            if (i == 0) {
                vh.iv_msg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_notice));
                vh.tv_message_date.setText(noticeInfos.get(i).getReleaseDate());
            } else {
                vh.iv_msg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_personal_msg));
                vh.tv_message_date.setText(Utils.getDisparityTime(messageInfos.get(messageInfos.size() - 1 - i).getOpTIme()));
            }
            // Title and content index from the end: with 3 messages, row 0 reads index 2, row 1
            // index 1 and row 2 index 0, so the last message in the list comes first.
            vh.tv_message_title.setText(messageInfos.get(messageInfos.size() - 1 - i).getNoticTitle());
            vh.tv_message_content.setText(messageInfos.get(messageInfos.size() - 1 - i).getNoticMsg());
        }

    }

    static class ViewHolder {

        public ImageView iv_msg;
        public TextView tv_message_title;
        public TextView tv_message_date;
        public TextView tv_message_content;

    }

}
