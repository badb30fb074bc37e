package LanroRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ObreZo.CfAppointRecord;
import ObreZo.CfCarCatRecord;
import ObreZo.CfSurgeryRecord;
import palm.conduit.AbstractRecord;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;
import palm.conduit.TestHotSync;
import support.PcDatabase;

/**
 * Each HotSync type, through LanroRen_2 as the HotSync Manager calls it, on the handheld stand-in
 * and the PC database. The tables not named run with no data.
 */
class LanroRenSyncTest
{
    /**
     * One connection for the whole class; every test empties its tables first.
     */
    static Connection db;

    @BeforeAll
    static void startPcDatabase() throws Exception
    {
        db = PcDatabase.start();
    }

    @BeforeEach
    void fresh() throws Exception
    {
        TestHotSync.freshHandheld();
        PcDatabase.empty(db);
    }

    @Test
    void desktopOverwritesHandheld() throws Exception
    {
        writeHandheld("CfCarCatDB", carCat("OLD", "2001-01-01", "gone after the sync"));
        // The ninth value is ISTOPALM: H3, with it false, is the row the NOT ISTOPALM query below
        // must find.
        sql("INSERT INTO CfCarCatDB VALUES (0,0,0,TRUE,FALSE,FALSE,FALSE,FALSE,TRUE,'H1','2004-03-09','first')");
        sql("INSERT INTO CfCarCatDB VALUES (0,0,0,TRUE,FALSE,FALSE,FALSE,FALSE,TRUE,'H2','2004-04-01','second')");
        sql("INSERT INTO CfCarCatDB VALUES (0,0,0,TRUE,FALSE,FALSE,FALSE,FALSE,FALSE,'H3','2004-05-01','stays on the PC')");
        sql("INSERT INTO CfAppointDB VALUES (0,0,0,TRUE,FALSE,FALSE,FALSE,FALSE,TRUE,'2004-06-01','09:30:00','H1','DOE,JOHN','2004-05-20')");

        // Type 3 is what the configure dialog stores for Desktop overwrites handheld.
        hotSync(3);

        // The handheld keeps only the PC rows marked for it: OLD is gone and H3 never arrives.
        assertEquals(List.of("H1|first", "H2|second"), carCats(readHandheld("CfCarCatDB"), false));
        List<AbstractRecord> appoints = readHandheld("CfAppointDB");
        assertEquals(1, appoints.size());
        CfAppointRecord appoint = (CfAppointRecord)appoints.get(0);
        assertEquals("DOE,JOHN 2004-06-01 09:30", appoint.getPaciente() + " "
                + new SimpleDateFormat("yyyy-MM-dd").format(appoint.getFecha()) + " "
                + new SimpleDateFormat("HH:mm").format(appoint.getHora()));
        // Each sent row takes the id of its handheld record, and no sent row stays new.
        assertEquals(carCats(readHandheld("CfCarCatDB"), true),
                rows("SELECT ID, CARDNUMBER, OBSERV FROM CfCarCatDB WHERE ISTOPALM AND NOT ISNEW"));
        assertEquals(List.of("0|H3|stays on the PC"), rows("SELECT ID, CARDNUMBER, OBSERV FROM CfCarCatDB WHERE NOT ISTOPALM"));
        // The appointment row too ends with its handheld id and ISNEW false.
        assertEquals(List.of("FALSE|" + appoint.getId()), rows("SELECT ISNEW, ID FROM CfAppointDB"));
    }

