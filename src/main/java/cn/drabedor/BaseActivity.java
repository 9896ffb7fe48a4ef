/*
 * Shared base for the app's screens. onCreate opens the private "DrabeDor" preferences and builds
 * one progress dialog, which subclasses show and hide around their requests. onDestroy takes the
 * screen off the static list and dismisses the dialog if it is showing. Subclasses must call
 * super.onCreate before they use sp or dialog.
 */
package cn.drabedor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * What every screen shares: the list of open screens, the "DrabeDor" preferences, a progress
 * dialog and toasts.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Static and shared by every screen; subclasses add themselves in onCreate and onDestroy
	 * removes them.
	 */
	public static List<Activity> allActivity = new ArrayList<Activity>();
	protected SharedPreferences sp;
	protected ProgressDialog dialog;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sp = getSharedPreferences("DrabeDor", MODE_PRIVATE);
		dialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Panel);
		// A tap outside the dialog does not close it while a request is running.
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		allActivity.remove(this);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
