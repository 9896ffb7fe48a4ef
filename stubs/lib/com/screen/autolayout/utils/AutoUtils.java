/*
 * Stand-in for the AutoLayout screen-adaptation library's AutoUtils, which no registry serves.
 * The library scales sizes given in pixels of a design screen to the device's screen; the layouts
 * here give their sizes in dp, which Android already scales, so autoSize keeps them as they are.
 */
package com.screen.autolayout.utils;

import android.view.View;

public class AutoUtils {

	/** Fits the view's sizes to the screen (dp sizes already fit). */
	public static void autoSize(View view) {
	}
}
