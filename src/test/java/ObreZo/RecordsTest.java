/*
 * Round-trips each listed record class through SyncManager and checks that nothing is lost. For
 * every class it fills the fields by reflection, writes the record to a new database named after
 * the class, and reads it back by index 0 into a fresh instance. It then compares every getter
 * except getClaveReg. It also compares the two serialized forms from writeData and checks that the
 * key starts that data. fill picks each value from the setter's parameter type and a running
 * counter, so each field of a record gets its own value.
 */
package ObreZo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import palm.conduit.AbstractRecord;
import palm.conduit.SyncManager;
import palm.conduit.TestHotSync;

/**
 * Each record class, with every field set, goes to the handheld stand-in and comes back whole.
 */
public class RecordsTest
{
    /**
     * Thirteen classes; each gets its own database, so each database holds just the one record
     * read back at index 0.
     */
    private static final List<Class<? extends AbstractRecord>> RECORDS = List.of(
            CfAppointRecord.class, CfBasDatRecord.class, CfCarCatRecord.class,
            CfDiaTraRecord.class, CfEcoDopRecord.class, CfEkgrRecord.class, CfExaHolRecord.class,
            CfPhyExaRecord.class, CfProNotRecord.class, CfRadGraRecord.class,
            CfStrTessRecord.class, CfSurgeryRecord.class, CfUserRecord.class);

    // The Date fields that hold a time of day (TIME columns); the others hold a day.
    private static final List<String> TIMES = List.of("Hora", "ProximaHora", "Tiempo");

    @Test
    void everyRecordKeepsItsFieldsAndKeyOnTheHandheld() throws Exception
    {
        TestHotSync.freshHandheld();

        for (Class<? extends AbstractRecord> type : RECORDS)
        {
            // For example CfAppointRecord gives the database name CfAppointDB and the key
            // KCfAppointDB.
            String name = type.getSimpleName().replace("Record", "DB");
            AbstractRecord record = type.getDeclaredConstructor().newInstance();
            String key = "K" + name;
            // The loop knows the type only as AbstractRecord, so the key and handheld flag are set
            // by reflection.
            type.getMethod("setClaveReg", String.class).invoke(record, key);
            type.getMethod("setRecordToHandheld", boolean.class).invoke(record, true);
            fill(record);

            SyncManager.createDB(0x4346494C, 0x44415441, 0, name, 0);
            int db = SyncManager.openDB(name, 0, 224);
            SyncManager.writeRec(db, record);

            AbstractRecord copy = type.getDeclaredConstructor().newInstance();
            copy.setIndex(0);
            SyncManager.readRecordByIndex(db, copy);
            SyncManager.closeDB(db);

            for (Method getter : type.getDeclaredMethods())
            {
                if (getter.getName().startsWith("get") && !getter.getName().equals("getClaveReg"))
                {
                    String what = type.getSimpleName() + "." + getter.getName();
                    // A null getter value means fill left that field unset.
                    assertNotNull(getter.invoke(record), what);
                    assertEquals(getter.invoke(record), getter.invoke(copy), what);
                }
            }

            // The key has a getter on two classes only; the data, written again, shows it for all.
            byte[] data = bytes(copy);
            assertArrayEquals(bytes(record), data, type.getSimpleName());
            // For a key of 12 characters, the first 13 bytes must be the key followed by a NUL
            // byte.
            assertEquals(key + "\0", new String(Arrays.copyOf(data, key.length() + 1)), name);
        }
    }

    /**
     * Sets every field of the record through its setter to a distinct value: dates at midnight,
     * times with seconds (on 1970-01-01, as a TIME column reads).
     */
    private static void fill(AbstractRecord record) throws Exception
    {
        // Counts only the setters actually filled, so skipped setters do not use up numbers.
        int n = 0;

        for (Method setter : record.getClass().getDeclaredMethods())
        {
            String field = setter.getName().substring(3);
            if (!setter.getName().startsWith("set") || field.equals("ClaveReg")
                    || field.equals("RecordToHandheld"))
            {
                continue;
            }

            n++;
            Class<?> type = setter.getParameterTypes()[0];
            Object value;
            // Reflection returns declared methods in no fixed order, so which field gets which n
            // can vary between runs, but the values always stay distinct within one record.
            if (type == int.class)
            {
                // Odd n gives 100000 + n and even n gives −n, for example 100001 for n = 1 and −2
                // for n = 2.
                value = n % 2 == 0 ? -n : 100000 + n;
            }
            else if (type == double.class)
            {
                value = 72.25 + n;
            }
            else if (TIMES.contains(field))
            {
                // n = 4 gives 14:04:55; this format only works while n stays below 60.
                value = java.sql.Time.valueOf(String.format("14:%02d:%02d", n, 59 - n));
            }
            else if (type == java.util.Date.class)
            {
                // n = 7 gives 2004-03-07; valueOf rejects days past 31, so records with more
                // fields would fail here.
                value = java.sql.Date.valueOf(String.format("2004-03-%02d", n));
            }
            else
            {
                // For example "Nombre of CfUserRecord, #5".
                value = field + " of " + record.getClass().getSimpleName() + ", #" + n;
            }
            setter.invoke(record, value);
        }
    }

    private static byte[] bytes(AbstractRecord record) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record.writeData(new DataOutputStream(out));
        return out.toByteArray();
    }
}
