package com.jy.func.coding;

/**
 * Addresses of the offer server. Callers get it as a proxy from ApiInvocationHandler, which
 * answers from the request it was given.
 */
public interface ApiClient {
	String getUrl();

	String getListUrl();
}
