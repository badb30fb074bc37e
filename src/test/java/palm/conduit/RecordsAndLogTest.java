package palm.conduit;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Address, Memo and Todo records through the handheld and back; System.out and System.err going
 * to the HotSync log; the API version check.
 */
class RecordsAndLogTest
{
    /**
     * JUnit makes a new instance per test, so each test gets its own handle from the setup.
     */
    int db;

    @BeforeEach
    void freshHandheld() throws Exception
    {
        TestHotSync.freshHandheld();
        db = SyncManager.createDB(0x4346494C, 8, 0, "RecordsDB", 0x44415441);
    }

    <R extends Record> R writeAndRead(Record written, R read) throws Exception
    {
        SyncManager.writeRec(db, written);
        // The last index is the count minus one: 0 after the first write, 1 after the plain
        // address.
        read.setIndex(SyncManager.getDBRecordCount(db) - 1);
        SyncManager.readRecordByIndex(db, read);
        return read;
    }

    @Test
    void addressKeepsEveryField() throws Exception
    {
        AddressRecord address = new AddressRecord();
        address.setName("Lanro");
        address.setFirstName("Ren");
        address.setCompany("Clinic");
        address.setTitle("Dr.");
        address.setAddress("1 Main St");
        address.setCity("Caracas");
        address.setState("DC");
        address.setZipCode("1010");
        address.setCountry("VE");
        address.setNote("Cardiologist");
        // Five phones with labels 7 down to 3; the custom fields below start at 1.
        for (int i = 0; i < 5; i++)
        {
            address.setPhone(i, "555-000" + i);
            address.setPhoneLabelId(i, 7 - i);
        }
        for (int i = 1; i < 5; i++)
        {
            address.setCustom(i, "custom" + i);
        }
        address.setDisplayPhone(4);
        address.setCategoryIndex(2);
        address.setIsPrivate(true);

        AddressRecord read = writeAndRead(address, new AddressRecord());
        // Compared through the formatted text, which covers every field set above.
        assertEquals(address.toFormattedString(), read.toFormattedString());

        // Without setDisplayPhone, the first phone is shown.
        AddressRecord plain = new AddressRecord();
        plain.setName("Plain");
        assertEquals(1, writeAndRead(plain, new AddressRecord()).getDisplayPhone());
    }

    @Test
    void todoKeepsEveryField() throws Exception
    {
        TodoRecord undated = new TodoRecord();
        undated.setDescription("Call the lab");
        undated.setNote("results of the EKG");
        undated.setPriority(3);
        TodoRecord read = writeAndRead(undated, new TodoRecord());
        // Unset values read back as false for completion and null for the due date.
        assertEquals(List.of("Call the lab", "results of the EKG", 3, false),
                List.of(read.getDescription(), read.getNote(), read.getPriority(), read.isCompleted()));
        assertNull(read.getDueDate());

        Calendar due = Calendar.getInstance();
        // clear() zeroes the time fields, so the read-back date, midnight of 29 February 2024, can
        // equal due.getTime() exactly.
        due.clear();
        due.set(2024, Calendar.FEBRUARY, 29);
        TodoRecord dated = new TodoRecord();
        dated.setDescription("Stress test");
        dated.setDueDate(due.getTime());
        dated.setPriority(5);
        dated.setIsCompleted(true);
        read = writeAndRead(dated, new TodoRecord());
        // The dated record never set a note, yet it reads back as "" rather than null.
        assertEquals(List.of("Stress test", "", 5, true, due.getTime()),
                List.of(read.getDescription(), read.getNote(), read.getPriority(), read.isCompleted(), read.getDueDate()));
    }

    @Test
    void systemOutAndErrReachTheHotSyncLog()
    {
        System.out.println("a line on System.out");
        System.err.println("a line on System.err");

        // Error lines get an "ERROR: " prefix; the list holds only these two lines, so the log
        // must start empty after the reset.
        assertEquals(List.of("a line on System.out", "ERROR: a line on System.err"), TestHotSync.log());
    }

    @Test
    void versionComparesMajorAndMinorAsOneNumber() throws Exception
    {
        // The static version fields are set directly: at 3.0 getHHOSVersion passes, and at 2.1
        // maxRemoteRecordSize throws SyncVersionException.
        SyncManager.majorVersion = 3;
        SyncManager.minorVersion = 0;
        assertDoesNotThrow(SyncManager::getHHOSVersion);

        SyncManager.majorVersion = 2;
        SyncManager.minorVersion = 1;
        assertThrows(SyncVersionException.class, SyncManager::maxRemoteRecordSize);
    }
}
