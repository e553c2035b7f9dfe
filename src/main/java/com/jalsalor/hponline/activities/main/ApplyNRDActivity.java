/*
 * Runs the open-a-shop application form: it shows the member's real name and nickname from
 * UskyApplication.USERINFO and collects a phone number, email, domain name and shop name. The two
 * photo rows start ApplyNRDIdcardActivity with request codes 99 and 100. When that activity
 * returns RESULT_OK, onActivityResult checks the static idCardJpgStr and baseJpgStr strings and
 * marks the matching row as uploaded. Saving validates the fields in order and keeps the save
 * button disabled while a request is in flight. A worker thread then posts the appplynrd reply to
 * mHandler as GET_DATA.
 */
package com.jalsalor.hponline.activities.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.CommonUtils;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 申请开店
 * 
 */
public class ApplyNRDActivity extends NomalBaseActivity {

	private TextView title_two_name, tv_nickname, tv_realname, tv_photo_sfz,
			tv_photo_szsfz, protocol_agreement;
	private EditText edt_email, tv_phone, edt_shop_name, edt_domain_name;
	private Button btn_back, btn_save;
	private RelativeLayout rel_photo_sfz, rel_photo_szsfz;
	private String phone, email, storeName, domainName;
	private AlertDialog dlg = null;
	private ImageView tip_sy, tip_sy1;

	/**
	 * Static, so they keep their values across instances of this activity; saveData sends them as
	 * they are, and onActivityResult judges from their length whether a photo is present.
	 */
	public static String idCardJpgStr;
	public static String baseJpgStr;

	private CheckBox protocol_CheckBox;
	private HashMap<String, String> mapReturn;

