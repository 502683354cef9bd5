/*
 * Holds one offer-list entry and builds lists of them from a server JSON response. parseList reads
 * the top-level unit and rate, saves each to SharedPrefs when it changed, empties the caller's
 * list, and passes every dataList element to parseItem. parseItem turns one JSON string into an
 * AdItem and converts its price by the rate. The setters are private, so items are filled only
 * through parsing and read through the getters. For list type 1, parseList also checks the device
 * for the package and for a downloaded apk before adding an item.
 */
package com.jy.func;

import android.content.Context;
import android.text.TextUtils;

import com.jy.func.adapter.PackageUtils;
import com.jy.func.adapter.SharedPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用的具体信息
 */
public final class AdItem
{

	/**
	 * Stays -1 until parseItem copies the "id" field in.
	 */
	private int id = -1;
	private String logo=null;// 应用图标地址
	private String name=null;// 应用名称
	private String apkName=null;// apk名称
	private String packName=null;// 包名
	private String subtitle=null;// 应用描述
	private String price=null;// 应用价格
	private String size=null;// 应用大小

	public int getId() {
		return this.id;
	}

	private void setId(int id) {
		this.id = id;
	}



	public String getLogo() {
		return logo;
	}

	private void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return this.name;
	}

	private void setName(String name) {
		this.name = name;
	}

	public String getApkName() {
		return this.apkName;
	}

	private void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getSubtitle() {
		return this.subtitle;

	}

	private void setSubtitle(String subtitle) {
		this.subtitle=subtitle;
	}

	public String getPrice() {
		return this.price;
	}

	private void setPrice(String price) {
		this.price = price;
	}

	public String getSize() {
		return this.size;
	}

	private void setSize(String size) {
		this.size = size;
	}

	public String getPackName() {
		return this.packName;
	}

	private void setPackName(String packName) {
		this.packName = packName;
	}


	private static AdItem parseItem(String json, String unit,
			float rate) {
		// Returns null for an empty or null string and for any exception, such as a missing key or
		// a price that is not a number. One bad element is therefore skipped by parseList instead
		// of aborting the whole list.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				AdItem item = new AdItem();
				item.setId(object.getInt("id"));
				item.setLogo(object.getString("adlogo").trim());// 应用图标地址
				item.setName(object.getString("adname").trim());// 应用名称
				item.setApkName(object.getString("apkname").trim());// apk名称
				item.setSubtitle(object.getString("subtitle").trim());// 应用描述
				// Worked example: price "2.5" with rate 10 and unit "pts" gives 25.0f, stored as
				// "25.0pts".
				float price = Float.valueOf(object.getString("price").trim());
				float points = price*rate;
				item.setPrice(String.valueOf(points)+unit);
				item.setSize(object.getString("adsize").trim());
				item.setPackName(object.getString("packname").trim());
				return item;
			} catch (Exception localException) {
			}
		}
		return null;
	}



	/**
	 * Clears and refills items in place and returns that same list. Returns null if "unit",
	 * "rate" or "dataList" is missing.
	 */
	public static ArrayList<AdItem> parseList(Context context,
			JSONObject json, ArrayList<AdItem> items ,int listType)
	{
		try {
			String unit = null;
			String rateText = null;
			// The 1f is always overwritten. If "rate" is absent, getString throws and the method
			// returns null before items is touched.
			float rate = 1f;
			unit = json.getString("unit").trim();
			rateText = json.getString("rate").trim();
			rate = Float.valueOf(rateText);
			// The shared preference is written only when the value differs from the stored one, so
			// repeated identical responses cause no writes.
			if (!rateText.equals(SharedPrefs.getString(context,"0x111126"))) {
				SharedPrefs.putString(context,"0x111126",  rateText);
			}

			if (!unit.equals(SharedPrefs.getString(context,
					"0x111127"))) {
				SharedPrefs.putString(context,
						"0x111127", unit);
			}

			JSONArray jsonArray = json.getJSONArray("dataList");
			// Clearing happens only after unit, rate and dataList have all been read. A response
			// missing any of them therefore leaves the previous contents in place.
			items.clear();

			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					AdItem item = parseItem(jsonArray.optString(i),
							unit, rate);											
					if (item == null)
						continue;
					// 第一个列表不显示已安装且没有下载安装包的应用
					if(listType==1){
						// On list 1, an item read is dropped only when its package is installed
						// and sdCardFileExists finds no /JYDownLoad/<apkName>.apk. Other lists
						// keep every item read.
						boolean packageNameExist = PackageUtils.isPackageInstalled(
								context, item.getPackName());
						boolean apkExist = PackageUtils
								.sdCardFileExists("/JYDownLoad/"
										+ item.getApkName() + ".apk");
						// The empty branch is how an item is dropped.
						if (packageNameExist == true && apkExist == false) {

						} else {
							items.add(item);
						}
					}else{
						items.add(item);
					}
				}
				// Returns the same list instance that was passed in, so an adapter already holding
				// it sees the new contents.
				return items;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return null;
	}

}
