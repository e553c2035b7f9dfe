/*
 * Drives the "更多" (More) tab page. It reads the stored verification flags and a share message,
 * builds the menu rows, and sends each row click to another screen, a dialog or a background
 * request. Network work runs on new threads that store their result in a field and then post a
 * message code to mHandler, which reads that field on the main thread: checkVersion pairs with
 * 4097 and newUserInfo pairs with 65538. CertificationStatus is instead refetched on each onResume
 * while logged in, and the address-book row reads it later.
 */
package com.jalsalor.hponline.activities.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.more.BorrowIntentionActivity;
import com.jalsalor.hponline.activities.more.BorrowIntentionVipActivity;
import com.jalsalor.hponline.activities.more.FaceTypeSelectionActivity;
import com.jalsalor.hponline.activities.more.FaceVerResultActivity;
import com.jalsalor.hponline.activities.more.HpBBSActicity;
import com.jalsalor.hponline.activities.more.LatestNewsActivity;
import com.jalsalor.hponline.activities.more.MoreFeedBackActivity;
import com.jalsalor.hponline.activities.more.phoneListAuthentication.AddressBookAuthActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.BankCardBandInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.CustomDialog;
import com.jalsalor.hponline.custom.view.MyToast;
import com.jalsalor.hponline.custom.view.ShareDailog;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;
import com.jalsalor.hponline.services.ApkDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gets the tab bar click and the double-back exit from TableBaseActivity. Each row registers this
 * activity as its click listener, and onClick calls the base onClick first.
 */
public class OtherMoreActivity extends TableBaseActivity{

	private TextView title_two_name;
	private Button title_two_back;
	private RelativeLayout rel_loan_apply,rel_about,rel_check_version,rel_latest_news,rel_share_friends,rel_feedback,rel_service_no;
	private RelativeLayout rel_txl,rel_bbs;
	private ImageView red_point;
	private TextView tv_version;
	String m_Info;
	private String sharemsg,downloadUrl;

	private String versionCode,versionName;
	/**
	 * Each holds one char of AUH_STS_BIT. The checks treat '1' as passed and any other value as
	 * not passed, including the default '\0' left when parsing stops early.
	 */
	private char phoneVerify,idVerify,cardVerify,vipVerify;
	/**
	 * A positional status string: index 0 is phone, 1 is ID card, 2 is bank card and 3 is member
	 * number, as read in getSavedData and the 65538 handler. For example, "1101" means every check
	 * except the bank card has passed.
	 */
	private String AUH_STS_BIT;
	private HashMap<String, String> UserInfoResult;
	/**
	 * These are the results of the background requests: UserInfoResult from newUserInfo,
	 * mapVersion from checkVersion and CertificationStatus from onResume. Each stays null until
	 * its thread assigns it.
	 */
	private HashMap<String, String> mapVersion,CertificationStatus;//连接后台所需变量

