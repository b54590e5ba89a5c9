/*
 * Shows nearby business halls, one row per entry, with name, address and a distance. Rows are
 * reused through a ViewHolder stored as the view tag, and bindView formats the distance string
 * into metres or kilometres.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessHallInfo;

import java.util.ArrayList;

/**
 * 营业厅适配器
 *
 */
public class NearbyBusinessHallAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BusinessHallInfo> arrayList = new ArrayList<BusinessHallInfo>();
    public NearbyBusinessHallAdapter(Context context, ArrayList<BusinessHallInfo> arrayList) {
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
            v = View.inflate(context, R.layout.item_lv_nearby_hall, null);
            ViewHolder vh = new ViewHolder();
            vh.tv_nearby_hall_name = (TextView) v.findViewById(R.id.tv_nearby_hall_name);
            vh.tv_nearby_hall_address = (TextView) v.findViewById(R.id.tv_nearby_hall_address);
            vh.tv_nearby_hall_distance = (TextView) v.findViewById(R.id.tv_nearby_hall_distance);
            v.setTag(vh);
        }
        bindView(i, v.getTag());
        return v;
    }

    protected void bindView(int i, Object viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.tv_nearby_hall_name.setText(arrayList.get(i).getBusinessHallName());
        vh.tv_nearby_hall_address.setText(arrayList.get(i).getBusinessHallAddress());
        // The distance arrives as a numeric string; Double.parseDouble throws
        // NumberFormatException if it is not a number.
        double distanceDou = Double.parseDouble(arrayList.get(i).getBusinessHallDistance());
        // The test holds when the value is at most 1.0, so such values are shown multiplied by
        // 1000 with an m suffix: "0.5" gives "500.0m" and "1.0" gives "1000.0m", the double
        // keeping its .0 in the text.
        if(1000.0 >= distanceDou * 1000.0) {
            vh.tv_nearby_hall_distance.setText(distanceDou * 1000.0 + "m");
        } else {
            // Above 1.0 the original string is shown unchanged with km, so "2.3" becomes "2.3km".
            vh.tv_nearby_hall_distance.setText(arrayList.get(i).getBusinessHallDistance() + "km");

        }
    }

    static class ViewHolder {

        TextView tv_nearby_hall_name, tv_nearby_hall_address;
        TextView tv_nearby_hall_distance;

    }

}
