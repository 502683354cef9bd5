/*
 * Wraps any request object as an ApiClient proxy. The request class only needs public methods
 * whose names and parameter types match those of ApiClient; it need not implement the interface.
 */
package com.jy.func.coding;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Answers each ApiClient call with the request's method of the same name.
 */
public class ApiInvocationHandler implements InvocationHandler {

	private Object request;

	public ApiInvocationHandler(Object request) {
		this.request = request;
	}

	public ApiClient createProxy() {
		return (ApiClient) Proxy.newProxyInstance(ApiClient.class.getClassLoader(),
				new Class<?>[] { ApiClient.class }, this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// Looks the method up on the request's runtime class. For a request without it, such as
		// getListUrl on RequestQuery, getMethod throws, and the proxy rethrows that checked
		// exception as an UndeclaredThrowableException.
		return request.getClass().getMethod(method.getName(),
				method.getParameterTypes()).invoke(request, args);
	}
}
