/*
 * Runs the multi-step video verification flow in one container, swapping in one fragment per step.
 * initView shows FaceVerFragment1 with the "type" extra and no back stack entry; each later step
 * arrives through isNext, called by the fragments, which picks the next fragment from a step code
 * and sets three radio buttons as a progress marker. The back button pops one step from the back
 * stack, or finishes the activity when none is left.
 */
package com.jalsalor.hponline.activities.more;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.hq.R;

public class FaceVerificationActivity extends BaseActivity implements
		BaseFragment.myListenter {
	private Button title_two_back;
	private TextView title_two_name;
	private int init = 0;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private RadioButton rb_one, rb_two, rb_three;
	private LinearLayout comtent;
	/**
	 * The "type" extra; "3" sends a passed review to the bank step instead of the final step, and
	 * is handed on to the first fragment.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.face_verification);
		type = getIntent().getStringExtra("type");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setVisibility(View.VISIBLE);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("视频认证");

		rb_one = (RadioButton) findViewById(R.id.rb_one);
		rb_two = (RadioButton) findViewById(R.id.rb_two);
		rb_three = (RadioButton) findViewById(R.id.rb_three);
		comtent = (LinearLayout) findViewById(R.id.comtent);

		if (!valid) {
		}
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		FaceVerFragment1 f1 = new FaceVerFragment1();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		f1.setArguments(bundle);
		// Not added to the back stack, so a back stack count of zero means the first step is
		// showing.
		ft.replace(R.id.comtent, f1);
		ft.commit();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			// The count is read before popBackStack, which runs asynchronously; count 1 means
			// returning to the first step, count 2 to the second, and deeper levels leave the
			// radio buttons as they are.
			if (fm.getBackStackEntryCount() == 0) {
				this.finish();
			} else {
				if (fm.getBackStackEntryCount() == 1) {
					rb_one.setChecked(true);
					rb_two.setChecked(false);
				} else if (fm.getBackStackEntryCount() == 2) {
					rb_two.setChecked(true);
					rb_three.setChecked(false);
				}
				fm.popBackStack();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	public static boolean valid = false; // 认证认证

	@Override
	public void isNext(int next, boolean b, Bundle bundle) {
		// Cleared first so an unknown step code, or a false flag, leaves nothing to commit below.
		ft = null;
		// Codes 1 to 3 open fragments 2 to 4 and code 41 the bank info step, each with the
		// caller's bundle; codes 4, 5 and 42 open their fragments without it.
		switch (next) {
		case 1:// 上传身份证信息
			if (b) {
				rb_one.setChecked(false);
				rb_two.setChecked(true);
				ft = fm.beginTransaction();
				FaceVerFragment2 f2 = new FaceVerFragment2();
				f2.setArguments(bundle);
				ft.replace(R.id.comtent, f2);
			}
			break;
		case 2:// 上传身份证
			if (b) {
				rb_one.setChecked(false);
				rb_two.setChecked(true);
				ft = fm.beginTransaction();
				FaceVerFragment3 f3 = new FaceVerFragment3();
				f3.setArguments(bundle);
				ft.replace(R.id.comtent, f3);
			}
			break;
		case 3:// 审核状态
			if (b) {
				rb_one.setChecked(false);
				rb_two.setChecked(true);
				ft = fm.beginTransaction();
				FaceVerFragment4 f4 = new FaceVerFragment4();
				f4.setArguments(bundle);
				ft.replace(R.id.comtent, f4);
			}
			break;
		case 4://审核通过
			if (b) {
				ft = fm.beginTransaction();
				if ("3".equalsIgnoreCase(type)) {
					rb_one.setChecked(false);
					rb_two.setChecked(true);
					ft.replace(R.id.comtent, new FaceVerFragmentBank());
				}
				else {
					rb_one.setChecked(false);
					rb_two.setChecked(false);
					rb_three.setChecked(true);
					ft.replace(R.id.comtent, new FaceVerFragment5());
				}
			}
			break;
		case 5://审核未通过
			// Unlike the other codes, the failed review step is shown whatever the flag b.
			rb_one.setChecked(false);
			rb_two.setChecked(false);
			rb_three.setChecked(true);
			ft = fm.beginTransaction();
			ft.replace(R.id.comtent, new FaceVerFragment6());
			break;
		case 41:// 银行卡
			if (b) {
				rb_one.setChecked(false);
				rb_two.setChecked(true);
				ft = fm.beginTransaction();
				FaceVerFragmentBankInfo f2 = new FaceVerFragmentBankInfo();
				f2.setArguments(bundle);
				ft.replace(R.id.comtent, f2);
			}
			break;
		case 42:// 银行卡
			if (b) {
				rb_one.setChecked(false);
				rb_two.setChecked(false);
				rb_three.setChecked(true);
				ft = fm.beginTransaction();
				ft.replace(R.id.comtent, new FaceVerFragment5());
			}
			break;

		default:
			break;
		}
		// Every call that replaces a fragment pushes a back stack entry so the back button returns one step.
		// commitAllowingStateLoss also commits after state is saved, at the cost of that change
		// being lost if the activity is recreated.
		if (ft != null) {
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		}
	}
}
