/*
 * Posts form requests to one server address and returns the response body as a string. Each call
 * builds a UTF-8 url-encoded body whose "action" field names the operation, sends it with a fresh
 * client from createHttpClient, and keeps the body only for status 200. register, getUserDetail,
 * login and commitUserInfo report failure as "Server is not reachable!" and also store their
 * result in the shared lastResponse; the other calls report it as an empty string. Every call
 * blocks on the network, so callers must keep it off Android's main thread.
 */
package com.veltedor.lib.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.veltedor.lib.util.AppUtils;
import com.veltedor.lib.util.CipherUtils;

public class ServerApi {
	/**
	 * Computed once at class load by CipherUtils.rotateLetters with shifts -3 and -1; every
	 * request below posts to serverUrl. baseUrl is derived the same way from a shorter string.
	 */
	public static String serverUrl = CipherUtils.rotateLetters("coji://duc-ewolqnhu.jqzdb.ff:8585/LvhhVhuyhu/PdqdjhuVhuyohw", -3, -1); 
	public static String baseUrl=CipherUtils.rotateLetters("coji://duc-ewolqnhu.jqzdb.ff:8585/LvhhVhuyhu", -3, -1);
	/**
	 * Shared across all callers and overwritten by each of the four methods that use it; each of
	 * them returns the value it just stored.
	 */
	private static String lastResponse = "";
	public ServerApi() {
	}
	/**
	 * 注册接口
	 * */
	public static String register(Context context,String UserName,String pwd){
		// Sends action "regist" with the user, password, app version and an OS string such as
		// "Android19" for SDK 19.
		HttpPost httpPost=new HttpPost(serverUrl);
		List<BasicNameValuePair> map=new ArrayList<BasicNameValuePair>();
		map.add(new BasicNameValuePair("action","regist"));
		map.add(new BasicNameValuePair("user", UserName));
		map.add(new BasicNameValuePair("password", pwd));
		String appversion=AppUtils.getAppVersionName(context);
		String osversion="Android"+AppUtils.getSdkVersion();
		AppUtils.getWifiIpAddress(context);
		map.add(new BasicNameValuePair("appversion", appversion));
		map.add(new BasicNameValuePair("osversion", osversion));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(map, "UTF-8"));
		HttpClient httpclient = createHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// Any other status, such as 404 or 500, gives the same message as a network failure, so
		// callers cannot tell the two apart.
		if (response.getStatusLine().getStatusCode()==200) {
			lastResponse= EntityUtils.toString(response.getEntity());
		} else{
			lastResponse="Server is not reachable!";
		}
		} catch (Exception e) {
			e.printStackTrace();
			lastResponse = "Server is not reachable!";
		}
		return lastResponse;
	}
	/**
	 * 获取用户详细信息
	 * */
	public static String getUserDetail(String UserName){
		// Only the action and the user name are sent; the result rules match register.
		HttpPost httpPost=new HttpPost(serverUrl);
		List<BasicNameValuePair> map=new ArrayList<BasicNameValuePair>();
		map.add(new BasicNameValuePair("action","user-detail"));
		map.add(new BasicNameValuePair("user", UserName));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(map, "UTF-8"));
		HttpClient httpclient = createHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		if (response.getStatusLine().getStatusCode()==200) {
			lastResponse= EntityUtils.toString(response.getEntity());
		} else{
			lastResponse="Server is not reachable!";
		}
		} catch (Exception e) {
			e.printStackTrace();
			lastResponse = "Server is not reachable!";
		}
		return lastResponse;
	}
	/**
	 * 按指定 action 发送请求的通用接口
	 * */
	public static String sendRequest(String action, String loginusername) {
		// Starts as "" so an exception before the response leaves the empty result; unlike
		// register, failures here are not recorded in lastResponse.
		String result = "";
		HttpPost httpPost = new HttpPost(serverUrl);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("loginusername", loginusername));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpclient = createHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			// Prints the status code to standard output before checking it.
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?======"
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/*
	 * 判断登录接口
	 */
	public static String login(String loginusername, String loginpassword,
			String nickname, String birthday, String sex, String height,
			String weight, String email, String telephone, String address) {
		// Only the user name, password and address reach the server; nickname through telephone
		// are accepted but not posted.
		HttpPost httpPost = new HttpPost(serverUrl);
		List<BasicNameValuePair> map = new ArrayList<BasicNameValuePair>();
		map.add(new BasicNameValuePair("action", "login"));
		map.add(new BasicNameValuePair("loginusername", loginusername));
		map.add(new BasicNameValuePair("loginpassword", loginpassword));
		map.add(new BasicNameValuePair("address", address));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(map, "UTF-8"));
			HttpClient httpclient = createHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				lastResponse = EntityUtils.toString(response.getEntity());
			} else {
				lastResponse = "Server is not reachable!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastResponse = "Server is not reachable!";
		}
		return lastResponse;
	}

	/**
	 * 修改用户信息接口
	 * */
	public static String commitUserInfo(String loginusername,
			String loginpassword, String nickname, String birthday, String sex,
			String height, String weight, String email, String telephone,
			String address, String kilometer, String steplength,
			String targetcaloris, String baiduuserimage) {
		// Posts all fourteen values under their own names with action "commit"; a failure returns
		// the same message as register.
		HttpPost httpPost = new HttpPost(serverUrl);
		List<BasicNameValuePair> map = new ArrayList<BasicNameValuePair>();
		map.add(new BasicNameValuePair("action", "commit"));
		map.add(new BasicNameValuePair("loginusername", loginusername));
		map.add(new BasicNameValuePair("loginpassword", loginpassword));
		map.add(new BasicNameValuePair("nickname", nickname));
		map.add(new BasicNameValuePair("birthday", birthday));
		map.add(new BasicNameValuePair("sex", sex));
		map.add(new BasicNameValuePair("height", height));
		map.add(new BasicNameValuePair("weight", weight));
		map.add(new BasicNameValuePair("email", email));
		map.add(new BasicNameValuePair("telephone", telephone));
		map.add(new BasicNameValuePair("address", address));
		map.add(new BasicNameValuePair("kilometer", kilometer));
		map.add(new BasicNameValuePair("steplength", steplength));
		map.add(new BasicNameValuePair("targetcaloris", targetcaloris));
		map.add(new BasicNameValuePair("baiduuserimage", baiduuserimage));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(map, "UTF-8"));
			HttpClient httpclient = createHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				lastResponse = EntityUtils.toString(response.getEntity());
			} else {
				lastResponse = "Server is not reachable!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastResponse = "Server is not reachable!";
		}
		return lastResponse;
	}

	public static HttpClient createHttpClient() {
		// A new client per request, with 15 * 1000 = 15000 ms for both connecting and each socket
		// read. One call can therefore block about 15 seconds at each stage before returning its
		// failure value.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 15 * 1000);
		return new DefaultHttpClient(params);
	}

	/**
	 * 好友列表信息接口
	 * 
	 * */

	public static String getFriendList(String loginusername) {
		// Same shape as sendRequest, with the action fixed to "friend"; non-200 status or an
		// exception gives "".
		String result = "";
		HttpPost httpPost = new HttpPost(serverUrl);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "friend"));
		params.add(new BasicNameValuePair("loginusername", loginusername));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpclient = createHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?======"
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 添加好友接口
	 * 
	 * */

	public static String addFriend(String loginusername, String friendname) {
		// Posts action "friend-add" with the friend's name; the result rules match sendRequest.
		String result = "";
		HttpPost httpPost = new HttpPost(serverUrl);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "friend-add"));
		params.add(new BasicNameValuePair("loginusername", loginusername));
		params.add(new BasicNameValuePair("friendname", friendname));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpclient = createHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?======"
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 粉丝列表接口
	 * 
	 */

	public static String getFans(String loginusername) {
		// Action "fans" with the user name only; "" on any failure.
		String result = "";
		HttpPost httpPost = new HttpPost(serverUrl);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "fans"));
		params.add(new BasicNameValuePair("loginusername", loginusername));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpclient = createHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?======"
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交好友接口
	 * 
	 * */

	public static String commitFriend(String loginusername, String friendname) {
		// Action "friend-commit" with the friend's name; the same body and result rules as
		// addFriend.
		String result = "";
		HttpPost httpPost = new HttpPost(serverUrl);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "friend-commit"));
		params.add(new BasicNameValuePair("loginusername", loginusername));
		params.add(new BasicNameValuePair("friendname", friendname));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpclient = createHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?======"
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 活动列表接口
	 * 
	 */

	public static String getActivities(String language) {
		// Sends a language value instead of a user name, with action "activity"; "" on any
		// failure.
		String result = "";
		HttpPost httpPost = new HttpPost(serverUrl);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "activity"));
		params.add(new BasicNameValuePair("language", language));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpclient = createHttpClient();
			HttpResponse response = httpclient.execute(httpPost);
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd?======"
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			} else {
				result = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A user's text to the server (the feedback screen's advice, the forgot-password screen's
	 * address). The raw answer: "success", "fail" (not a known user), or "" on failure.
	 */
	public static String sendUserText(String loginusername, String text) {
		String result = "";
		// Always posts with action "feedback", whichever screen supplies the text.
		HttpPost httpPost = new HttpPost(serverUrl);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "feedback"));
		params.add(new BasicNameValuePair("loginusername", loginusername));
		params.add(new BasicNameValuePair("text", text));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = createHttpClient().execute(httpPost);
			// There is no else branch: a non-200 status keeps the initial empty string, and unlike
			// the calls above, nothing is printed.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
