/*
 * Builds the form parameters the app sends to its server and packs them for transport. Each
 * *Params method fills a fresh HashMap with platform, version, device, network and time fields,
 * and some add location or account fields. Callers then hand such a map to one of the encrypt
 * methods. Those methods run the map through ParamCipher, Base64-encode the bytes and return the
 * text under the single key "s": as a bare string, as an "s=..." query fragment or as a one-entry
 * map. The class keeps no state of its own; location is read from LocationHelper's static fields,
 * which each builder refreshes first.
 */
package com.alrario.kuai.api;

import android.content.Context;
import android.util.Base64;

import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.LocationHelper;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.NetworkUtil;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.crypto.ParamCipher;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

	/**
	 * Returns the cipher text as a query fragment, "s=" followed by the Base64 text. If encryption
	 * throws, the map has no "s" entry, get returns null and the result is the literal text
	 * "s=null".
	 */
	public static String encryptToQuery(HashMap<String, String> values) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			byte[] bytes = ParamCipher.encrypt(values);
			// Base64 output is plain ASCII, so the getBytes and new String(..., "UTF-8") round
			// trip leaves the text unchanged.
			bytes = Base64.encodeToString(bytes, Base64.NO_WRAP).replaceAll("\n", "")
					.getBytes();

			result.put("s", new String(bytes, "UTF-8"));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		StringBuilder s = new StringBuilder();
		s.append("s");
		s.append("=");
		s.append(result.get("s"));

		return s.toString();
	}

	/**
	 * Same pipeline as encryptToQuery, but it returns the bare Base64 text, or null when
	 * encryption failed.
	 */
	public static String encrypt(HashMap<String, String> values) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			byte[] bytes = ParamCipher.encrypt(values);
			bytes = Base64.encodeToString(bytes, Base64.NO_WRAP).replaceAll("\n", "")
					.getBytes();

			result.put("s", new String(bytes, "UTF-8"));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return result.get("s");
	}

	/**
	 * Encrypts a map holding one entry whose key and value are both empty strings, and returns it
	 * as an "s=..." fragment. Because it delegates to encrypt, a failure shows up as "s=null".
	 */
	public static String encryptEmptyToQuery() {
		StringBuilder s = new StringBuilder();

		HashMap<String, String> values = new HashMap<String, String>();
		values.put("", "");
		s.append("s");
		s.append("=");
		s.append(encrypt(values));

		return s.toString();
	}

	/**
	 * Bare-text counterpart of encryptEmptyToQuery; it returns null if encryption fails.
	 */
	public static String encryptEmpty() {

		HashMap<String, String> values = new HashMap<String, String>();
		values.put("", "");
		return encrypt(values);
	}

	/**
	 * Returns a new map whose only entry is "s" with the Base64 cipher text, or an empty map on
	 * failure. Callers may add plain fields to it afterwards, as ImagePickHandler does with its
	 * image.
	 */
	public static HashMap<String, String> encryptToMap(HashMap<String, String> values) {
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			byte[] bytes = ParamCipher.encrypt(values);
			bytes = Base64.encodeToString(bytes, Base64.NO_WRAP).replaceAll("\n", "").getBytes();

			result.put("s", new String(bytes, "UTF-8"));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 注册账号需要的参数
	 */
	public static HashMap<String, String> registerParams(Context context, String mobile, String password, String wx_code) {

		// Besides the shared device fields, this adds the channel number as cne, father fixed to
		// "0", mobile, password, wx_aid, wx_code and platform "2".
		HashMap<String, String> values = new HashMap<String, String>();
		// The location is refreshed first, then LocationHelper's static longitude and latitude are
		// read and turned into text by string concatenation.
		LocationHelper.updateLocation(context);

		String lon = LocationHelper.longitude + "";
		String lat = LocationHelper.latitude + "";
		String osVersion = DeviceUtils.getOsVersion();
		String apiVersion = DeviceUtils.getVersionCode(context) + "";
		String apiVersionName = DeviceUtils.getVersionName(context);
		String time = TimeUtils.formatTime(System.currentTimeMillis(), 3);
		String deviceName = DeviceUtils.getBuildUser();
		String brand = DeviceUtils.getBrand();
		String androidId = DeviceUtils.getBuildId();//设备
		String macAddress = DeviceUtils.getMacAddress(context);
		String deviceCode = DeviceCodeUtils.getDeviceCode(context);

		// This is null when NetworkUtil reports a value outside 1 to 4. HashMap keeps the null
		// under the "network" key.
		String networkType = getNetworkType(context);
		values.put("cne", DeviceUtils.getChannelInt(context) + "");
		values.put("father", "0");
		values.put("mobile", mobile);
		values.put("password", password);
		values.put("wx_aid", "YOUR_WX_APP_ID");
		values.put("wx_code", wx_code);
		values.put("platform", 2 + "");
		values.put("lon", lon);
		values.put("lat", lat);
		values.put("ov", osVersion);// 系统版本
		values.put("device_name", deviceName);
		values.put("brand", brand); // 手机品牌
		values.put("android_id", androidId);
		values.put("mac", macAddress);
		values.put("network", networkType);
		values.put("av", apiVersion);// 当前程序版本
		values.put("vn", apiVersionName);
		values.put("device_code", deviceCode);
		values.put("time", time);
		return values;
	}

	public static HashMap<String, String> loginParams(Context context, String mobile, String code, String captcha, String father, int type) {

		// Like registerParams, except that father comes from the caller, the code argument is sent
		// under the "password" key, and captcha and type are added. There are no wx_aid or wx_code
		// entries.
		HashMap<String, String> values = new HashMap<String, String>();
		LocationHelper.updateLocation(context);

		String lon = LocationHelper.longitude + "";
		String lat = LocationHelper.latitude + "";
		String osVersion = DeviceUtils.getOsVersion();
		String apiVersion = DeviceUtils.getVersionCode(context) + "";
		String apiVersionName = DeviceUtils.getVersionName(context);
		String time = TimeUtils.formatTime(System.currentTimeMillis(), 3);
		String deviceName = DeviceUtils.getBuildUser();
		String brand = DeviceUtils.getBrand();
		String androidId = DeviceUtils.getBuildId();//设备
		String macAddress = DeviceUtils.getMacAddress(context);
		String deviceCode = DeviceCodeUtils.getDeviceCode(context);

		String networkType = getNetworkType(context);
		values.put("cne", DeviceUtils.getChannelInt(context) + "");
		values.put("father", father);
		values.put("mobile", mobile);
		values.put("password", code);
		values.put("captcha", captcha);
		values.put("platform", 2 + "");
		values.put("lon", lon);
		values.put("lat", lat);
		values.put("ov", osVersion);// 系统版本
		values.put("device_name", deviceName);
		values.put("brand", brand); // 手机品牌
		values.put("mac", macAddress);
		values.put("network", networkType);
		values.put("android_id", androidId);
		values.put("av", apiVersion);// 当前程序版本
		values.put("vn", apiVersionName);
		values.put("device_code", deviceCode);
		values.put("time", time);
		values.put("type", type + "");
		return values;
	}

	/**
	 * token的参数
	 */

	public static HashMap<String, String> tokenParams(Context context, String token) {

		// Holds the shared device and location fields plus the session token. Unlike the register
		// and login maps, it has no cne, father or mobile entry.
		HashMap<String, String> values = new HashMap<String, String>();
		LocationHelper.updateLocation(context);

		String lon = LocationHelper.longitude + "";
		String lat = LocationHelper.latitude + "";
		String osVersion = DeviceUtils.getOsVersion();
		String apiVersion = DeviceUtils.getVersionCode(context) + "";
		String apiVersionName = DeviceUtils.getVersionName(context);
		String time = TimeUtils.formatTime(System.currentTimeMillis(), 3);
		String deviceName = DeviceUtils.getBuildUser();
		String brand = DeviceUtils.getBrand();
		String androidId = DeviceUtils.getBuildId();//设备
		String macAddress = DeviceUtils.getMacAddress(context);
		String deviceCode = DeviceCodeUtils.getDeviceCode(context);

		String networkType = getNetworkType(context);

		values.put("token", token);
		values.put("platform", 2 + "");
		values.put("lon", lon);
		values.put("lat", lat);
		values.put("ov", osVersion);// 系统版本
		values.put("device_name", deviceName);
		values.put("brand", brand); // 手机品牌
		values.put("android_id", androidId);
		values.put("mac", macAddress);
		values.put("network", networkType);
		values.put("av", apiVersion);// 当前程序版本
		values.put("vn", apiVersionName);
		values.put("device_code", deviceCode);
		values.put("time", time);
		return values;
	}

	/**
	 * 网络访问公共参数组装
	 */
	public static HashMap<String, String> commonParams(Context context) {
		// The field set that the register, login and token builders also fill: platform, lon and
		// lat, OS and app versions, device name and brand, identifiers, network, device code and
		// formatted time.
		HashMap<String, String> values = new HashMap<String, String>();
		LocationHelper.updateLocation(context);

		String lon = LocationHelper.longitude + "";
		String lat = LocationHelper.latitude + "";
		String osVersion = DeviceUtils.getOsVersion();
		String apiVersion = DeviceUtils.getVersionCode(context) + "";
		String apiVersionName = DeviceUtils.getVersionName(context);
		String time = TimeUtils.formatTime(System.currentTimeMillis(), 3);
		String deviceName = DeviceUtils.getBuildUser();
		String brand = DeviceUtils.getBrand();
		String androidId = DeviceUtils.getBuildId();//设备
		String macAddress = DeviceUtils.getMacAddress(context);
		String deviceCode = DeviceCodeUtils.getDeviceCode(context);
		// Writes the device code to the debug log on every call.
		LogUtils.debug("设备:" + deviceCode);

		String networkType = getNetworkType(context);

		values.put("platform", 2 + "");
		values.put("lon", lon);
		values.put("lat", lat);
		values.put("ov", osVersion);// 系统版本
		values.put("device_name", deviceName);
		values.put("brand", brand); // 手机品牌
		values.put("android_id", androidId);
		values.put("mac", macAddress);
		values.put("network", networkType);
		values.put("av", apiVersion);// 当前程序版本
		values.put("vn", apiVersionName);
		values.put("device_code", deviceCode);
		values.put("time", time);
		return values;
	}

	/**
	 * 基础参数
	 */
	public static HashMap<String, String> basicParams(Context context) {
		// Same fields as commonParams, but without lon and lat.
		HashMap<String, String> values = new HashMap<String, String>();
		LocationHelper.updateLocation(context);
		String osVersion = DeviceUtils.getOsVersion();
		String apiVersion = DeviceUtils.getVersionCode(context) + "";
		String apiVersionName = DeviceUtils.getVersionName(context);
		String time = TimeUtils.formatTime(System.currentTimeMillis(), 3);
		String deviceName = DeviceUtils.getBuildUser();
		String brand = DeviceUtils.getBrand();
		String androidId = DeviceUtils.getBuildId();//设备
		String macAddress = DeviceUtils.getMacAddress(context);
		String deviceCode = DeviceCodeUtils.getDeviceCode(context);

		String networkType = getNetworkType(context);
		values.put("platform", 2 + "");
		values.put("ov", osVersion);// 系统版本
		values.put("device_name", deviceName);
		values.put("brand", brand); // 手机品牌
		values.put("android_id", androidId);
		values.put("mac", macAddress);
		values.put("network", networkType);
		values.put("av", apiVersion);// 当前程序版本
		values.put("vn", apiVersionName);
		values.put("device_code", deviceCode);
		values.put("time", time);
		return values;
	}

	/**
	 * Turns NetworkUtil's integer into a label: 1 gives "WIFI", 2 gives "2G", 3 gives "3G" and 4
	 * gives "4G". 0 and any other value give null.
	 */
	private static String getNetworkType(Context context) {
		String networkType = null;
		int n = NetworkUtil.getNetworkType(context);
		switch (n) {
			case 0:
				break;
			case 1:
				networkType = "WIFI";
				break;
			case 2:
				networkType = "2G";
				break;
			case 3:
				networkType = "3G";
				break;
			case 4:
				networkType = "4G";
				break;
			default:
				break;
		}
		return networkType;
	}


}
