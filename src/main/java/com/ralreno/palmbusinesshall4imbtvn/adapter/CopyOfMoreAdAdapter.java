/*
 * Backs a list with one row per AdInfo: each row shows the poster name as its title and, when a
 * photo name is present, an image fetched through AsycnBitmapLoader. getView inflates item_lv_ad
 * only when no recycled row is offered, caches its two child views in a ViewHolder stored as the
 * view's tag, and then calls bindView to fill that holder for the position. When an image arrives,
 * the callback sets the bitmap and calls notifyDataSetChanged, so the list redraws its rows.
 */
package com.ralreno.palmbusinesshall4imbtvn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfo;
import com.ralreno.palmbusinesshall4imbtvn.util.AsycnBitmapLoader;

import java.util.ArrayList;

public class CopyOfMoreAdAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this initial list with the caller's list reference, so later
	 * changes the caller makes show up after notifyDataSetChanged.
	 */
	private ArrayList<AdInfo> arrayList = new ArrayList<AdInfo>();
	private Context context;

	public CopyOfMoreAdAdapter(Context context, ArrayList<AdInfo> arrayList) {
		super();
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
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			view = View.inflate(context, R.layout.item_lv_ad, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_item_ad = (ImageView) view
					.findViewById(R.id.iv_item_ad);
			viewHolder.tv_item_ad_title = (TextView) view
					.findViewById(R.id.tv_item_ad_title);
			view.setTag(viewHolder);
		} else {
			// A recycled row is expected to carry the ViewHolder tag set when it was first
			// inflated, because bindView casts the tag.
			view = convertView;
		}
		bindView(position, view.getTag());

		return view;
	}

	protected void bindView(int position, Object data) {
		final ViewHolder viewHolder = (ViewHolder) data;
		viewHolder.tv_item_ad_title.setText(arrayList.get(position)
				.getPosterName());
		String adPicUrl = arrayList.get(position).getPhotoName();
		Log.d("adPicUrl", String.valueOf(adPicUrl));
		// With no photo name, no load is started for this row.
		if (adPicUrl != null) {
			// Each bind creates its own loader instance.
			AsycnBitmapLoader bitmapLoader = new AsycnBitmapLoader(context);
			bitmapLoader.loadBitmap(viewHolder.iv_item_ad, adPicUrl,
					new AsycnBitmapLoader.ImageCallback() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
							notifyDataSetChanged();
						}
					});
		}
	}

	static class ViewHolder {
		public ImageView iv_item_ad;
		public TextView tv_item_ad_title;
	}

}
