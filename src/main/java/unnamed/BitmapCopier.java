/*
 * Makes a pixel-for-pixel copy of a bitmap by reading all of its pixels into one int array and
 * writing them into a new ARGB_8888 bitmap of the same width and height.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapCopier {

	public static Bitmap copyBitmap(Bitmap src) {
		int[] resultPixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(resultPixels, 0, src.getWidth(), 0, 0, src.getWidth(),
				src.getHeight());
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		result.setPixels(resultPixels, 0, result.getWidth(), 0, 0,
				result.getWidth(), result.getHeight());
		return result;
	}
}
