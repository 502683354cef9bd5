package com.jy.func;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts every request of the offer wall through one shared client.
 */
public final class HttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void request(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
