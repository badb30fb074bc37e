/*
 * Answers each SyncManager native from one serialized State. state() reloads it whenever
 * jsync.handheld names another folder or the file's modification time changes, and save() writes
 * it back whole after every change through a temporary file that is then moved into place. A
 * handle maps to an Open that holds only a database name, card and cursor, so each call looks the
 * database up again through find. Deleting a database drops every handle on it.
 */
package palm.conduit;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the HotSync Manager and the handheld: stubs/jsync13.c hands each native of
 * SyncManager to the static method of the same name here, which answers it from one state (the
 * databases with their records and blocks, the user, the clock, preferences and features). The
 * state is kept in handheld.ser in the folder named by the system property jsync.handheld
 * (default target/handheld), so one HotSync finds what the last one left. Open handles belong to
 * the running HotSync only. A call answers 0, or an error that carries 0x4000.
 */
final class Handheld
{
    static final int BAD_HANDLE = 0x4001;
    static final int NO_DATABASE = 0x4003;
    static final int EXISTS = 0x4004;
    static final int NOT_FOUND = 0x4005;

    static final int ARCHIVED = 0x08;
    static final int MODIFIED = 0x40;
    static final int DELETED = 0x80;

    // Palm OS 3.5, as the ROM version feature ('psys', 1) and readSystemInfo give it.
    static final int ROM_VERSION = 0x03503000;
    static final int MAX_RECORD_SIZE = 65505;
    // Seconds from 1904-01-01, where the handheld's clock starts, to 1970-01-01.
    static final long CLOCK_EPOCH = 2082844800L;

    /**
     * The host's log: the launcher's real standard output, since Log sends System.out to the log
     * itself. Tests swap it to collect the lines.
     */
    static PrintStream log = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

    private static File file;
    private static long stamp;
    private static State state;
    private static final Map<Integer, Open> handles = new HashMap<>();
    private static int search;

    static class Rec
    implements Serializable
    {
        private static final long serialVersionUID = 1L;

        int id;
        int attribs;
        int cat;
        byte[] data;
    }

    static class Db
    implements Serializable
    {
        private static final long serialVersionUID = 1L;

        String name;
        int card;
        int creator;
        int type;
        int flags;
        byte[] appInfo = new byte[0];
        byte[] sortInfo = new byte[0];
        List<Rec> recs = new ArrayList<>();
        List<Rec> resources = new ArrayList<>();
    }

    static class State
    implements Serializable
    {
        private static final long serialVersionUID = 1L;

        List<Db> dbs = new ArrayList<>();
        String userName = "";
        int userId;
        int lastId;
        long clockOffset;
        Map<String, byte[]> prefs = new HashMap<>();
        Map<String, Integer> features = new HashMap<>(Map.of(0x70737973 + "/1", ROM_VERSION));
    }

    /** An open database and the record cursor of the readNext calls. */
    static class Open
    {
        String name;
        int card;
        int cursor;
    }

