/*
 * Builds request URLs for the mall API. Each URL is a base address, then an API method name, then
 * the API version and a trailing sign parameter. The base comes from the mall.api.url system
 * property when it is set, and otherwise from a built-in default. The version starts as 1.0 until
 * readAppVersion replaces it with the installed app's version name, so readAppVersion must run
 * before buildUrl for requests to carry that version. The public string fields are method names to
 * pass to buildUrl.
 */
package com.brarifen.mall.bbc.constants;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ApiConstants
{
  /**
   * This field is not final: readAppVersion overwrites it, and buildUrl reads whatever value it
   * holds at call time.
   */
  private static String apiVersion = "1.0";
  /**
   * Read once, when the class is initialized, so setting mall.api.url after that has no effect.
   * The value ends with method=, which makes the name passed to buildUrl the value of that query
   * parameter.
   */
  private static String apiBaseUrl = System.getProperty("mall.api.url", "https://www.mall-api.example/index.php/openapi/cellphone/api?method=");
  /**
   * Method names are appended as they are, with no URL encoding, so each must contain only
   * characters that are valid in a query string.
   */
  public static String bannerListMethod = "homepage.banner.getbannerlist";
  public static String bannerArtIdMethod = "homepage.banner.getartid";
  public static String columnTotalInfoMethod = "homepage.column.gettotalinfo";
  public static String channelListMethod = "homepage.channel.getlist";
  public static String activityGetMethod = "activities.get_activity";
  public static String galleryGetMethod = "activities.get_gallery";
  public static String goodsByCatMethod = "shop.getgoodsbycat";
  public static String shopGoodsSearchMethod = "shop.goods.search.get";
  public static String shopNoticeMethod = "shop.getnotice";
  public static String nextCatMethod = "shop.getnextcat";
  public static String allGoodsMethod = "shop.getallgoods";
  public static String shopSearchMethod = "shop.search.get";
  public static String addFavoriteStoreMethod = "member.favorite.addstore";
  public static String storeInfoMethod = "shop.getstoreinfo";
  public static String delFavoriteStoreMethod = "member.favorite.delstore";
  public static String createOrderMethod = "order.create";
  public static String totalMethod = "cart.update_total";
  public static String couponMethod = "cart.add_coupon";
  public static String checkoutMethod = "cart.checkout";
  public static String loginMethod = "member.login";
  public static String couponListMethod = "member.coupon.getlist";
  public static String favoriteStoreMethod = "member.favorite.store";
  public static String favoriteGoodsMethod = "member.favorite.goods";
  public static String orderListMethod = "member.order.getlist";
  public static String logoutMethod = "member.logout";
  public static String appInfoMethod = "member.feedback.getappinfo";
  public static String addressListMethod = "member.address.getlist";
  public static String addressSaveMethod = "member.address.saveaddr";
  public static String setDefaultAddressMethod = "member.address.setdefault";
  public static String cancelDefaultAddressMethod = "member.address.canceldefault";
  public static String addressDeleteMethod = "member.address.deladdr";
  public static String addFeedbackMethod = "member.feedback.add";
  public static String securityMethod = "member.security";
  public static String signupMethod = "member.signup";
  public static String recoverMethod = "member.recover";
  public static String cellphoneCodeMethod = "member.getCellphoneCode";
  public static String checkCellphoneCodeMethod = "member.chkCellphoneCode";
  public static String payMethod = "payment.mpay.pay";
  public static String cusPhoneListMethod = "member.cusphone.getlist";
  public static String delFavoriteGoodsMethod = "member.favorite.delgoods";
  public static String delHistoryGoodsMethod = "member.history.delgoods";
  public static String addFavoriteGoodsMethod = "member.favorite.addgoods";
  public static String delHistoryStoreMethod = "member.history.delstore";
  public static String historyGoodsMethod = "member.history.goods";
  public static String goodsSearchMethod = "goods.search.get";
  public static String historyStoreMethod = "member.history.store";
  public static String orderDetailMethod = "member.order.detail";
  public static String areaMethod = "order.getmyshop";
  public static String cancelOrderMethod = "order.gocancel";
  public static String finishOrderMethod = "order.gofinish";
  public static String toCommentMethod = "member.order.tocomment";
  public static String setCommentMethod = "member.order.setcomment";
  public static String setAdditionMethod = "member.order.setaddition";
  public static String goodsDetailMethod = "goods.get_goods";
  public static String goodsDiscussMethod = "goods.get_discuss";
  public static String goodsExtParamsMethod = "goods.get_extparams";
  public static String goodsDescriptionMethod = "goods.get_description";
  public static String getCartMethod = "cart.get_cart";
  public static String setCartMethod = "cart.set_cart";
  public static String updateCartMethod = "cart.update_item";
  public static String removeCartMethod = "cart.delete_item";
  public static String virtualCatTreeMethod = "virtualcat.tree";
  /**
   * Same string as payMethod, so both build identical URLs.
   */
  public static String payAliasMethod = "payment.mpay.pay";

  public static String buildUrl(String method)
  {
    // Example: buildUrl(loginMethod) before readAppVersion runs gives the base followed by
    // member.login&api_version=1.0&sign. The sign parameter is appended with no value.
    return apiBaseUrl + method + "&api_version=" + apiVersion + "&sign";
  }

  // The API version sent with each request is the installed app's version name
  public static void readAppVersion(Context context)
  {
    // A null context leaves the version unchanged.
    if (context != null)
    {
      PackageManager packageManager = context.getPackageManager();
      try
      {
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        // If the package has no versionName, this stores null, and the string concatenation in
        // buildUrl then writes the text null into the URL.
        apiVersion = packageInfo.versionName;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        // If the package lookup fails, the stack trace is printed and the version keeps its
        // previous value.
        e.printStackTrace();
      }
    }
  }
}
