/*
 * Callback that reports a view together with one of the three slide status constants.
 */
package cn.drabedor.view;

import android.view.View;

public interface OnSlideListener
{

	int SLIDE_STATUS_OFF = 0;
	int SLIDE_STATUS_START_SCROLL = 1;
	int SLIDE_STATUS_ON = 2;

	public void onSlide(View view, int status);

}
