package com.garvetor.SuperReal.net;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AsyncTaskManager {

	private static AsyncTaskManager asyncTaskManager = new AsyncTaskManager();

	/** Each task added, in the order added, with the owner that added it. */
	private LinkedHashMap<AsyncTask, Object> ownerOf = new LinkedHashMap<AsyncTask, Object>();

	private AsyncTaskManager() {
	}

	public static AsyncTaskManager getInstance() {
		return asyncTaskManager;
	}

	public void addAsyncTask(Object owner, AsyncTask asyncTask) {
		ownerOf.put(asyncTask, owner);
		Log.d("addAsyncTask", asyncTask.toString());
	}

	/** Cancels the tasks that the given owner added; other screens' tasks keep running. */
	public void cancelAll(Object owner) {
		for (Iterator<Map.Entry<AsyncTask, Object>> it = ownerOf.entrySet().iterator(); it.hasNext();) {
			Map.Entry<AsyncTask, Object> entry = it.next();
			if (entry.getValue() == owner) {
				Log.d("cancelAll", entry.getKey().toString());
				entry.getKey().cancel(true);
				it.remove();
			}
		}
	}

}
