/*
 * Error answer of a points request: a code and its message.
 */
package com.jy.func.lner;

public class ErrorInfo {
	public String code;
	public String message;

	public ErrorInfo(String code, String message) {
		this.code = code;
		this.message = message;
	}
}
