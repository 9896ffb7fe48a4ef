/*
 * Stand-in for the customer-service chat SDK's intent builder (the chat service is not rebuilt):
 * build() gives an Intent for the chat's conversation screen (the stand-in MQConversationActivity)
 * that carries the customized id the user is known by.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MQIntentBuilder {
	public static final String EXTRA_CUSTOMIZED_ID = "customizedId";

	private final Context context;
	private String customizedId;

	public MQIntentBuilder(Context context) {
		this.context = context;
	}

	public MQIntentBuilder setCustomizedId(String customizedId) {
		this.customizedId = customizedId;
		return this;
	}

	public Intent build() {
		Intent intent = new Intent(context, MQConversationActivity.class);
		intent.putExtra(EXTRA_CUSTOMIZED_ID, customizedId);
		return intent;
	}
}
