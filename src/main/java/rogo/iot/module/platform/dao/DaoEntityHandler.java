/*
 * Built by reflection over one class's declared fields, it keeps two maps: column name to Field,
 * and field name to column. The SQL builders and the type and converter lookups read only these
 * maps, which never change after construction. The class must carry DaoEntity, because its
 * tableName is read without a check.
 */
package rogo.iot.module.platform.dao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The table of one entity class, read from its annotations: columns in field order, their data
 * types, the primary key and the SQL that creates and fills the table.
 */
public class DaoEntityHandler {

    /**
     * Supplies the converter for a field's type; IoTDaoSqliteHandler implements it and passes
     * itself in.
     */
    public interface DaoEntityHandlerCallback {
        DaoColumnConverter getConverter(Class cls);
    }

    private final String tableName;
    /**
     * Column name to field, kept in the order getDeclaredFields returned them; that order sets the
     * column order in both CREATE and INSERT.
     */
    private final LinkedHashMap<String, Field> mapFields = new LinkedHashMap<>();
    /**
     * Java field name to column name, read by getColumn.
     */
    private final HashMap<String, String> columnByField = new HashMap<>();
    /**
     * Stays null when no field carries DaoPrimary, and then isPrimaryKey is false for every
     * column.
     */
    private String primaryKey;
    private final DaoEntityHandlerCallback callback;

    public DaoEntityHandler(Class cls, DaoEntityHandlerCallback callback) {
        this.callback = callback;
        this.tableName = ((DaoEntity) cls.getAnnotation(DaoEntity.class)).tableName();
        for (Field field : cls.getDeclaredFields()) {
            DaoField daoField = field.getAnnotation(DaoField.class);
            if (daoField != null) {
                // If two fields name the same column, the later field replaces the earlier one but
                // keeps the first field's place in the order.
                mapFields.put(daoField.value(), field);
                columnByField.put(field.getName(), daoField.value());
                // With several DaoPrimary fields, the last one seen becomes the key.
                if (field.isAnnotationPresent(DaoPrimary.class)) {
                    primaryKey = daoField.value();
                }
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumn(String fieldName) {
        return columnByField.get(fieldName);
    }

    public LinkedHashMap<String, Field> getMapFields() {
        return mapFields;
    }

    /**
     * The column must be one of mapFields; an unknown name makes get return null and getType
     * throw. For example, a long field gives LONG and a field of any unlisted class gives STRING.
     */
    public DaoData getDataType(String column) {
        Class type = mapFields.get(column).getType();
        if (type == int.class || type == Integer.class) {
            return DaoData.INT;
        } else if (type == long.class || type == Long.class) {
            return DaoData.LONG;
        } else if (type == boolean.class || type == Boolean.class) {
            return DaoData.BOOLEAN;
        } else if (type == int[].class) {
            return DaoData.INTARRAY;
        } else if (type == String[].class) {
            return DaoData.STRINGARRAY;
        } else if (type == byte[].class) {
            return DaoData.BYTEARRAY;
        }
        // String, and any other type through its converter
        return DaoData.STRING;
    }

    public boolean isPrimaryKey(String column) {
        return column.equals(primaryKey);
    }

    /**
     * The lookup goes by the field's declared class, so every field of one type shares a
     * converter; there is none when no callback was given.
     */
    public DaoColumnConverter getConverter(String column) {
        if (callback == null) {
            return null;
        }
        return callback.getConverter(mapFields.get(column).getType());
    }

    /**
     * Example: INSERT OR REPLACE INTO t (c1, c2) VALUES (?, ?)
     */
    public String getPreSqlInsert() {
        // There is one "?" per column in map order, so a caller binds values in the order of
        // getMapFields. OR REPLACE lets SQLite overwrite a row that has the same primary key.
        String columns = String.join(", ", mapFields.keySet());
        String values = String.join(", ", Collections.nCopies(mapFields.size(), "?"));
        return "INSERT OR REPLACE INTO " + tableName + " (" + columns + ") VALUES (" + values + ")";
    }

    /**
     * Example: CREATE TABLE t (c1 TEXT PRIMARY KEY, c2 INTEGER)
     */
    public String getSqlCreateTable() {
        List<String> columns = new ArrayList<>();
        for (String column : mapFields.keySet()) {
            DaoData dt = getDataType(column);
            // INT, LONG and BOOLEAN become INTEGER; strings, arrays and converted types become
            // TEXT. A boolean field "active" that is also the key gives "active INTEGER PRIMARY
            // KEY".
            boolean integer = dt == DaoData.INT || dt == DaoData.LONG || dt == DaoData.BOOLEAN;
            columns.add(column + (integer ? " INTEGER" : " TEXT") + (isPrimaryKey(column) ? " PRIMARY KEY" : ""));
        }
        // The statement has no IF NOT EXISTS, so callers check isTableExist first.
        return "CREATE TABLE " + tableName + " (" + String.join(", ", columns) + ")";
    }
}
