/*
 * Shows the member's basic details passed in by the caller and lets them choose education, housing
 * and marriage status, then saves those three codes. initView reads the three option lists from
 * the local TBL_APP_BASEDATA table before inflating the layout. initData uses those lists and
 * views, so it has to run after initView: it fills the text rows from the "mapMemberInfos" extra,
 * finds each current code's position with checkselect and builds the spinners. Spinner listeners
 * copy the picked row's code into fields, saveData sends them on a worker thread, and mHandler
 * reports the reply, returning RESULT_OK and finishing on success.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 基本信息
 */
public class BasicInfoActivity extends NomalBaseActivity {
	private Button btn_back;
	private Button btn_save;
	private TextView title_two_name; 
	private TextView tv_username;
	private TextView tv_realname;
	private TextView tv_nickname;
	private TextView tv_id_card;
	private Spinner sp_edu_info_fill;
	private Spinner sp_house_condition_fill;
	private Spinner sp_marrage_fill;

	private String eduStr,marrStr,houseStr;
	/**
	 * Set only by the spinner listeners; saveData sends whatever they hold at that moment.
	 */
	private String eduStrcode,marrStrcode,houseStrcode;

	private DBService db;
	private List<HashMap<String,String>> eduLevel;
	private List<HashMap<String,String>> houseStatus;
	private List<HashMap<String,String>> marriageStatus;
	private HashMap<String, String> mapMemberInfos;
	private String userid;
	private String username;
	private String idnum;
	private HashMap<String, String> mapReturn;
	
	/**
	 * Starting positions in the matching option lists, worked out by checkselect; 0 when the
	 * member's code is absent or unmatched.
	 */
	private int eduselect;
	private int houseselect;
	private int marrselect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Each query keeps active rows (fdatastate '1') of one data type whose parent code is not
	 * 'root'; rows come back as maps keyed by column, read later as fdataname, fdesc and
	 * fdatacode.
	 */
	private void getDataBaseData(){
		//从数据库取得教育程度、住房情况、婚姻情况的基础数据
		db = new DBService(this);
		eduLevel = db.query("select * from "
				+ "TBL_APP_BASEDATA where "
				+ "fdatatype = 'DATA_JYCD' and fdatastate='1' " 
				+ "and fparcode <> 'root'");
		
		houseStatus = db.query("select * from "
				+ "TBL_APP_BASEDATA where fdatatype = 'DATA_ZFQK' " 
				+ "and fdatastate='1' and fparcode <> 'root'");
		marriageStatus = db.query("select * from "
				+ "TBL_APP_BASEDATA where fdatatype = 'DATA_KYQK' " 
				+ "and fdatastate='1' and fparcode <> 'root'");
	}

	@Override
	protected void initView() {
		super.initView();
		// The lists must exist before initData, which indexes them when choosing the starting
		// selections.
		getDataBaseData();
		baseSetContentView(R.layout.basic_info);
		title_two_name = (TextView)findViewById(R.id.title_two_name);
    	title_two_name.setText("基本信息");
    	btn_back = (Button)findViewById(R.id.title_two_back);
    	btn_back.setOnClickListener(this);
    	tv_username =(TextView)findViewById(R.id.tv_username);
    	tv_nickname = (TextView)findViewById(R.id.tv_nickname);
    	tv_realname = (TextView)findViewById(R.id.tv_realname);
    	tv_id_card = (TextView)findViewById(R.id.tv_id_card);
    	btn_save = (Button)findViewById(R.id.btn_save);
    	btn_save.setOnClickListener(this);
    	
    	sp_edu_info_fill = (Spinner)findViewById(R.id.sp_edu_info_fill);
    	sp_house_condition_fill = (Spinner)findViewById(R.id.sp_house_condition_fill);
    	sp_marrage_fill = (Spinner)findViewById(R.id.sp_marrage_fill);
    	
    	getTitle(title_two_name, "基本信息");
    	
	}

