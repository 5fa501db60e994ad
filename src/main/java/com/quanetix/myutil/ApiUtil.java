/*
 * Holds the endpoint URLs for the app's HTTP calls as string constants. Every constant is the base
 * url plus a path, so the whole set moves to another host when the base changes. Some constants
 * resolve to identical strings, and several are only a script path that callers extend or send
 * parameters to.
 */
package com.quanetix.myutil;

public class ApiUtil {
	/**
	 * Read once when the class is initialized, from the "ding.api" system property or else a fixed
	 * default. Every other constant is computed from it at that moment, so setting the property
	 * later has no effect. Paths are appended without a leading slash, so the value must end in
	 * "/".
	 */
	public static  final String url = System.getProperty("ding.api", "http://203.0.113.10/");
    public static final String api_Version = url+"interface/product.php";

    public static final String FLAGSHIP_COMMENT= url+"interface/product.php/comment/addUserComment";
    /**
     * Ends in a slash, so whatever a caller appends becomes a further path segment; the same holds
     * for the other constants ending in "/" or "/name/".
     */
    public static final String FLAGSHIP_HAIR_SHOPS= url+"thirdapi/app55ding.php/app/getFlagshipCompanyShop/";

    public static final String REQUESTORDER = url+"interface/reserve.php/Reserve/addReserveTableInfo";

    public static final String REQUESTBOOK = url+"thirdapi/app55ding.php/app/addFlagshipReserveSalon";

    public static final String HAIR_COMMENT = url+"thirdapi/app55ding.php/app/addCommentApp";
	public static final String api = url+"app";

    public static final String api_HotSearch = url+"interface/product.php/App/getHotSearch";
    /**
     * Same URL as api_HotSearch.
     */
    public static final String api_search = url+"interface/product.php/App/getHotSearch";
	public static final String api_sendOrder = url+"interface/order.php";
	/**
	 * 已下单列表展示
	 */
	public static final String api_orders = url+"interface/order.php/App/getNewOrderList";
	/**
	 * 已下单详情
	 */
	public static final String api_order_details = url+"interface/order.php/App/getNewOrderDetail";
	/**
	 * 热门商品
	 */
	public static final String api_getindex_recommend = url+"interface/product.php/App/getIndexRecommend";
    public static final String api_getIntroduce = url+"interface/advertise.php/App/getIntroduce";
    /**
     * api_getProduct, api_getProductDetail, api_getVersion, api_Version and
     * api_indexImageGoodsShow all resolve to the bare product.php script path.
     */
    public static final String api_getProduct = url+"interface/product.php";

    public static final String api_getProductDetail =url+"interface/product.php";
	public static final String api_headerImg = url+"interface/user.php/App/changeUserHeadImg";

    public static final String api_getVersion= url+"interface/product.php";
	public static final String api_qjqd = url+"interface/business.php/cateing/getFlagshipSnapped/name/";
	public static final String api_qjdian = url+"interface/business.php/cateing/getFlagshipIndex/name/";
	public static final String api_mrqjd = url+"thirdapi/app55ding.php/app/getFlagshipIndex/name/";
	/**
	 * Same URL as api_mrqjd, while api_qjdian uses the same method name under a different script.
	 */
	public static final String api_meirongqjd = url+"thirdapi/app55ding.php/app/getFlagshipIndex/name/";
	public static final String api_mrzx = url+"thirdapi/app55ding.php/app/getFlagshipProject";
	public static final String api_names_comments = url+"thirdapi/app55ding.php/app/getFlagshipComment";
    public static final String api_scan_push_product = url+"interface/product.php/App/get55dingProductDetail";

    /**
	 * 团队管理
	 */
	public static final String api_load_empoyees = url+"thirdapi/app55ding.php/app/getFlagshipEmployee/";
	public static final String api_load_projects = url+"thirdapi/app55ding.php/app/getFlagshipProjectName";
	public static final String api_new_sendComment = url+"interface/product.php/App/addCommentMobile";
	public static final String api_register = url+"interface/user.php/App/register";
	public static final String api_rePassword = url+"interface/user.php/App/editPassword";
	public static final String api_addMobile = url+"interface/user.php";
	public static final String api_forgetPassword = url+"interface/user.php/App/forgetPassword";
	public static final String api_reUserInfo = url+"interface/user.php/App/editUserProfile";
	/**
	 * 登录
	 */
	public static final String api_apiLogin3 = url+"interface/user.php/user/apiLogin";
	public static final String api_state = url+"interface/advertise.php/advertise/getIntroduce";
	

	/**
	 *意见反馈提问
	 */
	public static final String api_addFreeback = url+"interface/user.php/App/addFeedback";
	public static final String api_getFreebacks = url+"interface/user.php/App/getFeedback";

	/**
	 * Same URL as api_getindex_recommend.
	 */
	public static final String api_indexitem = url+"interface/product.php/App/getIndexRecommend";
	public static final String api_indexImageGoodsShow = url+"interface/product.php";
	public static final String api_getProduct11 = url+"interface/product.php/app/get55dingProductByNavigat";

	/**
	 * Same URL as api_getProduct11.
	 */
	public static final String SEARCH_TERM = url+"interface/product.php/App/get55dingProductByNavigat";
    public static final String api_addCollect = url+"interface/user.php/App/collectProduct";
	public static final String api_collects = url+"interface/user.php/App/getUserCollectProduct";
	/**
	 * 我的关注和已购买
	 */
	public static final String api_getmine_attention = url+"interface/product.php/App/getCollectProductByUid";
	public static final String api_getmine_puyed = url+"interface/product.php/App/getOrderProductByUid";

	public static final String api_getpush_notification_item = url+"interface/product.php/App/checkRenewByUid";

	public static final String GET_MF_ORDER_SHOP= url+"interface/app.php/app/getFlagshipCompanyShop"; //获取美发本地商家接口
    public static final String GET_FLAGSHIP_MENU= url+"interface/business.php/cateing/getFlagshipMenu"; //获取餐饮product
    public static final String GET_COMMEN= url+"interface/business.php/cateing/getFlagshipComment"; //获取餐饮商品评论
    public static final String GET_ONLINE_ORDER_SHOP= url+"interface/product.php/App/getFlagshipInfo"; //获取网上点餐本地商家接口
    public static final String api_getDistrict=url+"interface/product.php/App/getDistrict";
    /**
     * Differs from api_headerImg only in the "User" versus "App" path segment.
     */
    public static final String api_header_img=url+"interface/user.php/User/changeUserHeadImg";
    public static final String api_login =url+"interface/user.php/App/authLogin";
}
