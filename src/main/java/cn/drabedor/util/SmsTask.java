package cn.drabedor.util;

import android.os.AsyncTask;

import cn.drabedor.http.HttpRequest;

import java.util.HashMap;

/**
 * Asks the server to send an SMS code to the number; type tells the server what the code is for.
 * Returns the server's reply ("999999" when it could not be reached).
 */
public class SmsTask extends AsyncTask<String, Integer, String> {
	private final String mobile;
	private final String type;

	public SmsTask(String mobile, String type) {
		this.mobile = mobile;
		this.type = type;
	}

	@Override
	protected String doInBackground(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("agentId", Constants.server_agent_id);
		map.put("mobile", mobile);
		map.put("type", type);
		return HttpRequest.getResponse(Constants.server_host + Constants.server_sendsmscode_url, map);
	}
}