	private RelativeLayout rel_face_recognition;
	private RelativeLayout rel_face_result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reads the installed package's versionCode, as a string, and its versionName. If the lookup
	 * throws NameNotFoundException, both stay unset and the stack trace is only printed.
	 */
	private void getVersion(){
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
			versionCode = packInfo.versionCode+"";
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the share message, then splits the stored status string into the four flags. A null
	 * string, or one shorter than four chars, throws inside the try. The flags already assigned
	 * keep their values, and the rest stay unset, which every check reads as not passed.
	 */
	private void getSavedData(){
		try {
			getsharemsg();
			AUH_STS_BIT=UskyApplication.USERINFO.getAuh_sts_bit();
			phoneVerify=AUH_STS_BIT.charAt(0);//手机号
			idVerify=AUH_STS_BIT.charAt(1);//身份证
			cardVerify=AUH_STS_BIT.charAt(2);//银行卡
			vipVerify=AUH_STS_BIT.charAt(3);//会员编号
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Both loaders run before the layout is set, so versionName is ready for the version label
		// below.
		getSavedData();
		getVersion();
		setContentView(R.layout.activity_more);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("当前版本"+versionName);
		
		rel_feedback = (RelativeLayout) findViewById(R.id.rel_feedback);
		rel_feedback.setOnClickListener(this);
		rel_loan_apply = (RelativeLayout) findViewById(R.id.rel_loan_apply);
		rel_loan_apply.setOnClickListener(this);
		rel_bbs = (RelativeLayout) findViewById(R.id.rel_bbs);
		rel_bbs.setOnClickListener(this);
		rel_txl = (RelativeLayout) findViewById(R.id.rel_txl);
		rel_txl.setOnClickListener(this);
		rel_latest_news = (RelativeLayout) findViewById(R.id.rel_latest_news);
		rel_latest_news.setOnClickListener(this);
		rel_share_friends = (RelativeLayout) findViewById(R.id.rel_share_friends);
		rel_share_friends.setOnClickListener(this);
		rel_about = (RelativeLayout) findViewById(R.id.rel_about);
		rel_about.setOnClickListener(this);
		rel_check_version = (RelativeLayout) findViewById(R.id.rel_check_version);
		rel_check_version.setOnClickListener(this);
		rel_service_no = (RelativeLayout) findViewById(R.id.rel_service_no);
		rel_service_no.setOnClickListener(this);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setVisibility(View.GONE);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("更多");

		rel_face_recognition = (RelativeLayout) findViewById(R.id.rel_face_recognition);
        rel_face_recognition.setOnClickListener(this);

		rel_face_result = (RelativeLayout) findViewById(R.id.rel_face_result);
		rel_face_result.setOnClickListener(this);

		red_point = (ImageView) findViewById(R.id.red_point);
		// The red point is shown only when the stored BBS flag is true; with the default false it
		// stays hidden.
		if(UskyApplication.preferences.getBoolean("BBS", false)){
			red_point.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Queries the server off the main thread and stores the map in mapVersion, then posts 4097 so
	 * mHandler shows the dialog or toast on the main thread.
	 */
	private void checkVersion(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapVersion = GetDataMethod.checkVersion(OtherMoreActivity.this);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// When the bank card flag is not '1', newUserInfo refreshes the flags, and the 65538
		// handler then repeats this loan decision with the fresh values. Only when the card flag
		// is already '1' is the decision made here directly.
		case R.id.rel_loan_apply:
            //银行卡未认证时先刷新认证信息
            if('1'!=cardVerify){
                //若需要近一步判断会员，需调用该方法
                newUserInfo();
            }else{
                BaiDuUtil.onEventAdd(context, "loan", "借款申请");
                // A logged-in member (vipVerify '1') must pass the phone, ID and card checks in
                // that order, and the first failure stops with a toast or dialog. Non-members and
                // logged-out users go straight to BorrowIntentionActivity.
                if(UskyApplication.sessionId != null && !"".equals(UskyApplication.sessionId)){
                    //已登录，判断是否实名认证通过
                    if('1'==vipVerify){
                        if('1'!=phoneVerify){
                            showToast("手机号未认证！");
                            break;
                        }
                        if('1'!=idVerify){
                            showConfirmDialog("请先完成实名认证！", null, "确定", "取消",new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent(context,VipVerifyActivity0.class);
                                    intent.putExtra("tab", "MemberInfo");
                                    startActivity(intent);
                                }
                            });
                            break;
                        }
                        if('1'!=cardVerify){
                            showConfirmDialog("请进行银行卡认证！", null, "确定", "取消",new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent(context,BankCardBandInfoActivity.class);
                                    startActivity(intent);
                                }
                            });
                            break;
                        }
                        //会员跳转借款
                        Intent intent = new Intent(this,BorrowIntentionVipActivity.class);
                        startActivity(intent);
                    }else{
                        //非会员跳转借款
                        Intent intent = new Intent(this,BorrowIntentionActivity.class);
                        startActivity(intent);
                    }
                }else{
                    //未登录跳转借款
                    Intent intent = new Intent(this,BorrowIntentionActivity.class);
                    startActivity(intent);
                }
            }

			break;
		case R.id.rel_bbs:
			Intent intent_bbs = new Intent(context, HpBBSActicity.class);
			intent_bbs.putExtra("name", "投客公社");
			context.startActivity(intent_bbs);
			break;

		case R.id.rel_latest_news:
			Intent intent1 = new Intent(this,LatestNewsActivity.class);
			startActivity(intent1);
			break;
		case R.id.rel_share_friends:
			// sharemsg stays null when no active SHARE_APP row exists in the local table.
			ShareDailog morePopWindow = new ShareDailog(OtherMoreActivity.this, sharemsg);
			morePopWindow.showPopupWindow(rel_share_friends);
			break;
		case R.id.rel_feedback:
			BaiDuUtil.onEventAdd(context, "feedback", "意见反馈");
			Intent intent2 = new Intent(this,MoreFeedBackActivity.class);
			startActivity(intent2);
			break;
		case R.id.rel_about:
			BaiDuUtil.onEventAdd(context, "about", "关于我们");
			Intent intent3 = new Intent(context, MyWebViewActicity.class);
			intent3.putExtra("name", "关于示例");
			intent3.putExtra("url", "https://m.company.example/mobile/microSite/aboutUs/about.html");
			intent3.putExtra("desc", "about");
			startActivity(intent3);
			break;
		case R.id.rel_check_version:
			checkVersion();
			break;
		case R.id.rel_txl:
			// Requires a login and a passed ID flag. After that it relies on CertificationStatus
			// from onResume, so a click before that thread finishes, or after a failed fetch,
			// shows the refresh toast.
			if(UskyApplication.sessionId != null&&!UskyApplication.sessionId.equals("")){
				if('1'!=idVerify){
					showConfirmDialog("请先完成实名认证！", null, "确定","取消", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,VipVerifyActivity0.class);
							intent.putExtra("tab", "MemberInfo");
							startActivity(intent);
						}
					});
					break;
				}
				if(CertificationStatus!=null){
					//判断认证状态
					if("-1".equalsIgnoreCase(CertificationStatus.get("authStatus"))){
						showToast("您无需进行通讯录认证，请直接提交借款申请");		
					}else
					{
						Intent intent13 =new Intent(this,AddressBookAuthActivity.class);
						intent13.putExtra("authStatus", CertificationStatus.get("authStatus"));
						startActivity(intent13);
					}
				}else{
					showToast("获取数据失败，请刷新当前页面");
				}
			}else{
				showToast("您还没登陆，请登陆...");
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			break;
			
		case R.id.rel_service_no:
			showConfirmDialog("确定拨打客服电话:4000000000",getResources().getString(R.string.prompt),"确定","取消", new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// callPhone runs for any view this callback receives; the btn_pos comparison
					// only prints a line.
					if(arg0.getId()==R.id.btn_pos){
						System.out.println("btn_pos = "+R.id.btn_pos);
					}
					// ACTION_CALL dials at once rather than opening the dialer; callPhone asks for
					// the CALL_PHONE permission first when it is not granted.
					callPhone("4000000000");
				}
			});
			
			break;

		case R.id.rel_face_recognition:
			// Uses the same login and ID gate as the address-book row, then opens
			// FaceTypeSelectionActivity.
			if(UskyApplication.sessionId != null&&!UskyApplication.sessionId.equals("")){
				if('1'!=idVerify){
					showConfirmDialog("请先完成实名认证！", null, "确定","取消", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,VipVerifyActivity0.class);
							intent.putExtra("tab", "MemberInfo");
							startActivity(intent);
						}
					});
					break;
				}
				Intent intent13 =new Intent(this,FaceTypeSelectionActivity.class);
				startActivity(intent13);
			}else{
				showToast("您还没登陆，请登陆...");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.rel_face_result:
			System.out.println("m_Info = "+m_Info);
			// The result page needs only a login, with no ID check.
			if(UskyApplication.sessionId != null&&!UskyApplication.sessionId.equals("")){
			Intent intent13 =new Intent(this, FaceVerResultActivity.class);
			startActivity(intent13);
			}else {
				showToast("您还没登陆，请登陆...");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
	/** 
	 * 获取分享的语句 
	 */
	private void getsharemsg(){
		// Only rows with fdatatype SHARE_APP and fdatastate '1' count. The fdesc of the first
		// returned row becomes sharemsg, and a null or empty result leaves the previous value.
		String sql = "SELECT * FROM TBL_APP_BASEDATA WHERE fdatatype = 'SHARE_APP' and fdatastate='1'";
		DBService sb = new DBService(context);
		ArrayList<HashMap<String, String>> list;
		list = (ArrayList<HashMap<String, String>>) sb.query(sql);
		if (list != null && list.size() > 0) {
			sharemsg = list.get(0).get("fdesc");
		}
	}
	
	/**
	 * Called only from the 4097 handler after returnCode "1", so mapVersion is set by then. UPTYPE
	 * "1" adds no later button, leaving only 立即更新, and passes false to downLoadApk. Any other
	 * UPTYPE adds 稍后再说 and passes true.
	 */
	private void showupdataDialog(){
		
		final CustomDialog updataDialog = new CustomDialog(context).builder();
		updataDialog.setTitle("更新");
		updataDialog.setMsg_Left(mapVersion.get("VERMSG"));
		if("1".equalsIgnoreCase(mapVersion.get("UPTYPE"))){
			CanceledOnTouchOutside = false;
		}else{
			updataDialog.setNegativeButton("稍后再说", null);
			CanceledOnTouchOutside = true;
		}
		updataDialog.setPositiveButton("立即更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApkDownloadManager UpgradeApk=new ApkDownloadManager(OtherMoreActivity.this);
				UpgradeApk.downLoadApk(downloadUrl, CanceledOnTouchOutside);
			}
		});
		updataDialog.show();
	}

	/**
	 * Set in showupdataDialog and read when the positive button is pressed, as the second argument
	 * to downLoadApk.
	 */
	boolean CanceledOnTouchOutside=false;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 通讯录认证状态，rel_txl 点击时读取
		if (UskyApplication.sessionId != null && !UskyApplication.sessionId.equals("")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					CertificationStatus = GetDataMethod.CertificationStatus(context);
				}
			}).start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	//=========================================================处理程序
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Case 1 shows a toast for a missing or failed CertificationStatus. Having no break,
			// it then continues into the 65538 handling.
			case 1:
				if(CertificationStatus!=null){
					//判断认证状态
					if(!"1".equalsIgnoreCase(CertificationStatus.get("returnCode"))){
						showToast(CertificationStatus.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				// 继续按用户信息结果处理
			case 65538:
				// A null result means the request failed, and the stored flags are left as they
				// were.
				if(UserInfoResult==null){
					MyToast.showToast(context, getString(R.string.load_data_error));
					break;
				}
				// On success, the fresh auhStsBit replaces the stored one and the four flags are
				// read again. The loan decision from onClick then repeats without its card
				// precheck. For example, with "1101" the member passes phone and ID, fails the
				// card check and gets the bank card dialog.
				if ("1".equals(UserInfoResult.get("returnCode"))) {
					//获取认证信息
					UskyApplication.USERINFO.setAuh_sts_bit(UserInfoResult.get("auhStsBit"));	
					BaiDuUtil.onEventAdd(context, "loan", "借款申请");
					AUH_STS_BIT = UskyApplication.USERINFO.getAuh_sts_bit();
					phoneVerify = AUH_STS_BIT.charAt(0);// 手机号
					idVerify = AUH_STS_BIT.charAt(1);// 身份证
					cardVerify = AUH_STS_BIT.charAt(2);// 银行卡
					vipVerify = AUH_STS_BIT.charAt(3);// 会员编号
					if (UskyApplication.sessionId != null && !"".equals(UskyApplication.sessionId)) {
						// 已登录，判断是否实名认证通过
						if ('1' == vipVerify) {
							if ('1' != phoneVerify) {
								showToast("手机号未认证！");
								break;
							}
							if ('1' != idVerify) {
								showConfirmDialog("请先完成实名认证！", null, "确定", "取消",new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(context,VipVerifyActivity0.class);
										intent.putExtra("tab", "MemberInfo");
										startActivity(intent);
									}
								});
								break;
							}
							if ('1' != cardVerify) {
								showConfirmDialog("请进行银行卡认证！", null, "确定","取消",
									new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(context,BankCardBandInfoActivity.class);
										startActivity(intent);
									}
								});
								break;
							}else {
								// 会员跳转借款
								Intent intent = new Intent(context,BorrowIntentionVipActivity.class);
								startActivity(intent);
							}
						} else {
							// 非会员跳转借款
							Intent intent = new Intent(context,BorrowIntentionActivity.class);
							startActivity(intent);
						}
					} else {
						// 未登录跳转借款
						Intent intent = new Intent(context,BorrowIntentionActivity.class);
						startActivity(intent);
					}
				
				} else {
					MyToast.showToast(context, UserInfoResult.get("returnMsg"));
				}
				break;
				
			case 4097:
				// returnCode "1" means a newer version exists, and DOWNURL is kept for the
				// dialog's download button. Any other code is reported as already up to date.
				if(mapVersion!=null){
					if("1".equals(mapVersion.get("returnCode"))){
						downloadUrl = mapVersion.get("DOWNURL");
						showupdataDialog();
					}else{
						showToast("您的应用为最新版本！");
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		}
	};
	
	/**
	 * Checks connectivity first and, when offline, only shows a toast. Otherwise it fetches user
	 * info on a worker thread and posts 65538 for the handler.
	 */
	private void newUserInfo(){
		if (!NetUtil.isNetworkConnected(context)) {
			// 网络不可用
			showToast(getResources().getString(R.string.network_error));
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					UserInfoResult = GetDataMethod.newUserInfo(context);
					mHandler.sendEmptyMessage(65538);
				}
			}).start();
		}
	}



}
