/*
 * Checks storage on a platform data folder: typed preferences that a later start on the same
 * folder reads back, an annotated entity saved and read through the DAO with every column kind it
 * uses, and the ways each store is emptied.
 */
package rogo.iot.module.platformmultios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rogo.iot.module.platformmultios.PlatformTest.start;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoEntity;
import rogo.iot.module.platform.dao.DaoField;
import rogo.iot.module.platform.dao.DaoPrimary;
import rogo.iot.module.platform.dao.IDao;
import soldavex.SqliteAppConnection;

public class StorageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Not a column type of its own; PLACE turns it into its room text and back.
     */
    public static class Place {
        final String room;

        Place(String room) {
            this.room = room;
        }
    }

    /**
     * Maps to table Device with id as primary key and one field per column kind: int, long,
     * boolean, String, a converted object and three array types.
     */
    @DaoEntity(tableName = "Device")
    public static class Device {
        @DaoField("id")
        @DaoPrimary
        String id;
        @DaoField("level")
        int level;
        @DaoField("stamp")
        long stamp;
        @DaoField("power")
        boolean power;
        @DaoField("label")
        String label;
        @DaoField("place")
        Place place;
        @DaoField("codes")
        int[] codes;
        @DaoField("names")
        String[] names;
        @DaoField("raw")
        byte[] raw;

        public Device() {
        }

        /**
         * Gives every object column a non-null value: place hall and empty arrays.
         */
        Device(String id, String label) {
            this.id = id;
            this.label = label;
            this.place = new Place("hall");
            this.codes = new int[0];
            this.names = new String[0];
            this.raw = new byte[0];
        }
    }

    /**
     * Stores a Place as its room alone and rebuilds it from that text, so kitchen is saved as
     * kitchen and read back as new Place(kitchen).
     */
    private static final DaoColumnConverter PLACE = new DaoColumnConverter() {
        @Override
        public String fromObjToString(Object obj) {
            return ((Place) obj).room;
        }

        @Override
        public Object fromStringToOBj(String data) {
            return new Place(data);
        }
    };

    @Test
    public void preferencesAreTypedAndReadBackByTheNextStart() {
        File dir = folder.getRoot();
        IoTPreferenceUtil pref = start(dir, null).factoryPreferenceUtil("test");
        pref.setString("s", "text");
        pref.setInt("i", 7);
        pref.setLong("l", 1L << 40);
        pref.setFloat("f", 1.5f);
        pref.setBoolean("b", true);
        pref.setString("removed", "x");
        pref.removePropertie("removed");

        // A second start on the same folder must read back what the first wrote, including 1L <<
        // 40, which needs more than 32 bits.
        IoTPreferenceUtil again = start(dir, null).factoryPreferenceUtil("test");
        assertEquals("text", again.getString("s"));
        assertEquals("text", again.getString("s", "default"));
        assertEquals(7, again.getInt("i"));
        assertEquals(7, again.getInt("i", 0));
        assertEquals(1L << 40, again.getLong("l"));
        assertEquals(1L << 40, again.getLong("l", 0));
        assertEquals(1.5f, again.getFloat("f"), 0);
        assertEquals(1.5f, again.getFloat("f", 0), 0);
        assertTrue(again.getBoolean("b"));
        assertTrue(again.getBoolean("b", false));
        assertNull(again.getString("removed"));
        assertEquals("default", again.getString("removed", "default"));
        // Missing keys give -1 for numbers, false for booleans and null for strings from the
        // one-argument getters, and the given default from the two-argument ones.
        assertEquals(-1, again.getInt("none"));
        assertEquals(3, again.getInt("none", 3));
        assertEquals(-1, again.getLong("none"));
        assertEquals(4, again.getLong("none", 4));
        assertEquals(-1, again.getFloat("none"), 0);
        assertEquals(2.5f, again.getFloat("none", 2.5f), 0);
        assertFalse(again.getBoolean("none"));
        assertTrue(again.getBoolean("none", true));

        again.clearPref();
        // clearPref empties this name's preferences in storage too, since a new start no longer
        // finds s.
        assertNull(start(dir, null).factoryPreferenceUtil("test").getString("s"));
    }

    @Test
    public void appDatabaseKeepsOneRowPerKeyWithEveryColumnType() {
        // The converter lookup gives PLACE only for Place and null for every other class.
        IDao dao = start(folder.getRoot(), null).factoryDao(null, "app", 1, new Class[]{Device.class},
                cls -> cls == Place.class ? PLACE : null, new HashMap<>());
        List<Boolean> connected = new ArrayList<>();
        dao.connectDb(connected::add);
        assertEquals(List.of(true), connected);
        // A separate connection with the same name and version sees the Device table, so connectDb
        // created it.
        SqliteAppConnection reopened = new SqliteAppConnection("app", 1);
        reopened.connectDb(success -> { });
        assertTrue(reopened.isTableExist("Device"));

        // Both rows share primary key d1, so the second insertOrReplace replaces the first and the
        // label old can no longer be found.
        dao.insertOrReplace(new Device("d1", "old"));
        Device device = new Device("d1", "new");
        // Edge values such as a negative int, a long past 32 bits, bytes -128 and 127 and a string
        // with a space must all come back unchanged.
        device.level = -5;
        device.stamp = 1L << 40;
        device.power = true;
        device.place = new Place("kitchen");
        device.codes = new int[]{1, -2};
        device.names = new String[]{"a", "b c"};
        device.raw = new byte[]{0, -128, 127};
        dao.insertOrReplace(device);

        assertNull(dao.getItem(Device.class, "label", "old"));
        Device read = dao.getItem(Device.class, "id", "d1");
        assertEquals("new", read.label);
        assertEquals(-5, read.level);
        assertEquals(1L << 40, read.stamp);
        assertTrue(read.power);
        assertEquals("kitchen", read.place.room);
        assertArrayEquals(device.codes, read.codes);
        assertArrayEquals(device.names, read.names);
        assertArrayEquals(device.raw, read.raw);
        assertNull(dao.getItem(Device.class, "id", "missing"));

        // clearDb removes the stored rows, so the same key then reads as null.
        dao.clearDb();
        assertNull(dao.getItem(Device.class, "id", "d1"));
    }

    @Test
    public void resetRemovesThePreferencesForGood() {
        File dir = folder.getRoot();
        CommonIoTPlatform platform = start(dir, null);
        platform.factoryPreferenceUtil("test").setString("k", "v");
        // Reset must remove the preferences from storage, since a new start on the same folder
        // finds no k.
        platform.resetIoTAppData();
        assertNull(start(dir, null).factoryPreferenceUtil("test").getString("k"));
    }
}
