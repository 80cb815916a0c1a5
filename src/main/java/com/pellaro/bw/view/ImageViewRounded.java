/*
 * Draws the view's bitmap as a circle. The bitmap is scaled to a square the size of the view's
 * shorter side, set as the paint's shader, and the circle is drawn centred in the view. Anything
 * that is not a bitmap, and any view with a zero side, is drawn the ordinary ImageView way.
 */
package com.pellaro.bw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）
 */
public class ImageViewRounded extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImageViewRounded(Context context) {
		super(context);
	}

	public ImageViewRounded(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRounded(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Only a BitmapDrawable can feed a BitmapShader, and a zero side would make
		// createScaledBitmap throw, so both cases fall back to ImageView's own drawing.
		if (!(drawable instanceof BitmapDrawable) || width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		// For example, a 200×120 view gives size 120, and the bitmap is stretched to 120×120
		// whatever its own aspect ratio.
		int size = Math.min(width, height);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
		canvas.save();
		// Centres the square: for 200×120 the shift is (40, 0), so the circle of radius 60 touches
		// the top and bottom edges.
		canvas.translate((width - size) / 2f, (height - size) / 2f);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		canvas.restore();
	}
}
