package com.jalsalor.hponline.activities.main.wlyprojectdetail;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.main.projectdetail.ProjectDetailItem3Activity;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划详情：与 ProjectDetailsActivity 相同的分页容器，页面为
 * 计划详情（WlyProjectDetailItem0Activity）、项目列表 / 已投项目（WlyProjectDetailItem1Activity tab "1"/"2"）、
 * 投资记录（ProjectDetailItem3Activity tab "wly"）。extras: "plan_id"，可选 "ISHQ"。
 */
public class WlyProjectDetailsActivity extends BaseActivity {

	private Button title_two_back;
	private TextView title_two_name;
	private TextView[] tabs;

	private ViewPager mPager;
	private List<View> listViews;
	private LocalActivityManager manager;
	private String plan_id = "";
	private boolean ISHQ = false;

	/**
	 * LocalActivityManager 必须在页面启动前拿到保存的状态，所以在 onCreate 中建立页面。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.wly_project_details);

		plan_id = getIntent().getStringExtra("plan_id");
		ISHQ = getIntent().getBooleanExtra("ISHQ", false);

		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		InitTextView();
		InitViewPager();
	}

	private void InitTextView() {
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("计划详情");
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_plan_detail),
				(TextView) findViewById(R.id.tv_plan_projects),
				(TextView) findViewById(R.id.tv_plan_invested),
				(TextView) findViewById(R.id.tv_plan_records) };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					mPager.setCurrentItem(index);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		getTitle(title_two_name, "计划详情");
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();

		Intent details = new Intent(context, WlyProjectDetailItem0Activity.class);
		details.putExtra("plan_id", plan_id);
		details.putExtra("ISHQ", ISHQ);
		listViews.add(getView("A", details));

		Intent projects = new Intent(context, WlyProjectDetailItem1Activity.class);
		projects.putExtra("plan_id", plan_id);
		projects.putExtra("tab", "1");
		listViews.add(getView("B", projects));

		Intent invested = new Intent(context, WlyProjectDetailItem1Activity.class);
		invested.putExtra("plan_id", plan_id);
		invested.putExtra("tab", "2");
		listViews.add(getView("C", invested));

		Intent records = new Intent(context, ProjectDetailItem3Activity.class);
		records.putExtra("proId", plan_id);
		records.putExtra("tab", "wly");
		listViews.add(getView("D", records));

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				selectTab(position);
				NBSEventTraceEngine.onPageSelectedExit();
			}
		});
		mPager.setCurrentItem(0);
		selectTab(0);
	}

	/**
	 * 选中页的标签高亮；只有第一页允许滑动返回
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.out_color : R.color.gray));
		}
		setSildingFinishLayout(position == 0);
	}

	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
}
