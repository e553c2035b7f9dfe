/*
 * Final screen of the flow: it shows the face_finish text as HTML and, when the finish button is
 * pressed, starts MainTabActivity from the fragment's context.
 */
package com.jalsalor.hponline.activities.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.hq.R;

public class FaceVerFragment6 extends BaseFragment implements View.OnClickListener{
	private myListenter mylistenter;
	private View view;
	private Button btn_finish;
	private TextView tip_finish;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as in the other steps, although this fragment calls no method on it.
		mylistenter=(myListenter) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view=inflater.inflate(R.layout.face_verification6, container, false);
		
		tip_finish=(TextView) view.findViewById(R.id.tip_finish);
		// Html.fromHtml turns tags in the resource string into styled text instead of showing them
		// literally.
		tip_finish.setText(Html.fromHtml(getResources().getString(R.string.face_finish)));
		
		btn_finish=(Button)view.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
		
		return view;
	}
	
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_finish:
			// No intent flags are added and the current activity is not finished here, so
			// MainTabActivity opens on top of the existing stack.
			Intent intent =new Intent(context,MainTabActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
