/*
 * Wraps a Dialog that lists rows of map data as radio buttons and reports the choice through
 * onClickListener. builder() inflates the layout and wires the buttons, and must run before
 * setTitle or show, which use the views it finds. setData stores the rows; show() rebuilds the
 * radio group from them and then displays the dialog. Each radio button's id is its row index, so
 * the checked id handed to the callback is the position in the data list.
 */
package com.jalsalor.hponline.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private Button btn_neg;
	private Button btn_pos;
	private RadioGroup radiogroup;
	private onClickListener listener;
	private Display display;

	private boolean showTitle = true;
	private boolean showPosBtn = true;
	private boolean showNegBtn = true;
	/**
	 * Selected row index, or -1 while nothing is checked; only the group's check listener updates
	 * it.
	 */
	private int postion = -1;
	private List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();

	public interface onClickListener {
		public void onClickListener(int which, int position);
	}

	public ListDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public void setOnClickListener(onClickListener listener) {
		this.listener = listener;
	}

	public ListDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.list_alertdialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		txt_title = (TextView) view.findViewById(R.id.txt_title);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));

		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId equals the row index set in initgroupView; clearCheck reports -1 here,
				// which resets the selection each time rows are rebuilt.
				postion = checkedId;
			}
		});

		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// With no row chosen the dialog stays open and shows a toast; which 1 is sent only
				// with a real position.
				if (postion == -1) {
					MyToast.showToast(context, "请先选择一个");
				} else {
					listener.onClickListener(1, postion);
					dialog.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Cancel sends which 0 and the current position, which may be -1; the listener is
				// used without a null check, so it must be set before either button is pressed.
				listener.onClickListener(0, postion);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return this;
	}

	public void setTitle(String title) {
		showTitle = true;
		// An empty title falls back to a default caption; any other value, including null, goes
		// straight to setText.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
	}

	public void setData(ArrayList<HashMap<String, String>> listdata) {
		// The list is not read until show() builds the rows.
		this.listdata = listdata;
	}

	private void setLayout() {
		initgroupView();
		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}
		// Nothing shown changes showPosBtn or showNegBtn, so with both left true only the
		// two-button branch below takes effect.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void show() {
		// Rows are rebuilt on every call, so each show() replaces the group's rows with the
		// current data.
		setLayout();
		dialog.show();
	}

	// 为每条数据添加单选项和分隔线
	private void initgroupView() {
		// Clearing the check before removing rows resets postion to -1 through the check listener,
		// so an old index cannot carry over to new data.
		radiogroup.clearCheck();
		radiogroup.removeAllViews();
		int size = listdata.size();
		for (int i = 0; i < size; i++) {
			HashMap<String, String> map = listdata.get(i);
			RadioButton radioButton = (RadioButton) LayoutInflater.from(context)
					.inflate(R.layout.list_dialog_item, null);
			// Ids start at 0 and match list indices; the separator views added after each button
			// get no id.
			radioButton.setId(i);
			// Three map fields are joined with three-space padding; PRS_CD is used as-is while the
			// other two pass through TextUtil helpers.
			radioButton.setText("   "
					+ TextUtil.setreplace(map.get("CI_NM")) + "   "
					+ TextUtil.setreplace0(map.get("CI_REL_NM")) + "   "
					+ map.get("PRS_CD"));
			// Each row is a fixed 40 dp tall, converted to pixels, and spans the group's width.
			int height = PublicUtil.dip2px(context, 40);
			int gwidth = PublicUtil.getwidthPixels(context);
			int itemWidth = gwidth / size;
			radioButton.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height));
			radiogroup.addView(radioButton);

			View view = new View(context);
			view.setBackgroundColor(context.getResources().getColor(
					R.color.alertdialog_line));
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1));
			radiogroup.addView(view);
		}

	}

}
