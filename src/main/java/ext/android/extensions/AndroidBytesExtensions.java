/*
 * Adds Android bitmap decoding and Base64 encoding to the byte array held by the base class.
 * Decoding goes through AndroidBitmapExtensions' static loaders, with options built on each call.
 */
package ext.android.extensions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import com.dorralor.Config;
import ext.java.entities.Size;
import ext.java.extensions.BytesExtensions;

import java.util.Date;

public class AndroidBytesExtensions extends BytesExtensions {

	public AndroidBytesExtensions(byte[] bytes) {
		super(bytes);
	}

	public Bitmap decodeSampledBitmap(Size size) {
		return AndroidBitmapExtensions.loadSampledBitmap(bytes, size);
	}

	public Bitmap decodeBitmap() {
		Date d1 = new Date();
		Bitmap result = AndroidBitmapExtensions.loadBitmap(bytes);
		Date d2 = new Date();
		// Elapsed time is in milliseconds, taken as the difference of two wall-clock timestamps.
		Config.logDebug("Decode Bitmap elapsed time" + (d2.getTime() - d1.getTime()));
		return result;
	}

	public Size decodeSampledBitmapSize(int sampleSize, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = config;
		// With inJustDecodeBounds set, only the outWidth and outHeight fields are filled and no
		// pixel memory is allocated.
		options.inJustDecodeBounds = true;

		AndroidBitmapExtensions.loadBitmap(bytes, options);
		return new Size(options.outWidth, options.outHeight);
	}

	public Bitmap decodeSampledBitmap(int sampleSize, Bitmap.Config config, Bitmap reuse) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inSampleSize = sampleSize;
		options.inPreferredConfig = config;

		// inBitmap is set only from KITKAT on and only when a bitmap is given; otherwise decoding
		// allocates a new bitmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && reuse != null) {
			options.inBitmap = reuse;
		}

		return AndroidBitmapExtensions.loadBitmap(bytes, options);
	}

	@Override
	public String toBase64() {
		// NO_WRAP keeps the encoded output on one line with no inserted line breaks.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
