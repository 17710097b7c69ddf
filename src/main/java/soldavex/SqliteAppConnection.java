/*
 * Gives the platform's DAO layer a SQLite database through JDBC, stored in a file named after name
 * with ".db" added. connectDb must run first: it works out the file path, stores the JDBC url,
 * checks the database with one query and closes the connection. Each later operation checks
 * whether the stored connection is closed and reopens it from the url. The query methods return
 * live ResultSet objects, and SqliteAppHandler closes their statements after reading the rows.
 * insert binds entity fields into the handler's prepared insert statement inside a manual
 * transaction.
 */
package soldavex;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.sqlite.IoTDaoSqliteConnection;
import rogo.iot.module.platformmultios.MultiOsIoTPlatform;

public class SqliteAppConnection implements IoTDaoSqliteConnection<ResultSet> {

    private final String TAG = "ZDaoSqliteAppConnection";
    /**
     * Null until connectDb runs; the other methods call isClosed on it before use, so they depend
     * on connectDb having set it.
     */
    private Connection connection;
    private String name;
    private int version;
    private String url;

    public SqliteAppConnection(String name, int version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String databaseName() {
        return name;
    }

    /**
     * Builds the url, opens the file once to check it, then closes it again; callback reports
     * whether it opened.
     */
    public void connectDb(SuccessStatus callback) {
        try {
            ILogR.D(TAG, "Connection to SQLite : " + name + ".db");
            String path = "";
            // The platform path is used first. Otherwise the Compose resources directory is used,
            // unless it points into a build temp folder. If neither applies, the path stays empty
            // and the file is resolved relative to the working directory.
            if (MultiOsIoTPlatform.pathApp != null) {
                path = MultiOsIoTPlatform.pathApp;
            } else {
                String prop = System.getProperty("compose.application.resources.dir");
                if (prop != null && !prop.contains("build/compose/tmp")) {
                    path = prop;
                }
            }
            // The prefix is joined to the name with no separator added; for example, pathApp
            // "/data/" and name "home" give "jdbc:sqlite:/data/home.db".
            url = "jdbc:sqlite:" + path + name + ".db";
            connection = DriverManager.getConnection(url);
            Statement action = connection.createStatement();
            // Counting tables shows that the file opens as a database; the count is only logged.
            ResultSet resultSet = action.executeQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table'");
            ILogR.D(TAG, "Connection to SQLite has been established " + resultSet.getInt(1));
            callback.onStatus(true);
        } catch (SQLException e) {
            System.out.println(e.getMessage());
            ILogR.D(TAG, "connect db error 1", e.getMessage());
            callback.onStatus(false);
        } finally {
            // the connection is closed here; later calls reopen it from the stored url
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                ILogR.D(TAG, "connect db error 2", e.getMessage());
            }
        }
    }

    @Override
    public void execSQL(String sql) {
        ILogR.D(TAG, "execSQL", sql);
        try {
            // Reopens the connection after connectDb has closed it, or after any earlier close.
            // Errors are logged and swallowed, so callers receive no failure signal.
            if (connection.isClosed()) {
                connection = DriverManager.getConnection(url);
            }
            Statement action = connection.createStatement();
            action.execute(sql);
            action.close();
        } catch (Exception e) {
            ILogR.E(TAG, "execSQL", sql, e.getMessage());
        }
    }

    @Override
    public Object rawQuery(String sql) {
        return rawQueryResult(sql);
    }

