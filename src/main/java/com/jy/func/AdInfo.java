/*
 * Holds one advertisement record read from JSON. parse takes the first element of a JSONArray as
 * text, and parseJson builds a fresh instance from it, reading every key with getInt or getString
 * and trimming each string. Any missing key or failed conversion makes the whole result null,
 * never a partly filled object. Fields are set only inside parseJson and are read through the
 * getters, some of which are private.
 */
package com.jy.func;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Advertisement Information
 *
 */
public final class AdInfo {

	/**
	 * 广告类型
	 */
	private int		adType	=	1;

	//广告名称
	private String	adName 	=	null;	

	//广告价格
	private String adPrice =	null;		

	//浏览时间，单位秒
	private int		adSecond = 	-1;		

	//logo
	private String	adLogo	=	null;	

	//广告链接
	private String	adUrl = 	null;		

	/**
	 * Filled from the "packname" key and readable only through the private getPackName.
	 */
	private String packName =   null;			

	//APK名称
	private String apkName = 	null;	
	//文件大小
	private int 	adSize		= 	-1;	

	//副标题
	private String subtitle = 	null;	
	//文章
	private String adArticle = 	null;

	//等级数量
	private int		levelNum 	= 	-1;	
	// 等级推广的标题1
	private String	levelTitle1 = null; 
	// 等级推广的标题2
	private	String	levelTitle2 = null;
	// 等级推广的标题3
	private String	levelTitle3 = null;
	// 等级推广的标题4
	private String	levelTitle4 = null;
	// 等级推广的标题5
	private String	levelTitle5 = null;
	// 等级推广的标题6
	private String	levelTitle6 = null;

	// 等级推广的内容1
	private String	levelContent1 = null;
	// 等级推广的内容2
	private String	levelContent2 = null;
	// 等级推广的内容3
	private String	levelContent3 = null;
	// 等级推广的内容4
	private String	levelContent4 = null;
	// 等级推广的内容5
	private String	levelContent5 = null;
	// 等级推广的内容6
	private String	levelContent6 = null;

	// 等级推广的价格1
	private String	levelPrice1 = null;
	// 等级推广的价格2	
	private String	levelPrice2 = null;
	// 等级推广的价格3
	private String	levelPrice3 = null;
	// 等级推广的价格4
	private String	levelPrice4 = null;
	// 等级推广的价格5
	private String	levelPrice5 = null;
	// 等级推广的价格6
	private String	levelPrice6 = null;

	//广告浏览图1
	private String	adPic1 = null;	

	//广告浏览图2
	private String	adPic2 = null;

	//广告浏览图3
	private String	adPic3 = null;

	//广告浏览图4
	private String	adPic4 = null;

	//广告浏览图5
	private String	adPic5 = null;

	//广告内容
	private String	content = null;
	
	/**
	 * 解析json数据
	 * 
	 * @param json
	 * @return
	 */
	public static AdInfo parse(JSONArray json){
		// Stays null unless parsing succeeds, so every failure path returns null.
		AdInfo info = null;
		try{
			// A null or empty array returns null before any parsing is tried.
			if(json == null || 0 >= json.length())	return null;	
			// optString turns the first element into text, so a nested object is handed to
			// parseJson as its JSON text and parsed again; later elements are ignored.
			info = parseJson(json.optString(0));				
		}catch(Exception e){

		}
		return info;
	}

