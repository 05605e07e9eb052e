package com.dorralor.entities.compact;

import android.graphics.Bitmap;

import com.dorralor.Config;
import com.dorralor.entities.caching.PhrameImageFileUri;

import ext.android.extensions.AndroidExtendedObject;
import ext.java.entities.Size;
import ext.java.utils.ExtFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Phrame is basically an array of Bitmap. This object basically allow
 * manipulation of the Phrame as a single item/file.
 * 
 * It is composed by a header {@link CompactPhrameHeader} and a list of JPG
 * images.
 */
public class CompactPhrame extends AndroidExtendedObject {
	/**
	 * Built lazily by getCompactFrames and kept until the object is discarded or moved.
	 */
	private List<CompactFrame> frames;
	private CompactPhrameHeader phrameHeader;
	/**
	 * -1 marks "not yet read"; a failed initialize leaves it at -1, so every later call retries
	 * the read.
	 */
	private long firstImagePosition = -1;
	protected File phrameFile;

	public CompactPhrame(File phrameFile) {
		this.phrameFile = phrameFile;
	}

	/**
	 * Get the index(name) of the Dorralor
	 * 
	 * @return Index(name) of the Phrame
	 */
	public String getName() {
		return extensionMethods.__(getFile()).getFileNameWithoutExtension();
	}

	/**
	 * Get the underlying file
	 */
	public File getFile() {
		return phrameFile;
	}

	/**
	 * Delete the underlying File
	 * 
	 * @return boolean if success
	 */
	public boolean delete() {
		return phrameFile.delete();
	}

	/**
	 * Get uri pointing to this position
	 */
	public String getImageUri(int position) {
		return PhrameImageFileUri.getUri(getFile(), position);
	}

	/**
	 * Get the Date the Phrame was recorded
	 * 
	 * @return The recording date of the Phrame
	 */
	public Date getDate() {
		// Never null after a successful load, because headerCheckAndFix fills in a default date.
		return getHeader().date;
	}

	/**
	 * Get the Size of the Frames
	 * 
	 * @return The Size of the Frames
	 */
	@Deprecated
	public Size getSize() {
		return getHeader().size;
	}

	/**
	 * Get the Version this Phrame was created by
	 * 
	 * @return The version this Phrame was created by
	 */
	public int getVersion() {
		return getHeader().version;
	}

	/**
	 * Get the num of Frames this Phrame have
	 * 
	 * @return The num of Frames this Phrame have
	 */
	public synchronized int numOfFrames() {
		return getHeader().framesCount();
	}

	/**
	 * Get the Frame at given position (check {@link #numOfFrames()} before to
	 * ensure the position is valid)
	 * 
	 * @param position
	 *            Frame position
	 * @return The Frame at position
	 */
	public synchronized CompactFrame getFrame(int position) {
		return getCompactFrames().get(position);
	}

	/**
	 * Get the Bitmap size of the Frames
	 * 
	 * @return The Bitmap size of the Frames
	 * @throws IOException
	 */
	public Size getBitmapSize() throws IOException {
		// We will assume every Frame will be the same size
		return getFrame(0).getJustInBoundBitmapSize();
	}

	/**
	 * Get the Bitmap of the Frame at given position (check
	 * {@link #numOfFrames()} before to ensure the position is valid)
	 * 
	 * @param position
	 *            Frame position
	 * @param recycle
	 *            The bitmap to recycle
	 * @return The Bitmap of the Frame
	 * @throws IOException
	 */
	public Bitmap getBitmap(int position, Bitmap recycle) throws IOException {
		return getFrame(position).getOptimizedBitmap(recycle);
	}

	/**
	 * Gets a centered thumbnail of the Frame at given index
	 * 
	 * @param index
	 * @param size
	 *            the size we want
	 * @return the appropriate sized bitmap
	 * @throws IOException
	 */
	public Bitmap getThumbnail(int index, Size size) throws IOException {
		return getFrame(index).getThumbnail(size);
	}

	/**
	 * Get a CompactFrame from this position. It will have to be read from the
	 * disk.
	 * 
	 * @param offset
	 *            The global byte offset to the image
	 * @param byteLength
	 *            The length of bytes required by the image
	 * @return The CompactFrame pointing to the position
	 */
	public CompactFrame getCompactFrame(long offset, int byteLength) {
		return new CompactFrame(phrameFile, offset, byteLength);
	}

