/*
 * Turns several kinds of input into one list of strings and shows each string as a single text row
 * from huz_select_dialog_item. The four constructors differ only in how that list is built: from
 * each Selection's value, from a given list kept as is, from a string array copied in order, or
 * from rows of string maps joined by key names.
 */
package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.entity.Selection;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMKPoiInfoAdapter extends BaseAdapter {

	private List<String> pubdeptlist = null;
	private LayoutInflater inflater;
	private Context mContext;

	public MyMKPoiInfoAdapter(Context context, ArrayList<Selection> deptList) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		pubdeptlist = new ArrayList<String>();
		for(int i = 0;i < deptList.size(); i++){
			pubdeptlist .add(deptList.get(i).getValue());
		}
	}
	
	/**
	 * Keeps the caller's own list rather than a copy, so later changes to it show after a refresh.
	 */
	public MyMKPoiInfoAdapter(Context context, List<String> deptList) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		pubdeptlist = deptList;
	}

	/**
	 * dataName needs at least one key, or dataName[0] throws. The first key gives the main text,
	 * formatted as money when it is valBal in any letter case. Any further keys are appended with
	 * no separator inside one pair of parentheses. For example, keys name and code on a row
	 * {name=A, code=7} give A(7), and a missing later key adds the text null.
	 */
	public MyMKPoiInfoAdapter(Context context, List<HashMap<String, String>> listdata,String... dataName) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		pubdeptlist = new ArrayList<String>();
		for (int i = 0; i < listdata.size(); i++) {
			String name = "";
			if (dataName[0].equalsIgnoreCase("valBal")) {
				name = PublicUtil.formatMoney(listdata.get(i).get(dataName[0]));
			}else {
				name = listdata.get(i).get(dataName[0]);
			}
			if (dataName.length > 1) {
				name += "(";
			}
			for (int j = 1; j < dataName.length; j++) {
				name += listdata.get(i).get(dataName[j]);
			}
			if (dataName.length > 1) {
				name += ")";
			}
			pubdeptlist.add(name);
		}
	}
	
	public MyMKPoiInfoAdapter(Context context, String[] deptList) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		pubdeptlist = new ArrayList<String>();
		for (int i = 0; i < deptList.length; i++) {
			pubdeptlist.add(deptList[i]);
		}
	}

	@Override
	public int getCount() {

		return pubdeptlist.size();
	}

	@Override
	public Object getItem(int position) {

		return pubdeptlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.huz_select_dialog_item, null, false);
			viewHolder = new ViewHolder();
 			viewHolder.name = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		// If setting the text fails, the error is printed and the row is returned with whatever
		// text it already held.
		try {
			String unitname = pubdeptlist.get(position);
			viewHolder.name.setText(unitname);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {

		TextView name;
		
	}
}
