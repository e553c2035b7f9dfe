package com.jalsalor.hponline.activities.vipcenter.datereminder;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 投资日历：按月显示回款日（UM015），有记录的日期高亮，点击日期列出当天的项目。
 */
public class DateReminderActivity extends NomalBaseActivity {

	private TextView title_two_name, tv_month, tv_day;
	private Button btn_back, btn_last_month, btn_next_month;
	private GridView gv_calendar;
	private LinearLayout container, list_df;

	/** 当前显示月份（1号） */
	private Calendar month;
	/** 选中的日期 yyyyMMdd */
	private String selectedDay;
	/** 按日期 yyyyMMdd 分组的记录 */
	private HashMap<String, List<HashMap<String, String>>> mapDays = new HashMap<String, List<HashMap<String, String>>>();
	private HashMap<String, Object> mapReturn;
	private CalendarAdapter adapter;

	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	private final SimpleDateFormat reqFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.date_reminder);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资日历");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		btn_last_month = (Button) findViewById(R.id.btn_last_month);
		btn_last_month.setOnClickListener(this);
		btn_next_month = (Button) findViewById(R.id.btn_next_month);
		btn_next_month.setOnClickListener(this);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_day = (TextView) findViewById(R.id.tv_day);
		container = (LinearLayout) findViewById(R.id.container);
		list_df = (LinearLayout) findViewById(R.id.list_df);

		month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		selectedDay = dayFormat.format(Calendar.getInstance().getTime());
		// 从“我的合拍”的上月、下月进来时显示该月，选中其 1 号
		int offset = getIntent().getIntExtra("month", 0);
		if (offset != 0) {
			month.add(Calendar.MONTH, offset);
			selectedDay = dayFormat.format(month.getTime());
		}

		gv_calendar = (GridView) findViewById(R.id.gv_calendar);
		adapter = new CalendarAdapter();
		gv_calendar.setAdapter(adapter);
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				String day = adapter.getDay(position);
				if (day != null) {
					selectedDay = day;
					adapter.notifyDataSetChanged();
					showDay();
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});

	}

	@Override
	protected void initData() {
		super.initData();
		loadMonth();
	}

	/**
	 * 查询当前月份的回款记录
	 */
	private void loadMonth() {
		tv_month.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		mapDays.clear();
		adapter.notifyDataSetChanged();
		showDay();
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		Calendar end = (Calendar) month.clone();
		end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
		final String starttime = reqFormat.format(month.getTime());
		final String endtime = reqFormat.format(end.getTime());
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final HashMap<String, Object> reply = GetDataMethod.dateReminder(context, Constants.getCurTime(), starttime, endtime);
				dataLoadHandler.post(new Runnable() {
					@Override
					public void run() {
						// 只画当前显示月份的回复：快速翻月时先前月份的回复晚到也不画
						if (starttime.equals(reqFormat.format(month.getTime()))) {
							mapReturn = reply;
							refreshItfData();
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		mapDays.clear();
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				List<HashMap<String, String>> listData = (List<HashMap<String, String>>) mapReturn.get("listData");
				if (listData != null) {
					for (HashMap<String, String> item : listData) {
						String day = toDay(item.get("BMST_RTN_DT"));
						if (day == null) {
							continue;
						}
						List<HashMap<String, String>> list = mapDays.get(day);
						if (list == null) {
							list = new ArrayList<HashMap<String, String>>();
							mapDays.put(day, list);
						}
						list.add(item);
					}
				}
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
		adapter.notifyDataSetChanged();
		showDay();
	}

	/**
	 * 日期取前8位数字，"2016-05-20" 与 "20160520" 都得到 "20160520"
	 */
	private String toDay(String date) {
		if (date == null) {
			return null;
		}
		String digits = date.replaceAll("[^0-9]", "");
		if (digits.length() < 8) {
			return null;
		}
		return digits.substring(0, 8);
	}

	/**
	 * 列出选中日期的记录
	 */
	private void showDay() {
		container.removeAllViews();
		if (selectedDay != null && selectedDay.length() == 8) {
			tv_day.setText(selectedDay.substring(0, 4) + "-" + selectedDay.substring(4, 6) + "-" + selectedDay.substring(6));
		}
		List<HashMap<String, String>> items = mapDays.get(selectedDay);
		if (items == null || items.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
			return;
		}
		list_df.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
		for (int i = 0; i < items.size(); i++) {
			HashMap<String, String> item = items.get(i);
			View ll = getLayoutInflater().inflate(R.layout.date_reminder_item, null);
			TextView tv_ln_nm = (TextView) ll.findViewById(R.id.tv_ln_nm);
			TextView tv_ln_amt = (TextView) ll.findViewById(R.id.tv_ln_amt);
			TextView tv_ln_rate = (TextView) ll.findViewById(R.id.tv_ln_rate);
			tv_ln_nm.setText(item.get("LN_NM"));
			tv_ln_amt.setText("金额: " + PublicUtil.keep2Diget(item.get("LN_AMT")) + "元");
			tv_ln_rate.setText("年化利率: " + PublicUtil.keep2Diget(item.get("LN_RATE")) + "%");
			container.addView(ll);
			if (i != items.size() - 1) {
				TextView tv_border = new TextView(this);
				tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
				container.addView(tv_border);
			}
		}
	}

	/**
	 * 月历：周日开头，1号之前补空格
	 */
	private class CalendarAdapter extends BaseAdapter {

		private int getOffset() {
			return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		}

		@Override
		public int getCount() {
			return getOffset() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public Object getItem(int position) {
			return getDay(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/** 该格的日期 yyyyMMdd，空格返回 null */
		String getDay(int position) {
			int d = position - getOffset() + 1;
			if (d < 1) {
				return null;
			}
			Calendar c = (Calendar) month.clone();
			c.set(Calendar.DAY_OF_MONTH, d);
			return dayFormat.format(c.getTime());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView instanceof TextView) {
				tv = (TextView) convertView;
			} else {
				tv = new TextView(DateReminderActivity.this);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
						PublicUtil.dip2px(DateReminderActivity.this, 40)));
			}
			String day = getDay(position);
			if (day == null) {
				tv.setText("");
				tv.setBackgroundColor(0);
				return tv;
			}
			tv.setText(Integer.parseInt(day.substring(6)) + "");
			// 有回款记录的日期标红
			if (mapDays.containsKey(day)) {
				tv.setTextColor(getResources().getColor(R.color.red));
			} else {
				tv.setTextColor(getResources().getColor(R.color.dark_gray));
			}
			if (day.equals(selectedDay)) {
				tv.setBackgroundColor(getResources().getColor(R.color.light_gray));
			} else {
				tv.setBackgroundColor(0);
			}
			return tv;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_last_month:
			month.add(Calendar.MONTH, -1);
			selectedDay = dayFormat.format(month.getTime());
			loadMonth();
			break;
		case R.id.btn_next_month:
			month.add(Calendar.MONTH, 1);
			selectedDay = dayFormat.format(month.getTime());
			loadMonth();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
