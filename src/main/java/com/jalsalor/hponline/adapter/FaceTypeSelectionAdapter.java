package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.hponline.common.util.PublicUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 视频认证类型列表：one row per type, showing DIS_NAME.
 */
public class FaceTypeSelectionAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> list;

	/** list may be null until the types have loaded. */
	public FaceTypeSelectionAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	/** 更新数据并刷新列表 */
	public void setDatalist(List<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView instanceof TextView) {
			tv = (TextView) convertView;
		} else {
			tv = new TextView(context);
			int pad = PublicUtil.dip2px(context, 15);
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setTextColor(Color.BLACK);
			tv.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		String name = list.get(position).get("DIS_NAME");
		tv.setText(name == null ? "" : name);
		return tv;
	}
}
