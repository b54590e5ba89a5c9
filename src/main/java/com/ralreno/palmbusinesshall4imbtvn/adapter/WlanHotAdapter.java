/*
 * Shows WLAN hotspots, one row per WlanInfo, with name, address and distance. Rows are reused
 * through a ViewHolder kept in the view tag; bindView parses the distance string and picks metres
 * or kilometres for it.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfo;

import java.util.ArrayList;

/**
 * WIFI热点适配器
 *
 */
public class WlanHotAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WlanInfo> arrayList = new ArrayList<WlanInfo>();
    public WlanHotAdapter(Context context, ArrayList<WlanInfo> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.item_lv_wlan, null);
            ViewHolder vh = new ViewHolder();
            vh.tv_wlan_name = (TextView) v.findViewById(R.id.tv_wlan_name);
            vh.tv_wlan_address = (TextView) v.findViewById(R.id.tv_wlan_address);
            vh.tv_wlan_distance = (TextView) v.findViewById(R.id.tv_wlan_distance);
            v.setTag(vh);
        }
        bindView(i, v.getTag());
        return v;
    }

    protected void bindView(int i, Object viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.tv_wlan_name.setText(arrayList.get(i).getWlanName());
        vh.tv_wlan_address.setText(arrayList.get(i).getWlanAddress());
        // Double.parseDouble throws NumberFormatException when the distance string is not a
        // number, and NullPointerException when it is null.
        double distanceDou = Double.parseDouble(arrayList.get(i).getWlanDistance());
        // Values of 1.0 or less are multiplied by 1000 and shown in metres: "0.25" becomes
        // "250.0m", the double's .0 staying in the text.
        if(1000.0 >= distanceDou * 1000.0) {
            vh.tv_wlan_distance.setText(distanceDou * 1000.0 + "m");
        } else {
            // Larger values reuse the raw string with km, so "3" shows as "3km" without
            // reformatting.
            vh.tv_wlan_distance.setText(arrayList.get(i).getWlanDistance() + "km");
        }
    }

    static class ViewHolder {

        public TextView tv_wlan_name;
        public TextView tv_wlan_address;
        public TextView tv_wlan_distance;

    }

}
