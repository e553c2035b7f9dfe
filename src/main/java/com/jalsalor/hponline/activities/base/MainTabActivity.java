package com.jalsalor.hponline.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsalor.hponline.activities.main.MoreProTypeActivity;
import com.jalsalor.hponline.common.util.CrashHandler;
import com.jalsalor.hponline.hq.R;

/**
 * 首页入口：四个标签页（首页、投资专区、我的合拍、更多）的宿主。
 * 它留在任务栈底（singleTask），"回到首页"的 Intent 会清掉其上的页面并重新打开首页标签；
 * 标签页之间经底部标签栏（layout main_tab_bar）切换，已打开的标签页被调到前台而不重建。
 */
public class MainTabActivity extends Activity {
	public static final String EXTRA_TAB = "tab_index";
	private static final Class<?>[] TABS = { MainActivity.class, MoreProTypeActivity.class,
			VipCenterActivity.class, OtherMoreActivity.class };
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_invest, R.id.tab_vip, R.id.tab_more };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 未捕获异常提示：本页常驻栈底，提示框借它的窗口显示
		CrashHandler.getInstance().init(this);
		openTab(this, getIntent().getIntExtra(EXTRA_TAB, 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openTab(this, intent.getIntExtra(EXTRA_TAB, 0));
	}

	/** 底部标签栏的点击：按按钮 id 打开对应标签页 */
	public static void showTab(Activity from, View tab) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == tab.getId()) {
				openTab(from, i);
			}
		}
	}

	private static void openTab(Activity from, int index) {
		if (index < 0 || index >= TABS.length || TABS[index].isInstance(from)) {
			return;
		}
		Intent intent = new Intent(from, TABS[index]);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		from.startActivity(intent);
	}
}
