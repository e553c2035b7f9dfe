/*
 * Shows a list of transfer entries as one inflated row per map of strings, under a title bar with
 * a back button. initView sets the layout, fills listDatas with three hardcoded maps that share
 * the same five keys, and passes them to addView. addView clears the container, then appends each
 * row and a divider after it. Tapping the second row opens MyAssignmentDetailActivity, any other
 * row opens MyAssignmentedDetailActivity, and the back button finishes the activity through
 * onClick.
 */
package com.jalsalor.hponline.activities.vipcenter.myassignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransfereeDetailActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back;
	private LinearLayout container;
	/**
	 * Each map is read by the keys user_name, real_name, id_card, amount and rate, and a missing
	 * key gives null from get.
	 */
	private List<HashMap<String, String>> listDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.transferee_detail);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("受让详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		// Registers this activity as the listener, so the back tap arrives in onClick below.
		btn_back.setOnClickListener(this);

		container = (LinearLayout) findViewById(R.id.container);
		// listDatas must be filled before addView reads it; with these two calls swapped, addView
		// would get null and fail on datas.size().
		initFakeData();
		addView(listDatas,container);
	}

	private void initFakeData() {

		listDatas = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_name", "ceshi");
		map.put("real_name", "a**");
		map.put("id_card", "430**");
		map.put("amount", "30000");
		map.put("rate", "15%");
		listDatas.add(map);

		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("user_name", "ceshi");
		map1.put("real_name", "a**");
		map1.put("id_card", "430**");
		map1.put("amount", "30000");
		map1.put("rate", "15%");
		listDatas.add(map1);

		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("user_name", "ceshi");
		map2.put("real_name", "a**");
		map2.put("id_card", "430**");
		map2.put("amount", "30000");
		map2.put("rate", "15%");
		listDatas.add(map2);

	}

	private void addView(List<HashMap<String, String>> datas,
			LinearLayout lls) {

			// Clearing first means a repeat call replaces the rows instead of adding a second
			// copy.
			lls.removeAllViews();

			for (int i = 0; i < datas.size(); i++) {

				final HashMap<String, String> itemMap = datas.get(i);

				LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
						R.layout.transferee_item, null);
				// The row is inflated with a null parent, so it is given explicit params here
				// (full width, content height, weight 1) before being added.
				ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT, 1.0f));

				TextView user_name = (TextView) ll.findViewById(R.id.user_name);
				TextView real_name = (TextView) ll.findViewById(R.id.real_name);
				TextView id_card = (TextView) ll.findViewById(R.id.id_card);
				TextView amount = (TextView) ll.findViewById(R.id.amount);
				TextView rate = (TextView) ll.findViewById(R.id.rate);
				
				user_name.setText(itemMap.get("user_name"));
				real_name.setText(itemMap.get("real_name"));
				id_card.setText(itemMap.get("id_card"));
				amount.setText(itemMap.get("amount"));
				rate.setText(itemMap.get("rate"));
				
				getTitle(title_two_name, "受让详情");

				// Only index 1 goes to MyAssignmentDetailActivity, so with three items rows 0 and
				// 2 both go to MyAssignmentedDetailActivity.
				if(i==1){
					ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(TransfereeDetailActivity.this,
									MyAssignmentDetailActivity.class);
							startActivity(intent);
						}
					});
				}else{
					ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(TransfereeDetailActivity.this,
									MyAssignmentedDetailActivity.class);
							startActivity(intent);
						}
					});	
				}

				lls.addView(ll);
				
				// one-pixel divider between items
				if(i!=datas.size()-1){
					// The check above skips the last index, so three rows get two dividers and a
					// single row gets none.
					TextView tv_border = new TextView(this);
					tv_border.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,1));
					tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
					lls.addView(tv_border);
				}
			}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back button is handled here, and the base class has already been given the
		// click.
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
	}
}