    @Test
    void handheldOverwritesDesktop() throws Exception
    {
        // H2 is written live, then rewritten after the flags are reset with deleted and modified
        // set, as a user deleting it would leave it.
        CfCarCatRecord deleted = carCat("H2", "2004-04-01", "deleted there");
        writeHandheld("CfCarCatDB", deleted, carCat("H1", "2004-03-09", "first"), carCat("H3", "2004-05-01", "third"));
        deleted.setIsDeleted(true);
        deleted.setIsModified(true);
        writeHandheld("CfCarCatDB", deleted);
        writeHandheld("CfSurgeryDB", surgery("H1", "2004-03-10", "bypass"));
        // P1 is marked for the handheld and is replaced; P2 is not and stays on the PC.
        sql("INSERT INTO CfCarCatDB VALUES (7,0,0,FALSE,FALSE,FALSE,FALSE,FALSE,TRUE,'P1','2003-01-01','replaced')");
        sql("INSERT INTO CfCarCatDB VALUES (8,0,0,FALSE,FALSE,FALSE,FALSE,FALSE,FALSE,'P2','2003-01-01','not for the handheld')");

        // Type 2 is what the configure dialog stores for Handheld overwrites desktop.
        hotSync(2);

        assertTrue(TestHotSync.log().contains("OK ObreZo"), TestHotSync.log().toString());
        assertEquals(List.of("H1|first", "H3|third", "P2|not for the handheld"),
                rows("SELECT CARDNUMBER, OBSERV FROM CfCarCatDB"));
        assertEquals(List.of("H1|bypass"), rows("SELECT CARDNUMBER, OBSERV FROM CfSurgeryDB"));
        assertEquals(List.of("H1|first", "H3|third"), carCats(readHandheld("CfCarCatDB"), false));
        // Two records, not three: the deleted H2 is gone from the handheld, not only marked
        // deleted.
        assertEquals(2, readHandheld("CfCarCatDB").size());
    }

    @Test
    void firstSyncCopiesTheHandheld() throws Exception
    {
        CfCarCatRecord edited = carCat("H2", "2004-04-01", "second");
        edited.setIsModified(true);
        writeHandheld("CfCarCatDB", carCat("H1", "2004-03-09", "first"), edited);
        CfSurgeryRecord surgery = surgery("H1", "2004-03-10", "bypass");
        writeHandheld("CfSurgeryDB", surgery);

        // Type 0 on a fresh handheld and empty PC tables copies the handheld across.
        hotSync(0);

        // The PC rows get the handheld ids, and neither the new nor the modified flag is carried
        // over.
        assertEquals(carCats(readHandheld("CfCarCatDB"), true),
                rows("SELECT ID, CARDNUMBER, OBSERV FROM CfCarCatDB WHERE ISTOPALM AND NOT ISNEW AND NOT ISMODIFIED"));
        assertEquals(2, rows("SELECT ID FROM CfCarCatDB").size());
        assertEquals(List.of(surgery.getId() + "|H1|2004-03-10|bypass"), rows("SELECT ID, CARDNUMBER, PDATE, OBSERV FROM CfSurgeryDB"));

        edited.setObservacion("second, edited");
        writeHandheld("CfCarCatDB", edited);
        // A second type 0 sync carries the later edit across.
        hotSync(0);

        assertEquals(List.of("H1|first", "H2|second, edited"), rows("SELECT CARDNUMBER, OBSERV FROM CfCarCatDB"));
    }

