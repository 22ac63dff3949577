/*
 * Wraps the framework's key-value settings with typed helpers for one-time flags, push and
 * welcome-ad settings, and two comma-joined id lists for liked articles and liked comments. Each
 * list is kept as one string in which every id is preceded by a comma.
 */
package com.alnetix.zhaoyang;

import com.sb.framework.utils.SBConfig;

import java.util.regex.Pattern;

public class ZYConfig {
	public static void setFirstForGuidePage(){
		SBConfig.getInstance().put("firstForGuidePage", false);
	}
	
	public static boolean isFirstForGuidePage(){
		return SBConfig.getInstance().get("firstForGuidePage", true);
	}
	
	
	/**
	 * Appends without checking for an existing entry, so adding the same id twice stores it twice.
	 * Example: "" then "12" then "3" gives ",12,3".
	 */
	public static void addFav(String id){
		String str = SBConfig.getInstance().get("fav", "");
		str = str + "," + id;
		SBConfig.getInstance().put("fav", str);
	}
	
	public static boolean isFav(String id){
		String str = SBConfig.getInstance().get("fav", "");
		// The trailing comma lets the last id match: ",12,3," contains ",3," but not ",1,".
		return (str + ",").contains("," + id + ",");
	}
	
	public static String getFav(){
		return SBConfig.getInstance().get("fav", "");
	}
	
	public static void deleteFav(String id){
		String str = SBConfig.getInstance().get("fav", "");
		// Pattern.quote treats the id literally and the lookahead requires a comma or the end
		// after it, so every full copy is removed but longer ids are kept: deleting "12" from
		// ",12,3" gives ",3", while deleting "1" changes nothing.
		str = str.replaceAll("," + Pattern.quote(id) + "(?=,|$)", "");
		SBConfig.getInstance().put("fav", str);
	}
	
	/**添加当前已经点赞的评论ID **/
	public static void addZannedComment(String commentId){
		String str = SBConfig.getInstance().get("fav_comment", "");
		str = str + "," + commentId;
		System.out.println("添加个评论已经点赞的：" +str);
		SBConfig.getInstance().put("fav_comment", str);
	}
	
	/**判断当前评论ID是否已经点赞 **/
	public static boolean isZannedComment(String commentId){
		String str = SBConfig.getInstance().get("fav_comment", "");
		// 按整个id比较：存的是",12,3"，只比子串的话"1"也会算作已赞
		return (str + ",").contains("," + commentId + ",");
	}
	
	/**判断当前的主页列表是否是首次 **/
	public static boolean isFirstToMainList(){
		if(G.debugTeachUI) return true;
		// Read-and-clear: the first call returns true and stores false, so later calls return
		// false; the three methods below work the same way with their own keys.
		boolean res = SBConfig.getInstance().get("first_main_list", true);
		if(res){
			SBConfig.getInstance().put("first_main_list", false);
			return true;
		}
		return false;
	}
	
	/**判断是否首次进入评论 **/
	public static boolean isFirstToComment(){
		if(G.debugTeachUI) return true;
		boolean res = SBConfig.getInstance().get("first_comment", true);
		if(res){
			SBConfig.getInstance().put("first_comment", false);
			return true;
		}
		return false;
	}
	
	/**判断是否首次进入详情 **/
	public static boolean isFirstToDetail(){
		if(G.debugTeachUI) return true;
		boolean res = SBConfig.getInstance().get("first_detail", true);
		if(res){
			SBConfig.getInstance().put("first_detail", false);
			return true;
		}
		return false;
	}
	
	/**判断是否首次进入踩列表 **/
	public static boolean isFirstToHotTrace(){
		if(G.debugTeachUI) return true;
		boolean res = SBConfig.getInstance().get("first_trace", true);
		if(res){
			SBConfig.getInstance().put("first_trace", false);
			return true;
		}
		return false;
	}
	
	/**判断推送服务是否开启  **/
	public static boolean isPushOn(){
		return SBConfig.getInstance().get("use_push", true);
	}
	
	public static void disablePush(){
		SBConfig.getInstance().put("use_push", false);
	}
	
	public static void enablePush(){
		SBConfig.getInstance().put("use_push", true);
	}
	
	public static void saveAdOfWelcome(String img){
		SBConfig.getInstance().put("ad_wel", img);
	}
	
	public static String getAdOfWelcome(){
		return SBConfig.getInstance().get("ad_wel", "");
	}
}
