/*
 * Contract for settings kept across starts, read and written by key. There is one getter and
 * setter pair per type: String, int, long, float, boolean and a set of strings, and each scalar
 * getter has an overload that also takes a default value.
 */
package rogo.iot.module.platform;

import java.util.Map;
import java.util.Set;

/**
 * Typed key-value preferences, kept across starts.
 */
public interface IoTPreferenceUtil {

    Map<String, ?> getAllItems();

    Set<String> getAllKey();

    void clearPref();

    void removePropertie(String key);

    String getString(String key);

    String getString(String key, String defaultValue);

    void setString(String key, String value);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    void setInt(String key, int value);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    void setLong(String key, long value);

    float getFloat(String key);

    float getFloat(String key, float defaultValue);

    void setFloat(String key, float value);

    /**
     * The list is held as a Set, so it cannot keep duplicate strings.
     */
    void setStringList(String key, Set<String> value);

    Set<String> getStringList(String key);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key, boolean value);
}
