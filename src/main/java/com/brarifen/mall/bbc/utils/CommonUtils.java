/*
 * Static helpers: writing a text to a timestamped log file, formatting prices to two decimals,
 * building JSON text from flat, two-level and three-level maps of strings, assembling a signed
 * payment parameter string from a JSONObject, collecting device details from an Activity, and
 * turning null or the text "null" into empty text. No method writes the static fields. Apart from
 * getPatternValue's read of AppState.networkType and the Android services the log and device
 * methods query, each method works only on its arguments, so the methods need no call order.
 */
package com.brarifen.mall.bbc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class CommonUtils {
    private static String intelligentPattern = "intelligentpattern";
    private static String wifiPattern = "wifipattern";
    private static String commonPattern = "commonpattern";
    private static String wifiNetType = "WIFI";
    private static String wwanNetType= "WWAN";

    public static String empty() {
        return "";
    }

    /**
     * 将报错信息写入本地
     * @return 日志文件名，失败时为null
     */
    public static String writeLog(Context context, String str) {
        // result contains the file name without the path, or null on failure
        String result = null;
        // With a null context nothing is written and null is returned.
        if (context != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            try {
                // The package name only feeds the internal-storage path below; if the lookup
                // throws, the catch logs it and null is returned with nothing written.
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES);
                String packageName = "";
                if (info != null) {
                    packageName = info.packageName;
                }

                long timestamp = System.currentTimeMillis();
                String dateText = dateFormat.format(new Date());
                // The date text only resolves to seconds, so the millisecond timestamp is added to
                // keep two logs written in the same second from sharing a name.
                String fileName = dateText + "-" + timestamp + ".log";
                // log path
                String dirPath;
                // Mounted external storage gets the log in a /log/ folder at its root; otherwise
                // it goes under the data directory at /data/<package>/log/.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dirPath = Environment.getExternalStorageDirectory().getPath() + "/log/";
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        // The mkdirs result is not checked; if the folder still does not exist,
                        // the FileOutputStream constructor throws and the catch returns null.
                        dir.mkdirs();
                    }
                    // The text is written as UTF-8 bytes and replaces any file of the same name; a
                    // null str throws and ends in the catch.
                    FileOutputStream fos = new FileOutputStream(dirPath + fileName);
                    fos.write(str.getBytes("utf-8"));
                    fos.close();
                } else {
                    dirPath = Environment.getDataDirectory().getPath() + "/data/" + packageName
                            + "/log/";
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(dirPath + fileName);
                    fos.write(str.getBytes("utf-8"));
                    fos.close();
                }
                // Only reached after the write and close both returned, so a non-null result means
                // the whole text was written.
                result = fileName;
            } catch (Exception e) {
                Log.e("TAG", "an error occured while writing file...", e);
            }
        }
        return result;
    }

    /**
     * 将float或者double类型数据保留两位小数
     *
     * @param openMoney
     * @return
     */
    public static String formatPrice(String openMoney) {
        // Double.valueOf throws for null or non-numeric text and nothing here catches it; "3.456"
        // gives "3.46" and "5" gives "5.00", since "#0.00" forces two decimals and at least one
        // integer digit.
        double openMoneyVal = Double.valueOf(openMoney);
        DecimalFormat df = new DecimalFormat("#0.00");
        System.out.println(df.format(openMoneyVal));
        return df.format(openMoneyVal);
    }

    /**
     * 将map转成json,不要传如Map<String,Map<String,String>>类型的map
     *
     * @param map val必须是String
     * @return
     */
    public static String mapToJson(Map map) {
        // A null or empty map yields the four-letter text null, the JSON null literal, not an
        // empty object.
        if (map == null || map.isEmpty()) {
            return "null";
        }

        String jsonStr = "{";
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            // Each entry becomes a quoted key and quoted value plus a comma; keys use toString,
            // values are cast to String, so a non-String value throws ClassCastException and a
            // null value is written as "null".
            jsonStr += "\"" + key + "\":\"" + (String) map.get(key) + "\",";
        }
        // Drops the comma after the last entry, so {a=1, b=2} becomes {"a":"1","b":"2"}, in the
        // map's own key order.
        jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
        jsonStr += "}";
        return jsonStr;
    }

    /**
     * 获取商家生成的支付信息
     *
     * @param object
     * @return
     */
    public static String buildPayParams(JSONObject object) {

        // Builds key="value" pairs joined by &; optString returns empty text for absent keys, so
        // the required fields always appear, possibly as empty quotes.
        StringBuilder sb = new StringBuilder();
        // If any step throws, the catch below stops the building and whatever text was appended so
        // far is returned.
        try {
            sb.append("partner=").append("\"");
            sb.append(object.optString("partner"));
            sb.append("\"&seller_id=\"");
            sb.append(object.optString("seller_id"));
            sb.append("\"&out_trade_no=\"");
            sb.append(object.optString("out_trade_no"));
            sb.append("\"&subject=\"");
            sb.append(object.optString("subject"));
            sb.append("\"&body=\"");
            sb.append(object.optString("body"));
            sb.append("\"&total_fee=\"");
            sb.append(object.optString("total_fee"));
            // Optional fields are added only when non-empty; the three URL fields are URL-encoded
            // as UTF-8, the others are copied as they are.
            if (!"".equals(object.optString("notify_url"))) {
                sb.append("\"&notify_url=\"");
                sb.append(URLEncoder.encode(object.optString("notify_url"), "utf-8"));
            }
            sb.append("\"&service=\"");
            sb.append(object.optString("service"));
            sb.append("\"&payment_type=\"");
            sb.append(object.optString("payment_type"));
            sb.append("\"&_input_charset=\"");
            sb.append(object.optString("_input_charset"));
            if (!"".equals(object.optString("it_b_pay"))) {
                sb.append("\"&it_b_pay=\"");
                sb.append(object.optString("it_b_pay"));
            }
            if (!"".equals(object.optString("return_url"))) {
                sb.append("\"&return_url=\"");
                sb.append(URLEncoder.encode(object.optString("return_url"), "utf-8"));
            }
            if (!"".equals(object.optString("app_id"))) {
                sb.append("\"&app_id=\"");
                sb.append(object.optString("app_id"));
            }
            if (!"".equals(object.optString("appenv"))) {
                sb.append("\"&appenv=\"");
                sb.append(object.optString("appenv"));
            }
            if (!"".equals(object.optString("extern_token"))) {
                sb.append("\"&extern_token=\"");
                sb.append(object.optString("extern_token"));
            }
            if (!"".equals(object.optString("show_url"))) {
                sb.append("\"&show_url=\"");
                sb.append(URLEncoder.encode(object.optString("show_url"), "utf-8"));
            }
            // This closing quote ends the signed text: every field appended before it is covered
            // by the signature, while sign and sign_type are appended after and stay outside it.
            sb.append("\"");


            String sign = payment.order.util.sign.SignUtils.sign(sb.toString(), "");
            // The signature is URL-encoded before it is appended.
            sign = URLEncoder.encode(sign, "utf-8");

            sb.append("&sign=\"");
            sb.append(sign);
            sb.append("\"&sign_type=\"");
            sb.append(object.optString("sign_type"));
            sb.append("\"");
        } catch (Exception e) {

        }
        return sb.toString();
    }

    /**
     * 获取设备信息
     *
     * @param activity
     * @return
     */
    public static List getDeviceInfo(Activity activity) {

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        // The pixel sizes come from the Activity's default display metrics.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;       // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels;

        // List order is model, line-1 phone number (which can be null), SDK string, release name,
        // then width and height joined with no separator, so 1080 by 1920 gives 10801920.
        List<String> deviceInfo = new ArrayList<String>();
        deviceInfo.add(Build.MODEL);
        deviceInfo.add(tm.getLine1Number());
        deviceInfo.add(Build.VERSION.SDK);
        deviceInfo.add(android.os.Build.VERSION.RELEASE);
        deviceInfo.add(screenWidth + "" + screenHeight);
        Log.i("Number", ":" + tm.getLine1Number());
        return deviceInfo;
    }

    /**
     * 用于界面显示，当该参数为空时，显示"",该参数不为空的时候，直接显示
     *
     * @param str
     * @return
     */
    public static String nullToEmpty(String str) {
        // Besides null, the literal text null is turned into empty text; any other text, blanks
        // included, comes back unchanged.
        if (str == null || str.equals("null")) {
            return "";
        }
        return str;
    }

    /**
     * The text as a quantity: 0 when it is no int, such as blank text or a number too long for
     * one.
     */
    public static int toQuantity(String text) {
        try {
            // Integer.parseInt also throws NumberFormatException for null, so null gives 0 too; a
            // leading sign is accepted, so "-3" gives -3.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 规则：key对应二重Map
     * 将二重map转成json
     *
     * @param map
     * @return
     */
    public static String nestedMapToJson(Map map) {
        // Same null and empty rule as mapToJson; each value must be a Map with String values, and
        // a null child map throws NullPointerException.
        if (map == null || map.isEmpty()) {
            return "null";
        }

        String jsonStr = "{";
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Map childMap = (Map) map.get(key);
            jsonStr += "\"" + key + "\":{";

            Iterator childMapIterator = childMap.keySet().iterator();
            while (childMapIterator.hasNext()) {
                Object childMapKey = childMapIterator.next();
                jsonStr += "\"" + childMapKey + "\":\"" + (String) childMap.get(childMapKey) + "\",";
            }
            // Removes the comma after the last child entry, then closes the child object and adds
            // a comma for the next outer key.
            jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
            jsonStr += "},";
        }
        // Outer trailing comma removed the same way, so {a={x=1}} gives {"a":{"x":"1"}}.
        jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
        jsonStr += "}";
        return jsonStr;
    }

    /**
     * 根据模式名称获取对应的配置值
     * @param patternName
     * @return
     */
    public static String getPatternValue(String patternName){
        // equals is called on patternName, so a null name throws NullPointerException;
        // AppState.networkType is read only for the intelligent pattern.
        String pattern = "";
        if(patternName.equals(intelligentPattern)){
            if(AppState.networkType.equals(wifiNetType)){
                pattern = "";
            }else if(AppState.networkType.equals(wwanNetType)){
                pattern = "";
            }else{
                pattern = "";
            }
        }else if(patternName.equals(wifiPattern)){
            pattern = "";
        }else if(patternName.equals(commonPattern)){
            pattern = "";
        }
        return pattern;
    }

    /**
     * 两重嵌套Map转成json
     *
     * @param map
     * @return
     */
    public static String deeplyNestedMapToJson(Map map) {
        // Three levels: each value of the outer map and of every child map must itself be a Map,
        // with String leaves, so {a={b={c=1}}} gives {"a":{"b":{"c":"1"}}}.
        if (map == null || map.isEmpty()) {
            return "null";
        }

        String jsonStr = "{";
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Map childMap = (Map) map.get(key);

            jsonStr += "\"" + key + "\":{";
            Iterator childMapIterator = childMap.keySet().iterator();
            while (childMapIterator.hasNext()) {
                Object childMapKey = childMapIterator.next();
                Map childchildMap = (Map) childMap.get(childMapKey);

                jsonStr += "\"" + childMapKey + "\":{";
                Iterator childchildMapIterator = childchildMap.keySet().iterator();
                while (childchildMapIterator.hasNext()) {
                    Object childchildMapKey = childchildMapIterator.next();

                    jsonStr += "\"" + childchildMapKey + "\":\"" + (String) childchildMap.get(childchildMapKey) + "\",";
                }
                // Each level trims its own trailing comma before closing, innermost first, then
                // adds a comma for its next sibling, which the enclosing level trims after the
                // last one.
                jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
                jsonStr += "},";
            }
            jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
            jsonStr += "},";
        }
        jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
        jsonStr += "}";
        return jsonStr;
    }
}
