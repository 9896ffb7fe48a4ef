package cn.drabedor.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import cn.drabedor.R;

/**
 * Shows whether a field holds text: its label turns the main colour and the button (where one is
 * given) the filled look; an empty field turns both back. The button keeps working either way, so
 * that an optional field never blocks its screen.
 */
public class EditListener implements TextWatcher {
	private final Button button;
	private final TextView textView;
	private final Activity activity;

	public EditListener(Button button, TextView textView, Activity activity) {
		this.button = button;
		this.textView = textView;
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean filled = s.toString().trim().length() > 0;
		textView.setTextColor(activity.getResources().getColor(filled ? R.color.mainColor : R.color.text_black));
		if (button != null) {
			button.setBackgroundResource(filled ? R.drawable.bg_button_ture : R.drawable.bg_button_false);
		}
	}
}
