package com.garvetor.SuperReal.net;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

public class AsyncTaskManager {

	private static AsyncTaskManager asyncTaskManager = new AsyncTaskManager();

	private ArrayList<AsyncTask> taskList = new ArrayList<AsyncTask>();

	private AsyncTaskManager() {
	}

	public static AsyncTaskManager getInstance() {
		return asyncTaskManager;
	}

	public void addAsyncTask(AsyncTask asyncTask) {
		taskList.add(asyncTask);
		Log.d("addAsyncTask", asyncTask.toString());
	}

	public void cancelAll() {
		for (AsyncTask asyncTask : taskList) {
			Log.d("cancelAll", asyncTask.toString());
			asyncTask.cancel(true);
		}
		taskList.clear();
	}

}
