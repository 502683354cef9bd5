package com.jy.func.http;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * JSON answer of the offer server. Callers override the handlers they need and call super.
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {
}
