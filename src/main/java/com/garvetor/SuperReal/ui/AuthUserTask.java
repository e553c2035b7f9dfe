package com.garvetor.SuperReal.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.net.AsyncTaskManager;
import com.garvetor.SuperReal.net.NetUtil;
import com.garvetor.SuperReal.util.DebugLog;

/**
 * 分开模式：先查询姓名与身份证号(identityauthquery)。查询成功则显示"仅校验姓名"按钮
 * (AuthFlagClickListener)，用户也可继续做活体；失败时仍可继续做活体。
 */
class AuthUserTask extends AsyncTask<Void, Void, BaseResponse> {

    final LiveFragment fragment;
    private final Context context;
    private final String request;

    AuthUserTask(LiveFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.mHost.getApplicationContext();
        this.request = new Gson().toJson(SuperRealTask.newBean(fragment));
        AsyncTaskManager.getInstance().addAsyncTask(fragment, this);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        return NetUtil.INSTANCE.simpleAuthUser(context, request);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        if (!fragment.isAdded()) {
            return;
        }
        if (response.isSuccess()) {
            fragment.btnAuthPass.setVisibility(View.VISIBLE);
            fragment.btnAuthPass.setOnClickListener(new AuthFlagClickListener(this));
        } else {
            DebugLog.e("auth user failed : " + response.toJson());
        }
    }
}