	private static AdInfo parseJson(String json){
		// A null or empty string skips parsing and falls through to the final null.
		if(!TextUtils.isEmpty(json)){
			try{
				
				JSONObject object = new JSONObject(json);
				AdInfo data = new AdInfo();
	
				// getInt and getString throw when a key is missing or cannot be converted, and the
				// catch below then discards the instance, so every key listed here must be
				// present.
				data.adType = object.getInt("adtype");
				data.adName = object.getString("adname").trim();
				data.adPrice = object.getString("adprice").trim();
				data.adSecond = object.getInt("adsecond");
				data.adLogo = object.getString("adlogo").trim();
				data.adUrl = object.getString("adurl").trim();
				data.packName = object.getString("packname").trim();
				data.apkName = object.getString("apkname").trim();
			
				data.adSize = object.getInt("adsize");
				data.subtitle = object.getString("subtitle").trim();
				data.adArticle = object.getString("adarticle").trim();
	
				// All six title, content and price keys are read whatever levelnum holds, so each
				// must exist even when fewer levels are in use.
				data.levelNum = object.getInt("levelnum");
				// The title keys are named "levels1" to "levels6", not after the field names.
				data.levelTitle1 = object.getString("levels1").trim();
				data.levelTitle2 = object.getString("levels2").trim();
				data.levelTitle3 = object.getString("levels3").trim();
				data.levelTitle4 = object.getString("levels4").trim();
				data.levelTitle5 = object.getString("levels5").trim();
				data.levelTitle6 = object.getString("levels6").trim();
	
				data.levelContent1 = object.getString("levelcontent1").trim();
				data.levelContent2 = object.getString("levelcontent2").trim();
				data.levelContent3 = object.getString("levelcontent3").trim();
				data.levelContent4 = object.getString("levelcontent4").trim();
				data.levelContent5 = object.getString("levelcontent5").trim();
				data.levelContent6 = object.getString("levelcontent6").trim();
	
				data.levelPrice1 = object.getString("levelprice1").trim();
				data.levelPrice2 = object.getString("levelprice2").trim();
				data.levelPrice3 = object.getString("levelprice3").trim();
				data.levelPrice4 = object.getString("levelprice4").trim();
				data.levelPrice5 = object.getString("levelprice5").trim();
				data.levelPrice6 = object.getString("levelprice6").trim();
	
				data.adPic1 = object.getString("adpic1").trim();
				data.adPic2 = object.getString("adpic2").trim();
				data.adPic3 = object.getString("adpic3").trim();
				data.adPic4 = object.getString("adpic4").trim();
				data.adPic5 = object.getString("adpic5").trim();
				
				data.content = object.getString("content").trim();
				
				return data;
			}catch(Exception e){
				// An exception part way through drops the half-built object rather than returning
				// it.
				return null;
			}
		}
		return null;
	}

	/**
	 * The private getters can only be called inside AdInfo; the public final ones are the only
	 * view other classes get.
	 */
	private int	getAdType(){return adType;}
	private String	getAdName(){return adName;}
	public final String getAdPrice(){return adPrice;}
	public final int getAdSecond(){return adSecond;}
	private String	getAdLogo(){return adLogo;}
	public final String	getAdUrl(){return adUrl;}
	private String getPackName(){return packName;}
	private String getApkName(){return apkName;}
	private int getAdSize(){return adSize;}
	private String getSubtitle(){return subtitle;}
	public final	String	getAdArticle(){return adArticle;}
	public final	int		getLevelNum(){return levelNum;}
	public final	String	getLevelTitle1(){return levelTitle1;}
	public final	String	getLevelTitle2(){return levelTitle2;}
	public final	String	getLevelTitle3(){return levelTitle3;}
	public final	String	getLevelTitle4(){return levelTitle4;}
	public final	String	getLevelTitle5(){return levelTitle5;}
	public final	String	getLevelTitle6(){return levelTitle6;}

	public final	String	getLevelContent1(){return levelContent1;}
	public final	String	getLevelContent2(){return levelContent2;}
	public final	String	getLevelContent3(){return levelContent3;}
	public final	String	getLevelContent4(){return levelContent4;}
	public final	String	getLevelContent5(){return levelContent5;}
	public final	String	getLevelContent6(){return levelContent6;}

	public final	String	getLevelPrice1(){return levelPrice1;}
	public final	String	getLevelPrice2(){return levelPrice2;}
	public final	String	getLevelPrice3(){return levelPrice3;}
	public final	String	getLevelPrice4(){return levelPrice4;}
	public final	String	getLevelPrice5(){return levelPrice5;}
	public final	String	getLevelPrice6(){return levelPrice6;}

	public final	String	getAdPic1(){return adPic1;}
	public final	String	getAdPic2(){return adPic2;}
	public final	String	getAdPic3(){return adPic3;}
	public final	String	getAdPic4(){return adPic4;}
	public final	String	getAdPic5(){return adPic5;}
	
	public final 	String getContent(){return content;}
}
