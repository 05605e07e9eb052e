package ext.android.utils;

import android.content.Context;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import ext.android.storage.CacheOnFile;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/** Parcelable that keeps its target object in a file on disk and only passes
 * the file path and the object class through the parcel.
 */
public class OnDiskParcelableObject<T> implements Parcelable
{
	public static final Parcelable.Creator<OnDiskParcelableObject> CREATOR = new Creator<OnDiskParcelableObject>()
	{
		
		@Override
		public OnDiskParcelableObject[] newArray(int size)
		{
			return new OnDiskParcelableObject[size];
		}
		
		@Override
		public OnDiskParcelableObject createFromParcel(Parcel source)
		{
			OnDiskParcelableObject object = null;
			try {
				object = new OnDiskParcelableObject(source);
			} catch (IOException e) {
				// createFromParcel cannot throw a checked IOException, so it is wrapped in an
				// unchecked BadParcelableException.
				throw new BadParcelableException(e);
			}
			return object;
		}
	}; 
	
	/** The file holding the parcelable object */
	private CacheOnFile<T> _cache;

	/** The target object held by the parcelable */
	private T _targetObject;
	
	/** The class of the target object held by the parcelable */
	private Class<T> _targetObjectClass;
	
	/** Initializes the on disk parcelable with an auto-generated cache file holding the parcelable object
	 * throws IOException if dir is not fully accessible*/
	public OnDiskParcelableObject(Context appContext, String appName, T object, Class<T> objectClass) throws IOException {
		// The file name is a random UUID plus ".json", so each instance made here gets its own
		// file in the temp dir.
		this(new File(getTempDir(appContext, appName), UUID.randomUUID().toString()+".json"), object, objectClass);
	}
	
	/** Initializes the on disk parcelable with a custom cache file holding the parcelable object. */
	public OnDiskParcelableObject(File cacheFile, T object, Class<T> objectClass) {
		_targetObject = object;
		_targetObjectClass = objectClass;
		_cache = new CacheOnFile<T>(cacheFile);
	}
	

	/** Initializes the Object from a serialized instance usually sent through IPC */
	@SuppressWarnings("unchecked")
	public OnDiskParcelableObject(Parcel parcel) throws IOException {
		// Read order must match writeToParcel: the path string first, then the class.
		File cacheFile = new File(parcel.readString());
		_targetObjectClass = (Class<T>)parcel.readSerializable();
		_cache = new CacheOnFile(cacheFile);
		// The object is loaded into memory before the cache is cleaned.
		_targetObject = _cache.get(_targetObjectClass);
		_cache.clean();
	}
	
	public static File getTempDir(Context appContext, String appName) throws IOException {
		return new Storage(appContext).getAndCreateTrustedCacheDir(appName,"ondiskparceableobject");
	}
	
	public T getTargetObject() {
		return _targetObject;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		try {
			// The object is saved again on every writeToParcel, so the file holds its state at the
			// time of parceling.
			_cache.save(_targetObject);
			// The absolute path lets the reader reopen the file whatever its working directory.
			parcel.writeString(_cache.getFile().getAbsolutePath());		
			parcel.writeSerializable(_targetObjectClass);
		} catch (IOException e) {
			// writeToParcel cannot declare IOException, so it is rethrown unchecked.
			throw new BadParcelableException(e);
		}
	}

}
