package com.dorralor.entities.compact;

import com.dorralor.Config;
import com.dorralor.entities.caching.PhrameImageFileUri;

import ext.java.extensions.ExtendedObject;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Provide access to all compact dorralor.
 * 
 * 
 */
public class CompactDorralorProvider extends ExtendedObject {

	protected File rootDir;
	/**
	 * This is a cached listing; it is null until the first getFiles call, and refreshIds clears
	 * it.
	 */
	List<File> dorralorFiles;

	public CompactDorralorProvider(File directory) {
		this.rootDir = directory;
	}

	public String getThumbnailUri(File phrameFile)
	{
		return PhrameImageFileUri.getUri(phrameFile, 0, Config.THUMBNAIL_SIZE);
	}

	/**
	 * Get the num of Dorralor in the collection
	 * 
	 * @return The num of Dorralor in the collection
	 */
	public int getItemCount() {
		return getFiles().size();
	}

	/**
	 * Get a list of all the Phrame Files
	 * 
	 * @return the dorralorFiles
	 */
	public List<File> getFiles() {
		if (dorralorFiles == null) {
			dorralorFiles = new ArrayList<File>();
			// listFiles returns null if rootDir is not a readable directory.
			File[] files = rootDir.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(Config.PHRAME_EXTENSION);
				}
			});

			// The first list created above is replaced here, unless there was no listing.
			if (files != null)
				dorralorFiles = new ArrayList<File>(Arrays.asList(files));
			// Order from newer to older
			Collections.sort(dorralorFiles, Collections.reverseOrder());

		}
		return dorralorFiles;
	}

	/**
	 * Check if a Phrame file exists for this id
	 */
	public boolean exists(String id) {
		return getFile(id).exists();
	}

	/**
	 * Get the underlying File this id represents
	 * 
	 * @param id
	 *            The Phrame ID we want
	 * @return The file associated with this id
	 */
	public File getFile(String id) {
		return new File(rootDir, id + Config.PHRAME_EXTENSION);
	}

	/**
	 * Get the Phrame associated to that id
	 * 
	 * @param id
	 *            The Phrame ID we want
	 * @return The Phrame associated to that id
	 */
	public CompactPhrame get(String id) {
		File file = getFile(id);
		// The file is never null here, so a CompactPhrame is always returned even if nothing
		// exists on disk.
		return (file == null) ? null : new CompactPhrame(file);
	}

	/**
	 * Get the Compact Phrame associated with the specified File
	 * 
	 * @param phrameFile
	 *            The Phrame file we want
	 * @return The CompactPhrame associated with the specified File
	 */
	public CompactPhrame get(File phrameFile) {
		return new CompactPhrame(phrameFile);
	}

	/**
	 * Get the Phrame at given position (check {@link #getItemCount()} before
	 * to ensure the position is valid)
	 * 
	 * @param position
	 *            Phrame position
	 * @return The Phrame at position
	 */
	public CompactPhrame get(int position) {
		File file = getFiles().get(position);
		return get(file);
	}

	/**
	 * Save that compact file as a recorded Phrame
	 * 
	 * @param phrame
	 *            The CompactPhrame we want to save
	 * @return The newly save file
	 * @throws IOException
	 */
	public CompactPhrame save(CompactPhrame phrame) throws IOException {
		// The name comes from the current time, so saving twice in one second targets the same
		// file.
		File destFile = new File(rootDir, CompactPhrameName.getNewName(Calendar
				.getInstance()));
		__.__(phrame.getFile()).copyTo(destFile);
		return new CompactPhrame(destFile);
	}

	/**
	 * Delete the file associated to this CompactPhrame
	 * 
	 * @param phrame
	 *            The CompactPhrame we want to delete
	 */
	public void delete(CompactPhrame phrame) {
		// The cache is cleared whether or not the deletion succeeded.
		phrame.delete();
		refreshIds();
	}

	/**
	 * Refresh the Phrame index. Updated stored if a Phrame was added or
	 * deleted.
	 */
	public void refreshIds() {
		dorralorFiles = null;
	}

	/**
	 * Check if there is enough free space available before recording
	 * 
	 * @return If there is enough free space available before recording
	 */
	public boolean hasEnoughSpace() {
		boolean hasSpace = false;
		if (rootDir != null) {
			long availableSpace = rootDir.getFreeSpace();
			// The free space must be strictly greater than the threshold; a null rootDir counts as
			// not enough.
			if (availableSpace > Config.MIN_SPACE_NECESSARY_TO_RECORD) {
				hasSpace = true;
			}
		}
		return hasSpace;
	}
}
