/*
 * Holds static helpers around files on storage. deleteFile removes a file and then asks the media
 * scanner to rescan its path. The two FileFilters keep only folders or only plain files in a
 * listing. SortedFile pairs a File with a sort type and order, so a list of them can be sorted by
 * name, modification time or size.
 */
package dje073.android.modernrecforge.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileFilter;

/**
 * File helpers: delete and media-scan a file, and the filters and sort key of the file browser.
 */
public final class EditTasks
{
	/**
	 * Thrown when a file could not be deleted
	 */
	public static class EditTaskException extends Exception
	{
		public EditTaskException(String message)
		{
			super(message);
		}
	}

	/**
	 * Deletes the file and scans its path, so the media store drops it.
	 * A file that is already gone is not an error.
	 */
	public static void deleteFile(Context context, String path) throws EditTaskException
	{
		File file=new File(path);
		// Fails only when delete() returns false and the file is still there. A path that never
		// existed or was already removed passes.
		if(!file.delete() && file.exists())
			throw new EditTaskException("Cannot delete "+path);
		// Scans the path even when the file is gone, so the media store can drop an entry it may
		// still hold.
		scanFile(context, path, null);
	}

	/**
	 * Asks the media scanner to scan the path, so the media store follows the file.
	 */
	public static void scanFile(Context context, String path, String mimeType)
	{
		MediaScannerConnection.scanFile(context, new String[] {path}, new String[] {mimeType}, null);
	}

	/**
	 * Accepts folders only
	 */
	public static class FolderFilter implements FileFilter
	{
		@Override
		public boolean accept(File file)
		{
			return file.isDirectory();
		}
	}

	/**
	 * Accepts files only, no folders
	 */
	public static class FileOnlyFilter implements FileFilter
	{
		@Override
		public boolean accept(File file)
		{
			return file.isFile();
		}
	}

	/**
	 * A file with its sort key: sort type 0 name, 1 date, 2 size; sort order 0 ascending, 1 descending.
	 * FileBrowserDialog inserts each sorted entry at the same index, which reverses the sorted
	 * order on screen; so compareTo sorts the other way round and the list shows the chosen order.
	 */
	public static class SortedFile implements Comparable<SortedFile>
	{
		public final File file;
		private final int sortType;
		private final int sortOrder;

		public SortedFile(File file, int sortType, int sortOrder)
		{
			this.file=file;
			this.sortType=sortType;
			this.sortOrder=sortOrder;
		}

		@Override
		public int compareTo(SortedFile other)
		{
			int result;
			// Any sort type other than 1 or 2 falls back to the name order.
			switch(sortType)
			{
				case 1:
					result=Long.compare(file.lastModified(), other.file.lastModified());
					break;
				case 2:
					result=Long.compare(file.length(), other.file.length());
					break;
				// Name order ignores case, so "Take.wav" and "take.wav" compare equal and keep
				// their relative order in a stable sort.
				default:
					result=file.getName().compareToIgnoreCase(other.file.getName());
					break;
			}
			// Ascending on screen is descending here (see the class comment).
			return (sortOrder==0) ? -result : result;
		}
	}
}
