/*
 * Makes a four-digit image code. createNeatBitmap picks new digits, remembers them, and draws them
 * on a 120×45 bitmap with random dark colours and four noise lines. getCode returns the digits
 * drawn last. Callers share the one instance from getInstance, so every caller sees the same
 * latest code.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 登录界面的图形验证码
 */
public class CreateRandomCode {

	/**
	 * 只用数字：登录界面按原样（区分大小写）比较输入
	 */
	private static final char[] CHARS = "0123456789".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 45;
	private static final int FONT_SIZE = 30;
	private static final int LINE_COUNT = 4;

	private static CreateRandomCode instance;

	private final Random random = new Random();
	/**
	 * 最近一次画出的验证码
	 */
	private String code;

	public static synchronized CreateRandomCode getInstance() {
		if (instance == null) {
			instance = new CreateRandomCode();
		}
		return instance;
	}

	/**
	 * 生成新的验证码并画成图片：浅色底，每个字符位置与颜色略有随机，加几条干扰线
	 */
	public Bitmap createNeatBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		// step is 120 / 5 = 24. Digit i starts at 12 + 24i plus 0 to 11, so the last digit starts
		// at x 84 to 95.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomDarkColor());
			float x = step / 2 + i * step + random.nextInt(step / 2);
			// The baseline falls between 30 and 44, which keeps the digits inside the 45-pixel
			// height.
			float y = FONT_SIZE + random.nextInt(HEIGHT - FONT_SIZE);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomDarkColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * 最近一次 createNeatBitmap 画出的验证码
	 */
	public String getCode() {
		// Null until the first createNeatBitmap call, and replaced on each later call.
		return code;
	}

	private int randomDarkColor() {
		// Each channel stays below 150, so the text and lines stay darker than the 238 grey
		// background.
		return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}

}
