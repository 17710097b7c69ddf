/*
 * Column kinds that DaoEntityHandler.getDataType maps entity field types onto.
 */
package rogo.iot.module.platform.dao;

public enum DaoData {
    INT, LONG, BOOLEAN, STRING, INTARRAY, STRINGARRAY, BYTEARRAY
}
