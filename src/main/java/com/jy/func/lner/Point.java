package com.jy.func.lner;

/**
 * Points of the user, already scaled by the server's rate.
 */
public class Point {
	public float point;
	public float consumed;
	public String status;

	/**
	 * 1: the points were read, 2: the server refused, 3: test mode, where nothing is sent.
	 */
	public static String getStatus(int code) {
		switch (code) {
		case 1:
			return "SUCCESS";
		case 2:
			return "FAILED";
		case 3:
			return "TEST_MODE";
		default:
			return "UNKNOWN";
		}
	}
}
