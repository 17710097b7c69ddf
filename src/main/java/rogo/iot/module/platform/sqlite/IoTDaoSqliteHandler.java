/*
 * Keeps one DaoEntityHandler per class, built on first use with this object as its converter
 * callback, so converters come from the subclass. Tables are created only in connectDb's success
 * path, for each class in classEntities, so reads and writes depend on that having run. getItem
 * queries one column by value and leaves turning the cursor into an object to the subclass.
 * insertOrReplace passes the item and its handler to the connection.
 */
package rogo.iot.module.platform.sqlite;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;

/**
 * DAO over a SQLite connection: one table per entity class, created when missing; the subclass turns
 * the connection's cursors into objects.
 */
public abstract class IoTDaoSqliteHandler<T> implements IDao, DaoEntityHandler.DaoEntityHandlerCallback {

    private final String TAG = "IoTDaoSqliteHandler";
    protected IoTDaoSqliteConnection<T> connection;
    /**
     * Entity class to its handler, filled lazily by getHandler.
     */
    private final HashMap<Class, DaoEntityHandler> handlers = new HashMap<>();

    public IoTDaoSqliteHandler(IoTDaoSqliteConnection<T> connection, IoTContext context) {
        this.connection = connection;
    }

    protected abstract Class[] classEntities();

    protected abstract <E> E getItemFromCursor(T cursor, Class<E> clazz, Field[] fields, DaoEntityHandler handler);

    protected abstract <E> E getItemFromCursor(T cursor, Class<E> clazz, Collection<Field> fields, DaoEntityHandler handler);

    protected abstract <E> Collection<E> getListItemFromCursor(T cursor, Class<E> clazz, Field[] fields, DaoEntityHandler handler);

    protected abstract <E> Collection<E> getListItemFromCursor(T cursor, Class<E> clazz, Collection<Field> fields, DaoEntityHandler handler);

    private DaoEntityHandler getHandler(Class cls) {
        return handlers.computeIfAbsent(cls, c -> new DaoEntityHandler(c, this));
    }

    @Override
    public void connectDb(SuccessStatus status) {
        // The connection reports first; tables are checked only when it succeeded.
        connection.connectDb(success -> {
            if (success) {
                for (Class cls : classEntities()) {
                    DaoEntityHandler handler = getHandler(cls);
                    // Checked first because getSqlCreateTable has no IF NOT EXISTS; an existing
                    // table is never altered.
                    if (!connection.isTableExist(handler.getTableName())) {
                        ILogR.D(TAG, "createTable", handler.getTableName());
                        connection.execSQL(handler.getSqlCreateTable());
                    }
                }
            }
            // Called in both outcomes, after any tables have been created.
            status.onStatus(success);
        });
    }

    @Override
    public void clearDb() {
        for (Class cls : classEntities()) {
            // Empties rows but keeps the tables, and only for classes listed in classEntities.
            connection.execSQL("DELETE FROM " + getHandler(cls).getTableName());
        }
    }

    @Override
    public <E> E getItem(Class<E> cls, String column, String value) {
        DaoEntityHandler handler = getHandler(cls);
        // The column name goes into the SQL while the value is bound. getItem(X.class, "id", "7")
        // gives selection "id = ?" with args ["7"]; null columns asks for every column.
        T cursor = (T) connection.query(handler.getTableName(), null, column + " = ?", new String[]{value}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Every declared field is passed, annotated or not; the subclass decides which to fill.
        return getItemFromCursor(cursor, cls, cls.getDeclaredFields(), handler);
    }

    @Override
    public void insertOrReplace(Object item) {
        DaoEntityHandler handler = getHandler(item.getClass());
        // The row id insert returns is not used; the item's own class picks the table.
        connection.insert(handler.getTableName(), handler, item);
    }
}
