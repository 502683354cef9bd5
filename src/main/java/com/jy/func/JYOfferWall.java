/*
 * Gives host apps one process-wide entry point to the offer wall. Configuration, point queries,
 * point spending and the sign-out listener are all forwarded to PointManager. It also launches
 * JYOfferActivity and stores the banner title that activity reads.
 */
package com.jy.func;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jy.func.lner.CheckPointListener;
import com.jy.func.lner.SignOutListener;
import com.jy.func.adapter.PointManager;
import com.jy.func.adapter.SharedPrefs;

import java.io.Serializable;

/**
 * 入口类
 */
public class JYOfferWall implements Serializable {

	private Context mContext;
	private PointManager sdkManager;
	/**
	 * Created by the first getInstance call. Contexts passed in later calls are ignored.
	 */
	private static JYOfferWall sInstance;

	private JYOfferWall(Context context) {
		this.mContext = context;
		this.sdkManager = PointManager.getInstance(context);
	}

	/**
	 * 防止序列化跟单例冲突
	 */
	private Object readResolve() {
		// Deserialising returns the existing singleton rather than a second instance.
		return getInstance(mContext);
	}

	/**
	 * 配置参数
	 */
	public void init(Context context, String uId, String appId, String appKey) {
		// Same as the five-argument form with userId set to null.
		init(context, uId, appId, appKey, null);
	}

	public void init(Context context, String uId, String appId,
			String appKey, String userId) {
		this.sdkManager.saveConfig(uId, appId, appKey, userId);
	}

	public static JYOfferWall getInstance(Context context) {
		if (sInstance == null)
			sInstance = new JYOfferWall(context);

		return sInstance;
	}

	/**
	 * 开启应用墙
	 * 
	 * @param context
	 */
	public void showOfferWall(Context context) {
		Intent intent = new Intent(context, JYOfferActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 查询积分
	 * 
	 * @param listener
	 */
	public void checkPoints(CheckPointListener listener) {
		this.sdkManager.fetchPoints(listener);
	}

	/***
	 * 消耗积分接口
	 * 
	 * @param points
	 *            消耗的积分数
	 * @param listener
	 *            消耗积分回调
	 */
	public void consumePoints(int points,
			CheckPointListener listener) {
		this.sdkManager.spendPoints(points, listener);
	}

	/**
	 * 注册签退回调监听器
	 * 
	 * @param listener
	 */
	public void setOnSignOutListener(SignOutListener listener) {
		this.sdkManager.setSignOutListener(listener);
	}

	/**
	 * 修改顶部banner上的标题
	 * 
	 * @param title
	 * 
	 */
	public void setTitle(String title) {
		// A null or empty title is ignored and the stored one is kept. A title is written only
		// when it differs from the stored value.
		if (!TextUtils.isEmpty(title)) {
			String storedTitle = SharedPrefs.getStringOr(mContext, "JYTitle", "")
					.trim();
			if (!title.equals(storedTitle)) {
				SharedPrefs.putString(mContext, "JYTitle", title);
			}
		}

	}

}
