package com.jy.func.lner;

/**
 * Answer of checkPoints and consumePoints.
 */
public interface CheckPointListener {
	void onResponse(Point p);

	void onError(ErrorInfo e);
}
