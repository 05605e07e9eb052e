/*
 * Keeps one object under a single preference key as its serialized string: set writes it, get
 * rebuilds it as the constructor's type, and clear removes the key.
 */
package ext.android.utils;

import ext.java.utils.SerializableObject;

public class PreferenceSerializableObject<T extends SerializableObject> 
{
	private String _key;
	private ExtSharedPreferences _extSharedPreferences;
	private Class<T> _type;
	
	public PreferenceSerializableObject(Class<T> type, String key, ExtSharedPreferences extSharedPreferences)
	{
		_key = key;
		_type = type;
		_extSharedPreferences = extSharedPreferences;
	}

	public void set(T value)
	{		
		_extSharedPreferences.savePreference(_key, value.serialize());
	}
	
	public T get()
	{
		String serialization = _extSharedPreferences.readPreference(_key, null);
		// Returns null when the key holds no value.
		return serialization != null ? SerializableObject.deserialize(_type, serialization) : null;
	}
	
	public void clear()
	{
		_extSharedPreferences.remove(_key);
	}
}