    /**
     * The state of the folder jsync.handheld names now, (re)loaded when the property names
     * another folder or another process wrote the file.
     */
    private static State state()
    {
        File f = new File(System.getProperty("jsync.handheld", "target/handheld"), "handheld.ser");

        if (!f.getAbsoluteFile().equals(file))
        {
            file = f.getAbsoluteFile();
            state = null;
            handles.clear();
            search = 0;
        }

        if (state == null || f.lastModified() != stamp)
        {
            stamp = f.lastModified();
            state = new State();

            if (f.exists())
            {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f)))
                {
                    state = (State)in.readObject();
                }
                catch (IOException | ClassNotFoundException e)
                {
                    throw new IllegalStateException("Can't read the handheld " + f, e);
                }
            }
        }

        return state;
    }

    private static int save()
    {
        try
        {
            File tmp = new File(file.getPath() + ".tmp");
            file.getParentFile().mkdirs();

            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp)))
            {
                out.writeObject(state);
            }

            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
            stamp = file.lastModified();
            return 0;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException("Can't write the handheld " + file, e);
        }
    }

    private static Db find(String name, int card)
    {
        for (Db db : state().dbs)
        {
            if (db.name.equals(name) && db.card == card)
            {
                return db;
            }
        }

        return null;
    }

    private static Db db(int handle)
    {
        state();
        Open open = handles.get(handle);

        return open == null ? null : find(open.name, open.card);
    }

    private static int open(Db db)
    {
        Open open = new Open();
        open.name = db.name;
        open.card = db.card;

        int handle = 1;
        while (handles.containsKey(handle))
        {
            handle++;
        }

        handles.put(handle, open);
        return handle;
    }

    private static Rec byId(List<Rec> recs, int id)
    {
        for (Rec rec : recs)
        {
            if (rec.id == id)
            {
                return rec;
            }
        }

        return null;
    }

    /**
     * Copies the record's header and as much of its data as the buffer takes; recSize tells the
     * caller the record's whole size.
     */
    private static int fill(RawRecordInfo info, List<Rec> recs, Rec rec)
    {
        info.recId = rec.id;
        info.recIndex = (short)recs.indexOf(rec);
        info.catId = (short)rec.cat;
        info.attribs = rec.attribs;
        info.recSize = rec.data.length;
        System.arraycopy(rec.data, 0, info.bytes, 0, Math.min(rec.data.length, info.bytes.length));
        return 0;
    }

    private static int write(RawRecordInfo info, List<Rec> recs)
    {
        Rec rec = info.recId == 0 ? null : byId(recs, info.recId);

        if (rec == null)
        {
            rec = new Rec();
            rec.id = info.recId == 0 ? state.lastId + 1 : info.recId;
            state.lastId = Math.max(state.lastId, rec.id);
            recs.add(rec);
        }

        rec.attribs = info.attribs & 0xFF;
        rec.cat = info.catId & 0xFF;
        rec.data = Arrays.copyOf(info.bytes, info.totalBytes);
        info.recId = rec.id;
        return save();
    }

    /**
     * Reads the next record from the handle's cursor that is modified and/or in info's category.
     * A record that didn't fit the buffer is passed again on the next call when stay is set,
     * because those callers repeat the call with a larger buffer.
     */
    private static int next(RawRecordInfo info, boolean modified, boolean inCategory, boolean stay)
    {
        Db db = db(info.fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        Open open = handles.get(info.fileHandle);

        for (int i = open.cursor; i < db.recs.size(); i++)
        {
            Rec rec = db.recs.get(i);

            if ((!modified || (rec.attribs & MODIFIED) != 0) && (!inCategory || rec.cat == (info.catId & 0xFF)))
            {
                open.cursor = stay && rec.data.length > info.bytes.length ? i : i + 1;
                return fill(info, db.recs, rec);
            }
        }

        open.cursor = db.recs.size();
        return NOT_FOUND;
    }

    /**
     * Reports the block's size in bytesRead and what the buffer took of it in totalBytes.
     */
    private static int readBlock(byte[] block, DbGenInfo info)
    {
        info.bytesRead = block.length;
        info.totalBytes = Math.min(block.length, info.bytes.length);
        System.arraycopy(block, 0, info.bytes, 0, info.totalBytes);
        return 0;
    }

    private static int describe(Db db, SyncDatabaseInfo info)
    {
        info.name = db.name;
        info.creator = db.creator;
        info.type = db.type;
        info.recordCount = db.recs.size();
        return 0;
    }

    private static long now()
    {
        long millis = System.currentTimeMillis();

        return (millis + TimeZone.getDefault().getOffset(millis)) / 1000 + CLOCK_EPOCH;
    }

    static int SyncAddLogEntry(String msg)
    {
        log.println(msg);
        return 0;
    }

    static int SyncReadUserID(UserInfo info)
    {
        String name = state().userName;

        info.name = name.length() > info.size ? name.substring(0, info.size) : name;
        info.id = state.userId;
        return 0;
    }

    static int SyncWriteUserID(UserInfo info)
    {
        state().userName = info.name == null ? "" : info.name;
        state.userId = info.id;
        return save();
    }

    static int SyncCreateDB(dbCreateDB create)
    {
        if (find(create.name, create.cardNo) != null)
        {
            return EXISTS;
        }

        Db db = new Db();
        db.name = create.name;
        db.card = create.cardNo;
        db.creator = create.creator;
        db.type = create.type;
        db.flags = create.flags;
        state.dbs.add(db);
        create.fileHandle = (byte)open(db);
        return save();
    }

    /**
     * In this stub the mode argument is ignored, so a handle opened for reading still accepts
     * writes; in the HotSync API the open mode decides whether the handle may modify the database.
     */
    static int SyncOpenDB(String name, int cardNo, int[] handle, int mode)
    {
        Db db = find(name, cardNo);
        if (db == null)
        {
            return NO_DATABASE;
        }

        handle[0] = open(db);
        return 0;
    }

    static int SyncCloseDB(int fileHandle)
    {
        state();
        return handles.remove(fileHandle) == null ? BAD_HANDLE : 0;
    }

    static int SyncCloseDBEx(byte optFlags, byte dbHandle)
    {
        return SyncCloseDB(dbHandle);
    }

    static int SyncDeleteDB(String name, int cardNo)
    {
        Db db = find(name, cardNo);
        if (db == null)
        {
            return NO_DATABASE;
        }

        state.dbs.remove(db);
        handles.values().removeIf(open -> open.name.equals(name) && open.card == cardNo);
        return save();
    }

    static int SyncReadDBAppInfoBlock(int fileHandle, DbGenInfo info)
    {
        Db db = db(fileHandle);
        return db == null ? BAD_HANDLE : readBlock(db.appInfo, info);
    }

    static int SyncReadDBSortInfoBlock(int fileHandle, DbGenInfo info)
    {
        Db db = db(fileHandle);
        return db == null ? BAD_HANDLE : readBlock(db.sortInfo, info);
    }

    static int SyncWriteDBAppInfoBlock(int fileHandle, DbGenInfo info)
    {
        Db db = db(fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        db.appInfo = info.getBytes();
        return save();
    }

    static int SyncWriteDBSortInfoBlock(int fileHandle, DbGenInfo info)
    {
        Db db = db(fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        db.sortInfo = info.getBytes();
        return save();
    }

    static int SyncReadPositionXMap(PositionInfo info)
    {
        // The position map lists the database's record ids in index order, 4 bytes each.
        Db db = db(info.dbHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        java.nio.ByteBuffer map = java.nio.ByteBuffer.allocate(db.recs.size() * 4);
        db.recs.forEach(rec -> map.putInt(rec.id));
        info.numReadIn = map.capacity();
        info.totalBytes = Math.min(map.capacity(), info.bytes.length);
        System.arraycopy(map.array(), 0, info.bytes, 0, info.totalBytes);
        return 0;
    }

    static int SyncWriteRec(RawRecordInfo info)
    {
        Db db = db(info.fileHandle);
        return db == null ? BAD_HANDLE : write(info, db.recs);
    }

    static int SyncWriteResourceRec(RawRecordInfo info)
    {
        Db db = db(info.fileHandle);
        return db == null ? BAD_HANDLE : write(info, db.resources);
    }

    static int SyncReadRecordById(RawRecordInfo info)
    {
        Db db = db(info.fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        Rec rec = byId(db.recs, info.recId);
        return rec == null ? NOT_FOUND : fill(info, db.recs, rec);
    }

    static int SyncReadRecordByIndex(RawRecordInfo info)
    {
        Db db = db(info.fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        int index = info.recIndex & 0xFFFF;
        return index >= db.recs.size() ? NOT_FOUND : fill(info, db.recs, db.recs.get(index));
    }

    static int SyncReadResRecordByIndex(RawRecordInfo info, boolean flag)
    {
        Db db = db(info.fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        int index = info.recIndex & 0xFFFF;
        return index >= db.resources.size() ? NOT_FOUND : fill(info, db.resources, db.resources.get(index));
    }

    static int SyncReadNextModifiedRec(RawRecordInfo info)
    {
        // SyncManager rereads a record too large for its buffer by id, so the cursor moves on.
        return next(info, true, false, false);
    }

    static int SyncReadNextRecInCategory(RawRecordInfo info)
    {
        return next(info, false, true, true);
    }

    static int SyncReadNextModifiedRecInCategory(RawRecordInfo info)
    {
        return next(info, true, true, true);
    }

    static int SyncResetRecordIndex(int fileHandle)
    {
        Db db = db(fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        handles.get(fileHandle).cursor = 0;
        return 0;
    }

    static int SyncGetDBRecordCount(int fileHandle, int[] count)
    {
        Db db = db(fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        count[0] = db.recs.size();
        return 0;
    }

    /**
     * A HotSync delete marks the record deleted; purgeDeletedRecs then drops it.
     */
    static int SyncDeleteRecord(RawRecordInfo info)
    {
        Db db = db(info.fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        Rec rec = byId(db.recs, info.recId);
        if (rec == null)
        {
            return NOT_FOUND;
        }

        rec.attribs |= DELETED;
        return save();
    }

    static int SyncDeleteResourceRec(RawRecordInfo info)
    {
        Db db = db(info.fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        return db.resources.removeIf(rec -> rec.id == info.recId) ? save() : NOT_FOUND;
    }

    static int SyncDeleteAllResourceRec(int fileHandle)
    {
        Db db = db(fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        db.resources.clear();
        return save();
    }

    static int SyncPurgeDeletedRecs(int fileHandle)
    {
        Db db = db(fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        db.recs.removeIf(rec -> (rec.attribs & (DELETED | ARCHIVED)) != 0);
        return save();
    }

    static int SyncPurgeAllRecs(int fileHandle)
    {
        Db db = db(fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        db.recs.clear();
        return save();
    }

    static int SyncPurgeAllRecsInCategory(int fileHandle, int category)
    {
        Db db = db(fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        db.recs.removeIf(rec -> rec.cat == (category & 0xFF));
        return save();
    }

    static int SyncChangeCategory(int dbHandle, int from, int to)
    {
        Db db = db(dbHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        for (Rec rec : db.recs)
        {
            if (rec.cat == (from & 0xFF))
            {
                rec.cat = to & 0xFF;
            }
        }

        return save();
    }

    static int SyncResetSyncFlags(int fileHandle)
    {
        Db db = db(fileHandle);
        if (db == null)
        {
            return BAD_HANDLE;
        }

        db.recs.forEach(rec -> rec.attribs &= ~MODIFIED);
        return save();
    }

    /**
     * In this stub the card always has a fixed name and no ROM databases, and only the databases
     * stored in State are counted, whereas a real handheld reports its own card name and the
     * databases in its ROM.
     */
    static int SyncReadSingleCardInfo(Card card)
    {
        card.name = "Internal";
        card.romDbCount = 0;
        card.ramDbCount = (int)state().dbs.stream().filter(db -> db.card == card.cardNo).count();
        return 0;
    }

    static int SyncReadDBList(int cardNo, int start, boolean flag, DbList[] lists, int[] count)
    {
        int filled = 0;
        int skip = start;

        for (Db db : state().dbs)
        {
            if (db.card == cardNo && skip-- <= 0 && filled < Math.min(count[0], lists.length))
            {
                lists[filled].name = db.name;
                lists[filled].creator = db.creator;
                lists[filled].type = db.type;
                filled++;
            }
        }

        count[0] = filled;
        return filled == 0 ? NOT_FOUND : 0;
    }

    static int SyncFindDbByName(SyncFindDbByNameParams params, SyncDatabaseInfo info)
    {
        Db db = find(params.databaseName, params.cardNum);
        return db == null ? NO_DATABASE : describe(db, info);
    }

    /**
     * Finds the next database of the type and creator (0 matches any); a new search starts again
     * at the first database.
     */
    static int SyncFindDbByTypeCreator(SyncFindDbByTypeCreatorParams params, SyncDatabaseInfo info)
    {
        List<Db> dbs = state().dbs;

        if ((params.srchFlags & SyncManager.DB_SRCH_OPT_NEW_SEARCH) != 0)
        {
            search = 0;
        }

        while (search < dbs.size())
        {
            Db db = dbs.get(search++);

            if ((params.type == 0 || params.type == db.type) && (params.creator == 0 || params.creator == db.creator))
            {
                return describe(db, info);
            }
        }

        return NO_DATABASE;
    }

    static int SyncReadOpenDbInfo(SyncReadOpenDbInfoParams params, SyncDatabaseInfo info)
    {
        Db db = db(params.dbHandle);
        return db == null ? BAD_HANDLE : describe(db, info);
    }

    static int SyncReadSysDateTime(int[] dateTime)
    {
        dateTime[0] = (int)(now() + state().clockOffset);
        return 0;
    }

    static int SyncWriteSysDateTime(int dateTime)
    {
        state().clockOffset = (dateTime & 0xFFFFFFFFL) - now();
        return save();
    }

    static int SyncReadSystemInfo(SystemInfo info)
    {
        info.romVersion = ROM_VERSION;
        return 0;
    }

    static int SyncReadAppPreference(AppPreferenceInfo info)
    {
        byte[] data = state().prefs.get(info.creator + "/" + info.id + "/" + info.backup);
        if (data == null)
        {
            return NOT_FOUND;
        }

        info.data = Arrays.copyOf(data, Math.min(data.length, info.maxData & 0xFFFF));
        return 0;
    }

    static int SyncWriteAppPreference(AppPreferenceInfo info)
    {
        state().prefs.put(info.creator + "/" + info.id + "/" + info.backup, info.data.clone());
        return save();
    }

    static int SyncReadFeature(int creator, short featureNum, int[] value)
    {
        Integer feature = state().features.get(creator + "/" + featureNum);
        if (feature == null)
        {
            return NOT_FOUND;
        }

        value[0] = feature;
        return 0;
    }

    static int SyncGetAPIVersion(int[] major, int[] minor)
    {
        major[0] = 3;
        minor[0] = 0;
        return 0;
    }

    /**
     * Returns the major version of Palm OS and places the minor one in version[0].
     */
    static short SyncGetHHOSVersion(short[] version)
    {
        version[0] = (short)((ROM_VERSION >> 20) & 0x0F);
        return (short)(ROM_VERSION >> 24);
    }

    static int SyncMaxRemoteRecSize(int[] size)
    {
        size[0] = MAX_RECORD_SIZE;
        return 0;
    }

    /**
     * In this stub the call does nothing and returns 0, unlike the HotSync API, where it makes the
     * handheld reset once the sync ends.
     */
    static int SyncRebootSystem()
    {
        return 0;
    }

    /**
     * In this stub the call returns 0 at once, unlike the HotSync API, where it gives the HotSync
     * Manager time to handle its own events during a long conduit.
     */
    static int SyncYieldCycles(int numCycles)
    {
        return 0;
    }
}
