/*
 * Lists product packages, one row per PackageInfo with the offer name and the price description
 * from its PrcList. Rows are recycled: a row is inflated only when convertView is null, and its
 * TextViews are kept in a ViewHolder tag.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.PackageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.PrcList;

import java.util.ArrayList;

/**
 * 产品(资费)列表适配器：每行显示资费名称和价格描述
 */
public class ProductListAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the list the caller passed in, and getView reads it by position on every call.
     */
    private ArrayList<PackageInfo> packageInfos;

    public ProductListAdapter(Context context, ArrayList<PackageInfo> packageInfos) {
        this.context = context;
        this.packageInfos = packageInfos;
    }

    @Override
    public int getCount() {
        return packageInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return packageInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder vh;
        if (v == null) {
            v = View.inflate(context, R.layout.item_lv_product, null);
            vh = new ViewHolder();
            vh.tv_product_name = (TextView) v.findViewById(R.id.tv_product_name);
            vh.tv_product_price = (TextView) v.findViewById(R.id.tv_product_price);
            v.setTag(vh);
        } else {
            // A recycled row always carries the ViewHolder that was set when it was inflated.
            vh = (ViewHolder) v.getTag();
        }
        PackageInfo packageInfo = packageInfos.get(position);
        vh.tv_product_name.setText(packageInfo.getProdOfferName());
        // PrcList is optional in the reply, so a package may come without a price.
        PrcList prcList = packageInfo.getPrcList();
        // The empty string must be written rather than skipping the call, or a recycled row would
        // keep the previous package's price.
        vh.tv_product_price.setText(prcList == null ? "" : prcList.getPrcDesc());
        return v;
    }

    static class ViewHolder {
        public TextView tv_product_name;
        public TextView tv_product_price;
    }
}
