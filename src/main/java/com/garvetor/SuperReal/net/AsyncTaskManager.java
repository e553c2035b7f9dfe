package com.garvetor.SuperReal.net;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AsyncTaskManager {

	private static AsyncTaskManager asyncTaskManager = new AsyncTaskManager();

	private ArrayList<AsyncTask> taskList = new ArrayList<AsyncTask>();
	private HashMap<AsyncTask, Object> ownerOf = new HashMap<AsyncTask, Object>();

	private AsyncTaskManager() {
	}

	public static AsyncTaskManager getInstance() {
		return asyncTaskManager;
	}

	public void addAsyncTask(Object owner, AsyncTask asyncTask) {
		taskList.add(asyncTask);
		ownerOf.put(asyncTask, owner);
		Log.d("addAsyncTask", asyncTask.toString());
	}

	/** Cancels the tasks that the given owner added; other screens' tasks keep running. */
	public void cancelAll(Object owner) {
		for (Iterator<AsyncTask> it = taskList.iterator(); it.hasNext();) {
			AsyncTask asyncTask = it.next();
			if (ownerOf.get(asyncTask) == owner) {
				Log.d("cancelAll", asyncTask.toString());
				asyncTask.cancel(true);
				it.remove();
				ownerOf.remove(asyncTask);
			}
		}
	}

}
