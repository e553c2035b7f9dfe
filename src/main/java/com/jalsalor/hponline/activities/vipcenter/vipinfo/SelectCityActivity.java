package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择省、市（本地基础数据 TBL_APP_BASEDATA 中的 DATA_ADDR，按 fparcode 逐级查询）。
 * 选完以结果码 1002 返回 "infos"：provinceName、cityName、prvCode、cityCode。
 * SelectAreaActivity 在此基础上多一级区县。
 */
public class SelectCityActivity extends NomalBaseActivity implements AdapterView.OnItemClickListener {
	/** 选择完成的结果码（调用方按 1002 读取） */
	public static final int RESULT_SELECTED = 1002;

	/** 省：上级编号不是任何地区编号的地区（上级为 root 的分类行除外） */
	private static final String SQL_PROVINCES = "select fdatacode, fdataname from TBL_APP_BASEDATA"
			+ " where fdatatype = 'DATA_ADDR' and fdatastate = '1' and fparcode <> 'root'"
			+ " and fparcode not in (select fdatacode from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR'"
			+ " and fparcode <> 'root' and fdatacode is not null)"
			+ " order by fdatacode";
	/** 下级地区 */
	private static final String SQL_CHILDREN = "select fdatacode, fdataname from TBL_APP_BASEDATA"
			+ " where fdatatype = 'DATA_ADDR' and fdatastate = '1' and fparcode = ?"
			+ " order by fdatacode";

	private static final String[] LEVEL_TITLES = { "选择省份", "选择城市", "选择区县" };

	private Button title_two_back;
	private TextView title_two_name, tv_selected;
	private ListView lv_area;
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	/** 各级已选的地区（fdatacode、fdataname） */
	private HashMap<String, String>[] selected;
	/** 当前所在级别，0 为省 */
	private int level = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 级数：省、市两级 */
	protected int getLevelCount() {
		return 2;
	}

	protected int getLayoutId() {
		return R.layout.activity_select_city;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(getLayoutId());
		selected = new HashMap[getLevelCount()];
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		tv_selected = (TextView) findViewById(R.id.tv_selected);
		lv_area = (ListView) findViewById(R.id.lv_area);
		lv_area.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		super.initData();
		// 上次选择的地区（可为 null）
		HashMap<String, String> citydata = (HashMap<String, String>) getIntent().getSerializableExtra("citydata");
		if (citydata != null) {
			StringBuilder sb = new StringBuilder("当前选择：");
			sb.append(nonNull(citydata.get("provinceName"))).append(nonNull(citydata.get("cityName")));
			if (getLevelCount() > 2) {
				sb.append(nonNull(citydata.get("countyName")));
			}
			tv_selected.setText(sb.toString());
		}
		loadLevel(0);
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 在工作线程中查询某一级的地区列表
	 */
	private void loadLevel(final int newLevel) {
		title_two_name.setText(LEVEL_TITLES[newLevel]);
		showProgressDialog(this);
		final String parCode = newLevel == 0 ? null : selected[newLevel - 1].get("fdatacode");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<HashMap<String, String>> rows = queryAreas(parCode);
				mHandler.obtainMessage(4097, newLevel, 0, rows).sendToTarget();
			}
		}).start();
	}

	private List<HashMap<String, String>> queryAreas(String parCode) {
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = new DBService(this).openDatabase();
		if (db == null) {
			return rows;
		}
		Cursor cur = null;
		try {
			if (parCode == null) {
				cur = db.rawQuery(SQL_PROVINCES, null);
			} else {
				cur = db.rawQuery(SQL_CHILDREN, new String[] { parCode });
			}
			while (cur.moveToNext()) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("fdatacode", cur.getString(0));
				row.put("fdataname", cur.getString(1));
				rows.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			db.close();
		}
		return rows;
	}

	/** 已选各级名称，以空格分隔 */
	private String selectedNames(int upToLevel) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < upToLevel; i++) {
			if (i > 0) {
				sb.append(" ");
			}
			sb.append(selected[i].get("fdataname"));
		}
		return sb.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected[level] = listData.get(position);
		if (level + 1 < getLevelCount()) {
			loadLevel(level + 1);
		} else {
			returnResult();
		}
	}

	/**
	 * 以 1002 返回所选地区
	 */
	private void returnResult() {
		HashMap<String, String> infos = new HashMap<String, String>();
		infos.put("provinceName", selected[0].get("fdataname"));
		infos.put("prvCode", selected[0].get("fdatacode"));
		infos.put("cityName", selected[1].get("fdataname"));
		infos.put("cityCode", selected[1].get("fdatacode"));
		if (getLevelCount() > 2) {
			infos.put("countyName", selected[2].get("fdataname"));
			infos.put("countyCode", selected[2].get("fdatacode"));
			// 地区编号取最末一级（区县）
			infos.put("AreaCode", selected[2].get("fdatacode"));
		}
		Intent intent = new Intent();
		intent.putExtra("infos", infos);
		setResult(RESULT_SELECTED, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			// 返回上一级，在省级时关闭
			if (level > 0) {
				loadLevel(level - 1);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 4097) {
				return;
			}
			CancelProgressDialog();
			int oldLevel = level;
			level = msg.arg1;
			listData = (List<HashMap<String, String>>) msg.obj;
			// 首次进入省级时保留"当前选择"的提示
			if (level > 0 || oldLevel > 0) {
				tv_selected.setText(selectedNames(level));
			}
			if (listData.size() == 0) {
				showToast("暂无地区数据");
			}
			lv_area.setAdapter(new SimpleAdapter(SelectCityActivity.this, listData, R.layout.item_select_area,
					new String[] { "fdataname" }, new int[] { R.id.tv_area_name }));
		}
	};
}
