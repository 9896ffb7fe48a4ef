package cn.drabedor.view;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of contact names (pinyin4j).
 */
public class PinYinUtils {

	/**
	 * The upper-case first letter of the name's pinyin: "张三" gives "Z", "anna" gives "A"; "#" where
	 * the name starts with neither a letter nor a hanzi.
	 */
	public static String getUpperCaseHeadChar(String name) throws BadHanyuPinyinOutputFormatCombination {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char first = name.charAt(0);
		if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
			return String.valueOf(Character.toUpperCase(first));
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first, format);
		if (pinyin == null || pinyin.length == 0) {
			return "#";
		}
		return pinyin[0].substring(0, 1);
	}
}
