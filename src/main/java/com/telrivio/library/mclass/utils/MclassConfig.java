/*
 * Holds app-wide constants: storage directories worked out once when the class loads, texture size
 * limits, a service host, string keys, and relative service paths. The static block picks the
 * storage root first and then derives three directories from it, so every derived path shares that
 * root.
 */
package com.telrivio.library.mclass.utils;

import com.telrivio.library.mjj.utils.SDCardUtils;

public class MclassConfig {
	/**
	 * Left public and non-final, but the derived paths below are built from its value at class
	 * load, so changing it later does not move them.
	 */
	public static String ROOT_PATH = null;
	public static final String IMAGE_PATH ;
	public static final String CACHED_IMAGE_PATH ;
	public static final String PUBLISH_TEMP_PATH ;
	public static final String HAIR_ASSET_PATH = "hair_asset";
	public static final String ROOT_PATH_IN_SDCARD = ".dbn/";

	static {
		// The external storage root plus ROOT_PATH_IN_SDCARD is used only when the SD card check
		// passes and the platform returns a directory; otherwise the fixed root "/sdcard/.dbn/" is
		// used.
		boolean isSDCardEnable = SDCardUtils.isSDCardEnable();
		if(isSDCardEnable && android.os.Environment.getExternalStorageDirectory() != null) {
			if(android.os.Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/")) {
				ROOT_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() +"/" + ROOT_PATH_IN_SDCARD ;

			} else {
				ROOT_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() +"/" + ROOT_PATH_IN_SDCARD ;
			}
		} else {
			ROOT_PATH = "/sdcard" + "/"+ ROOT_PATH_IN_SDCARD;
		}


		// Each derived directory ends with a slash, so a file name can be appended directly; with
		// the fallback root, IMAGE_PATH becomes "/sdcard/.dbn/magic_images/".
		IMAGE_PATH = ROOT_PATH + "magic_images/";
		CACHED_IMAGE_PATH = ROOT_PATH + ".magic_hair/";
		PUBLISH_TEMP_PATH = ROOT_PATH + "magichair_temp_dir/";

	}
	public static final int MAX_TEXTURE_WIDTH = 720;
	public static final int MAX_TEXTURE_HEIGHT = 720;


	/**
	 * Ends with a slash while the relative paths below start without one, so joining them by plain
	 * concatenation gives a single separator.
	 */
	public static final String HOST = "http://api.service-host.example/miaojing/";



	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String USER_USERID = "userUsreid";// 用户ID
	public static final String USER_LATITUDE = "userLatitude";// 位置纬度
	public static final String USER_LONGITUDE = "userLongitude";// 位置经度
	public static final String USER_PROVINCE = "userProvince";// 省
	public static final String USER_CITY = "userCity";//市
	public static final String USER_DISTRICT = "userDistrict";//区
	public static final String USER_NAME = "userName";// 昵称
	public static final String USER_PHOTO = "userPhoto";// 头像
	public static final String USER_ISBIGPHOTO = "isBigPicMode";// 大图模式
	public static final String USER_BRANCHID = "userBranchid";// 门店ID
	public static final String USER_INVITATIONCODE = "userInvitationCode"; // 邀请码
	public static final String USER_GROUPCODE = "userGroupCode";//集团号
	public static final String USER_ROLE = "userRole"; // 身份标识
	public static final String USER_ISLOGIN = "userIslogin";// 是否登陆
	public static final String IMAGE_TITLE = "妙镜体验";
	public static final String ISHAIRS = "isHairs";
	public static final String ISACDEMIC = "isacdemic";
	public static final String forUpload = "forUpload";
	public static final String forCustomerHead = "forCustomerHead";
	public static final String single = "single";
	public static final String formjj = "formjj";

	public static final String isCameraCallback = "isCameraCallback";
	/**
	 * 新版本接口地址
	 */
	public static final String NEW_VIDEO_BUYED_URL = "perfectSchool/findMovieBox";//购买的视频
	public static final String NEW_PAY_URL = "perfectSchool/saveTeachingUserOrder";//一键支付
	public static final String NEW_VIDEO_CATEGORY_URL = "perfectSchool/findOneSortAndContentForTeaching";//视频列表
	public static final String VIDEO_MORE_URL = "MovieSource/findByOneSort";//视频列表

	public static final String NEW_UPLOAD_COMMENT_URL = "perfectSchool/addReviewInfo";//提交评价
	public static final String NEW_VIDEO_COMMONET_URL = "perfectSchool/findReviewInfoList";//查询评论列表
	public static final String NEW_SEARCH_VIDEO_URL = "perfectSchool/findOneSortAndContentListForTeaching";//搜索视频

	public static final String VIDEO_DETAILS_URL = "MovieSource/findMovie";//视频详情

}
