package rogo.iot.module.platform.dao;

/**
 * Stores a field of a type the DAO does not know as a string column, and reads it back.
 */
public interface DaoColumnConverter {

    String fromObjToString(Object obj);

    /**
     * Must read back what fromObjToString wrote, because the column keeps only that string.
     */
    Object fromStringToOBj(String data);
}
