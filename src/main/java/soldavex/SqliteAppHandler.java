/*
 * Turns SQLite ResultSet rows into entity objects for the platform's DAO handler, using reflection
 * guided by the DaoEntityHandler column mappings. Subclasses are built on a SqliteAppConnection,
 * whose query methods return result sets with their statements still open. The single-item and
 * list readers advance the cursor and build each object through getItemFromCursorInternal. That
 * method creates an instance and fills it field by field through loadDataToItem, and the readers
 * then close the statement behind the cursor. The array and Collection overloads run the same
 * steps.
 */
package soldavex;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.sqlite.IoTDaoSqliteHandler;
import rogo.iot.module.utils.StringUtil;

public abstract class SqliteAppHandler extends IoTDaoSqliteHandler<ResultSet> {

    private final String TAG = "ZDaoSqliteAppHandler";

    public SqliteAppHandler(SqliteAppConnection connection) {
        super(connection, null);
    }

    /**
     * Fills one field from the current row: the field name maps to a column, and that column's
     * DaoData type chooses the ResultSet getter and any conversion.
     */
    private <E> void loadDataToItem(ResultSet cursor, Field field, E item, DaoEntityHandler handler) {
        String column = handler.getColumn(field.getName());
        // A field with no mapped column is logged and left at its default value, so an entity can
        // carry extra fields that are not mapped.
        if (column == null) {
            ILogR.D(TAG, "getItemFromCursor2 column null", field.getName());
            return;
        }
        field.setAccessible(true);
        DaoData dt = handler.getDataType(column);
        try {
            // Types that have no case here leave the field at its default value.
            switch (dt) {
                case INT: {
                    field.set(item, cursor.getInt(column));
                    break;
                }
                case LONG: {
                    field.set(item, cursor.getLong(column));
                    break;
                }
                case BOOLEAN: {
                    // Reads back the 1/0 integers that SqliteAppConnection.insert writes; any
                    // value other than 1 reads as false.
                    field.set(item, cursor.getInt(column) == 1);
                    break;
                }
                case STRING: {
                    // A converter registered for the column turns the stored text back into the
                    // field's object type; without one, the text is set directly.
                    DaoColumnConverter converter = handler.getConverter(column);
                    String data = cursor.getString(column);
                    if (converter != null) {
                        field.set(item, converter.fromStringToOBj(data));
                    } else {
                        field.set(item, data);
                    }
                    break;
                }
                case INTARRAY: {
                    field.set(item, StringUtil.convertToIntArray(cursor.getString(column)));
                    break;
                }
                case STRINGARRAY: {
                    field.set(item, StringUtil.convertToStringArray(cursor.getString(column)));
                    break;
                }
                case BYTEARRAY: {
                    field.set(item, StringUtil.convertToByteArray(cursor.getString(column)));
                    break;
                }
            }
        } catch (Exception e) {
            // A failure on one field is only logged, and the caller's loop moves on to the next
            // field, so a row can be loaded only in part.
            ILogR.D(TAG, "loadDataToItem:error", e.getMessage());
        }
    }

    private <E> E getItemFromCursorInternal(ResultSet cursor, Class<E> clazz, Field[] fields, DaoEntityHandler handler) {
        E item = null;
        try {
            // Requires an accessible no-argument constructor, such as the one CommonPrefEntity
            // has; if creating or filling the object throws, null is returned.
            item = clazz.newInstance();
            for (Field field : fields) {
                loadDataToItem(cursor, field, item, handler);
            }
        } catch (Exception e) {
            ILogR.E(TAG, "getItemByCursorException", e.getMessage());
            return null;
        }
        return item;
    }

    private <E> E getItemFromCursorInternal(ResultSet cursor, Class<E> clazz, Collection<Field> fields, DaoEntityHandler handler) {
        E item = null;
        try {
            item = clazz.newInstance();
            for (Field field : fields) {
                loadDataToItem(cursor, field, item, handler);
            }
        } catch (Exception e) {
            ILogR.E(TAG, "getItemByCursorException", e.getMessage());
            return null;
        }
        return item;
    }

    @Override
    protected <E> E getItemFromCursor(ResultSet cursor, Class<E> clazz, Field[] fields, DaoEntityHandler handler) {
        E item = null;
        try {
            // With no rows, null is returned; the statement is closed either way.
            if (cursor.next()) {
                // Only the first row is read; any further rows are ignored.
                item = getItemFromCursorInternal(cursor, clazz, fields, handler);
            }
            // Closing the statement also closes the cursor, because JDBC closes a statement's
            // result set together with it.
            cursor.getStatement().close();
        } catch (Exception e) {
            ILogR.E(TAG, "getItemByCursorException", e.getMessage());
            return null;
        }
        return item;
    }

    @Override
    protected <E> E getItemFromCursor(ResultSet cursor, Class<E> clazz, Collection<Field> fields, DaoEntityHandler handler) {
        E item = null;
        try {
            if (cursor.next()) {
                item = getItemFromCursorInternal(cursor, clazz, fields, handler);
            }
            cursor.getStatement().close();
        } catch (Exception e) {
            ILogR.E(TAG, "getItemByCursorException", e.getMessage());
            return null;
        }
        return item;
    }

    @Override
    protected <E> Collection<E> getListItemFromCursor(ResultSet cursor, Class<E> clazz, Field[] fields, DaoEntityHandler handler) {
        Collection<E> myList = new ArrayList<>();
        // With a null handler the cursor is not read and an empty list is returned.
        if (handler != null) {
            try {
                while (cursor.next()) {
                    E item = getItemFromCursorInternal(cursor, clazz, fields, handler);
                    // Rows whose object could not be created are skipped instead of being added as
                    // null.
                    if (item != null) {
                        myList.add(item);
                    }
                }
                cursor.getStatement().close();
            } catch (Exception e) {
                // A read error ends the loop, and the rows already built are still returned.
                ILogR.D(TAG, "getListItemFromCursor1:Exception", e.getMessage());
            }
        }
        return myList;
    }

    @Override
    protected <E> Collection<E> getListItemFromCursor(ResultSet cursor, Class<E> clazz, Collection<Field> fields, DaoEntityHandler handler) {
        Collection<E> myList = new ArrayList<>();
        if (handler != null) {
            try {
                while (cursor.next()) {
                    E item = getItemFromCursorInternal(cursor, clazz, fields, handler);
                    if (item != null) {
                        myList.add(item);
                    }
                }
                cursor.getStatement().close();
            } catch (Exception e) {
                ILogR.D(TAG, "getListItemFromCursor2:Exception", e.getMessage());
            }
        }
        return myList;
    }
}
