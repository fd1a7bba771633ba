/*
 * Collects device, carrier and installed-app details into a JSON request, posts it to a config
 * server and returns the response body as a string. fetchConfig drives the path: it reads
 * TelephonyManager and Build values, lists the package of every launcher activity, builds the
 * "apps", "client" and "request" objects, hands them to postJson and logs how long the call took.
 * postJson builds its own HTTP client for each call and turns any exception or error status into a
 * null result, which fetchConfig passes straight back.
 */
package com.ixvozo.family.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.utils.ConversionUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
	/**
	 * Needs FamilyApplication's context to be set before the call; the result is null when the
	 * post fails and otherwise the raw response text.
	 */
	public static String fetchConfig() {
		Context context = FamilyApplication.getAppContext();

		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String carrier = tManager.getNetworkOperatorName();
		String simCountryIso = tManager.getSimCountryIso();

		// getDeviceId needs the phone-state permission and can return null on devices without
		// telephony.
		String uuid = tManager.getDeviceId();
		String osRelease = Build.VERSION.RELEASE;
		String Manufacturer = Build.MANUFACTURER;
		String Model = Build.MODEL;
		String screenSize = getScreenSizeFlag(context);

		// get apps
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// One ResolveInfo comes back per launcher activity, so an app with two launcher activities
		// adds its package name twice; duplicates are kept in both packageNames and appsArr.
		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);

		// ---------- create json request
		JSONObject json = new JSONObject();

		JSONObject client = new JSONObject();

		// app
		JSONArray appsArr = new JSONArray();

		JSONObject request = new JSONObject();

		ArrayList<String> packageNames = new ArrayList<String>();
		StringBuffer appSb = new StringBuffer();

		for (int i = 0; i < apps.size(); i++) {
			String packageName = apps.get(i).activityInfo.applicationInfo.packageName;
			packageNames.add(packageName);
			appSb.append(packageName).append(" ");

			appsArr.put(packageName);
		}
		String appStr = appSb.toString();
		appStr.trim();

		// A JSONException from any put skips the puts after it, but the partly built json is still
		// posted below.
		try {
			URLEncoder.encode(carrier, "utf-8").replace("+", "%20");
			URLEncoder.encode(simCountryIso, "utf-8").replace("+", "%20");
			URLEncoder.encode(osRelease, "utf-8").replace("+", "%20");
			URLEncoder.encode(Model, "utf-8").replace("+", "%20");
			URLEncoder.encode(Manufacturer, "utf-8").replace("+", "%20");
			URLEncoder.encode(screenSize, "utf-8").replace("+", "%20");
			URLEncoder.encode(appStr, "utf-8").replace("+", "%20");

			// With org.json, putting a null value removes the key, so a null uuid or carrier
			// leaves that field out of client.
			client.put("uuid", uuid);
			client.put("carrier", carrier);
			client.put("appVersion", "0.1beta");
			client.put("manufacturer", Manufacturer);
			client.put("model", Model);

			request.put("appID", "YOUR_APP_ID");
			request.put("version", "0.1");
			// Seeding with the current millisecond means two fetches in the same millisecond get
			// the same sessionID.
			Random r = new Random(System.currentTimeMillis());
			request.put("sessionID", ConversionUtils.toUnsignedLong(r.nextInt()));

			// list of launcher package names
			json.put("apps", appsArr);
			
			json.put("client", client);
			json.put("request", request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = null;
		long startTime = System.currentTimeMillis();

		ConversionUtils.logMessage("making network call .... ");
		long startNanos = System.nanoTime();

		// The target can be changed by setting the family.config.url system property; otherwise
		// the built-in address is used.
		String location = System.getProperty("family.config.url", "https://config.example/kids/config");
		data = postJson(json, location);

		long endNanos = System.nanoTime();
		// Nanoseconds to milliseconds: 2,500,000,000 ns elapsed gives 2500.
		long durationMillis = (endNanos - startNanos) / 1000000;
		// Milliseconds divided by 1000.0f give seconds, so 2500 ms logs as 2.5.
		ConversionUtils.logMessage("network call time = " + (System.currentTimeMillis() - startTime) / 1000.0f + " sec");
		ConversionUtils.logMessage("network call time-nano = " + durationMillis + " sec");

		if (data == null) {
			return null;
		}

		// Divides the character count of the response by 1024, so 3072 characters log as 3.0.
		ConversionUtils.logMessage("total bytes downloaded = " + data.length() / 1024.0f + " kb");

		ConversionUtils.logMessage("data = " + data);
		return data;

	}

	
	/**
	 * Masks screenLayout to its size bits, where the size constants rise from small to xlarge; an
	 * xlarge tablet gives 4 >= 3 and returns "1", while a normal phone gives 2 and an undefined
	 * size gives 0, both returning "0".
	 */
	public static String getScreenSizeFlag(Context context){
		int layoutSize = context.getResources().getConfiguration().screenLayout  & Configuration.SCREENLAYOUT_SIZE_MASK;
		return (layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) ? "1" : "0";
	}
	/**
	 * Post json string and receive the server response
	 * 
	 * @param jsonObject
	 *            - json request object to be sent to the server
	 * @param location
	 *            - the server address
	 * @return server response as string
	 */
	public static String postJson(JSONObject jsonObject, String location) {
		// A new connection manager and client are built on every call and shut down at its end, so
		// no connections are reused between calls.
		Context context = FamilyApplication.getAppContext();

		HttpParams params = new BasicHttpParams();

		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		// HTTP/1.1 without Expect: 100-continue, so the body is sent at once instead of waiting
		// for an interim reply from the server.
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		params.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// https sockets come from the platform SSL factory with a 10,000 ms handshake timeout and
		// a session cache built from the app context.
		schemeRegistry.register(new Scheme("https", SSLCertificateSocketFactory.getHttpSocketFactory(10000,
				new SSLSessionCache(context)), 443));

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

		HttpClient httpClient = new DefaultHttpClient(ccm, params);
		HttpPost request = new HttpPost(location);
		String response = null;
		try {
			request.setEntity(new StringEntity(jsonObject.toString()));

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			// BasicResponseHandler returns the body for status codes below 300 and throws
			// HttpResponseException, a ClientProtocolException, for 300 and above, so a server
			// error also ends as a null response.
			response = httpClient.execute(request, new BasicResponseHandler());
		} catch (SocketTimeoutException e) {
			// Each handler only prints the stack trace and leaves response null; the specific
			// IOException subclasses must come before IOException and Exception or the code would
			// not compile.
			e.printStackTrace();
		} catch (NoHttpResponseException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not execute succeeded, closing every connection this call's manager
			// opened.
			ccm.shutdown();
		}

		return response;
	}

	
}
