package com.garvetor.SuperReal.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.module.SuperBean;
import com.garvetor.SuperReal.net.AsyncTaskManager;
import com.garvetor.SuperReal.net.NetUtil;

/**
 * 分开模式按flag_oper提交鉴权(sectionalchargesimpleauth)，不带活体照片；应答作为结果返回。
 */
class AuthSeparateTask extends AsyncTask<Void, Void, BaseResponse> {

    final LiveFragment fragment;
    private final Context context;
    private final String request;

    AuthSeparateTask(LiveFragment fragment, String flag) {
        this.fragment = fragment;
        this.context = fragment.mHost.getApplicationContext();
        SuperBean bean = SuperRealTask.newBean(fragment);
        bean.flag_oper = flag;
        this.request = fragment.toJson(bean);
        fragment.mHost.toggleLoading(true);
        AsyncTaskManager.getInstance().addAsyncTask(this);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        return NetUtil.INSTANCE.simpleAuthSeparate(context, request);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        fragment.mHost.toggleLoading(false);
        if (response.isSuccess()) {
            fragment.mHost.onFinish(response.toJson());
        } else {
            fragment.onFail(response.toJson());
        }
    }
}
