/*
 * Reads and writes one string stored under a fixed preference key; get returns null when nothing
 * has been saved.
 */
package ext.android.utils;

public class PreferenceString
{
	private String _key;
	private ExtSharedPreferences _extSharedPreferences;
	
	public PreferenceString(String key, ExtSharedPreferences extSharedPreferences)
	{
		_key = key;
		_extSharedPreferences = extSharedPreferences;
	}
		
	public void set(String value)
	{
		_extSharedPreferences.savePreference(_key, value);
	}
	
	public String get()
	{
		return _extSharedPreferences.readPreference(_key, null);
	}
}
