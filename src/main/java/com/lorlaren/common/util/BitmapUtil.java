/*
 * Drawing helpers that return new ARGB_8888 bitmaps. drawTextAtBitmap writes over a copy of the
 * given bitmap, and drawTipsBitmap paints a 72 by 90 px marker from nothing. Both use textPaint
 * for bold white text and drawCentred to centre it on a point.
 */
package com.lorlaren.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class BitmapUtil {

	/**
	 * A copy of the bitmap with the text drawn in its centre (white, bold). An empty text gives a
	 * plain mutable copy.
	 */
	public static Bitmap drawTextAtBitmap(Bitmap bitmap, String text) {
		// The Canvas needs a mutable bitmap to draw on, so the text goes onto the copy and the
		// caller's bitmap is left as it was.
		Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (text != null && text.length() > 0) {
			Canvas canvas = new Canvas(copy);
			Paint paint = textPaint(copy.getHeight() / 3f);
			drawCentred(canvas, paint, text, copy.getWidth() / 2f, copy.getHeight() / 2f);
		}
		return copy;
	}

	/**
	 * A map marker: a round tip in the given colour with a point below it and the value written
	 * in white in its middle.
	 */
	public static Bitmap drawTipsBitmap(int color, int value) {
		int size = 72;
		int height = size + size / 4;
		Bitmap bitmap = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		// For size 72 the radius is 34, which leaves a 2 px margin. The point's triangle runs from
		// (19, 63.2) and (53, 63.2) down to the bottom centre (36, 90).
		float r = size / 2f - 2;
		// the point under the circle
		Path tip = new Path();
		tip.moveTo(size / 2f - r / 2, size / 2f + r * 0.8f);
		tip.lineTo(size / 2f + r / 2, size / 2f + r * 0.8f);
		tip.lineTo(size / 2f, height);
		tip.close();
		canvas.drawPath(tip, paint);
		canvas.drawOval(new RectF(2, 2, size - 2, size - 2), paint);
		drawCentred(canvas, textPaint(size / 2.4f), String.valueOf(value), size / 2f, size / 2f);
		return bitmap;
	}

	private static Paint textPaint(float textSize) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setFakeBoldText(true);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		return paint;
	}

	private static void drawCentred(Canvas canvas, Paint paint, String text, float x, float y) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// CENTER alignment centres the text across x. The baseline is then shifted by half of
		// ascent plus descent, so the middle of the glyphs sits on y: ascent -28 and descent 7 put
		// the baseline 10.5 px below y.
		canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
	}
}
