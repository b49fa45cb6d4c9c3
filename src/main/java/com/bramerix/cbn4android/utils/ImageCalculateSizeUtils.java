/*
 * Decodes an image file at reduced resolution: a bounds-only decode reads the source size,
 * calculateInSampleSize turns it and the requested size into a sampling factor, and a second
 * decode applies that factor.
 */
package com.bramerix.cbn4android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 根据大小压缩图片
 */
public class ImageCalculateSizeUtils {

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// If neither side exceeds the request, the factor stays 1 (full size). Example: a
		// 4000x3000 source with a 1000x1000 request gives a width ratio of 4 and a height ratio of
		// 3, so 3 is used.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResource(String filePath, int reqWidth, int reqHeight) {
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds true, this call only fills outWidth and outHeight and returns no
		// bitmap, so its return value is ignored.
		BitmapFactory.decodeFile(filePath, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);

	}
}
