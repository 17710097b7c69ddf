/*
 * Contract IoTDaoSqliteHandler drives. It connects, checks whether a table exists, runs CREATE and
 * DELETE statements through execSQL, reads with query and writes with insert, given the entity's
 * DaoEntityHandler. query and rawQuery return Object, which the handler casts to the cursor type
 * T.
 */
package rogo.iot.module.platform.sqlite;

import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;

/**
 * One SQLite database; T is the cursor type its queries give back.
 */
public interface IoTDaoSqliteConnection<T> {

    String databaseName();

    void connectDb(SuccessStatus callback);

    void execSQL(String sql);

    Object rawQuery(String sql);

    Object query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    long insert(String tablename, DaoEntityHandler handler, Object item);

    int update(String tablename, String primaryKey, Object o, DaoData daoData, String args1, String[] args2, DaoEntityHandler handler);

    boolean isTableExist(String tablename);

    int delete(String tablename, String primaryKey, String[] args2);
}
