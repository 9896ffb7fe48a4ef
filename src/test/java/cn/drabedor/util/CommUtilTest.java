/*
 * Pins CommUtil's behaviour with fixed inputs and expected strings: stepping a yyyyMMdd date by
 * days, checking and hyphenating mobile numbers, and checking and formatting amounts.
 */
package cn.drabedor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommUtilTest {

	@Test
	public void nextDateCrossesMonthAndYearEnds() {
		assertEquals("20170101", CommUtil.getNextDate("20161231", 1));
		// 2016 is a leap year, so the day before 1 March is 29 February.
		assertEquals("20160229", CommUtil.getNextDate("20160301", -1));
		// Sixty days back from 1 December: thirty reach 1 November, thirty more reach 2 October.
		assertEquals("20161002", CommUtil.getNextDate("20161201", -60));
	}

	@Test
	public void mobileNumbers() {
		assertTrue(CommUtil.isMp("13800138000"));
		assertFalse(CommUtil.isMp("1380013800"));
		assertFalse(CommUtil.isMp("23800138000"));
		assertFalse(CommUtil.isMp("1380013800a"));
		// The eleven digits are split into groups of three, four and four.
		assertEquals("138-0013-8000", CommUtil.addBarToMobile("13800138000"));
	}

	@Test
	public void amountsTakeAtMostTwoDecimals() {
		assertTrue(CommUtil.isNumberCanWithDot("12"));
		assertTrue(CommUtil.isNumberCanWithDot("12.50"));
		assertFalse(CommUtil.isNumberCanWithDot("12.505"));
		assertFalse(CommUtil.isNumberCanWithDot("12."));
		assertFalse(CommUtil.isNumberCanWithDot("1a"));
		assertEquals("12.50", CommUtil.getCurrencyFormt("12.5"));
		assertEquals("3.00", CommUtil.getCurrencyFormt("3"));
		// Text that is not a number comes back unchanged.
		assertEquals("abc", CommUtil.getCurrencyFormt("abc"));
	}
}
