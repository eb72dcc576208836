/*
 * Runs NotifyCore's handling of a single notification on an AsyncTask background thread. The DTO
 * is fixed at construction, and onPostExecute does nothing beyond the superclass.
 */
package com.ixvelio.slq.core.notify;

import android.os.AsyncTask;
import android.util.Log;

import com.ixvelio.slq.sdk.model.dto.NotifyDTO;

/**
 * 异步任务处理单个通知
 */
public class AsyncHandlerMessage extends AsyncTask<Void, Integer, Void> {
	private NotifyDTO notifyDTO;

	public AsyncHandlerMessage(NotifyDTO notifyDTO) {
		this.notifyDTO = notifyDTO;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.i("==开始处理通知==", "Ing...");
		NotifyCore.instance().handleNotify(notifyDTO);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

}
