/*
 * Shows business records as list rows, each with the offer name, offer pay, status, begin time and
 * end time of one BusinessInfo. Row views are recycled through a ViewHolder in the view's tag, and
 * bindView copies the five fields into it on every getView call.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessInfo;

import java.util.ArrayList;

/**
 * 功能：业务信息列表适配器
 * 已用、在途业务信息
 */
public class BusinessInformationAdapter extends BaseAdapter {

    private ArrayList<BusinessInfo> arrayList = new ArrayList<>();
    private Context context;

    public BusinessInformationAdapter(Context context, ArrayList<BusinessInfo> arrayList) {
        // This list may be null; getCount treats null as empty.
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so the ListView never calls getView or getItem with a
        // position; for example, a list of three records gives 3.
        return arrayList == null || arrayList.size()==0? 0:arrayList.size();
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
        // A row is inflated and its five text views looked up only when no recycled view is passed
        // in.
        if (convertView == null) {
            v = View.inflate(context, R.layout.item_lv_business_information, null);
            ViewHolder vh = new ViewHolder();
            vh.tv_business_name = (TextView) v.findViewById(R.id.tv_business_name);
            vh.tv_business_offer_pay = (TextView) v.findViewById(R.id.tv_business_offer_pay);
            vh.tv_offer_status = (TextView) v.findViewById(R.id.tv_offer_status);
            vh.tv_begin_time = (TextView) v.findViewById(R.id.tv_begin_time);
            vh.tv_end_time = (TextView) v.findViewById(R.id.tv_end_time);
            v.setTag(vh);
        } else {
            v = convertView;
        }
        // Binding runs for new and recycled rows alike, so the stale text of a reused row is
        // overwritten.
        bindView(position, v.getTag());
        return v;
    }

    protected void bindView(int position, Object viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // The field getters are called once for each text view, with no null handling for the list
        // element.
        vh.tv_business_name.setText(arrayList.get(position).getOffer_name());
        vh.tv_business_offer_pay.setText(arrayList.get(position).getOffer_pay());
        vh.tv_offer_status.setText(arrayList.get(position).getOffer_status());
        vh.tv_begin_time.setText(arrayList.get(position).getBegin_time());
        vh.tv_end_time.setText(arrayList.get(position).getEnd_time());
    }

    static class ViewHolder {
        public TextView tv_business_name;
        public TextView tv_business_offer_pay;//offerPay 名称
        public TextView tv_offer_status;//业务状态
        public TextView tv_begin_time;//受理时间
        public TextView tv_end_time;//到期时间
    }
}
