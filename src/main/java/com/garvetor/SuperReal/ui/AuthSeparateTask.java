package com.garvetor.SuperReal.ui;

import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.SuperBean;

/**
 * 分开模式按flag_oper提交鉴权(sectionalchargesimpleauth)，不带活体照片；应答作为结果返回。
 */
class AuthSeparateTask extends SuperRealTask {

    AuthSeparateTask(LiveFragment fragment, String flag) {
        super(fragment, SuperBuilder.MODE_AUTH_SEPARATE_SIMPLE, separateRequest(fragment, flag));
        fragment.mHost.toggleLoading(true);
    }

    private static String separateRequest(LiveFragment fragment, String flag) {
        SuperBean bean = SuperRealTask.newBean(fragment);
        bean.flag_oper = flag;
        return fragment.toJson(bean);
    }
}
