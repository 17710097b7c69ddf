/*
 * Stores key-value preferences as one JSON object kept in memory and saved as a single
 * CommonPrefEntity row keyed by the preference name. The constructor loads that row through the
 * DAO once. Every setter, remove or clear changes the in-memory object and then calls save, which
 * writes the whole serialized object back with insertOrReplace. Getters read only the in-memory
 * copy, so they do not see writes that another instance makes to the same row.
 */
package soldavex;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.dao.IDao;

public class JsonPreference implements IoTPreferenceUtil {

    JSONObject json;
    CommonPrefEntity entity;
    IDao dao;
    boolean dirty = false;

    public JsonPreference(String prefKey, IDao dao) {
        this.dao = dao;
        // Looks up the row whose "pref" column equals prefKey.
        entity = dao.getItem(CommonPrefEntity.class, "pref", prefKey);
        // A missing row or a null json value starts an empty object; nothing is written until the
        // first setter, clear or remove calls save.
        if (entity == null || entity.getJson() == null) {
            json = new JSONObject();
            entity = new CommonPrefEntity();
            entity.setPref(prefKey);
            entity.setJson(json.toString());
        } else {
            // An existing row is parsed here; if the stored text is not valid JSON, org.json
            // throws JSONException out of the constructor.
            json = new JSONObject(entity.getJson());
        }
    }

    @Override
    public Map<String, ?> getAllItems() {
        return null;
    }

    @Override
    public Set<String> getAllKey() {
        return null;
    }

    @Override
    public void clearPref() {
        // Clearing still calls save, so the row is kept and holds an empty object "{}" rather than
        // being deleted.
        json.clear();
        save();
    }

    @Override
    public void removePropertie(String key) {
        json.remove(key);
        save();
    }

    @Override
    public String getString(String key) {
        if (json.has(key)) {
            return json.getString(key);
        }
        return null;
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (json.has(key)) {
            return json.getString(key);
        }
        return defaultValue;
    }

    @Override
    public void setString(String key, String value) {
        json.put(key, value);
        save();
    }

    @Override
    public int getInt(String key) {
        // The overloads without a default return -1 for a missing key, which looks the same as a
        // stored -1; the overloads that take a default avoid this.
        if (json.has(key)) {
            return json.getInt(key);
        }
        return -1;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (json.has(key)) {
            return json.getInt(key);
        }
        return defaultValue;
    }

    @Override
    public void setInt(String key, int value) {
        json.put(key, value);
        save();
    }

    @Override
    public long getLong(String key) {
        if (json.has(key)) {
            return json.getLong(key);
        }
        return -1;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (json.has(key)) {
            return json.getLong(key);
        }
        return defaultValue;
    }

    @Override
    public void setLong(String key, long value) {
        json.put(key, value);
        save();
    }

    @Override
    public float getFloat(String key) {
        if (json.has(key)) {
            return json.getFloat(key);
        }
        return -1;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        if (json.has(key)) {
            return json.getFloat(key);
        }
        return defaultValue;
    }

    @Override
    public void setFloat(String key, float value) {
        json.put(key, value);
        save();
    }

    @Override
    public void setStringList(String key, Set<String> value) {

    }

    @Override
    public Set<String> getStringList(String key) {
        return null;
    }

    @Override
    public boolean getBoolean(String key) {
        if (json.has(key)) {
            return json.getBoolean(key);
        }
        return false;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (json.has(key)) {
            return json.getBoolean(key);
        }
        return defaultValue;
    }

    @Override
    public void setBoolean(String key, boolean value) {
        json.put(key, value);
        save();
    }

    /**
     * Rewrites the full JSON text on every change; for example, setInt("a", 3) on an empty store
     * leaves the row for prefKey holding {"a":3}.
     */
    private void save() {
        entity.setJson(json.toString());
        dao.insertOrReplace(entity);
    }
}
