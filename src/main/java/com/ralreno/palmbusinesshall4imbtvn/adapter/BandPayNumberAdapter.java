/*
 * Lists the user's pay numbers with one row per PayNumberInfo: the number and a details button
 * that passes that number to BandPayNumberActivity.detailsPayNum. Rows are reused through a
 * ViewHolder kept in each view's tag, and every getView call rebinds the text and the click
 * listener.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.activity.BandPayNumberActivity;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberInfo;

import java.util.ArrayList;

/**
 * 功能：添加支付号码列表
 */
public class BandPayNumberAdapter extends BaseAdapter {

    private ArrayList<PayNumberInfo> arrayList = new ArrayList<>();
    private Context context;

    /**
     * The constructor replaces the initial empty list, so a null argument makes getCount throw
     * NullPointerException.
     */
    public BandPayNumberAdapter(Context context, ArrayList<PayNumberInfo> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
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
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // A new row is inflated only when there is no recycled view; its ViewHolder is stored in
        // the tag so reused rows skip findViewById.
        if (convertView == null) {
            v = View.inflate(context, R.layout.item_lv_band_pay_number, null);
            ViewHolder vh = new ViewHolder();
            vh.tv_pay_number = (TextView) v.findViewById(R.id.tv_pay_number);
            vh.bt_item_band_pay_number_details = (Button) v.findViewById(R.id.bt_item_band_pay_number_details);
            v.setTag(vh);
        } else {
            v = convertView;
        }
        bindView(position, v.getTag());
        return v;
    }

    protected void bindView(final int position, Object viewHolder) {
        final ViewHolder vh = (ViewHolder) viewHolder;
        if (arrayList != null) {
            vh.tv_pay_number.setText(arrayList.get(position).getPayNumber());
            // A new listener replaces the previous one on each bind, so a recycled button always
            // reports the number at its current position.
            vh.bt_item_band_pay_number_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BandPayNumberActivity.detailsPayNum(arrayList.get(position).getPayNumber());
                }
            });
        }
    }

    static class ViewHolder {
        TextView tv_pay_number;
        Button bt_item_band_pay_number_details;
    }
}
