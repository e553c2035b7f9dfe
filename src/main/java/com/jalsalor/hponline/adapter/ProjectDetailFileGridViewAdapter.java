package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.BaseAdapter;

import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 证明/资质文件网格：each cell shows the picture at ATT_PATH with ATT_NAME under it.
 */
public class ProjectDetailFileGridViewAdapter extends BaseAdapter {

	/** 文件服务器地址 */
	private static final String FILE_URL = "https://files.example/upload/";

	private Context context;
	private ArrayList<HashMap<String, String>> files;

	/** files may be null (no list passed to the screen); it then shows nothing. */
	public ProjectDetailFileGridViewAdapter(Context context,
			ArrayList<HashMap<String, String>> files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			int pad = PublicUtil.dip2px(context, 5);
			cell.setPadding(pad, pad, pad, pad);
			cell.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));

			holder = new ViewHolder();
			holder.image = new RemoteImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, PublicUtil.dip2px(context, 100)));

			holder.name = new TextView(context);
			holder.name.setGravity(Gravity.CENTER);
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			holder.name.setTextColor(Color.DKGRAY);
			cell.addView(holder.name, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> file = files.get(position);
		holder.image.setDefaultImage(R.drawable.default_scrolling);
		holder.image.setImageUrl(FILE_URL + file.get("ATT_PATH"));
		String name = file.get("ATT_NAME");
		holder.name.setText(name == null ? "" : name);
		return convertView;
	}

	private static class ViewHolder {
		RemoteImageView image;
		TextView name;
	}
}
