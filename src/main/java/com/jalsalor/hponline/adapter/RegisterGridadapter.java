/*
 * Binds each map row to a grid cell that shows an amount, rule text and an optional term limit,
 * with colors driven by a parallel list of selection flags. The constructor builds the flag list
 * once to match the data's size. SetMaxselect trims it, select toggles one flag, and getselectpos
 * hands the live list to callers.
 */
package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of register options. Each row has a selected flag that decides its background and text
 * colors. All rows start selected; once a limit is set, only as many as it allows.
 */
public class RegisterGridadapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 每项的选中状态 */
	private List<Boolean> mImage_bs = new ArrayList<Boolean>();
	/**
	 * Must stay the same length as mImage_bs, since getView reads both lists by the same position.
	 */
	private ArrayList<HashMap<String, String>> listdata;

	public RegisterGridadapter(Context context, ArrayList<HashMap<String, String>> data) {
		super();
		this.context = context;
		this.listdata = data;
		//默认全部选中
		for (int i = 0; i < data.size(); i++) {
			mImage_bs.add(true);
		}
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, String> itemmap = this.listdata.get(position);
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.register_gridview_item, null);
			viewHolder = new ViewHolder();

			viewHolder.TextView_icon = ((TextView) convertView
					.findViewById(R.id.TextView_icon));
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tv_instructions = (TextView) convertView.findViewById(R.id.tv_instructions);
			viewHolder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		convertView
		.setBackgroundResource(mImage_bs.get(position) ? R.drawable.register_hpb
				: R.drawable.register_hpb_no);

		// Selected cells use white for all text. Unselected cells use out_color for the icon and
		// amount, and gray_main_text for the instructions and limit.
		int colorid = mImage_bs.get(position) ? R.color.white : R.color.out_color;
		int colorid_huise = mImage_bs.get(position) ? R.color.white : R.color.gray_main_text;

		viewHolder.TextView_icon.setTextColor(context.getResources().getColor(colorid));
		viewHolder.tv_money.setTextColor(context.getResources().getColor(colorid));
		viewHolder.tv_instructions.setTextColor(context.getResources().getColor(colorid_huise));
		viewHolder.tv_limit.setTextColor(context.getResources().getColor(colorid_huise));

		// Cleared first so a recycled cell does not keep an earlier row's limit text.
		viewHolder.tv_limit.setText("");
		if (!TextUtils.isEmpty(itemmap.get("limitBegin"))) {
			double num = 0;
			try {
				// A value that isn't a number leaves num at 0, so no limit shows. For example,
				// limitBegin 3 shows 限投3月以上标, while 0 or abc show nothing.
				num = Double.valueOf(itemmap.get("limitBegin"));
			} catch (Exception e) {
			}
			if (num > 0) {
				viewHolder.tv_limit.setText("限投"+itemmap.get("limitBegin")+"月以上标");
			}
		}
		
		viewHolder.tv_money.setText(itemmap.get("hpbMoney")+"元");
		viewHolder.tv_instructions.setText(itemmap.get("useRuleDec"));
		
		return convertView;
	}

	class ViewHolder {
		TextView TextView_icon;
		TextView tv_money;
		TextView tv_instructions;
		TextView tv_limit;
	}

	/**
	 * Returns the live flag list rather than a copy, so callers see later toggles, and their
	 * writes change what the grid draws.
	 */
	public List<Boolean> getselectpos() {
		return mImage_bs;
	}

	/**
	 * Upper bound on selected rows checked by select; it stays 1 until SetMaxselect is called.
	 */
	private int maxselect = 1;

	/**
	 * Clears every flag from index max onward and leaves the first max flags as they are, without
	 * calling notifyDataSetChanged. For example, with 4 rows all selected and max 2, the flags
	 * become true, true, false, false.
	 */
	public void SetMaxselect(int max) {
		maxselect = max;
		for (int i = max; i < mImage_bs.size(); i++) {
			mImage_bs.set(i, false);
		}
	}

	/** Selects or clears a row; a selection past the limit is refused. */
	public void select(int position) {
		// Only turning a row on is checked against the limit; clearing a row always goes through.
		// For example, with max 2 and two rows on, tapping a third row that is off does nothing.
		if (!mImage_bs.get(position) && Collections.frequency(mImage_bs, true) >= maxselect) {
			return;
		}
		mImage_bs.set(position, !mImage_bs.get(position));
		notifyDataSetChanged();
	}

}
