/*
 * Supplies a fixed list of six mall package rows, each pairing a label from names with the
 * drawable at the same index in icons. getView inflates a new row layout on every call, ignoring
 * any recycled view, and fills its icon and text from those two arrays.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;

/**
 * 商城套餐适配器
 */
public class MallAdapter extends BaseAdapter{
    private Context context;
    /**
     * Parallel to icons: the entry at index i here and icons[i] describe one row, so both arrays
     * must keep the same length and order; getCount uses this array's length, so a missing icon
     * would throw on that row.
     */
    private String[] names = {"付费套餐", "高清套餐", "互动套餐", "宽带套餐", "无线数字套餐", "一体机套餐"};
    private int[] icons = {R.drawable.icon_pay_program, R.drawable.icon_high_definition_program,
            R.drawable.icon_interactive_package, R.drawable.icon_broadband_package, R.drawable.icon_wireless_digital_tv, R.drawable.icon_aio_package};

    public MallAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.item_lv_mall, null);
        ImageView iv_item_mall_icon = (ImageView) view.findViewById(R.id.iv_item_mall_icon);
        TextView tv_item_mall_name = (TextView) view.findViewById(R.id.tv_item_mall_name);
        tv_item_mall_name.setText(names[i]);
        iv_item_mall_icon.setImageResource(icons[i]);
        return view;
    }

}
