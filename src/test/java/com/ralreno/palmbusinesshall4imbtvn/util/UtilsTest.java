package com.ralreno.palmbusinesshall4imbtvn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilsTest.TextRecordingCanvas.class)
public class UtilsTest {

	/** Records every text drawn on any canvas. */
	@Implements(Canvas.class)
	public static class TextRecordingCanvas extends ShadowLegacyCanvas {
		static final StringBuilder DRAWN = new StringBuilder();

		@Implementation
		@Override
		protected void drawText(String text, float x, float y, Paint paint) {
			DRAWN.append(text);
			super.drawText(text, x, y, paint);
		}
	}

	@Test
	public void isMobileAcceptsOnlyElevenDigitMobileNumbers() {
		assertTrue(Utils.isMobile("13812345678"));
		assertTrue(Utils.isMobile("19900001111"));
		assertFalse(Utils.isMobile("12812345678"));
		assertFalse(Utils.isMobile("1381234567"));
		assertFalse(Utils.isMobile("138123456789"));
		assertFalse(Utils.isMobile("1381234567a"));
	}

	@Test
	public void dynamicPasswordIsTheSixDigitCodeInTheSms() {
		assertEquals("483920", Utils.getDynamicPassword("【掌上营业厅】您的验证码是483920，10分钟内有效。"));
		// A phone number or a longer number before the code is not taken for it.
		assertEquals("051277", Utils.getDynamicPassword("尊敬的13812345678用户：验证码051277，请勿泄露"));
		assertEquals("", Utils.getDynamicPassword("没有验证码"));
	}

	@Test
	public void randomCharsAreDigits() {
		assertTrue(Utils.randomChars(6).matches("\\d{6}"));
	}

	@Test
	public void twelveMonthsCountBackFromNow() {
		int[] months = Utils.getNow12Month();
		String[] yms = Utils.getNow12MonthString();
		assertEquals(12, months.length);
		assertEquals(12, yms.length);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMM", Locale.US);
		for (int i = 0; i < 12; i++) {
			assertEquals(c.get(Calendar.MONTH) + 1, months[i]);
			assertEquals(f.format(c.getTime()), yms[i]);
			c.add(Calendar.MONTH, -1);
		}
	}

	@Test
	public void captchaCodeIsTheTextDrawnOnTheBitmap() {
		CreateRandomCode captcha = CreateRandomCode.getInstance();
		for (int i = 0; i < 3; i++) {
			TextRecordingCanvas.DRAWN.setLength(0);
			captcha.createNeatBitmap();
			assertEquals(4, captcha.getCode().length());
			assertEquals(TextRecordingCanvas.DRAWN.toString(), captcha.getCode());
		}
	}
}
