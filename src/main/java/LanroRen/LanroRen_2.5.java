package LanroRen;

import ObreZo.CfAppointRecord;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.Date;
import java.util.Vector;

import palm.conduit.Conduit;
import palm.conduit.Log;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

public class LanroRen_2 implements Conduit
{

    Connection connection;
    SyncProperties props;
    public static int cardNumber;

    /**
     * Sync for one handheld database. The PC rows are read first; when there are none, all
     * handheld records are copied instead. Otherwise a slow sync is done when syncType is 1 and a
     * fast sync in every other case. The result is written back to the PC, and only after that are
     * the handheld sync flags reset and the database closed.
     */
    private void cp_sx_CatCar()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfCarCatDB");
            hh_state_records = pcRecordsGetCarCat();
            Class hotsyncedClass = Class.forName("ObreZo.CfCarCatRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            // An empty PC result, whether the table has no matching rows or the read failed and
            // was only logged, is treated as a first sync. In that case the handheld records are
            // copied as they are.
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    // pc_state_records is always empty here. The names are swapped: the PC rows go
                    // in the first argument, which is named hh_state_records.
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    // The fast sync result is not assigned. The records written back are the same
                    // vector object that was passed in.
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            // If any step above throws, the put, the flag reset and closeDB are all skipped, so
            // the handheld database stays open and its flags are left set.
            pcRecordsPutCarCat(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_Cirugia()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfSurgeryDB");
            hh_state_records = pcRecordsGetSurgery();
            Class hotsyncedClass = Class.forName("ObreZo.CfSurgeryRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutSurgery(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_Citas()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfAppointDB");
            hh_state_records = pcRecordsGetAppoint();
            Class hotsyncedClass = Class.forName("ObreZo.CfAppointRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutAppoint(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_Control()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfProNotDB");
            hh_state_records = pcRecordsGetProNot();
            Class hotsyncedClass = Class.forName("ObreZo.CfProNotRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutProNot(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_DatBas()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfBasDatDB");
            hh_state_records = pcRecordsGetBasDat();
            Class hotsyncedClass = Class.forName("ObreZo.CfBasDatRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutBasDat(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_DiaTra()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfDiaTraDB");
            hh_state_records = pcRecordsGetDiaTra();
            Class hotsyncedClass = Class.forName("ObreZo.CfDiaTraRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutDiaTra(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_EcoCar()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfEcoDopDB");
            hh_state_records = pcRecordsGetEcoDop();
            Class hotsyncedClass = Class.forName("ObreZo.CfEcoDopRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutEcoDop(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_EleCar()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfEkgrDB");
            hh_state_records = pcRecordsGetEkgr();
            Class hotsyncedClass = Class.forName("ObreZo.CfEkgrRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutEkgr(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_ExaFis()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfPhyExaDB");
            hh_state_records = pcRecordsGetPhyExa();
            Class hotsyncedClass = Class.forName("ObreZo.CfPhyExaRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutPhyExa(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_Holter()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfExaHolDB");
            hh_state_records = pcRecordsGetExaHol();
            Class hotsyncedClass = Class.forName("ObreZo.CfExaHolRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutExaHol(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_PruEsf()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfStrTessDB");
            hh_state_records = pcRecordsGetStrTess();
            Class hotsyncedClass = Class.forName("ObreZo.CfStrTessRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutStrTess(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_RadTor()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfRadGraDB");
            hh_state_records = pcRecordsGetRadGra();
            Class hotsyncedClass = Class.forName("ObreZo.CfRadGraRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutRadGra(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    private void cp_sx_Usuario()
    {
        Vector hh_state_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int hH3db = lvrOpenDatabase("CfUserDB");
            hh_state_records = pcRecordsGetUser();
            Class hotsyncedClass = Class.forName("ObreZo.CfUserRecord");

            RecordManager manager = new RecordManager(props, hH3db, hotsyncedClass);
            if (hh_state_records.size() == 0)
            {
                hh_state_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    hh_state_records = manager.slowSyncData(hh_state_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(hh_state_records, pc_state_records);
                }
            pcRecordsPutUser(hh_state_records);
            SyncManager.resetSyncFlags(hH3db);
            SyncManager.closeDB(hH3db);
        }
        catch (ClassNotFoundException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (SyncException ex)
        {
            Log.err(ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.err(ex.getMessage());
        }
    }

    /**
     * Builds a date key for the record from fecha, in the JVM default time zone. A null fecha
     * throws NullPointerException.
     */
    private static String fechaClave(Date fecha, String sep)
    {
        String fechaSt = new String();

        fechaSt = new java.sql.Date(fecha.getTime()).toString();
        // java.sql.Date.toString always returns yyyy-mm-dd, so the fixed substrings 0-4, 5-7 and
        // 8-10 select year, month and day. The result has the same fields joined by sep, so
        // "2004-03-09" with "/" becomes "2004/03/09".
        String clave = "".concat(fechaSt.substring(0, 4));
        clave = clave.concat(sep);
        clave = clave.concat(fechaSt.substring(5, 7));
        clave = clave.concat(sep);
        clave = clave.concat(fechaSt.substring(8, 10));

        return clave;
    }

    private static String fechaToSql(Date fecha)
    {
        String fechaSt = new String();

        fechaSt = new java.sql.Date(fecha.getTime()).toString();

        return fechaSt;
    }

    /**
     * Wraps the date in sep on both sides, for example with a quote character for SQL text:
     * "'2004-03-09'".
     */
    private static String fechaToSql(Date fecha, String sep)
    {
        String fechaSt = new String();

        fechaSt = new java.sql.Date(fecha.getTime()).toString();

        return "".concat(sep).concat(fechaSt).concat(sep);
    }

    public void getConnection()
            throws SQLException, ClassNotFoundException
    {
        Class.forName("org.hsql.jdbcDriver");
        // Connects to a HypersonicSQL server on localhost. With auto-commit on, each statement
        // that is run commits on its own.
        connection = DriverManager.getConnection(
                "jdbc:HypersonicSQL:hsql://localhost", "sa", "");
        connection.setAutoCommit(true);
    }

    /**
     * java.sql.Time.toString gives hh:mm:ss, so substring(0, 5) on the result is hh:mm.
     */
    private static String horaToSql(Date fecha)
    {
        String fechaSt = new String();

        fechaSt = new Time(fecha.getTime()).toString();

        return fechaSt;
    }

    /**
     * Same as horaToSql, with sep on both sides, for example "'14:30:00'".
     */
    private static String horaToSql(Date fecha, String sep)
    {
        String fechaSt = new String();

        fechaSt = new Time(fecha.getTime()).toString();

        return "".concat(sep).concat(fechaSt).concat(sep);
    }

    static String intSigToStr(int integer)
    {
        // Packs the four bytes of the int into four chars, high byte first, so the result is
        // always exactly four characters long, even when a byte is zero. For example, 0x41424344
        // becomes "ABCD".
        return new StringBuffer("").append((char)((integer & 0xff000000) >>> 24))
                .append((char)((integer & 0xff0000) >>> 16)).append((char)((integer & 0xff00) >>> 8)).append((char)(integer & 0xff)).toString();
    }

    /**
     * Returns -1 if the database can neither be opened nor created. Callers pass that value
     * straight to RecordManager and SyncManager, so those calls then fail with SyncException.
     */
    int lvrOpenDatabase(String props)
    {
        int hH3dbRef = -1;

        try
        {
            hH3dbRef = SyncManager.openDB(new String(props), 0, 224);
            Log.out(new StringBuffer("Opening ").append(props).toString());
        }
        catch (SyncException e)
        {
            // the database does not exist on the handheld yet
            if (e.errorCode == 16387)
            {
                try
                {
                    // Creates the database with creator "CFIL" and type "DATA", both packed into
                    // ints by strSigToInt, on the card given by the static cardNumber field.
                    hH3dbRef = SyncManager.createDB(
                            strSigToInt("CFIL"), 8, cardNumber,
                            props, strSigToInt("DATA"));
                    Log.out(new StringBuffer("Creating ").append(props).toString());
                }
                catch (SyncException e1)
                {
                    Log.err(e1.getMessage());
                }
            }
        }
        return hH3dbRef;
    }

    public String name()
    {
        return "ObreZo";
    }

    /**
     * Dispatches on syncType. For 2, the cp_hp_ methods run; for 3, the cp_ph_ methods run; for 0
     * and 1, the cp_sx_ methods run. Any other value does nothing, not even Log.startSync. In
     * every branch the tables are processed in the same fixed order, from Usuario to Citas.
     */
    public void open(SyncProperties params)
    {
        props = params;
        try
        {
            if (params.syncType == 2)
            {
                Log.startSync();
                getConnection();
                cp_hp_Usuario();
                cp_hp_DatBas();
                cp_hp_ExaFis();
                cp_hp_RadTor();
                cp_hp_EleCar();
                cp_hp_EcoCar();
                cp_hp_Holter();
                cp_hp_PruEsf();
                cp_hp_CatCar();
                cp_hp_Cirugia();
                cp_hp_DiaTra();
                cp_hp_Control();
                cp_hp_Citas();
                // This close is reached only when every step returned normally. The per-table
                // methods catch their own exceptions, so an error in one table is only logged and
                // the remaining tables still run.
                connection.close();
                Log.endSync();
                Log.out("OK ObreZo");
            }
            else if (params.syncType == 3)
                {
                    Log.startSync();
                    getConnection();
                    cp_ph_Usuario();
                    cp_ph_DatBas();
                    cp_ph_ExaFis();
                    cp_ph_RadTor();
                    cp_ph_EleCar();
                    cp_ph_EcoCar();
                    cp_ph_Holter();
                    cp_ph_PruEsf();
                    cp_ph_CatCar();
                    cp_ph_Cirugia();
                    cp_ph_DiaTra();
                    cp_ph_Control();
                    cp_ph_Citas();
                    connection.close();
                    Log.endSync();
                    Log.out("OK ObreZo");
                }
                else if (params.syncType == 0 || params.syncType == 1)
                    {
                        Log.startSync();
                        getConnection();
                        cp_sx_Usuario();
                        cp_sx_DatBas();
                        cp_sx_ExaFis();
                        cp_sx_RadTor();
                        cp_sx_EleCar();
                        cp_sx_EcoCar();
                        cp_sx_Holter();
                        cp_sx_PruEsf();
                        cp_sx_CatCar();
                        cp_sx_Cirugia();
                        cp_sx_DiaTra();
                        cp_sx_Control();
                        cp_sx_Citas();
                        connection.close();
                        Log.endSync();
                        Log.out("OK ObreZo");
                    }
        }
        catch (Throwable e)
        {
            Log.out("***************************************");
            e.printStackTrace();
            Log.out("***************************************");
            Log.out("Send this message to support@mail.example");
            Log.abortSync();
        }
    }

    /**
     * Returns the rows read so far if an SQLException occurs. The statement is closed only when
     * the read succeeds.
     */
    private Vector pcRecordsGetAppoint()
    {
        Vector records = new Vector();
        CfAppointRecord appoint;

        try
        {
            Statement statement = connection.createStatement();

            ResultSet result = statement.executeQuery(
                    "Select * From CfAppointDB WHERE ISTOPALM = TRUE Order by DateAppoint, TimeAppoint, CardNumber");

            while (result.next())
            {
                appoint = new CfAppointRecord();
                appoint.setId(result.getInt("ID"));
                appoint.setIndex(result.getInt("INDEX"));
                appoint.setCategoryIndex(result.getInt("CATEGORYINDEX"));
                appoint.setIsArchived(result.getBoolean("ISARCHIVED"));
                appoint.setIsDeleted(result.getBoolean("ISDELETED"));
                appoint.setIsNew(result.getBoolean("ISNEW"));
                appoint.setIsModified(result.getBoolean("ISMODIFIED"));
                appoint.setIsPrivate(result.getBoolean("ISPRIVATE"));
                appoint.setRecordToHandheld(result.getBoolean("ISTOPALM"));
                appoint.setFecha(result.getDate("DATEAPPOINT"));
                appoint.setHora(result.getTime("TIMEAPPOINT"));
                appoint.setHistoria(result.getString("CARDNUMBER"));
                appoint.setPaciente(result.getString("PATIENT"));
                appoint.setLocFecha(result.getDate("LOCDATE"));
                // The key is the date with "/" separators, then the first five characters of the
                // time, then the card number, with no separator between the time and the card
                // number. For example, 2004-03-09 at 14:30:00 with card "123" gives "2004/03/09" +
                // "14:30" + "123".
                appoint.setClaveReg(new StringBuffer(String.valueOf(
                        fechaClave
                        (appoint.getFecha(), "/"))).append(horaToSql(appoint.
                        getHora()).substring(0, 5)).append(appoint.getHistoria()).
                        toString());
                records.addElement(appoint);
            }
            statement.close();
            return records;
        }
        catch (SQLException e)
        {
            Log.err(e.getMessage());
        }

        return records;
    }
}
