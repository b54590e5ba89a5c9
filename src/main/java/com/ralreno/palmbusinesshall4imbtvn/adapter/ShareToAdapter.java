/*
 * Feeds the share GridView a fixed set of three entries. Each entry is an icon and a label, taken
 * by position from two parallel static arrays.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;

/**
 * 分享方式GridView适配器。顺序与弹窗的点击处理一致：0 微信朋友圈，1 微信好友，2 二维码
 */
public class ShareToAdapter extends BaseAdapter {

    private static final String[] SHARE_NAMES = {"微信朋友圈", "微信好友", "二维码"};
    /**
     * Must match SHARE_NAMES in length and order. getCount uses the names' length, so a shorter
     * icon array would throw for the last positions.
     */
    private static final int[] SHARE_ICONS = {R.drawable.share_item_timeline, R.drawable.share_item_friend,
            R.drawable.share_item_qrcode};

    private Context context;

    public ShareToAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return SHARE_NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return SHARE_NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Recycled cells are reused, but both child views are looked up again on every call,
            // and the icon and label are always overwritten.
            v = View.inflate(context, R.layout.item_gv_share, null);
        }
        ImageView iv_share_icon = (ImageView) v.findViewById(R.id.iv_share_icon);
        TextView tv_share_name = (TextView) v.findViewById(R.id.tv_share_name);
        iv_share_icon.setImageResource(SHARE_ICONS[position]);
        tv_share_name.setText(SHARE_NAMES[position]);
        return v;
    }
}