    @Test
    void fastSyncMirrorsBothSides() throws Exception
    {
        CfCarCatRecord a = carCat("A", "2004-03-01", "a");
        CfCarCatRecord b = carCat("B", "2004-03-02", "b");
        CfCarCatRecord c = carCat("C", "2004-03-03", "c");
        CfCarCatRecord d = carCat("D", "2004-03-04", "d");
        writeHandheld("CfCarCatDB", a, b, c, d);
        // This first sync makes both sides match; every change below comes after it.
        hotSync(0);

        a.setObservacion("a changed on the handheld");
        d.setObservacion("d changed on the handheld");
        c.setIsDeleted(true);
        for (CfCarCatRecord changed : List.of(a, c, d))
        {
            changed.setIsModified(true);
        }
        // Written after a flag reset, so only a, c and d carry modified flags.
        writeHandheld("CfCarCatDB", a, c, d);
        sql("UPDATE CfCarCatDB SET OBSERV = 'b changed on the PC', ISMODIFIED = TRUE WHERE CARDNUMBER = 'B'");
        sql("UPDATE CfCarCatDB SET OBSERV = 'd changed on the PC', ISMODIFIED = TRUE WHERE CARDNUMBER = 'D'");
        sql("INSERT INTO CfCarCatDB VALUES (0,0,0,TRUE,FALSE,FALSE,FALSE,FALSE,TRUE,'E','2004-03-05','new on the PC')");

        hotSync(0);

        List<String> table = rows("SELECT ID, CARDNUMBER, OBSERV FROM CfCarCatDB WHERE NOT ISNEW AND NOT ISMODIFIED AND NOT ISDELETED");
        // D, changed on both sides, is kept in both versions; C, deleted on the handheld, is gone.
        assertEquals(List.of("A|a changed on the handheld", "B|b changed on the PC", "D|d changed on the PC",
                "D|d changed on the handheld", "E|new on the PC"), rows("SELECT CARDNUMBER, OBSERV FROM CfCarCatDB"));
        // All five rows end with their flags cleared; the handheld holds the same five with the
        // same ids.
        assertEquals(5, table.size());
        assertEquals(carCats(readHandheld("CfCarCatDB"), true), table);
    }

    @Test
    void slowSyncFindsChangesWithoutModifiedFlag() throws Exception
    {
        CfCarCatRecord a = carCat("A", "2004-03-01", "a");
        writeHandheld("CfCarCatDB", a, carCat("B", "2004-03-02", "b"));
        hotSync(0);

        a.setObservacion("a changed, flag reset");
        // Written after the flag reset, so the change to a has no modified flag; type 1 must
        // compare the records to find it.
        writeHandheld("CfCarCatDB", a);

        hotSync(1);

        // The ids are expected to be consecutive in the order first written: B's is A's plus one.
        assertEquals(List.of(a.getId() + "|A|a changed, flag reset", (a.getId() + 1) + "|B|b"),
                rows("SELECT ID, CARDNUMBER, OBSERV FROM CfCarCatDB"));
        assertEquals(carCats(readHandheld("CfCarCatDB"), true), rows("SELECT ID, CARDNUMBER, OBSERV FROM CfCarCatDB"));
    }

    @Test
    void aTableThatFailsIsLoggedAndTheOthersSync() throws Exception
    {
        writeHandheld("CfCarCatDB", carCat("H1", "2004-03-09", "first"));
        writeHandheld("CfSurgeryDB", surgery("H1", "2004-03-10", "bypass"));
        // Dropping the table makes its part of the sync fail while the others run.
        sql("DROP TABLE CfSurgeryDB");
        try
        {
            hotSync(0);
        }
        finally
        {
            // In finally so it runs even when the sync throws. Comments run to the end of their
            // line and are removed before the script is split on ";"; blank pieces are skipped.
            try (InputStream in = LanroRenSyncTest.class.getResourceAsStream("/obrezo.sql"))
            {
                for (String create : new String(in.readAllBytes()).replaceAll("--.*", "").split(";"))
                {
                    if (!create.isBlank())
                    {
                        sql(create);
                    }
                }
            }
        }

        assertTrue(TestHotSync.log().stream().anyMatch(line -> line.startsWith("ERROR") && line.contains("CFSURGERYDB")),
                TestHotSync.log().toString());
        assertEquals(List.of("H1|first"), rows("SELECT CARDNUMBER, OBSERV FROM CfCarCatDB"));
        // The failed table stops neither the other tables nor the final OK line.
        assertTrue(TestHotSync.log().contains("OK ObreZo"), TestHotSync.log().toString());
    }

    /**
     * Runs the conduit as the HotSync Manager does, through SyncManager's private sync entry.
     */
    static void hotSync(int syncType) throws Exception
    {
        SyncProperties props = new SyncProperties();
        props.syncType = syncType;
        Method sync = SyncManager.class.getDeclaredMethod("sync", SyncProperties.class, String.class);
        sync.setAccessible(true);
        sync.invoke(null, props, "LanroRen.LanroRen_2");
    }

