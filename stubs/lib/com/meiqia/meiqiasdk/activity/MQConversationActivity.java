/*
 * Stand-in for the customer-service chat SDK's conversation screen (the chat service is not
 * rebuilt): it says in plain text that online chat is not available here and shows the customized
 * id it was handed.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

public class MQConversationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("在线客服在此不可用\n" + getIntent().getStringExtra(MQIntentBuilder.EXTRA_CUSTOMIZED_ID));
		setContentView(text);
	}
}
