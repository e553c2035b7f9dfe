/*
 * Edits the member's work details. initView loads three option lists from the local
 * TBL_APP_BASEDATA table and binds the views; initData relies on both. When the mapMemberInfos
 * extra has workEd "true", initData fills the text fields, finds each spinner's saved row, and
 * resolves the saved area codes to names on a worker thread, posting message 4098. Spinner choices
 * and the SelectAreaActivity result set the codes that saveData sends through
 * GetDataMethod.saveWorkInfos on another thread. Its reply arrives as message 4097, and on
 * returnCode "0" or "1" the screen sets RESULT_OK and closes.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作信息
 *
 */
public class WorkInfoActivity extends NomalBaseActivity {
	private TextView title_two_name;
	private Button btn_back;
	private Button btn_save;
	private EditText et_company_name;
	private EditText et_detail_address;
	private EditText et_phone_no;
	private EditText et_position;
	private EditText et_month_income;
	private EditText et_job_age;
	private Spinner sp_proper;
	private Spinner sp_kind;
	private Spinner sp_scale;
	private TextView tv_company_lacation;

	/**
	 * Rows returned by db.query, each a map from column name to value. The spinners display their
	 * fdataname entries.
	 */
	private List<HashMap<String, String>> listKinds;
	private List<HashMap<String, String>> listScales;
	private List<HashMap<String, String>> listPropers;
	/**
	 * propers, kinds and scales hold the selected row's fdatatype; cnaturecode, cclassifycode and
	 * csizecode hold its fdatacode.
	 */
	private String kinds;
	private String scales;
	private String propers;
	private String companyName;
	private String detailAddr;
	private String phoneNo;
	private String position;
	private String monthIncome;
	private String jobAge;
	private HashMap<String, String> mapReturn;
	private HashMap<String, String> mapMember = new HashMap<String, String>();
	private DBService db;
	/**
	 * Last result from SelectAreaActivity, sent back to it as citydata on the next pick. It is
	 * null before the first pick.
	 */
	private HashMap<String, String> mapsArea;
	private String AreaCode;
	/**
	 * Written by checkaddress on the worker thread and read by the 4098 branch on the main thread
	 * after that message is posted.
	 */
	private ArrayList<HashMap<String, String>> mapsArealist = new ArrayList<HashMap<String, String>>();
	
	private String cshengcode, cshicode, cxiancode,cnaturecode,cclassifycode,csizecode;
	/**
	 * Spinner start positions. They stay 0, the first row, unless initData finds a saved code.
	 */
	private int Propersselect,Kindsselect,Scalesselect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void getDatadaseData(){
		db=new DBService(this);
		// Each query keeps only rows with fdatastate '1' whose fparcode is not 'root', for one
		// fdatatype per list.
		listPropers=db.query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_DWXZ' and fdatastate='1' and fparcode <> 'root'");
		listKinds=db.query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_DWHY' and fdatastate='1' and fparcode <> 'root'");
		listScales=db.query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_DWGM' and fdatastate='1' and fparcode <> 'root'");
	}