    /**
     * A catheterization with the key the conduit gives it, so that its data matches its PC row's.
     */
    static CfCarCatRecord carCat(String historia, String fecha, String observacion)
    {
        CfCarCatRecord rec = new CfCarCatRecord();
        rec.setHistoria(historia);
        rec.setFecha(java.sql.Date.valueOf(fecha));
        rec.setObservacion(observacion);
        // The key is the historia followed by the date with slashes: "H1" and "2004-03-09" give
        // "H12004/03/09".
        rec.setClaveReg(historia + fecha.replace('-', '/'));
        return rec;
    }

    static CfSurgeryRecord surgery(String historia, String fecha, String observacion)
    {
        CfSurgeryRecord rec = new CfSurgeryRecord();
        rec.setHistoria(historia);
        rec.setFecha(java.sql.Date.valueOf(fecha));
        rec.setObservacion(observacion);
        return rec;
    }

    static int openHandheld(String name) throws SyncException
    {
        try
        {
            return SyncManager.openDB(name, 0, 224);
        }
        catch (SyncException e)
        {
            // Any SyncException on open leads to creating the database, so a name never written
            // reads as empty.
            return SyncManager.createDB(LanroRen_2.strSigToInt("CFIL"), 8, 0, name, LanroRen_2.strSigToInt("DATA"));
        }
    }

    /**
     * Writes the records to the handheld as its user left them: with the flags they carry, the
     * last HotSync's modified flags cleared.
     */
    static void writeHandheld(String name, AbstractRecord... records) throws Exception
    {
        int handle = openHandheld(name);
        SyncManager.resetSyncFlags(handle);
        for (AbstractRecord rec : records)
        {
            SyncManager.writeRec(handle, rec);
        }
        SyncManager.closeDB(handle);
    }

    static List<AbstractRecord> readHandheld(String name) throws Exception
    {
        List<AbstractRecord> records = new ArrayList<>();
        int handle = openHandheld(name);
        int count = SyncManager.getDBRecordCount(handle);
        for (int i = 0; i < count; i++)
        {
            // Only CfAppointDB and CfCarCatDB can be read; any other name is read as
            // catheterizations.
            AbstractRecord rec = name.equals("CfAppointDB") ? new CfAppointRecord() : new CfCarCatRecord();
            rec.setIndex(i);
            SyncManager.readRecordByIndex(handle, rec);
            records.add(rec);
        }
        SyncManager.closeDB(handle);
        return records;
    }

    /**
     * The live catheterizations as "[id|]historia|observacion", sorted.
     */
    static List<String> carCats(List<AbstractRecord> records, boolean withId)
    {
        List<String> lines = new ArrayList<>();
        for (AbstractRecord rec : records)
        {
            CfCarCatRecord cat = (CfCarCatRecord)rec;
            // Deleted records are left out and the lines sorted, so order on the handheld doesn't
            // matter.
            if (!cat.isDeleted())
            {
                lines.add((withId ? cat.getId() + "|" : "") + cat.getHistoria() + "|" + cat.getObservacion());
            }
        }
        Collections.sort(lines);
        return lines;
    }

    static void sql(String sql) throws Exception
    {
        try (Statement statement = db.createStatement())
        {
            statement.execute(sql);
        }
    }

    /**
     * The rows' columns joined by "|", sorted.
     */
    static List<String> rows(String query) throws Exception
    {
        List<String> rows = new ArrayList<>();
        try (Statement statement = db.createStatement(); ResultSet rs = statement.executeQuery(query))
        {
            while (rs.next())
            {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                {
                    // A NULL column appears as "null" in the line.
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        // Sorted so the assertions don't depend on the database's row order.
        Collections.sort(rows);
        return rows;
    }
}
