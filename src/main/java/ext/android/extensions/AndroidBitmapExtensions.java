package ext.android.extensions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;

import ext.java.entities.ResizeMode;
import ext.java.entities.Size;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Wraps one bitmap and adds compression, resizing, cropping, file input and output, and pixel
 * comparison helpers.
 */
public class AndroidBitmapExtensions
{
	private Bitmap bitmap;

	public AndroidBitmapExtensions(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public byte[] getBytes(Bitmap.CompressFormat compressFormat, int quality) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(compressFormat, quality, stream);
		return stream.toByteArray();
	}

	public Size getSize() {
		return new Size(bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * Pixel count, for example 1920 x 1080 gives 2073600.
	 */
	public int getPixelsResolution() {
		return bitmap.getWidth() * bitmap.getHeight();
	}

	/**
	 * Creates a window around point and returns that window as Bitmap.
	 * If window is out of bitmap size, black space will be added.
	 * @param center Center of the cropping window.
	 * @param windowSize Size of the cropping window.
	 * @return Cropped bitmap.
	 */
	public Bitmap cropWindowAroundCenter(Point center, Size windowSize) {
		// The new ARGB_8888 bitmap starts fully transparent, so parts of the window outside the
		// source stay empty.
		Bitmap destination = Bitmap.createBitmap(windowSize.width, windowSize.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(destination);

		// Integer halves: a window width of 101 gives 50, so the center lands one pixel left of
		// the middle.
		int halfWidth = windowSize.width / 2;
		int halfHeight = windowSize.height / 2;

		// Shifts the source so the window's top left corner becomes the origin. For example,
		// center (500, 400) with window 200 x 100 draws at (-400, -350).
		canvas.drawBitmap(bitmap,
				- (center.x - halfWidth),
				- (center.y - halfHeight),
				null);

		return destination;
	}

	/**
	 * Resizes bitmap to fit in given size.
	 * @param size Bitmap size.
	 * @param mode Resize mode.
	 * @return Resized bitmap.
	 */
	public Bitmap resize(Size size, ResizeMode mode) {
		Bitmap resizedBitmap = null;

		// Modes not listed here leave the result null.
		switch (mode) {
			case SCALE_ZOOM:
				resizedBitmap = centeredScaled(size);
				break;
			case SCALE_CENTER:
				resizedBitmap = zoomScaled(size);
				break;
			case STRETCHED:
				resizedBitmap = stretchResize(size);
				break;
		}

		return resizedBitmap;
	}

	/**
	 * Scales bitmap by scale constant.
	 * @param scale A scale for both width and height.
	 * @return Scaled bitmap.
	 */
	public Bitmap scale(float scale) {
		// Get width, height
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// The same factor on both axes keeps the aspect ratio. The filtered copy has size
		// width*scale by height*scale.
		matrix.postScale(scale, scale);

		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(
				bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Stretches bitmap to fit in given size.
	 * @param size Size to fit to.
	 * @return Resized bitmap.
	 */
	private Bitmap stretchResize(Size size) {
		// Get width, height
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// CALCULATE THE SCALE
		float scaleWidth = ((float) size.width) / width;
		float scaleHeight = ((float) size.height) / height;

		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(
				bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Scales by the limiting axis so the whole bitmap fits, then centers it. The uncovered bands
	 * stay transparent.
	 */
	private Bitmap centeredScaled(Size size) {
		Bitmap result = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		float targetRatio = (float) bitmap.getWidth() / bitmap.getHeight();
		float sizeRatio = (float) size.width / size.height;
		float scale = 1;

		// A source wider than the target is limited by width. For example, 400x200 into 100x100
		// gives scale 0.25, an image of 100x50 and a top margin of 25.
		if (targetRatio > sizeRatio) {
			scale = (float) size.width / bitmap.getWidth();
		}
		else {
			scale = (float) size.height / bitmap.getHeight();
		}

		Bitmap scaledBitmap = scale(scale);

		int leftMargin = (size.width - scaledBitmap.getWidth()) / 2;
		int topMargin = (size.height - scaledBitmap.getHeight()) / 2;

		canvas.drawBitmap(scaledBitmap, leftMargin, topMargin, null);

		return result;
	}

	/**
	 * Scales by the other axis so the target is fully covered. Overflow gets a negative margin and
	 * is clipped by the canvas.
	 */
	private Bitmap zoomScaled(Size size) {
		Bitmap result = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		float targetRatio = (float) bitmap.getWidth() / bitmap.getHeight();
		float canvasRatio = (float) size.width / size.height;
		float scale = 1;

		// A source narrower than the target is limited by width. For example, 200x400 into 100x100
		// gives scale 0.5, an image of 100x200 and a top margin of -50.
		if (targetRatio < canvasRatio) {
			scale = (float) size.width / bitmap.getWidth();
		}
		else {
			scale = (float) size.height / bitmap.getHeight();
		}

		Bitmap scaledBitmap = scale(scale);

		int leftMargin = (size.width - scaledBitmap.getWidth()) / 2;
		int topMargin = (size.height - scaledBitmap.getHeight()) / 2;

		canvas.drawBitmap(scaledBitmap, leftMargin, topMargin, null);

		return result;
	}

	public static Bitmap loadBitmap(File filename) {
		return  BitmapFactory.decodeFile(filename.getAbsolutePath());
	}

	public static Bitmap loadBitmap(byte[] bytes) {
		return  BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap loadBitmap(byte[] bytes, BitmapFactory.Options options) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/**
	 * Decode downsampling factor. It stays 1 when the original already fits in the target on both
	 * axes.
	 */
	public static int calculateInSampleSize(Size original, Size target) {

		int sampleSize = 1;

		if (original.height > target.height || original.width > target.width) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) original.height
					/ target.height);
			final int widthRatio = Math.round((float) original.width
					/ target.width);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return sampleSize;
	}

	public static Bitmap loadSampledBitmap(byte[] bytes, Size size) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(
				new Size(options.outWidth, options.outHeight), size);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	public boolean save(File destination, Bitmap.CompressFormat format, int quality) throws FileNotFoundException {
		FileOutputStream out = new FileOutputStream(destination);
		return bitmap.compress(format, quality, out);
	}

	public static Bitmap fastLoadBitmap(File source) throws IOException {
		RandomAccessFile raf;
		FileChannel inchan;
		int buflen;
		ByteBuffer buf;
		byte[] bytes;

		raf = new RandomAccessFile(source, "r");
		inchan = raf.getChannel();

		// The cast assumes files under 2 GB. The whole file is buffered in memory.
		buflen = (int)inchan.size();
		buf = ByteBuffer.allocate(buflen);
		inchan.read(buf);

		bytes=buf.array();
		Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

		inchan.close();
		raf.close();

		return result;
	}

	public boolean fastSave(File destination, Bitmap.CompressFormat format, int quality) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		bitmap.compress(format, quality, byteStream);

		ByteBuffer buf = ByteBuffer.wrap(byteStream.toByteArray());

		FileOutputStream fos = new FileOutputStream(destination);
		FileChannel ouchan = fos.getChannel();

		// A channel write may send fewer bytes than remain, so it loops until the buffer is
		// drained.
		while (buf.hasRemaining())
			ouchan.write(buf);

		ouchan.close();
		byteStream.close();
		return true;
	}

	/**
	 * Perform an equality check over the pixels array
	 * @param image image to test equality to
	 * @return true if equal
	 */
	public boolean isEqual(Bitmap image) {
		return isThresholdEqual(image, 0, 0d);
	}

	/**
	 * Calculates the equality with default threshold
	 * @param image image to compare
	 * @return true if equal
	 */
	public boolean isThresholdEqual(Bitmap image) {
		// Defaults: a channel may differ by up to 10, and at most 10% of pixels may differ.
		return isThresholdEqual(image, 10, 0.1);
	}


	/**
	 * Perform an equality check over the pixels array with threshold
	 * @param image image to test equality
	 * @param channelThreshold difference threshold between two colors
	 * @param differentPixelsRatio ratio of pixels that needs to much threshold
	 * @return true if equal
	 */
	public boolean isThresholdEqual(Bitmap image, int channelThreshold, double differentPixelsRatio) {
		boolean result = false;

		// Images must have same height and width
		if (bitmap.getWidth() == image.getWidth() && bitmap.getHeight() == image.getHeight()) {
			int different_pixels_count = 0;

			// Loop over every pixel
			for (int x = 0; x < bitmap.getWidth(); x++) {
				for (int y = 0; y < bitmap.getHeight(); y++) {
					int pixel1 = bitmap.getPixel(x, y);
					int pixel2 = image.getPixel(x, y);

					// Increase difference_pixel_count more and more if the pixels are different
					if (Math.abs(Color.red(pixel1) - Color.red(pixel2)) > channelThreshold ||
							Math.abs(Color.green(pixel1) - Color.green(pixel2)) > channelThreshold ||
							Math.abs(Color.blue(pixel1) - Color.blue(pixel2)) > channelThreshold) {
						different_pixels_count++;
					}
				}
			}

			// For example, 1000 pixels at ratio 0.1 allow up to 100 differing pixels. With ratio
			// 0, any differing pixel fails.
			if (different_pixels_count > getPixelsResolution() * differentPixelsRatio) {
				result = false;
			}
			else {
				result = true;
			}
		}
		// Images aren't equal
		else {
			result = false;
		}

		return result;
	}

	public boolean isLandscape() {
		return  bitmap.getWidth() > bitmap.getHeight();
	}
}
