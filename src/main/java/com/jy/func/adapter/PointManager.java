/*
 * Singleton that checks and spends a user's points over HTTP, and also loads drawables and text
 * from app assets. fetchPoints and spendPoints each build a request body, take its URL from
 * ApiInvocationHandler's proxy, send it with HttpClient, and turn every dataList entry in the JSON
 * reply into a Point for the listener, scaled by a rate kept in SharedPrefs. saveConfig writes
 * uId, appId, appKey and userId under the same string keys. The three asset loaders share one
 * static AssetManager.
 */
package com.jy.func.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.jy.func.coding.ApiInvocationHandler;
import com.jy.func.coding.RequestBasic;
import com.jy.func.coding.RequestShort;
import com.jy.func.HttpClient;
import com.jy.func.lner.CheckPointListener;
import com.jy.func.lner.ErrorInfo;
import com.jy.func.lner.Point;
import com.jy.func.lner.SignOutListener;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointManager {
	private Context mContext;
	private static PointManager instance = null;
	private SignOutListener signOutListener = null;


	private PointManager(Context context) {
		mContext = context;
	}

	/**
	 * The first caller's Context is kept; later calls return that instance and ignore their
	 * argument.
	 */
	public static PointManager getInstance(Context context) {
		if (instance == null) {
			instance = new PointManager(context);
		}
		return instance;
	}

	/**
	 * 获取总积分和已消费积分
	 * 
	 * @param listener
	 */
	public void fetchPoints(final CheckPointListener listener) {
		RequestShort body = new RequestShort(mContext);
		ApiInvocationHandler inHandler = new ApiInvocationHandler(body);
		// The rate multiplies each reported value; for example, overpoint 50 at rate 2 gives 100
		// points.
		final float rate = Float.valueOf(SharedPrefs.getStringOr(mContext,
				"0x111126", "1"));

		String url = inHandler.createProxy().getUrl();
		HttpClient.request(url, body.buildParams(), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String status = response.getString("code").trim();
					// Any code other than "200" reports status 2 with zero points.
					if (!status.equals("200")) {
						listener.onResponse(buildPoint(0, 0, 2));
						return;
					}
					JSONArray array = response.getJSONArray("dataList");
					// getJSONArray throws JSONException when dataList is absent, which sends
					// control to the catch and an error. Each element is read as text, parsed as
					// its own object, and produces one onResponse call, so an empty array produces
					// none.
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject p = new JSONObject(array.optString(i));
							float points = Float.valueOf(p
									.getString("overpoint").trim()) * rate;
							float spend = Float.valueOf(p
									.getString("spendpoint").trim()) * rate;
							listener.onResponse(buildPoint(points, spend,1));
						}
						return;
					}
					listener.onResponse(buildPoint(0, 0, 1));
				} catch (JSONException e) {
					listener.onError(new ErrorInfo("JYError", "fetch point error"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				listener.onError(new ErrorInfo("JYError", "fetch point error"));
			}
		});
	}

	/**
	 * 
	 * @param point 消费的积分
	 */
	public void spendPoints(int point, final CheckPointListener listener) {
		// When the value stored under the appId key equals "3", this reports status 3 at once and
		// sends no request.
		if (SharedPrefs.getString(mContext, "0x111123").equals("3")) {
			listener.onResponse(buildPoint(0, 0, 3));
			return;
		}
		final float rate = Float.valueOf(SharedPrefs.getStringOr(mContext,
				"0x111126", "1"));
		// The amount sent is the points divided by the rate, the inverse of the scaling applied to
		// replies; for example, 100 points at rate 2 sends 50.0.
		float totalFee = point / rate;
		RequestBasic body = new RequestBasic(mContext);

		ApiInvocationHandler inHandler = new ApiInvocationHandler(body);
		String url = inHandler.createProxy().getUrl();
		HttpClient.request(url, body.buildParams(totalFee),
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String status = response.getString("code").trim();
							if (!status.equals("201")) {// 201是支付成功
								// Any code other than 201 reports status 2 with zero points.
								listener.onResponse(buildPoint(0, 0, 2));
								return;
							}
							JSONArray array = response.getJSONArray("dataList");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject p = new JSONObject(array
											.optString(i));
									float points = Float.valueOf(p
											.getString("overpoint").trim())* rate;
									float spend = Float.valueOf(p
											.getString("spendpoint").trim())* rate;
									listener.onResponse(buildPoint(points, spend,1));
								}
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onError(new ErrorInfo("jyError", "fetch point error"));
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						listener.onError(new ErrorInfo("jyError", "fetch point error"));
					}
				});

	}

	/**
	 * The callers here pass status 1 with data, 2 for an unexpected code and 3 for the spendPoints
	 * shortcut; Point.getStatus converts it.
	 */
	private static Point buildPoint(float point, float spend, int status) {
		Point p = new Point();
		p.consumed = spend;
		p.point = point;
		p.status=Point.getStatus(status);
		return p;
	}

	/**
	 * 保存uId appId appKey userId
	 * 
	 * @param uId
	 *            - 必要参数
	 * @param appId
	 *            - 必要参数
	 * @param appKey
	 *            - 必要参数
	 * @param userId
	 *            - 可为空
	 */
	public void saveConfig(String uId, String appId, String appKey,String userId) {
		if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(appId)
				|| TextUtils.isEmpty(appKey)) {
			Log.e("JYWall", "uId,appId或appKey不能为空");
			return;
		}
		// The three credentials are rewritten only when appKey differs from the stored, trimmed
		// one, so a new uId or appId with the same appKey is not saved.
		if (!appKey.equals(SharedPrefs.getStringOr(mContext,
				"0x111124", "").trim())) {
			SharedPrefs.putString(mContext, "0x111122", uId);
			SharedPrefs.putString(mContext, "0x111123", appId);
			SharedPrefs.putString(mContext, "0x111124", appKey);
		}
		// An empty userId leaves the stored one untouched, and an equal one skips the write.
		if (!TextUtils.isEmpty(userId)&&!userId.equals(SharedPrefs.getStringOr(mContext,
				"0x111125", "").trim())) {
			SharedPrefs.putString(mContext, "0x111125", userId);
		}
	}

	public SignOutListener getSignOutListener() {
		return signOutListener;
	}

	public void setSignOutListener(SignOutListener signOutListener) {
		this.signOutListener = signOutListener;
	}

	public PointManager() {
	}

	/**
	 * Set from whichever Context first reaches any of the three loaders, then reused by all of
	 * them.
	 */
	static AssetManager assetManager;

	public static Drawable loadDrawable(Context context, String name) {
		BitmapDrawable d = null;

		if (assetManager == null)
			assetManager = context.getResources().getAssets();

		try {
			InputStream istr = assetManager.open(name);
			// On a missing asset or any exception, the trace is printed and null is returned.
			d = new BitmapDrawable(BitmapFactory.decodeStream(istr));
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return d;
	}

	public static String loadText(Context context, String name) {

		if (assetManager == null)
			assetManager = context.getResources().getAssets();

		try {
			InputStream stream = assetManager.open(name);
			StringBuffer sb = new StringBuffer();
			int count = 0;
			byte[] buffer = new byte[16];

			// 读取七次，只保留最后一次读到的内容
			for (int i = 0; i < 7; ++i)
				count = stream.read(buffer);

			// count holds the byte count of the last read only; if the stream ended earlier, read
			// returns -1, this constructor throws, and the catch makes the method return null.
			sb.append(new String(buffer, 0, count));
			stream.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static NinePatchDrawable loadNinePatch(Context context, String name) {
		NinePatchDrawable ninePatch = null;

		if (assetManager == null)
			assetManager = context.getResources().getAssets();

		try {
			InputStream istr = assetManager.open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(istr);
			// The chunk is null for a bitmap that is not a compiled nine-patch; a null bitmap
			// throws here and the generic catch returns null.
			byte[] chunk = bitmap.getNinePatchChunk();
			NinePatch.isNinePatchChunk(chunk);
			ninePatch = new NinePatchDrawable(bitmap, chunk,
					new Rect(), null);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ninePatch;
	}
}
