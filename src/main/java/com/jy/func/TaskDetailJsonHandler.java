/*
 * Receives the task-detail reply sent by requestTaskDetail, parses its dataList array into an
 * AdInfo and passes it to the fragment's bindTaskModel. A JSON error only prints a stack trace,
 * leaving the screen without task data.
 */
package com.jy.func;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;

final class TaskDetailJsonHandler extends JsonHttpResponseHandler {
	private TaskDetailFragment host;

	TaskDetailJsonHandler(TaskDetailFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onSuccess(int httpCode, Header[] header, JSONObject data) {
		super.onSuccess(httpCode, header, data);
		try {
			JSONArray jsonArray = data.getJSONArray("dataList");
			AdInfo taskDetailMode = AdInfo.parse(jsonArray);
			host.bindTaskModel(taskDetailMode);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public void onFailure(int httpCode, Header[] header, Throwable error,
			JSONObject data) {
		// Failure does nothing beyond the base handler, so the screen keeps its initial contents.
		super.onFailure(httpCode, header, error, data);
	}
}
