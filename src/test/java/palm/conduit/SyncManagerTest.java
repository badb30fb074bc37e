/*
 * Checks SyncManager's calls against a handheld that freshHandheld empties before each test, so no
 * test sees another's databases. Helpers create databases with a fixed creator and type and build
 * MemoRecords. They read memos back either by index or through any readNext call, which is
 * repeated until it fails. error() checks each failure by requiring a SyncException whose code
 * carries 0x4000. The last test runs HotSync in a second JVM with MemoLister to show that records
 * written here are found by a new process.
 */
package palm.conduit;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * SyncManager's calls on the handheld stand-in, one test per purpose.
 */
class SyncManagerTest
{
    /**
     * These are the creator and type that newDb passes to createDB, so databases() and
     * findDatabases() compare the DbList and SyncDatabaseInfo fields against them; PSYS with
     * feature number 1 is the one feature readFeature must find.
     */
    static final int CFIL = 0x4346494C;
    static final int DATA = 0x44415441;
    static final int PSYS = 0x70737973;

    /**
     * Lets readAll drive any of SyncManager's readNext calls through a lambda; the call must throw
     * once nothing is left, since that is the only way readAll's loop ends.
     */
    interface ReadNext
    {
        void read(Record rec) throws Exception;
    }

    /** A conduit for the second HotSync: logs the memos it finds. */
    public static class MemoLister
    implements Conduit
    {
        /**
         * Runs only in the child JVM of secondHotSyncInNewJvmFindsRecords, which searches its
         * output for "memos [first, second]", so the text passed to Log.out must keep that form.
         * An exception is logged rather than thrown, so a missing MemoDB appears in the output
         * that the test prints when it fails.
         */
        public void open(SyncProperties props)
        {
            try
            {
                int db = SyncManager.openDB("MemoDB", 0, SyncManager.OPEN_READ);
                Log.out("memos " + memos(db));
                SyncManager.closeDB(db);
            }
            catch (Exception e)
            {
                Log.err(e.toString());
            }
        }

        public int configure(ConfigureConduitInfo info)
        {
            return 0;
        }

        public String name()
        {
            return "MemoLister";
        }
    }

    /**
     * Each test gets its own empty handheld folder, so databases and records created by one test
     * are not seen by the next.
     */
    @BeforeEach
    void freshHandheld()
    {
        TestHotSync.freshHandheld();
    }

    /** Creates a database as LanroRen_2.lvrOpenDatabase does: creator CFIL, type DATA. */
    static int newDb(String name) throws SyncException
    {
        return SyncManager.createDB(CFIL, 8, 0, name, DATA);
    }

    /**
     * The record is only built here and its id stays unset until it is written; writeRec then
     * fills in the id, as writeAndReadRecords checks.
     */
    static MemoRecord memo(String text, int category, boolean modified)
    {
        MemoRecord memo = new MemoRecord();
        memo.setMemo(text);
        memo.setCategoryIndex(category);
        memo.setIsModified(modified);
        return memo;
    }

    /**
     * Returns the same object so that callers can chain getId() onto it after writeRec has set the
     * id.
     */
    static MemoRecord write(int db, MemoRecord memo) throws Exception
    {
        SyncManager.writeRec(db, memo);
        return memo;
    }

    /** Asserts that call fails with an error of the handheld and returns its code. */
    static int error(Executable call)
    {
        // Handheld's error codes all carry 0x4000, for example 0x4003 for a missing database, so a
        // SyncException with any other code fails here.
        int code = assertThrows(SyncException.class, call).errorCode;
        assertNotEquals(0, code & 0x4000);
        return code;
    }

    /** Calls read until the handheld has nothing left; returns the memos read. */
    static List<String> readAll(int category, ReadNext read)
    {
        List<String> memos = new ArrayList<>();
        // One record is reused for every read; its category is what the InCategory reads filter
        // on, and each memo is copied out before the next read overwrites it.
        MemoRecord rec = memo(null, category, false);

        // The loop has no exit of its own: it ends when read throws, and error() then requires a
        // handheld error, so a failure of any other kind fails the test.
        error(() ->
        {
            for (;;)
            {
                read.read(rec);
                memos.add(rec.getMemo());
            }
        });

        return memos;
    }

