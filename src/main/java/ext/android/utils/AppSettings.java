/*
 * Stores each setting as a file named by its key in the app's private "app_settings" directory.
 * The file content is the value. Reads and writes go through file helpers. IO errors are printed
 * and never thrown, so callers get null or no change instead of an exception. A null value removes
 * the setting. clear deletes the whole directory, and Context.getDir creates it again on the next
 * access.
 */
package ext.android.utils;

import android.content.Context;

import ext.java.extensions.ExtendedObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class AppSettings extends ExtendedObject {
    private Context _context;

    /**
     * Looked up on each call instead of being kept in a field, so the directory is created again
     * after clear.
     */
    private File getAppSettingsDir() {
        return _context.getDir("app_settings", Context.MODE_PRIVATE);
    }

    public AppSettings(Context context) {
        _context = context;
    }

    public HashMap<String, String> getSettings(){

        HashMap<String, String> settings = new HashMap<>();

        // Every file becomes one entry, keyed by its name.
        for (File config:getAppSettingsDir().listFiles()) {

            String value = null;
            try {
                value = __.__(config)
                        .readAllText();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally{
                // Runs in finally, so a file that fails to read is still listed, with a null
                // value.
                settings.put(config.getName(), value);
            }
        }

        return settings;
    }

    /**
     * Returns null both when the key has no file and when reading it fails.
     */
    public String getValue(String key){
        String value;

        File configFile = new File(getAppSettingsDir(), key);
        if (configFile.exists()){
            try {
                value = __.__(configFile)
                        .readAllText();
            } catch (IOException e) {
                e.printStackTrace();

                value=null;
            }
        }
        else{
            value = null;
        }

        return value;
    }

    public void setValue(String key, String value){

        File configFile = new File(getAppSettingsDir(), key);

        try {
            // A null value deletes the file, so getValue then returns null for that key.
            if (value == null) {
                configFile.delete();
            } else {
                __.__(configFile)
                        .write(value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            __._dir(getAppSettingsDir()).delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