	private void initMarrSpinner(){
		// Each row's fdataname is shown in tv_show, so spinner position i is list index i; the
		// listener below relies on that.
		SimpleAdapter adapter = new SimpleAdapter(this, 
				marriageStatus, 
				R.layout.simple_adapter, 
				new String[]{"fdataname"}, new int[]{R.id.tv_show});
		sp_marrage_fill.setAdapter(adapter);
		sp_marrage_fill.setPrompt("请选择婚姻情况");
		// The selection is applied before the listener is attached.
		sp_marrage_fill.setSelection(marrselect);
		sp_marrage_fill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
				// position indexes the same marriageStatus list that backs the adapter.
				marrStr = marriageStatus.get(position).get("fdesc");
				marrStrcode = marriageStatus.get(position).get("fdatacode");
				((TextView)view).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				NBSEventTraceEngine.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	
	private void initHouseSpinner(){
		SimpleAdapter adapter = new SimpleAdapter(this, 
				houseStatus, 
				R.layout.simple_adapter, 
				new String[]{"fdataname"}, new int[]{R.id.tv_show});
		sp_house_condition_fill.setAdapter(adapter);
		sp_house_condition_fill.setPrompt("请选择住房情况");
		sp_house_condition_fill.setSelection(houseselect);
		sp_house_condition_fill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
				houseStr = houseStatus.get(position).get("fdesc");
				houseStrcode = houseStatus.get(position).get("fdatacode");
				((TextView)view).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				NBSEventTraceEngine.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	
	private void initEduSpinner(){
		SimpleAdapter adapter = new SimpleAdapter(this, 
				eduLevel, 
				R.layout.simple_adapter, 
				new String[]{"fdataname"}, new int[]{R.id.tv_show});
		sp_edu_info_fill.setAdapter(adapter);
		sp_edu_info_fill.setPrompt("请选择教育程度");
		sp_edu_info_fill.setSelection(eduselect);
		sp_edu_info_fill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
				eduStr = eduLevel.get(position).get("fdesc");
				eduStrcode = eduLevel.get(position).get("fdatacode");
				((TextView)view).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				NBSEventTraceEngine.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		super.initData();
    	// 传入的会员信息
        mapMemberInfos = (HashMap<String, String>)getIntent().getSerializableExtra("mapMemberInfos");
        userid = mapMemberInfos.get("basicUserid");
        username = mapMemberInfos.get("basicUsername");
        idnum = mapMemberInfos.get("basicIdnum");
        // Each string resource takes the value as its format argument.
        tv_username.setText(this.getString(R.string.user_name, userid));
        tv_nickname.setText(this.getString(R.string.nick_name, mapMemberInfos.get("basicNickname")));
        tv_realname.setText(this.getString(R.string.real_name, username));
        tv_id_card.setText(this.getString(R.string.id_card, idnum));
        // If educode matches the fdatacode of row 2 (case-insensitive), eduselect is 2; a null or
        // unmatched code gives 0, the first row.
        eduselect = checkselect(eduLevel,mapMemberInfos.get("educode"));
        houseselect = checkselect(houseStatus,mapMemberInfos.get("housingcode"));
        marrselect = checkselect(marriageStatus,mapMemberInfos.get("marriagecode"));
        initEduSpinner();
        initHouseSpinner();
        initMarrSpinner();
	}
	
	/**
	 * Returns the index of the first row whose fdatacode equals checkstr ignoring case, or 0 when
	 * checkstr is null, nothing matches or ds is empty.
	 */
	private int checkselect(List<HashMap<String,String>> ds, String checkstr){
		for (int i = 0; i < ds.size(); i++) {
			if (checkstr != null && checkstr.equalsIgnoreCase(ds.get(i).get("fdatacode"))) {
				return i;
			}
		}
		return 0;
	}

	private void saveData() {
		showProgressDialog(BasicInfoActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 本页可选的是教育程度（EduFlg）、住房与婚姻情况，其余留空
				mapReturn = GetDataMethod.saveBasicInfos(BasicInfoActivity.this, UskyApplication.sessionId, "", "", "", "",
						"", eduStrcode, "", "", "", "", "", "", houseStrcode, marrStrcode);
				// mHandler was created on the UI thread, so the reply is handled there.
				mHandler.sendEmptyMessage(0x1001);
			}
		}).start();
		
	}

	private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
        	if (msg.what == 0x1001) {
				CancelProgressDialog();
				if (mapReturn != null) {
					// "1" and "0" both count as success; RESULT_OK tells the caller the save went
					// through.
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					// A null reply means the request returned nothing usable.
					showToast(getString(R.string.load_data_error));
				}
			}		
        }
	};

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch(v.getId()){
		// 保存
		case R.id.btn_save:
			saveData();
			break;
		case R.id.title_two_back:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}	

}
