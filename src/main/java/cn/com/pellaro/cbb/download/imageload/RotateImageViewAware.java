package cn.com.pellaro.cbb.download.imageload;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 显示图片时按本地图片（file://）的拍摄方向旋转
 */
public class RotateImageViewAware extends ImageViewAware {
	private String url;

	public RotateImageViewAware(ImageView imageView, String url) {
		super(imageView);
		this.url = url;
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		int degree = getDegree();
		if (bitmap != null && degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// Builds a rotated copy with filtering on; for 90 or 270 degrees the width and height
			// swap.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		super.setImageBitmapInto(bitmap, view);
	}

	/**
	 * 读取本地图片的旋转角度，网络图片为0
	 */
	private int getDegree() {
		if (url == null || !url.startsWith("file://")) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(url.replaceFirst("^file:/+", "/"));
			// Only the three plain rotations are mapped; mirrored and other orientations fall to
			// 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			// Any failure to read the file is treated as no rotation.
			return 0;
		}
	}
}
