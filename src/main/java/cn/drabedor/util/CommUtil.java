package cn.drabedor.util;

import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, number checks and display formats shared by the screens.
 */
public class CommUtil {

	/** Today as yyyyMMdd. */
	public static String getDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	/** The yyyyMMdd date moved by days, across months and years. */
	public static String getNextDate(String date, int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(date));
			calendar.add(Calendar.DAY_OF_MONTH, days);
			return format.format(calendar.getTime());
		} catch (Exception e) {
			return date;
		}
	}

	/** Now as yyyyMMddHHmmss. */
	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMp(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** An amount with at most two decimals. */
	public static boolean isNumberCanWithDot(String amount) {
		return amount != null && amount.matches("\\d+(\\.\\d{1,2})?");
	}

	/** The amount with two decimals ("12.5" gives "12.50"); anything else is returned as it is. */
	public static String getCurrencyFormt(String amount) {
		try {
			return new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return amount;
		}
	}

	/** "13800138000" gives "138-0013-8000". */
	public static String addBarToMobile(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "-" + mobile.substring(3, 7) + "-" + mobile.substring(7);
	}

	/** "20161201" gives "2016-12-01". */
	public static String addBarToDateString(String date) {
		if (date == null || date.length() != 8) {
			return date;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}

	/** "235959" gives "23:59:59", "2359" gives "23:59". */
	public static String addColonToTimeString(String time) {
		if (time == null || (time.length() != 6 && time.length() != 4)) {
			return time;
		}
		String s = time.substring(0, 2) + ":" + time.substring(2, 4);
		return time.length() == 6 ? s + ":" + time.substring(4) : s;
	}

	/** A card number in groups of four. */
	public static String addBarToBankCardNo(String cardNo) {
		if (cardNo == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cardNo.length(); i += 4) {
			if (i > 0) {
				sb.append('-');
			}
			sb.append(cardNo, i, Math.min(i + 4, cardNo.length()));
		}
		return sb.toString();
	}

	/** An 18-character ID number as region, birth date and sequence. */
	public static String addBarTocertId(String certId) {
		if (certId == null || certId.length() != 18) {
			return certId;
		}
		return certId.substring(0, 6) + "-" + certId.substring(6, 14) + "-" + certId.substring(14);
	}

	/** A merchant's name for a list row; a merchant without a name is shown as 用户. */
	public static String addUser(String name) {
		return name == null || name.trim().length() == 0 ? "用户" : name;
	}

	/** The text without any white space. */
	public static String removeAllSpace(String str) {
		return str == null ? null : str.replaceAll("\\s", "");
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The app's folder on external storage (on internal storage without a card), with a trailing slash. */
	public static String getRootFilePath() {
		File root = hasSDCard() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
		return root.getAbsolutePath() + "/DrabeDor/";
	}
}
