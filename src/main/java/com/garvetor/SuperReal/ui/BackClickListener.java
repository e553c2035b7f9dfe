/*
 * Click listener that sends a tap on its view to the given web activity's back handling, wrapped
 * in the tracing agent's click enter and exit calls.
 */
package com.garvetor.SuperReal.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener{
	final WebActivity webActivity;
	BackClickListener(WebActivity webActivity){
		this.webActivity = webActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		webActivity.onBackPressed();
		NBSEventTraceEngine.onClickEventExit();
	}
}