    static List<String> memos(int db) throws Exception
    {
        List<String> memos = new ArrayList<>();

        // Reads indexes 0 to count-1; readRecordByIndex takes the index from the record, which is
        // why setIndex comes before the read.
        for (int i = 0; i < SyncManager.getDBRecordCount(db); i++)
        {
            MemoRecord memo = new MemoRecord();
            memo.setIndex(i);
            SyncManager.readRecordByIndex(db, memo);
            memos.add(memo.getMemo());
        }

        return memos;
    }

    @Test
    void databases() throws Exception
    {
        // Opening before the database exists must fail with 0x4003, the handheld's code for a
        // missing database.
        assertEquals(0x4003, error(() -> SyncManager.openDB("CfCarCatDB", 0, 224)));

        SyncManager.closeDB(newDb("CfCarCatDB"));
        SyncManager.closeDB(newDb("CfSurgeryDB"));
        DbList[] list = SyncManager.readDBList(0, 0, true);
        // The list comes back in creation order, so the second entry is CfSurgeryDB.
        assertEquals(List.of("CfCarCatDB", "CfSurgeryDB"), List.of(list[0].name, list[1].name));
        assertEquals(CFIL, list[1].creator);
        assertEquals(DATA, list[1].type);

        int db = SyncManager.openDB("CfCarCatDB", 0, 224);
        SyncManager.closeDB(db);
        // A handle can be closed only once; a second close must fail.
        error(() -> SyncManager.closeDB(db));

        SyncManager.deleteDB("CfCarCatDB", 0);
        assertEquals(0x4003, error(() -> SyncManager.openDB("CfCarCatDB", 0, 224)));
        // Of the two databases created, only CfSurgeryDB is left after the delete.
        assertEquals(1, SyncManager.readDBList(0, 0, true).length);
    }

    @Test
    void writeAndReadRecords() throws Exception
    {
        int db = newDb("MemoDB");
        MemoRecord a = write(db, memo("a", 1, true));
        MemoRecord b = write(db, memo("b", 2, true));
        MemoRecord c = write(db, memo("c", 1, true));
        // Dropping zero ids and then duplicates leaves 3 only if each write received a nonzero id
        // of its own.
        assertEquals(3, List.of(a.getId(), b.getId(), c.getId()).stream().filter(id -> id != 0).distinct().count());
        // Clears the modified flag on all three records, so the next modified read finds nothing
        // and readAll returns an empty list.
        SyncManager.resetSyncFlags(db);
        assertEquals(List.of(), readAll(0, rec -> SyncManager.readNextModifiedRec(db, rec)));

        // Both are larger than SyncManager's first buffer of 1024 bytes.
        String big = "B".repeat(2000);
        String big2 = "C".repeat(1500);
        b.setMemo(big);
        b.setIsModified(true);
        // Writing b again with its id already set replaces it in place instead of adding a record,
        // so index order stays a, b, c, as memos(db) confirms below.
        write(db, b);
        c.setMemo(big2);
        c.setIsModified(true);
        write(db, c);
        assertEquals(List.of("a", big, big2), memos(db));

        MemoRecord read = new MemoRecord();
        read.setId(b.getId());
        SyncManager.readRecordById(db, read);
        assertEquals(big, read.getMemo());
        // Index 1 because b was the second record written.
        assertEquals(1, read.getIndex());
        assertTrue(read.isModified());

        // Each readAll leaves the cursor at the end, so it is reset before every sweep.
        SyncManager.resetRecordIndex(db);
        // Only b and c were marked modified after the flags were cleared, so they come back in
        // index order and a is skipped.
        assertEquals(List.of(big, big2), readAll(0, rec -> SyncManager.readNextModifiedRec(db, rec)));
        SyncManager.resetRecordIndex(db);
        assertEquals(List.of("a", big2), readAll(1, rec -> SyncManager.readNextRecInCategory(db, rec)));
        SyncManager.resetRecordIndex(db);
        // c is the only record that is both in category 1 and modified; a is in category 1 but
        // unmodified, and b is in category 2.
        assertEquals(List.of(big2), readAll(1, rec -> SyncManager.readNextModifiedRecInCategory(db, rec)));
    }

