package com.jy.func;

/**
 * Written by hand: every view is built in code and carries one of these values as its Integer
 * tag, so the values must stay equal to the tags the views are given.
 */
public final class R {

	public static final class id {
		public static final int frame_install = 1118482;
		public static final int btn_more = 1118485;
		public static final int btn_leave = 1118486;
		public static final int layout_pic_left = 1118517;
		public static final int frame_main = 1118501;
		public static final int btn_open = 1118502;
		public static final int btn_time_limit = 1118503;
		public static final int btn_sim_error = 1118504;
	}
}