	/**
	 * Gets the frames of this phrame. The frames will be loaded upon the first
	 * call.
	 * 
	 * @return The Frames of this Phrame
	 */
	public synchronized List<CompactFrame> getCompactFrames() {
		// Frame offsets in the header are relative to the first image, so the file start is added.
		// For example, header end 120 plus ImageOffset 500 gives file offset 620.
		if (frames == null) {
			frames = new ArrayList<CompactFrame>();
			for (int i = 0; i < numOfFrames(); i++) {
				CompactFrameHeader frameHeader = getHeader().getFrameHeader(i);
				long offset = getFirstImagePosition() + frameHeader.ImageOffset;
				int byteLength = frameHeader.ImageByteLength;
				frames.add(getCompactFrame(offset, byteLength));
			}
		}
		return frames;
	}

	/**
	 * Get the Phrame header.
	 * 
	 * @return The Phrame header
	 */
	public synchronized CompactPhrameHeader getHeader() {
		// Lazy load
		if (phrameHeader == null)
			initialize();

		return phrameHeader;
	}

	/**
	 * Get the position the frames start
	 * 
	 * @return The position the frames start
	 */
	public synchronized long getFirstImagePosition() {
		if (firstImagePosition == -1)
			initialize();
		return firstImagePosition;
	}

	/**
	 * Get the InputStream for this Phrame.
	 */
	public InputStream getStream() {
		// Returns null when the file is missing; initialize would then fail with a
		// NullPointerException on read.
		InputStream phrameStream = null;
		try {
			phrameStream = new FileInputStream(phrameFile);
		} catch (FileNotFoundException e) {
			Config.logError(e);
		}
		return phrameStream;
	}

	/**
	 * Load the header information and find where the images start.
	 */
	private void initialize() {
		// Layout: a 4-byte header length, then that many bytes of UTF-8 header, then the images.
		// After a full read, position is 4 plus the header length.
		int position = 0;
		try {
			byte[] headerLengthBytes = new byte[4];
			InputStream stream = getStream();
			position += stream.read(headerLengthBytes);
			int headerLength = extensionMethods.extendBytes(headerLengthBytes).toInt();
			// Bounds the length before allocating, so a corrupt prefix cannot request more bytes
			// than the file holds.
			if (headerLength < 0 || headerLength > phrameFile.length() - position) {
				stream.close();
				throw new IOException("Invalid header length: " + headerLength);
			}
			byte[] headerBytes = new byte[headerLength];
			position += stream.read(headerBytes);
			stream.close();

			// deserialize header
			String phrameIndexSerialized = new String(headerBytes, "UTF-8");
			phrameHeader = CompactPhrameHeader.deserialize(phrameIndexSerialized,
					CompactPhrameHeader.class);

			// check for retro compatibility
			phrameHeader = headerCheckAndFix(phrameHeader);

			firstImagePosition = position;
		} catch (IOException e) {
			Config.logError(e);
		}
	}

	/**
	 * Older files may lack a date; they receive a fixed default so getDate never returns null.
	 */
	public CompactPhrameHeader headerCheckAndFix(CompactPhrameHeader value) {
		if (value.date == null) {
			// default date of 1/1/2011 12:00
			Calendar c = Calendar.getInstance();
			// Calendar months are zero-based, so 0 is January. Milliseconds are not cleared and
			// keep the current value.
			c.set(2011, 0, 1, 12, 0, 0);
			value.date = c.getTime();
		}
		return value;
	}

	/**
	 * Copy the Phrame file to the destination
	 * 
	 * @param compactFileDestination
	 *            Destination file
	 * @throws IOException
	 */
	public void copy(File compactFileDestination) throws IOException
	{
		extensionMethods.__(phrameFile).copyTo(compactFileDestination);
	}
	
	/**
	 * Move the Phrame file into the destination directory
	 * 
	 * @param destinationDir
	 *            Destination directory
	 * @throws IOException
	 */
	public void move(File destinationDir) throws IOException {
		ExtFile newFile = new ExtFile(destinationDir, phrameFile.getName());
		// A failed rename leaves the file and this object where they were.
		if (!phrameFile.renameTo(newFile))
			throw new IOException("Unable to move " + phrameFile + " to " + destinationDir);
		// Save new file
		phrameFile = newFile;
		// The frames are built again from the new path.
		frames = null;
	}
}
