/*
 * Lists order records, one row per OrderInfo, showing amount, time, operation, payment method and
 * payment source. getView reuses rows through a ViewHolder in the view tag, and bindView chooses
 * which accept number to show from the record's pay-method code before filling the remaining text
 * fields.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.OrderInfo;

import java.util.ArrayList;

/**
 * 订单管理适配器
 */
public class OrderInformationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderInfo> arrayList = new ArrayList<OrderInfo>();

    public OrderInformationAdapter(Context context, ArrayList<OrderInfo> arrayList) {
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
            v = View.inflate(context, R.layout.item_lv_order_information, null);
            ViewHolder vh = new ViewHolder();
            vh.tv_pay_money = (TextView) v.findViewById(R.id.tv_pay_money);
            vh.tv_op_time = (TextView) v.findViewById(R.id.tv_op_time);
            vh.tv_login_accept = (TextView) v.findViewById(R.id.tv_login_accept);
            vh.tv_op_name = (TextView) v.findViewById(R.id.tv_op_name);
            vh.tv_paymethod_name = (TextView) v.findViewById(R.id.tv_paymethod_name);
            vh.tv_spaysource_name = (TextView) v.findViewById(R.id.tv_spaysource_name);
            v.setTag(vh);
        }
        bindView(i, v.getTag());
        return v;
    }

    protected void bindView(int i, Object viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Codes "b" and "h" show getLoginAccept, codes "i", "j" and "s" show getsNetPayAccept, and
        // any other code, null included, clears the field. The clear matters because a recycled
        // row would otherwise keep the number from the record it showed before.
        if ("b".equals(arrayList.get(i).getPayMethod()) || "h".equals(arrayList.get(i).getPayMethod())) {
            vh.tv_login_accept.setText(arrayList.get(i).getLoginAccept());
        } else if ("i".equals(arrayList.get(i).getPayMethod()) || "j".equals(arrayList.get(i).getPayMethod()) || "s".equals(arrayList.get(i).getPayMethod())) {
            vh.tv_login_accept.setText(arrayList.get(i).getsNetPayAccept());
        } else {
            vh.tv_login_accept.setText("");
        }
        // The amount is shown as given with 元 appended, so a getPayMoney value of 30 shows as
        // "30元".
        vh.tv_pay_money.setText(arrayList.get(i).getPayMoney() + "元");
        vh.tv_op_time.setText(arrayList.get(i).getOpTime());
        vh.tv_op_name.setText(arrayList.get(i).getOpName());
        vh.tv_paymethod_name.setText(arrayList.get(i).getPaymethodName());
        vh.tv_spaysource_name.setText(arrayList.get(i).getsPaySourceName());
    }

    /**
     * Holds the six text views looked up once per inflated row, so bindView avoids repeated
     * findViewById calls when a row is recycled.
     */
    static class ViewHolder {

        public TextView tv_pay_money;
        public TextView tv_op_time;
        public TextView tv_login_accept;
        public TextView tv_op_name, tv_paymethod_name;
        public TextView tv_spaysource_name;

    }

}