    @Test
    void deleteAndPurgeRecords() throws Exception
    {
        int db = newDb("MemoDB");
        MemoRecord a = write(db, memo("a", 1, false));
        write(db, memo("b", 2, false));
        write(db, memo("c", 1, false));
        MemoRecord archived = memo("d", 2, false);
        archived.setIsArchived(true);
        write(db, archived);

        // deleteRecord only marks the record, so reading it by id still succeeds and shows
        // isDeleted.
        SyncManager.deleteRecord(db, a);
        SyncManager.readRecordById(db, a);
        assertTrue(a.isDeleted());
        // The purge drops both the deleted a and the archived d, which leaves b and c.
        SyncManager.purgeDeletedRecs(db);
        assertEquals(List.of("b", "c"), memos(db));
        error(() -> SyncManager.readRecordById(db, a));

        // Moves c from category 1 to 3; purging category 2 then removes b, so c stays as the only
        // record.
        SyncManager.changeCategory(db, 1, 3);
        SyncManager.purgeAllRecsInCategory(db, 2);
        MemoRecord c = new MemoRecord();
        SyncManager.readRecordByIndex(db, c);
        assertEquals(List.of("c", 3), List.of(c.getMemo(), c.getCategoryIndex()));
        assertEquals(1, SyncManager.getDBRecordCount(db));

        SyncManager.purgeAllRecs(db);
        assertEquals(0, SyncManager.getDBRecordCount(db));
    }

    @Test
    void infoBlocksAndPositionMap() throws Exception
    {
        int db = newDb("MemoDB");
        byte[] appInfo = new byte[1500];
        // A nonzero fill makes a read that returns a partly filled buffer fail the comparison.
        Arrays.fill(appInfo, (byte)7);
        SyncManager.writeDBAppInfoBlock(db, "MemoDB", appInfo);
        SyncManager.writeDBSortInfoBlock(db, "MemoDB", new byte[] { 1, 2, 3 });
        assertArrayEquals(appInfo, SyncManager.readDBAppInfoBlock(db, "MemoDB"));
        assertArrayEquals(new byte[] { 1, 2, 3 }, SyncManager.readDBSortInfoBlock(db, "MemoDB"));

        // The map holds the ids in index order, 4 bytes each: 300 records make 1200 bytes.
        java.nio.ByteBuffer ids = java.nio.ByteBuffer.allocate(1200);
        for (int i = 0; i < 300; i++)
        {
            // write returns the memo with its new id; the ids are stored in write order, which is
            // also index order.
            ids.putInt(write(db, memo("m", 0, false)).getId());
        }
        assertArrayEquals(ids.array(), SyncManager.readPositionXMap((byte)0, (short)db, (short)0));
    }

    @Test
    void userId() throws Exception
    {
        UserInfo user = SyncManager.readUserID(64);
        user.name = "Dr. Lanro";
        user.id = 42;
        // writeUserID must return the id that was just written.
        assertEquals(42, SyncManager.writeUserID(user));

        UserInfo read = SyncManager.readUserID(64);
        assertEquals(List.of("Dr. Lanro", 42), List.of(read.name, read.id));
    }

    @Test
    void appPreferences() throws Exception
    {
        byte[] data = { 9, 8, 7 };
        SyncManager.writeAppPreference((short)0x4346, 0, (short)1, true, data);

        // The backup flag is part of what identifies a preference, so reading with true finds the
        // data written with true, and reading with false fails.
        assertArrayEquals(data, SyncManager.readAppPreference(0, (short)0x4346, (short)1, (short)64, true, new byte[64]).data);
        error(() -> SyncManager.readAppPreference(0, (short)0x4346, (short)1, (short)64, false, new byte[64]));
    }