	/**
	 * The only message id mHandler acts on; any other what value is ignored.
	 */
	private final int GET_DATA = 65537;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Starts true and changes only through the agreement checkbox listener.
	 */
	private boolean isChecked = true;

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_nrd);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("申请开店");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		protocol_agreement = (TextView) findViewById(R.id.protocol_agreement);
		protocol_agreement.setOnClickListener(this);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		edt_email = (EditText) findViewById(R.id.edt_email);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		edt_shop_name = (EditText) findViewById(R.id.edt_shop_name);
		edt_domain_name = (EditText) findViewById(R.id.edt_domain_name);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		rel_photo_sfz = (RelativeLayout) findViewById(R.id.rel_photo_sfz);
		rel_photo_sfz.setOnClickListener(this);
		tv_photo_sfz = (TextView) findViewById(R.id.tv_photo_sfz);
		tv_photo_szsfz = (TextView) findViewById(R.id.tv_photo_szsfz);
		rel_photo_szsfz = (RelativeLayout) findViewById(R.id.rel_photo_szsfz);
		rel_photo_szsfz.setOnClickListener(this);
		tip_sy = (ImageView) findViewById(R.id.tip_sy);
		tip_sy1 = (ImageView) findViewById(R.id.tip_sy1);
		tip_sy.setOnClickListener(this);
		tip_sy1.setOnClickListener(this);

		getTitle(title_two_name, "会员信息");
		tv_realname.setText(UskyApplication.USERINFO.getCi_rel_nm());
		tv_nickname.setText(UskyApplication.USERINFO.getCi_nm());

		protocol_CheckBox = (CheckBox) findViewById(R.id.protocol_checkbox);
		protocol_CheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						isChecked = arg1;
					}
				});
	}

	/**
	 * Sends the fields captured in onClick, so it must be called only after they have passed
	 * validation.
	 */
	private void saveData() {
		showProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				mapReturn = GetDataMethod.appplynrd(ApplyNRDActivity.this,
						storeName, domainName, email, phone, idCardJpgStr,
						baseJpgStr);

				// Posts the reply to the main-thread handler instead of touching views from this
				// worker thread.
				mHandler.sendEmptyMessage(GET_DATA);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GET_DATA) {
				CancelProgressDialog();
				// Re-enables the save button whatever the outcome, undoing the disable done in
				// onClick.
				btn_save.setEnabled(true);
				if (mapReturn != null) {
					// A returnCode of "1" or "0" counts as success and closes the screen; any
					// other code shows the server message, and a null map shows the generic load
					// error.
					if (!"1".equals(mapReturn.get("returnCode"))
							&& !"0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
					} else {
						showToast("申请成功");
						finish();
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			}
		};
	};

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.tip_sy:
			showConfirmDialogLeft(getString(R.string.nrd_dm), null, null, null);
			break;
		case R.id.tip_sy1:
			showConfirmDialogLeft(getString(R.string.nrd_dz), null, null, null);
			break;
		case R.id.rel_photo_sfz:
			Intent intent = new Intent(context, ApplyNRDIdcardActivity.class);
			intent.putExtra("photo_type", "sfz");
			// The request code 99 for the ID photo and 100 for the second photo let
			// onActivityResult tell the two rows apart.
			this.startActivityForResult(intent, 99);
			break;
		case R.id.rel_photo_szsfz:
			Intent intent1 = new Intent(context, ApplyNRDIdcardActivity.class);
			intent1.putExtra("photo_type", "szsfz");
			this.startActivityForResult(intent1, 100);
			break;
		case R.id.btn_save:
			// A rapid second tap is dropped before anything else runs, so the button is not
			// disabled for it.
			if (CommonUtils.isFastDoubleClick()) {
				break;
			}
			// The button stays disabled from here on, and every validation failure below
			// re-enables it before breaking out of the switch.
			btn_save.setEnabled(false);
			phone = tv_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入您的联系电话");
				btn_save.setEnabled(true);
				break;
			}
			email = edt_email.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				showToast("请输入常用邮箱地址");
				btn_save.setEnabled(true);
				break;
			} else if (!RegularExp.Regularphone1(phone)) {
				showToast("电话号码格式不正确");
				btn_save.setEnabled(true);
				break;
			} else if (!RegularExp.patternEmai(email)) {
				showToast("邮箱格式不正确");
				btn_save.setEnabled(true);
				break;
			}
			domainName = edt_domain_name.getText().toString().trim();
			// checkDomainName and checkStoreName show their own toasts, so only the button needs
			// restoring here.
			if (!checkDomainName(domainName)) {
				btn_save.setEnabled(true);
				break;

			}
			storeName = edt_shop_name.getText().toString().trim();
			if (!checkStoreName(storeName)) {
				btn_save.setEnabled(true);
				break;
			}
			if (!isChecked) {
				showToast("请先同意开店协议");
				btn_save.setEnabled(true);
				break;
			}
			saveData();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private boolean checkDomainName(String domainName) {
		boolean b = false;
		// The first and last characters must be letters or digits, with hyphens allowed only
		// between them: "a-b" matches, while "-ab" and "ab-" do not.
		Pattern patterm = Pattern
				.compile("^[a-zA-Z0-9]+[-a-zA-Z0-9]*[a-zA-Z0-9]$");
		// Checks run in order: empty, then shorter than 3, then longer than 32, then the pattern.
		// Each failure shows one toast and returns false.
		if (TextUtils.isEmpty(domainName)) {
			showToast("域名不能为空");
		} else if (domainName.length() < 3) {
			showToast("域名不能低于3个字符");
		} else if (domainName.length() > 32) {
			showToast("域名不能超过32个字符");
		} else {
			Matcher m = patterm.matcher(domainName);
			if (!m.matches()) {
				showToast("域名只能包含字母，数字，'-',并且'-'不能出现在最前面或者最后面");

			} else {
				b = true;
			}
		}
		return b;
	}

	private boolean checkStoreName(String storeName) {
		boolean b = false;
		if (TextUtils.isEmpty(storeName)) {
			showToast("店名不能为空");
		} else {
			Pattern patterm = Pattern.compile("^[一-龥a-zA-Z0-9-]*$");
			// Each character from 一 to 龥 is replaced by two letters, so it counts twice toward the
			// length limits: "小店" becomes "aaaa" (length 4, accepted), while "小a" becomes length 3
			// and is rejected.
			String tmpStr = storeName.replaceAll("[一-龥]", "aa");
			Matcher m = patterm.matcher(storeName);
			// The length limits of 4 to 40 counted units are tested before the allowed-character
			// pattern, so an over-long name with invalid characters gets the length message.
			if (tmpStr.length() < 4) {
				showToast("店名不能低于2个中文字符。");
			} else if (tmpStr.length() > 40) {
				showToast("店名不能超过20个中文字符。");
			} else if (!m.matches()) {
				showToast("店名只能包含中文，字母，数字，'-'");
			} else {
				b = true;
			}
		}

		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that is not RESULT_OK, or whose photo string has 10 characters or fewer, leaves
		// the row's label unchanged.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			if (!TextUtils.isEmpty(idCardJpgStr) && idCardJpgStr.length() > 10) {
				tv_photo_sfz.setText("已上传");
			}
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			if (!TextUtils.isEmpty(baseJpgStr) && baseJpgStr.length() > 10) {
				tv_photo_szsfz.setText("已上传");
			}
		}
	}
}
