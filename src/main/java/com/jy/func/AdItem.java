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
	 * Stays -1 until parseItem sets it from the "id" field.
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

	private void setId(int paramInt) {
		this.id = paramInt;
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

	private void setName(String paramString) {
		this.name = paramString;
	}

	public String getApkName() {
		return this.apkName;
	}

	private void setApkName(String paramString) {
		this.apkName = paramString;
	}

	public String getSubtitle() {
		return this.subtitle;

	}

	private void setSubtitle(String paramString) {
		this.subtitle=paramString;
	}

	public String getPrice() {
		return this.price;
	}

	private void setPrice(String paramString) {
		this.price = paramString;
	}

	public String getSize() {
		return this.size;
	}

	private void setSize(String paramString) {
		this.size = paramString;
	}

	public String getPackName() {
		return this.packName;
	}

	private void setPackName(String paramString) {
		this.packName = paramString;
	}


	/**
	 * Returns null for an empty string. It also returns null when any field is missing, has the
	 * wrong type, or the price is not a number. These errors are swallowed.
	 */
	private static AdItem parseItem(String paramString, String SoftUnit,
			float SoftRate) {
		if (!TextUtils.isEmpty(paramString)) {
			try {
				JSONObject localJSONObject = new JSONObject(paramString);
				AdItem localList = new AdItem();
				localList.setId(localJSONObject.getInt("id"));
				localList.setLogo(localJSONObject.getString("adlogo").trim());// 应用图标地址
				localList.setName(localJSONObject.getString("adname").trim());// 应用名称
				localList.setApkName(localJSONObject.getString("apkname").trim());// apk名称
				localList.setSubtitle(localJSONObject.getString("subtitle").trim());// 应用描述
				float calcnum = Float.valueOf(localJSONObject.getString("price").trim());
				// The price is shown in points. A price of "2" with rate "10" and unit "分" gives
				// "20.0分", because String.valueOf on a float keeps the decimal.
				float jifen = calcnum*SoftRate;
				localList.setPrice(String.valueOf(jifen)+SoftUnit);
				localList.setSize(localJSONObject.getString("adsize").trim());
				localList.setPackName(localJSONObject.getString("packname").trim());
				return localList;
			} catch (Exception localException) {
			}
		}
		return null;
	}



	/**
	 * Clears and refills paramList in place and returns that same list. Returns null if "unit",
	 * "rate" or "dataList" is missing.
	 */
	public static ArrayList<AdItem> parseList(Context hostActivity,
			JSONObject paramJSONObject, ArrayList<AdItem> paramList ,int panDuan)
	{
		try {
			String SoftUnit = null;
			String SoftRate = null;
			float fSoftRate = 1f;
			SoftUnit = paramJSONObject.getString("unit").trim();
			SoftRate = paramJSONObject.getString("rate").trim();
			fSoftRate = Float.valueOf(SoftRate);
			// Rate and unit are cached in preferences under these keys, written only when they
			// change.
			if (!SoftRate.equals(SharedPrefs.getString(hostActivity,"0x111126"))) {
				SharedPrefs.putString(hostActivity,"0x111126",  SoftRate);
			}

			if (!SoftUnit.equals(SharedPrefs.getString(hostActivity,
					"0x111127"))) {
				SharedPrefs.putString(hostActivity,
						"0x111127", SoftUnit);
			}

			JSONArray jsonArray = paramJSONObject.getJSONArray("dataList");
			// Cleared only after unit, rate and dataList have been read, so a response missing any
			// of them leaves the previous list as it was.
			paramList.clear();

			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					AdItem localList = parseItem(jsonArray.optString(i),
							SoftUnit, fSoftRate);											
					if (localList == null)
						continue;
					// 第一个列表不显示已安装且没有下载安装包的应用
					if(panDuan==1){
						// On list 1, an item read is dropped only when its package is installed
						// and sdCardFileExists finds no /JYDownLoad/<apkName>.apk. Other lists
						// keep every item read.
						boolean packageNameExist = PackageUtils.isPackageInstalled(
								hostActivity, localList.getPackName());
						boolean apkExist = PackageUtils
								.sdCardFileExists("/JYDownLoad/"
										+ localList.getApkName() + ".apk");
						if (packageNameExist == true && apkExist == false) {

						} else {
							paramList.add(localList);
						}
					}else{
						paramList.add(localList);
					}
				}
				return paramList;
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			return null;
		}

		return null;
	}

}
