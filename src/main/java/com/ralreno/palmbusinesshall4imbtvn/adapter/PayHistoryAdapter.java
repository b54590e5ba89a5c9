/*
 * Lists payment history records, one row per PayHistoryInfo. getView inflates a row only when none
 * is recycled, keeps its text views in a ViewHolder tag, and bindView copies the record's function
 * name, amount, time, payment source names and login number into them.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.PayHistoryInfo;

import java.util.ArrayList;

/**
 * 缴费历史适配器
 */
public class PayHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PayHistoryInfo> arrayList = new ArrayList<PayHistoryInfo>();

    public PayHistoryAdapter(Context context, ArrayList<PayHistoryInfo> arrayList) {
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
            v = View.inflate(context, R.layout.item_lv_pay_history, null);
            ViewHolder vh = new ViewHolder();
            vh.tv_func_name = (TextView) v.findViewById(R.id.tv_func_name);
            vh.tv_pay_money = (TextView) v.findViewById(R.id.tv_pay_money);
            vh.tv_op_time = (TextView) v.findViewById(R.id.tv_op_time);
            vh.tv_pay_way = (TextView) v.findViewById(R.id.tv_pay_way);
            vh.tv_pay_source_names = (TextView) v.findViewById(R.id.tv_pay_source_names);
            v.setTag(vh);
        }
        bindView(i, v.getTag());
        return v;
    }

    protected void bindView(int i, Object viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Every field is set on each bind, so a recycled row never keeps text from a previous
        // record.
        vh.tv_func_name.setText(arrayList.get(i).getsFuncName());
        // The amount gets 元 appended, so a value of 50 shows as "50元".
        vh.tv_pay_money.setText(arrayList.get(i).getsPayMoney() + "元");
        vh.tv_op_time.setText(arrayList.get(i).getsOpTime());
        // The pairing here is tv_pay_way showing getsPaySourceNames and, on the next line,
        // tv_pay_source_names showing getsLoginNo, so a change to either getter or view has to
        // keep that pairing in mind.
        vh.tv_pay_way.setText(arrayList.get(i).getsPaySourceNames());
        vh.tv_pay_source_names.setText(arrayList.get(i).getsLoginNo());
    }

    static class ViewHolder {

        public TextView tv_func_name;
        public TextView tv_pay_money;
        public TextView tv_op_time;
        public TextView tv_pay_way;
        public TextView tv_pay_source_names;

    }

}
