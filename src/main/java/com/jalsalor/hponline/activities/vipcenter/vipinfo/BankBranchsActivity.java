package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开户支行选择：从本地基础数据表中按银行（fbanktype）和城市（faddbank）列出支行。
 * extras "bankType"（银行 fdatacode）、"cityCode"（可为空）；选中后以结果码 1002 返回，
 * "bankbranch" = 该行数据（fdataname, fdatacode…）。
 */
public class BankBranchsActivity extends NomalBaseActivity {

	private static final int RESULT_BRANCH = 1002;

	private TextView title_two_name;
	private Button btn_back;
	private ListView lv_branchs;
	private View list_df;
	private String bankType, cityCode;
	private List<HashMap<String, String>> listBranchs = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.bank_branchs);
		bankType = getIntent().getStringExtra("bankType");
		cityCode = getIntent().getStringExtra("cityCode");

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("选择开户支行");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		list_df = findViewById(R.id.list_df);
		lv_branchs = (ListView) findViewById(R.id.lv_branchs);
		lv_branchs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Intent intent = new Intent();
				intent.putExtra("bankbranch", listBranchs.get(position));
				setResult(RESULT_BRANCH, intent);
				finish();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		if (TextUtils.isEmpty(bankType)) {
			showToast("请先选择开户银行");
		}
		listBranchs = queryBranchs();
		lv_branchs.setAdapter(new BranchAdapter());
		list_df.setVisibility(listBranchs.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 查询有效支行；银行、城市为空时不作为条件
	 */
	private List<HashMap<String, String>> queryBranchs() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		StringBuilder sql = new StringBuilder(
				"select * from TBL_APP_BASEDATA where fdatastate = '1' and fbanktype is not null and fbanktype <> ''");
		List<String> args = new ArrayList<String>();
		if (!TextUtils.isEmpty(bankType)) {
			sql.append(" and fbanktype = ?");
			args.add(bankType);
		}
		if (!TextUtils.isEmpty(cityCode)) {
			sql.append(" and faddbank = ?");
			args.add(cityCode);
		}
		sql.append(" order by fdataname");
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = new DBService(this).openDatabase();
			if (db == null) {
				return list;
			}
			cur = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
			String[] columns = cur.getColumnNames();
			while (cur.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columns.length; i++) {
					map.put(columns[i], cur.getString(i));
				}
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	private class BranchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listBranchs.size();
		}

		@Override
		public Object getItem(int position) {
			return listBranchs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.bank_branchs_item, parent, false);
			}
			TextView tv_branch_name = (TextView) convertView.findViewById(R.id.tv_branch_name);
			tv_branch_name.setText(listBranchs.get(position).get("fdataname"));
			return convertView;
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
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