	@Override
	protected void initView() {
		super.initView();
		// The lists are loaded before the layout so that initData can build the spinner adapters
		// from them.
		getDatadaseData();
		baseSetContentView(R.layout.work_info);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("工作信息");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		tv_company_lacation = (TextView) findViewById(R.id.tv_company_lacation);
		tv_company_lacation.setOnClickListener(this);

		et_company_name = (EditText) findViewById(R.id.et_company_name);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_position = (EditText) findViewById(R.id.et_position);
		et_month_income = (EditText) findViewById(R.id.et_month_income);
		et_job_age = (EditText) findViewById(R.id.et_job_age);

		sp_proper = (Spinner) findViewById(R.id.sp_proper);
		sp_kind = (Spinner) findViewById(R.id.sp_kind);
		sp_scale = (Spinner) findViewById(R.id.sp_scale);
		
		getTitle(title_two_name, "工作信息");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		super.initData();
		mapMember=(HashMap<String, String>) getIntent().getSerializableExtra("mapMemberInfos");
		if("true".equalsIgnoreCase(mapMember.get("workEd"))){
			showProgressDialog(context);
			// The area lookup runs off the main thread. The Handler, created while the activity
			// was constructed, delivers 4098 back to the main thread, which updates the view.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					checkaddress(mapMember.get("workCshengcode"), mapMember.get("workCshicode"), mapMember.get("workCxiancode"));
					mHandler.sendEmptyMessage(4098);
				}
			}).start();
			
			// Each containsKey check leaves its field at the layout's value when the key is
			// absent.
			if(mapMember.containsKey("workCstreet")){
				et_detail_address.setText(mapMember.get("workCstreet"));   //公司详细地址
			}
			if(mapMember.containsKey("workCname")){
				et_company_name.setText(mapMember.get("workCname"));//公司名称
			}
			if(mapMember.containsKey("workCphone")){
				et_phone_no.setText(mapMember.get("workCphone"));//公司电话
			}
			if(mapMember.containsKey("workCduty")){
				et_position.setText(mapMember.get("workCduty"));//职位
			}
			if(mapMember.containsKey("workCyear")){
				et_job_age.setText(mapMember.get("workCyear"));//工龄
			}
			if(mapMember.containsKey("workCmonthlypay")){
				et_month_income.setText(mapMember.get("workCmonthlypay"));//月收入
			}
			// Each code is matched against its own list; see checkselect for how a miss falls back
			// to row 0.
			Propersselect=checkselect(listPropers,mapMember.get("workCnaturecode"));
			Kindsselect=checkselect(listKinds,mapMember.get("workCclassifycode"));
			Scalesselect=checkselect(listScales,mapMember.get("workCsizecode"));
		}
		
		// The adapters are built after the positions are set, so setSelection uses the saved rows,
		// or row 0 when workEd is not "true".
		initProperSpinner();
		initKindSpinner();
		initScaleSpinner();
	}

	private void saveData() {
		companyName = et_company_name.getText().toString().trim();
		detailAddr = et_detail_address.getText().toString().trim();
		phoneNo = et_phone_no.getText().toString().trim();
		position = et_position.getText().toString().trim();
		monthIncome = et_month_income.getText().toString().trim();
		jobAge = et_job_age.getText().toString().trim();
		showProgressDialog(WorkInfoActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// propers, kinds and scales come from the spinner listeners. AreaCode and the
				// three area codes are assigned only in onActivityResult, so they are null unless
				// an area was picked.
				mapReturn = GetDataMethod.saveWorkInfos(WorkInfoActivity.this, Constants.getCurTime(), UskyApplication.sessionId,
						companyName, AreaCode, detailAddr, phoneNo, position,
						jobAge, monthIncome, propers, kinds, scales,cshengcode, cshicode, cxiancode,cnaturecode,cclassifycode,csizecode);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4097:
				// Both handled messages dismiss the dialog, which saveData or initData opened
				// before starting its thread.
				CancelProgressDialog();
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode")) || "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			
			case 4098:
				CancelProgressDialog();
				// Names are joined with no separator, in farea_lvl order from the query; for
				// example, three rows give their three fdataname values back to back. An empty
				// list leaves the text unchanged.
				if (mapsArealist != null && mapsArealist.size() > 0) {
					String area="";
					for (int i = 0; i < mapsArealist.size(); i++) {
						area+=mapsArealist.get(i).get("fdataname");
					}
					tv_company_lacation.setText(area);
				} 
				break;
			default:
				break;
			}
		}
	};

	private void initProperSpinner() {
		SimpleAdapter adapter = new SimpleAdapter(this, listPropers, R.layout.simple_adapter, new String[] { "fdataname" }, new int[] { R.id.tv_show });
		sp_proper.setAdapter(adapter);
		sp_proper.setPrompt("请选择单位性质");
		sp_proper.setSelection(Propersselect);
		sp_proper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
				// The list was queried with fdatatype = 'DATA_DWXZ', so propers is that value for
				// every row; the same holds for kinds with DATA_DWHY and scales with DATA_DWGM.
				propers = listPropers.get(position).get("fdatatype");
				cnaturecode=listPropers.get(position).get("fdatacode");
				((TextView) view).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				NBSEventTraceEngine.onItemSelectedExit();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initKindSpinner() {
		SimpleAdapter adapter = new SimpleAdapter(this, listKinds, R.layout.simple_adapter, new String[] { "fdataname" }, new int[] { R.id.tv_show });
		sp_kind.setAdapter(adapter);
		sp_kind.setPrompt("请选择单位行业分类");
		sp_kind.setSelection(Kindsselect);
		sp_kind.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
				kinds = listKinds.get(position).get("fdatatype");
				cclassifycode=listKinds.get(position).get("fdatacode");
				((TextView) view).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				NBSEventTraceEngine.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void initScaleSpinner() {
		SimpleAdapter adapter = new SimpleAdapter(this, listScales, R.layout.simple_adapter, new String[] { "fdataname" }, new int[] { R.id.tv_show });
		sp_scale.setAdapter(adapter);
		sp_scale.setPrompt("请选择单位规模");
		sp_scale.setSelection(Scalesselect);
		sp_scale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
				scales = listScales.get(position).get("fdatatype");
				csizecode=listScales.get(position).get("fdatacode");
				((TextView) view).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				NBSEventTraceEngine.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_save:
			saveData();
			break;
		case R.id.tv_company_lacation:
			intent = new Intent(WorkInfoActivity.this, SelectAreaActivity.class);
			intent.putExtra("citydata", mapsArea);
			// Request code 0 is not checked on return; onActivityResult switches on the result
			// code instead.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1002 is handled, and it reads the serializable "infos" map from the
		// returned extras.
		switch (resultCode) {
		case 1002: // 地址
			mapsArea = (HashMap<String, String>) data.getExtras().getSerializable("infos");
			if (mapsArea != null) {
				tv_company_lacation.setText(mapsArea.get("provinceName")+ mapsArea.get("cityName")+ mapsArea.get("countyName"));
				AreaCode = mapsArea.get("AreaCode");
			    // cshengcode, cshicode and cxiancode take prvCode, cityCode and countyCode, the
			    // keys that initData reads back as workCshengcode, workCshicode and workCxiancode.
			    cshengcode=mapsArea.get("prvCode");
				cshicode=mapsArea.get("cityCode");
				cxiancode=mapsArea.get("countyCode");
			}
			break;
		}
	}
	/**
	 * 根据地址code 获取地址名称
	 */
	private void checkaddress(String cheng, String cshi, String cxian) {
		// Each code is passed through sqlLiteral before it is put into the SQL text, and ordering
		// by farea_lvl sets the order in which the 4098 branch joins the names.
		String sqlcity = "select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR' "
				+ " and (fdatacode="+ sqlLiteral(cheng) +" or fdatacode="+ sqlLiteral(cshi) +" or "
				+ " fdatacode="+ sqlLiteral(cxian) +") " + " order by farea_lvl";
		mapsArealist = (ArrayList<HashMap<String, String>>) db.query(sqlcity);
	}

	/**
	 * Null becomes the SQL keyword NULL, and fdatacode = NULL matches no row. Any other value is
	 * wrapped in single quotes with inner quotes doubled, so O'Brien becomes 'O''Brien'.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}
	
	/**
	 * Returns the index of the first row whose fdatacode equals checkcode, ignoring case; for
	 * codes A, B, C and checkcode "b", it returns 1. A null checkcode, an empty list or no match
	 * returns 0.
	 */
	private int checkselect (List<HashMap<String, String>> listdata,String checkcode)
	{
		for(int i=0;i<listdata.size();i++)
		{
			if(checkcode != null && checkcode.equalsIgnoreCase(listdata.get(i).get("fdatacode")))
			{
				return i;
			}
		}
		return 0;		
	}
}
