/*
 * Lists user accounts with a checkbox, showing each entry's phone number, main or vice flag, sc
 * number and broadband number. The checked row is the one at checkIndex, which is set from
 * outside. A row whose sc number equals scno is also checked, but only on its first bind.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.UserInfo;

import java.util.ArrayList;

/**
 * 功能：选择号码列表适配器
 */
public class ChoseUserAdapter extends BaseAdapter {

    /**
     * Checked row index, or -1 when no row is checked; nothing in this class assigns it.
     */
    public int checkIndex = -1;

    private ArrayList<UserInfo> arrayList = new ArrayList<>();
    private Context context;
    /**
     * Sc number to preselect; it is null when none was given and after the matching row has been
     * bound.
     */
    private String scno;

    public ChoseUserAdapter(Context context, ArrayList<UserInfo> arrayList, String scno) {
        this.context = context;
        this.arrayList = arrayList;
        // The null check leaves the field at its default null when scno is null.
        if (scno != null){
            this.scno = scno;
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView == null) {
            v = View.inflate(context, R.layout.item_lv_choice_user, null);
            ViewHolder vh = new ViewHolder();
            vh.tv_phone_no = (TextView) v.findViewById(R.id.tv_phone_no);
            vh.tv_main_or_vice = (TextView) v.findViewById(R.id.tv_main_or_vice);
            vh.tv_code_content = (TextView) v.findViewById(R.id.tv_code_content);
            vh.tv_broadband_no = (TextView) v.findViewById(R.id.tv_broadband_no);
            vh.cb_list_choice_user=(CheckBox) v.findViewById(R.id.cb_list_choice_user);
            v.setTag(vh);
        } else {
            v = convertView;
        }
        bindView(position, v.getTag());
        return v;
    }

    protected void bindView(int position, Object viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Each bind overwrites all four texts, so recycled rows show no stale values.
        vh.tv_phone_no.setText(arrayList.get(position).getPhone_no());
        vh.tv_main_or_vice.setText(arrayList.get(position).getMainFlag_name());
        vh.tv_code_content.setText(arrayList.get(position).getSc_no());
        vh.tv_broadband_no.setText(arrayList.get(position).getBroadbandNo());
        // The row at checkIndex is always checked; every other row is unchecked first, so a
        // recycled checkbox does not keep an old state.
        if (checkIndex == position) {
            vh.cb_list_choice_user.setChecked(true);
        } else {
            vh.cb_list_choice_user.setChecked(false);
            // A match checks the box without setting checkIndex, and scno is then cleared, so only
            // that first bind checks the row this way; later binds depend on checkIndex.
            if(scno!=null){
                // A null sc number in the list throws NullPointerException here while scno is
                // still set.
                if (arrayList.get(position).getSc_no().equals(scno)){
                    vh.cb_list_choice_user.setChecked(true);
                    scno=null;
                }
            }
        }
    }

    static class ViewHolder {
        CheckBox cb_list_choice_user;
        TextView tv_phone_no;
        TextView tv_main_or_vice;
        TextView tv_code_content;
        TextView tv_broadband_no;
    }
}
