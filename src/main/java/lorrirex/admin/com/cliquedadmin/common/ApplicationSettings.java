/*
 * Wraps the app's default SharedPreferences for reading and writing string ids. The constructor
 * opens the preferences and keeps one Editor, which every write method reuses and then commits at
 * once. Reads fall back to DefaultId when no value is stored.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ApplicationSettings {
    /**
     * Preference key that putId writes under; read it back with getId(ApplicationSettings.Id).
     */
    public static final String Id = "PREF_ID_KEY";
    public static final String DefaultId = "123456789";
    private SharedPreferences _sharedPrefs;
    private SharedPreferences.Editor _prefsEditor;

    public ApplicationSettings(Context context) {
        this._sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this._prefsEditor = _sharedPrefs.edit();
    }

    /**
     * Stores under whatever key is passed in, not under Id, and commits immediately.
     */
    public void putDefaultId(String type, String value) {
        _prefsEditor.putString(type, value);
        _prefsEditor.commit();
    }

    /**
     * Returns DefaultId only when the key is absent; a stored empty string comes back as it is.
     */
    public String getDefaultId(String type) {
        return _sharedPrefs.getString(type, DefaultId);
    }

    public void putId(String value) {
        _prefsEditor.putString(Id, value);
        _prefsEditor.commit();
    }

    /**
     * clear() removes every key in the default preferences file, not only Id.
     */
    public void deletePreferences() {
        _prefsEditor.clear();
        _prefsEditor.commit();
    }

    /**
     * Unlike getDefaultId, also maps a stored empty string to DefaultId, so the result is never
     * empty.
     */
    public String getId(String type) {
        String value = _sharedPrefs.getString(type, DefaultId);
        if (value.length() == 0) {
            value = DefaultId;
        }
        return value;
    }
}
