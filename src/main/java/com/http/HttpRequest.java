/*
 * Runs HTTP calls synchronously on the caller's thread and stores the response text in result, or
 * an image in img. Every public request method calls listener.notifyResponse(this) from a finally
 * block, so the listener reads getResult or getImage on the instance it is passed. The cookie
 * store and context are static, so all instances share them. setContext attaches the store to the
 * context, and only the header-taking post sends that context. On failure, both post overloads
 * write a result starting with "error". The get, multipart and image methods leave the previous
 * value in place.
 */
package com.http;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	/**
	 * This class never reads these public fields; they travel with the instance handed to the
	 * listener.
	 */
	public int REQUEST_ID = 0;

	public int REQ_ID = 0; 
	public int Rank_REQ_ID=0;

	/**
	 * Shared by every instance, so cookies from one request carry over to later header-taking
	 * posts.
	 */
	static HttpContext localContext = new BasicHttpContext();
	static CookieStore cookieStore = new BasicCookieStore();
	String result;
	Drawable img;
	HttpListener listener;
	

	public HttpRequest(HttpListener in) {
		listener = in;
	}

	/**
	 * Call this before the header-taking post if cookies should be kept and sent back.
	 */
	public static void setContext() {
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
	}

	public void post(String url, List<NameValuePair> qparams) {

		try {

			// A fresh client on each call, so this path shares no connections or cookies with
			// other calls.
			HttpClient hc = new DefaultHttpClient();

			// Returns the body for 2xx statuses and throws for statuses of 300 and above, which
			// ends in the catch below.
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			postMethod.setEntity(new UrlEncodedFormEntity(qparams));
			result = hc.execute(postMethod,res);

			System.out.println("API URL == " + url);
			System.out.println("API PARAMETERS == " + qparams);

			System.out.println("API RESPONSE == " + result);

		} catch (Exception e) 
		{
			// The "error " prefix lets the listener tell a failure from a body.
			result = "error " + e.getMessage();
			e.printStackTrace();
		} finally {
			// Runs on both success and failure.
			listener.notifyResponse(this);
		}
	}

	/**
	 * The listener is notified before img is returned, so it must read getImage(). On failure, img
	 * keeps its earlier value.
	 */
	public Drawable getImageFromServer(String URL) {

		try {
			img = grabImageFromUrl(URL);
			System.out.println("API URL == " + URL);
			System.out.println("API RESPONSE == " + img);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			listener.notifyResponse(this);
		}
		return img;

	}

	private Drawable grabImageFromUrl(String url) throws Exception

	{
		// The cast fails if the content handler returns something other than a stream; that
		// exception reaches the caller's catch.
		InputStream in = (InputStream) new URL(url).getContent();
		try {
			return Drawable.createFromStream(in, "src");
		} finally {
			in.close();
		}
	}

	public void postMutiPartEntity(String url, MultipartEntity mpEntity) {

		try {
			HttpClient hc = new DefaultHttpClient();

			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost postMethod = new HttpPost(url);
			postMethod.setEntity(mpEntity);

			// On failure, result keeps its earlier value.
			result = hc.execute(postMethod, res);

			System.out.println("API URL == " + url);
			System.out.println("API PARAMETERS == " + mpEntity.toString());
			System.out.println("API RESPONSE == " + result);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			listener.notifyResponse(this);
		}
	}

	/**
	 * Reads the body whatever the status code. It appends the platform line separator after each
	 * line, so the result always ends with one.
	 */
	public void get(String url) {

		BufferedReader in = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(url));
			HttpResponse response = client.execute(request);

			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String l = "";
			String nl = System.getProperty("line.separator");
			while ((l = in.readLine()) != null) {
				sb.append(l + nl);
			}
			in.close();
			result = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			listener.notifyResponse(this);
		}
	}

	/**
	 * Sends a form POST with optional headers through a configured connection manager, using the
	 * shared cookie context.
	 */
	public void post(String url, List<NameValuePair> variables,
			Hashtable<String, String> headers) {

		ClientConnectionManager cm = null;
		try {
			// This is a JVM-wide system property, so it also affects other HTTP users in the
			// process.
			System.setProperty("http.keepAlive", "false");
			System.out.println("API USed---" + url);

			SchemeRegistry schemeRegistry = new SchemeRegistry();

			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));
			HttpParams params = new BasicHttpParams();
			params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
			params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
					new ConnPerRouteBean(30));
			params.setParameter(HttpProtocolParams.USE_EXPECT_CONTINUE, false);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// 30000 ms, a 30-second connection timeout.
			params.setParameter("http.connection.timeout", 30000);
			cm = new SingleClientConnManager(params,
					schemeRegistry);
			HttpClient httpclient = new DefaultHttpClient(cm, params);

			HttpPost request = new HttpPost(url.trim());

			if (headers != null) {
				// Hashtable rejects null keys and values, so each header added has a non-null name
				// and value.
				Enumeration<String> enums = headers.keys();
				while (enums.hasMoreElements()) {
					String key = enums.nextElement();
					String value = headers.get(key);
					request.addHeader(key, value);
				}
			}
			request.setEntity(new UrlEncodedFormEntity(variables));
			HttpResponse response = httpclient.execute(request, localContext);
			System.out.print("Login response" + response);

			Log.i("URL ", "" + url.trim());
			HttpEntity resEntityGet = response.getEntity();
			// With no entity, result keeps its earlier value.
			if (resEntityGet != null) {

				result = EntityUtils.toString(resEntityGet);
			}
			System.out.println("API URL == " + url);
			System.out.println("API RESPONSE == " + result);

		} catch (ClientProtocolException e) {
			result = "error Client protocal " + e.getMessage();
			Log.i("Error message : ", "" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			result = "error IO exception " + e.getMessage();
			Log.i("Error message : ", "" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.i("Error message : ", "" + e.getMessage());
			result = "error " + e.getMessage();
		} finally {
			// Shutting down releases the manager's connection after every call, whether it
			// succeeded or failed.
			if (cm != null) {
				cm.shutdown();
			}
			listener.notifyResponse(this);
		}
	}

	public String getResult() {
		return result;
	}

	public Drawable getImage() {
		return img;
	}

}
