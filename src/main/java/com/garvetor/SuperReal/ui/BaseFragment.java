package com.garvetor.SuperReal.ui;

import android.app.Activity;
import android.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvetor.SuperReal.net.AsyncTaskManager;

@NBSInstrumented
public class BaseFragment extends Fragment {

    protected SuperActivity mHost;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHost = (SuperActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is one shared instance: only the tasks that this fragment started are cancelled.
        AsyncTaskManager.getInstance().cancelAll(this);
    }
}
