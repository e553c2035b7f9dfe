package com.garvetor.SuperReal.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.SuperReal.R;
import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.module.IDResponse;
import com.garvetor.SuperReal.net.NetUtil;
import com.garvetor.SuperReal.net.Request;
import com.garvetor.SuperReal.util.DebugLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

/**
 * SDK界面的宿主。按mode显示第一个页面：
 * auth、recognize、bank_card_recognition 为证件扫描(CardFragment)；
 * auth_simple、auth_separate_simple、identify 为活体检测(LiveFragment)；
 * query 查询订单结果后直接返回。
 * 进入时用auth_key向服务端换取token，后续请求携带。
 */
public class SuperActivity extends Activity {

    private static final String EXTRA_MODE = "mode";

    public interface OnVoiceToggleListener {
        void toggleVoice(boolean isEnable);
    }

    public String token;
    public Bitmap bmAvatar;

    private String mode;
    private View vLoading;
    private TextView tvProgress;
    private ImageView ivVoiceToggle;
    private boolean isFinished;

    public static Intent getIntent(Context ctx, String mode) {
        Intent intent = new Intent(ctx, SuperActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_super);
        mode = getIntent().getStringExtra(EXTRA_MODE);

        vLoading = findViewById(R.id.v_loading);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        ivVoiceToggle = (ImageView) findViewById(R.id.iv_voice_toggle);
        if (ivVoiceToggle != null) {
            updateVoiceIcon();
            ivVoiceToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SuperBuilder.isVoiceEnable = !SuperBuilder.isVoiceEnable;
                    updateVoiceIcon();
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.host);
                    if (fragment instanceof OnVoiceToggleListener) {
                        ((OnVoiceToggleListener) fragment).toggleVoice(SuperBuilder.isVoiceEnable);
                    }
                }
            });
        }
        toggleLoading(false);

        if (SuperBuilder.MODE_QUERY.equals(mode)) {
            toggleLoading(true);
            new KeyTask(this, true).execute();
            return;
        }
        new KeyTask(this, false).execute();
        if (savedInstanceState == null) {
            if (SuperBuilder.MODE_AUTH_SIMPLE.equals(mode) || SuperBuilder.MODE_AUTH_SEPARATE_SIMPLE.equals(mode)
                    || SuperBuilder.MODE_IDENTIFY.equals(mode)) {
                showLive(mode);
            } else {
                showFragment(CardFragment.newInstance(mode));
            }
        }
    }

    private void updateVoiceIcon() {
        ivVoiceToggle.setImageResource(SuperBuilder.isVoiceEnable ? R.drawable.super_voice_enable : R.drawable.super_voice_disable);
    }

    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.host, fragment).commit();
    }

    void showLive(String mode) {
        if (ivVoiceToggle != null) {
            ivVoiceToggle.setVisibility(View.VISIBLE);
        }
        showFragment(LiveFragment.newInstance(mode));
    }

    /**
     * 确认页放在返回栈上，ConfirmFragment确认后自行弹出
     */
    void showConfirm(IDResponse response) {
        getFragmentManager().beginTransaction()
                .add(R.id.host, ConfirmFragment.newInstance(response))
                .addToBackStack(null)
                .commit();
    }

    void toggleLoading(boolean show) {
        if (vLoading != null) {
            vLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            setProgress("");
        }
    }

    void setProgress(String progress) {
        if (tvProgress != null) {
            tvProgress.setText(progress);
        }
    }

    /**
     * 把结果交给调用方并关闭页面，只回调一次
     */
    void onFinish(String json) {
        if (isFinished) {
            return;
        }
        isFinished = true;
        DebugLog.e("onFinish:" + json);
        if (SuperBuilder.mResultListener != null) {
            SuperBuilder.mResultListener.onResult(json);
        }
        finish();
    }

    private void onKeyResult(BaseResponse response, boolean query) {
        if (query) {
            toggleLoading(false);
            onFinish(response.toJson());
        } else if (response.isSuccess()) {
            token = response.optString("token");
        } else {
            DebugLog.e("token failed:" + response.toJson());
            onFinish(response.toJson());
        }
    }

    /**
     * 用auth_key换取token(supperauthkeygen)，或查询订单结果(orderauthquery)
     */
    private static class KeyTask extends AsyncTask<Void, Void, BaseResponse> {
        private final SuperActivity activity;
        private final boolean query;
        private final String url;

        KeyTask(SuperActivity activity, boolean query) {
            this.activity = activity;
            this.query = query;
            StringBuilder sb = new StringBuilder(query ? SuperBuilder.getQueryUrl() : SuperBuilder.getAuthUrl());
            sb.append("auth_key=").append(encode(SuperBuilder.AUTH_KEY));
            sb.append("&user_id=").append(encode(SuperBuilder.USER_ID));
            if (query) {
                sb.append("&oid_authorder=").append(encode(SuperBuilder.OID_AUTHORDER));
            }
            url = sb.toString();
        }

        private static String encode(String value) {
            try {
                return value == null ? "" : URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }

        @Override
        protected BaseResponse doInBackground(Void... voids) {
            try {
                return NetUtil.INSTANCE.submit(new Request(url, "{}"), false);
            } catch (IOException e) {
                String message = e instanceof SocketTimeoutException ? "读取响应超时" : e.getMessage();
                return BaseResponse.createResponse("{'ret_code':'700002','ret_msg':'%s'}", message);
            }
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            if (!activity.isFinishing()) {
                activity.onKeyResult(response, query);
            }
        }
    }
}
