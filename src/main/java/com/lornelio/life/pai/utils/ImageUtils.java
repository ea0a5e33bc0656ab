/*
 * Cuts the centered square out of a bitmap and returns it masked to a circle with transparent
 * corners, or null for null input.
 */
package com.lornelio.life.pai.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 图片工具
 */
public class ImageUtils {

	/** 取中间正方形并裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap src) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int d = Math.min(w, h);
		Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		// The circle drawn just before acts as a mask: SRC_IN keeps source pixels only where that
		// circle is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// These offsets center the square. For example, a 300×200 image gives d=200, left=50 and
		// top=0.
		int left = (w - d) / 2;
		int top = (h - d) / 2;
		canvas.drawBitmap(src, new Rect(left, top, left + d, top + d), new Rect(0, 0, d, d), paint);
		return out;
	}
}
