/*
 * Checks three Utils helpers: taking the six-digit code out of an SMS text, making random digit
 * strings, and listing the last twelve months.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void dynamicPasswordIsTheSixDigitCodeInTheSms() {
		assertEquals("483920", Utils.getDynamicPassword("【掌上营业厅】您的验证码是483920，10分钟内有效。"));
		// A phone number or a longer number before the code is not taken for it.
		assertEquals("051277", Utils.getDynamicPassword("尊敬的13812345678用户：验证码051277，请勿泄露"));
		// A text with no code gives an empty string, not null.
		assertEquals("", Utils.getDynamicPassword("没有验证码"));
	}

	@Test
	public void randomCharsAreDigits() {
		// Only the length and that each character is a digit are checked.
		assertTrue(Utils.randomChars(6).matches("\\d{6}"));
	}

	@Test
	public void twelveMonthsCountBackFromNow() {
		int[] months = Utils.getNow12Month();
		String[] yms = Utils.getNow12MonthString();
		assertEquals(12, months.length);
		assertEquals(12, yms.length);
		Calendar c = Calendar.getInstance();
		// Day 1 keeps each month step free of day clamping; Calendar.MONTH counts from 0, hence
		// the +1, so a March run expects 3, 2, 1, 12 and so on.
		c.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMM", Locale.US);
		for (int i = 0; i < 12; i++) {
			assertEquals(c.get(Calendar.MONTH) + 1, months[i]);
			assertEquals(f.format(c.getTime()), yms[i]);
			c.add(Calendar.MONTH, -1);
		}
	}
}
