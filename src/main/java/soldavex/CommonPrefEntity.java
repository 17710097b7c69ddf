/*
 * Maps one row of the CommonPrefEntity table, where pref is the primary key and json holds the
 * serialized JSON text that JsonPreference reads and writes for that key.
 */
package soldavex;

import rogo.iot.module.platform.dao.DaoEntity;
import rogo.iot.module.platform.dao.DaoField;
import rogo.iot.module.platform.dao.DaoPrimary;

@DaoEntity(tableName = "CommonPrefEntity")
public class CommonPrefEntity {

    @DaoField("pref")
    @DaoPrimary
    private String pref;

    @DaoField("json")
    private String json;

    /**
     * Allows an empty row to be built first and its fields set afterwards.
     */
    public CommonPrefEntity() {
    }

    public CommonPrefEntity(String pref, String json) {
        this.pref = pref;
        this.json = json;
    }

    public String getPref() {
        return pref;
    }

    public void setPref(String pref) {
        this.pref = pref;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
