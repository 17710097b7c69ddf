package rogo.iot.module.platform.dao;

import rogo.iot.module.platform.callback.SuccessStatus;

/**
 * Database of annotated entity classes.
 */
public interface IDao {

    /**
     * Reports through status; a failure is only false, with no exception passed on.
     */
    void connectDb(SuccessStatus status);

    void clearDb();

    /**
     * The first row whose column equals value, or null when there is none.
     */
    <E> E getItem(Class<E> cls, String column, String value);

    /**
     * Keeps one row per primary key: a row with the same key is replaced.
     */
    void insertOrReplace(Object item);
}
