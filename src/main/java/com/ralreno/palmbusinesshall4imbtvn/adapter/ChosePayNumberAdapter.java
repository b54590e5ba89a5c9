/*
 * Lists pay numbers with a checkbox, showing each entry's number, contact person and address. At
 * most one row is meant to appear checked: the row at checkIndex, or the row whose number equals
 * payNum the first time it is bound. After that first match, checkIndex records the row and payNum
 * is cleared, so the preselection happens only once.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberInfo;

import java.util.ArrayList;

/**
 * 功能：选择号码列表适配器
 */
public class ChosePayNumberAdapter extends BaseAdapter {

    /**
     * This is the row the user checked, set from outside the adapter, or the preselected row. A
     * value of -1 means no row is checked yet.
     */
    public int checkIndex = -1;

    private ArrayList<PayNumberInfo> arrayList = new ArrayList<>();
    private Context context;
    /**
     * Number to preselect; it becomes null after its row is first bound, and equals(null) is then
     * false for every later row.
     */
    private String payNum;

    public ChosePayNumberAdapter(Context context, ArrayList<PayNumberInfo> arrayList,String payNum) {
        this.context = context;
        this.arrayList = arrayList;
        this.payNum = payNum;
    }

    @Override
    public int getCount() {
        // No null check here, so the list passed to the constructor must not be null.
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
        // A new row is inflated only when no recycled view is given, and its holder is kept in the
        // tag.
        if (convertView == null) {
            v = View.inflate(context, R.layout.item_lv_choice_pay_number, null);
            ViewHolder vh = new ViewHolder();
            vh.cb_choice_paynum = (CheckBox) v.findViewById(R.id.cb_choice_paynum);
            vh.tv_pay_number = (TextView) v.findViewById(R.id.tv_pay_number);
            vh.tv_contact_person = (TextView) v.findViewById(R.id.tv_contact_person);
            vh.tv_address_name = (TextView) v.findViewById(R.id.tv_address_name);
            v.setTag(vh);
        } else {
            v = convertView;
        }
        bindView(position, v.getTag());
        return v;
    }

    protected void bindView(int position, Object viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.tv_pay_number.setText(arrayList.get(position).getPayNumber());
        vh.tv_contact_person.setText(arrayList.get(position).getContactPerson());
        vh.tv_address_name.setText(arrayList.get(position).getAddressName());
        // Example: with payNum "A" at position 3 and checkIndex -1, binding row 3 checks it, sets
        // checkIndex to 3 and clears payNum, so later binds of row 3 take this first branch.
        if (checkIndex == position) {
            vh.cb_choice_paynum.setChecked(true);
        } else {
            vh.cb_choice_paynum.setChecked(false);
            // This preselects the row whose number equals payNum and keeps it checked through
            // checkIndex, so a rebind of that row keeps the check.
            if (arrayList.get(position).getPayNumber().equals(payNum)){
                vh.cb_choice_paynum.setChecked(true);
                checkIndex = position;
                payNum=null;
            }
        }
    }

    static class ViewHolder {
        CheckBox cb_choice_paynum;
        TextView tv_pay_number;
        TextView tv_contact_person;
        TextView tv_address_name;
    }
}
