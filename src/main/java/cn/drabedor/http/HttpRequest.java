package cn.drabedor.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts forms to the server through one client, which keeps the session cookie of a sign-in.
 */
public class HttpRequest {
	public static DefaultHttpClient httpClient = new DefaultHttpClient();

	/**
	 * Posts params as a UTF-8 form and returns the body, or "999999" on any failure.
	 */
	public static String getResponse(String url, Map<String, String> params) {
		try {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
			}
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			synchronized (httpClient) {
				HttpResponse response = httpClient.execute(post);
				if (response.getStatusLine().getStatusCode() != 200) {
					EntityUtils.consume(response.getEntity());
					return "999999";
				}
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "999999";
		}
	}

	/**
	 * Posts params and returns the reply's respCode and respDesc, and on "000" the named fields;
	 * "999" when the server can't be reached, "998" when the reply can't be read.
	 */
	public static HashMap<String, String> getResult(String url, Map<String, String> params, String... fields) {
		HashMap<String, String> returnMap = new HashMap<String, String>();
		try {
			String responseStr = getResponse(url, params);
			if ("999999".equals(responseStr)) {
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "网络异常");
			} else {
				JSONObject jsonObj = new JSONObject(responseStr);
				returnMap.put("respCode", jsonObj.getString("respCode"));
				returnMap.put("respDesc", jsonObj.getString("respDesc"));
				if ("000".equals(jsonObj.getString("respCode"))) {
					for (String field : fields) {
						returnMap.put(field, jsonObj.getString(field));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnMap.clear();
			returnMap.put("respCode", "998");
			returnMap.put("respDesc", "网络异常");
		}
		return returnMap;
	}
}