    @Override
    public Object query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return queryResult(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public ResultSet queryResult(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        ILogR.D(TAG, "query", table);
        try {
            if (connection.isClosed()) {
                connection = DriverManager.getConnection(url);
            }
            // The statement stays open with the result set, as in rawQueryResult.
            String sql = "SELECT " + (columns == null ? "*" : String.join(", ", columns)) + " FROM " + table
                    + (selection == null ? "" : " WHERE " + selection)
                    + (groupBy == null ? "" : " GROUP BY " + groupBy)
                    + (having == null ? "" : " HAVING " + having)
                    + (orderBy == null ? "" : " ORDER BY " + orderBy);
            // Clauses whose argument is null are left out. For example, table "CommonPrefEntity",
            // null columns and selection "pref = ?" give "SELECT * FROM CommonPrefEntity WHERE
            // pref = ?".
            PreparedStatement action = connection.prepareStatement(sql);
            // Each selectionArgs entry is bound as a string to the ? at its index plus one; a null
            // array binds nothing.
            for (int i = 0; selectionArgs != null && i < selectionArgs.length; i++) {
                action.setString(i + 1, selectionArgs[i]);
            }
            return action.executeQuery();
        } catch (Exception e) {
            ILogR.E(TAG, "query", table, e.getMessage());
        }
        // Returns null on any failure, including a closed connection that cannot be reopened.
        return null;
    }

    public ResultSet rawQueryResult(String sql) {
        ILogR.D(TAG, "rawQuery", sql);
        try {
            if (connection.isClosed()) {
                connection = DriverManager.getConnection(url);
            }
            Statement action = connection.createStatement();
            // The statement is left open because closing it would also close the returned result
            // set; SqliteAppHandler closes it through getStatement().
            return action.executeQuery(sql);
        } catch (Exception e) {
            ILogR.E(TAG, "rawQuery", sql, e.getMessage());
        }
        return null;
    }

    @Override
    public long insert(String tablename, DaoEntityHandler handler, Object item) {
        ILogR.D(TAG, "insert", tablename);
        try {
            if (connection.isClosed()) {
                connection = DriverManager.getConnection(url);
            }
            // Auto-commit is switched off until the commit below, so the insert applies as one
            // write.
            connection.setAutoCommit(false);
            // The ? marks in this SQL must follow the order in which getMapFields() iterates,
            // because values are bound by a running index.
            PreparedStatement pre = connection.prepareStatement(handler.getPreSqlInsert());
            Set<Map.Entry<String, Field>> entrySet = handler.getMapFields().entrySet();
            int i = 1;
            for (Map.Entry<String, Field> entry : entrySet) {
                Field field = entry.getValue();
                String key = entry.getKey();
                DaoData dt = handler.getDataType(key);
                field.setAccessible(true);
                // Fields are read by reflection, so private entity fields work too; the column's
                // DaoData type decides how each value is bound.
                Object itemKey = field.get(item);
                switch (dt) {
                    case LONG:
                    case INT: {
                        if (dt == DaoData.LONG) {
                            // The value must be a boxed Long or Integer that matches the declared
                            // type; any other type throws, and the whole insert is logged and
                            // abandoned.
                            pre.setLong(i++, (long) itemKey);
                        } else {
                            pre.setInt(i++, (Integer) itemKey);
                        }
                        break;
                    }
                    case STRING: {
                        // Primary-key strings are always bound as they are; other string columns
                        // go through their converter when one is registered.
                        if (handler.isPrimaryKey(key)) {
                            pre.setString(i++, (String) itemKey);
                        } else {
                            DaoColumnConverter converter = handler.getConverter(key);
                            if (converter != null) {
                                pre.setString(i++, converter.fromObjToString(itemKey));
                            } else {
                                pre.setString(i++, (String) itemKey);
                            }
                        }
                        break;
                    }
                    case BOOLEAN: {
                        // Booleans are stored as 1 or 0, which matches the == 1 test in
                        // SqliteAppHandler.loadDataToItem.
                        pre.setInt(i++, (Boolean) itemKey ? 1 : 0);
                        break;
                    }
                    case INTARRAY: {
                        // Arrays are stored as their Arrays.toString text, such as "[1, 2, 3]",
                        // which SqliteAppHandler passes to StringUtil when reading the row back.
                        pre.setString(i++, Arrays.toString((int[]) itemKey));
                        break;
                    }
                    case STRINGARRAY: {
                        pre.setString(i++, Arrays.toString((String[]) itemKey));
                        break;
                    }
                    case BYTEARRAY: {
                        pre.setString(i++, Arrays.toString((byte[]) itemKey));
                        break;
                    }
                    default: {
                        // Unknown types still advance the index so the following fields bind to
                        // their own placeholders; this placeholder is left unbound.
                        i++;
                        break;
                    }
                }
            }
            pre.executeUpdate();
            pre.close();
            connection.commit();
        } catch (Exception e) {
            ILogR.D(TAG, "insert error", e.getMessage());
        } finally {
            // Auto-commit goes back on after a failed insert too, so later execSQL writes commit.
            try {
                connection.setAutoCommit(true);
            } catch (Exception e) {
                ILogR.D(TAG, "insert error", e.getMessage());
            }
        }
        return 0;
    }

    @Override
    public int update(String tablename, String primaryKey, Object o, DaoData daoData, String args1, String[] args2, DaoEntityHandler handler) {
        return 0;
    }

    @Override
    public boolean isTableExist(String tablename) {
        try {
            if (connection.isClosed()) {
                connection = DriverManager.getConnection(url);
            }
            // The table name is bound as a parameter, and any positive count means a table with
            // that name exists.
            PreparedStatement action = connection.prepareStatement("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name=?");
            action.setString(1, tablename);
            ResultSet resultSet = action.executeQuery();
            int flag = resultSet.getInt(1);
            action.close();
            if (flag > 0) {
                return true;
            }
        } catch (SQLException e) {
            ILogR.E(TAG, "isTableExist error", e.getMessage());
        }
        // A missing table and an SQL error both return false.
        return false;
    }

    @Override
    public int delete(String tablename, String primaryKey, String[] args2) {
        ILogR.D(TAG, "delete", tablename);
        return 0;
    }
}