    @Test
    void findDatabases() throws Exception
    {
        SyncManager.closeDB(newDb("CfCarCatDB"));
        int db = newDb("CfSurgeryDB");
        write(db, memo("a", 0, false));

        SyncDatabaseInfo info = SyncManager.findDbByName((byte)0, 0, "CfSurgeryDB");
        // recordCount is already 1 from the single write, even though the database is still open.
        assertEquals(List.of("CfSurgeryDB", CFIL, DATA, 1), List.of(info.name, info.creator, info.type, info.recordCount));
        error(() -> SyncManager.findDbByName((byte)0, 0, "CfNoneDB"));

        // The search walks databases in creation order: a new search returns the first, a
        // continued search the second, and a third call fails once both have been passed; a new
        // search then starts over.
        assertEquals("CfCarCatDB", SyncManager.findDbByTypeCreator((byte)0, SyncManager.DB_SRCH_OPT_NEW_SEARCH, DATA, CFIL).name);
        assertEquals("CfSurgeryDB", SyncManager.findDbByTypeCreator((byte)0, (byte)0, DATA, CFIL).name);
        error(() -> SyncManager.findDbByTypeCreator((byte)0, (byte)0, DATA, CFIL));
        assertEquals("CfCarCatDB", SyncManager.findDbByTypeCreator((byte)0, SyncManager.DB_SRCH_OPT_NEW_SEARCH, DATA, CFIL).name);

        assertEquals("CfSurgeryDB", SyncManager.readOpenDbInfo((byte)0, (byte)db).name);
        SyncManager.closeDBEx((byte)0, (byte)db);
        // closeDBEx invalidates the handle just as closeDB does, so asking about the open database
        // fails afterwards.
        error(() -> SyncManager.readOpenDbInfo((byte)0, (byte)db));
    }

    @Test
    void featureOsVersionAndRecordSize() throws Exception
    {
        int rom = SyncManager.readFeature(PSYS, (short)1);
        short[] os = SyncManager.getHHOSVersion();
        // The OS major version is the top byte of the ROM version and the minor version is the
        // next four bits; Handheld's 0x03503000 gives 3 and 5.
        assertEquals(List.of(rom >> 24, (rom >> 20) & 0x0F), List.of((int)os[0], (int)os[1]));
        error(() -> SyncManager.readFeature(CFIL, (short)1));

        // The handheld keeps a record of the size it reports (the memo and its terminating 0).
        int db = newDb("MemoDB");
        // With Handheld's limit of 65505, the memo has 65504 characters, so the record fills the
        // limit exactly.
        String memo = "m".repeat(SyncManager.maxRemoteRecordSize() - 1);
        write(db, memo(memo, 0, false));
        assertEquals(List.of(memo), memos(db));
    }

    @Test
    void secondHotSyncInNewJvmFindsRecords() throws Exception
    {
        int db = newDb("MemoDB");
        write(db, memo("first", 0, false));
        write(db, memo("second", 0, false));
        SyncManager.closeDB(db);

        // The child gets this JVM's class path, library path and jsync.handheld, so it opens the
        // same handheld folder that the records above were saved to.
        Process hotSync = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Djsync.handheld=" + System.getProperty("jsync.handheld"),
                "palm.conduit.HotSync", "0", MemoLister.class.getName())
                .redirectErrorStream(true).start();
        // Standard error is merged into the same stream, and all output is read before waiting, so
        // the test also sees what is logged as an error.
        String out = new String(hotSync.getInputStream().readAllBytes());

        // waitFor returns false if HotSync is still running after 60 seconds, which fails the
        // test.
        assertTrue(hotSync.waitFor(60, TimeUnit.SECONDS));
        assertTrue(out.contains("memos [first, second]"), out);
    }
}
