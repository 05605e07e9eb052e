package ext.android.utils;

import android.content.Context;
import android.os.Environment;

import ext.java.extensions.ExtendedObject;
import ext.java.utils.ExtFile;

import java.io.File;
import java.io.IOException;

public class Storage extends ExtendedObject
{
	protected Context context;
	public Storage(Context context)
	{
		super();
		this.context = context;
	}
	
	public boolean isExternalAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(getExternalState());
	}
	
	public boolean isExternalWritable()
	{
		return isExternalAvailable() && ! Environment.MEDIA_MOUNTED_READ_ONLY.equals(getExternalState());
	}
	
	/** Allow to have a secured storage hidden from the phone user and available in external, if possible. */
	public File getAndCreateTrustedCacheDir(String appName, String taskName) throws IOException
	{
		return isExternalAvailable() && isExternalWritable() ? 
			   andCreateIfNotExists(new ExtFile(getExternalDir(), "." + appName, taskName)) : 
			   getInternalDir(taskName);
	}
	
	/** Allow to have a secured storage hidden from the phone user and available in external, if possible. 
	 * Use the returning file as-is, only if it is a temporary file you don't need to persitent save...*/
	public File getTrustedCacheFile(String appName, String fileName)
	{
		// The internal fallback puts every file in one shared "tempTrustedCache" dir and ignores
		// appName. The file itself is not created.
		return isExternalAvailable() && isExternalWritable() ? 
			   new ExtFile(getExternalDir(), "." + appName, fileName) :
			   new ExtFile(context.getDir("tempTrustedCache", Context.MODE_PRIVATE), fileName);
	}
	
	public File getInternalDir(String taskName)
	{
		return context.getDir(taskName, Context.MODE_PRIVATE);
	}
	
	public File getExternalDir()
	{
		return Environment.getExternalStorageDirectory();
	}
	
	public File getExternalPicturesDir()
	{
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}
	
	protected String getExternalState()
	{
		return Environment.getExternalStorageState();
	}
	
	/**
	 * Creates the directory only when the path does not exist. An existing path is returned as it
	 * is.
	 */
	public File andCreateIfNotExists(File dir) throws IOException {
		if(! dir.exists()) {
			__._dir(dir).create();
		}
		return dir;
	}
}
