package LanroRen;

import ObreZo.CfAppointRecord;
import ObreZo.CfBasDatRecord;
import ObreZo.CfCarCatRecord;
import ObreZo.CfProNotRecord;
import ObreZo.CfRadGraRecord;
import ObreZo.CfSurgeryRecord;
import ObreZo.CfUserRecord;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import palm.conduit.Conduit;
import palm.conduit.Log;
import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;

public class LanroRen_2 implements Conduit {

    Connection connection;
	
    /**
     * This method copies every CfRadGraDB record from the handheld into the table, replacing the
     * rows marked for the handheld. Errors are logged, not thrown.
     */
    private void cp_hp_RadTor() {
        CfRadGraRecord rec = null;
        int size = 0;
        int i = 0;
        String stmt = "";
        int handle = 0;
        rec = new CfRadGraRecord();

        try {
            // The handle is opened first. The finally-style block at the end closes it on every
            // path.
            handle = lvrOpenDatabase("CfRadGraDB");
            // se borran de la tabla los registros marcados para el palm,
            // moviendo todos los del palm hacia el pc
            Statement sm = connection.createStatement();
            // Rows marked for the handheld are removed before the loop reinserts every handheld
            // record with ISTOPALM TRUE. The handheld copy replaces the PC copy. If the delete ran
            // after the inserts, or not at all, each sync would add another copy of each row.
            stmt = "DELETE FROM CfRadGraDB WHERE ISTOPALM = TRUE";
            sm.executeUpdate(stmt);

            // The record count is read once, before the loop, and i starts at 0, so every handheld
            // record from index 0 to count-1 is read exactly once. The same rec object is reused:
            // setIndex picks the slot, and readRecordByIndex fills in its fields.
            for (size = SyncManager.getDBRecordCount(handle); i < size; i++) {
                rec.setIndex(i);
                SyncManager.readRecordByIndex(handle, rec);

                //rehacer TABLE
                //ID INDEX CATEGORYINDEX ISNEW ISMODIFIED ISDELETED ISARCHIVED ISPRIVATE ISTOPALM CARDNUMBER PDATE OBSERV
                stmt = "";
                stmt = stmt.concat("INSERT INTO CfRadGraDB(");
                stmt = stmt.concat("ID,");
                stmt = stmt.concat("INDEX,");
                stmt = stmt.concat("CATEGORYINDEX,");
                stmt = stmt.concat("ISNEW,");
                stmt = stmt.concat("ISMODIFIED,");
                stmt = stmt.concat("ISDELETED,");
                stmt = stmt.concat("ISARCHIVED,");
                stmt = stmt.concat("ISPRIVATE,");
                stmt = stmt.concat("ISTOPALM,");
                stmt = stmt.concat("CARDNUMBER,");
                stmt = stmt.concat("PDATE,");
                stmt = stmt.concat("OBSERV");
                stmt = stmt.concat(") ");
                stmt = stmt.concat("VALUES (");
                stmt = stmt.concat(String.valueOf(rec.getId()));   //ID
                stmt = stmt.concat(",");
                stmt = stmt.concat(String.valueOf(rec.getIndex()));   //INDEX
                stmt = stmt.concat(",");
                stmt = stmt.concat(String.valueOf(rec.getCategoryIndex()));   //CATEGORIA
                stmt = stmt.concat(",");
                stmt = (rec.isNew() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISNEW
                stmt = stmt.concat(","); //ISMODIFIED
                stmt = (rec.isModified() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISMODIFIED
                stmt = stmt.concat(","); //ISDELETED
                stmt = (rec.isDeleted() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISDELETED                                
                stmt = stmt.concat(",");  //ISARCHIVED
                stmt = (rec.isArchived() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISARCHIVED
                stmt = stmt.concat(",");
                stmt = (rec.isPrivate() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISPRIVATE
                stmt = stmt.concat(",");
                stmt = stmt.concat("TRUE");   //ISTOPALM
                stmt = stmt.concat(","); //CARDNUMBER
                // CARDNUMBER is parameter 1 and OBSERV is parameter 2. PDATE is not a parameter:
                // it goes into the SQL text through fechaToSql, wrapped in the quote character
                // passed in. If a column is added or reordered, the ps.setString indexes below
                // must change to match.
                stmt = stmt.concat("?");
                stmt = stmt.concat(",");
                //Fecha
                stmt = stmt.concat(fechaToSql(rec.getFecha(), "'"));
                stmt = stmt.concat(",");
                //Observcacion
                stmt = stmt.concat("?");
                stmt = stmt.concat(")");

                // los textos van como parametros
                PreparedStatement ps = connection.prepareStatement(stmt);
                ps.setString(1, rec.getHistoria());
                ps.setString(2, rec.getObservacion());
                ps.executeUpdate();

            } // end for..

            // This runs only after every record has been copied. Records flagged deleted are first
            // written to the table with ISDELETED TRUE, and only then removed from the handheld.
            // Swapping the two steps would lose them from the table.
            SyncManager.purgeDeletedRecs(handle);
            SyncManager.resetSyncFlags(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        // This block runs even when the copy failed, so the handheld database is always closed. If
        // lvrOpenDatabase threw, handle is still 0 and these calls receive 0.
        try {

            // resetSyncFlags may already have run at the end of the try block. After a failure,
            // this is the only place the flags are reset.
            SyncManager.resetSyncFlags(handle);
            SyncManager.closeDB(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * This method copies every CfUserDB record from the handheld into the table, replacing the
     * rows marked for the handheld. Errors are logged, not thrown.
     */
    private void cp_hp_Usuario() {
        CfUserRecord rec = null;
        int size = 0;
        int i = 0;
        String stmt = "";
        int handle = 0;
        rec = new CfUserRecord();

        try {
            // The handle is opened here. The second try block below always closes it.
            handle = lvrOpenDatabase("CfUserDB");
            // se borran de la tabla los registros marcados para el palm,
            // moviendo todos los del palm hacia el pc
            Statement sm = connection.createStatement();
            // This is the same replace-all step as for CfRadGraDB. Handheld-marked rows are
            // dropped, then every handheld user record is inserted again with ISTOPALM TRUE.
            stmt = "DELETE FROM CfUserDB WHERE ISTOPALM = TRUE";
            sm.executeUpdate(stmt);
            for (size = SyncManager.getDBRecordCount(handle); i < size; i++) {
                rec.setIndex(i);
                SyncManager.readRecordByIndex(handle, rec);

                //rehacer TABLE
                stmt = "";
                stmt = stmt.concat("INSERT INTO CfUserDB(");
                stmt = stmt.concat("ID,");   //ID  
                stmt = stmt.concat("INDEX,");  //INDEX
                stmt = stmt.concat("CATEGORYINDEX,");   //CATEGORIA
                stmt = stmt.concat("ISNEW,");  //ISNEW
                stmt = stmt.concat("ISMODIFIED,"); //ISMODIFIED
                stmt = stmt.concat("ISDELETED,");  //ISDELETED
                stmt = stmt.concat("ISARCHIVED,");  //ISARCHIVED
                stmt = stmt.concat("ISPRIVATE,");  //ISPRIVATE
                stmt = stmt.concat("ISTOPALM,"); //ISTOPALM                   
                stmt = stmt.concat("NAME,"); //Usuario
                stmt = stmt.concat("ADDRESS,"); //Usuario
                stmt = stmt.concat("CITY,"); //Usuario
                stmt = stmt.concat("COUNTRY,"); //Usuario
                stmt = stmt.concat("POSTALCODE,"); //Usuario
                stmt = stmt.concat("SERIAL,"); //SERIAL
                stmt = stmt.concat("KEY");
                stmt = stmt.concat(") ");
                stmt = stmt.concat("VALUES (");
                stmt = stmt.concat(String.valueOf(rec.getId()));   //ID
                stmt = stmt.concat(",");
                stmt = stmt.concat(String.valueOf(rec.getIndex()));   //INDEX
                stmt = stmt.concat(",");                                
                stmt = stmt.concat(String.valueOf(rec.getCategoryIndex()));   //CATEGORIA
                stmt = stmt.concat(",");
                stmt = (rec.isNew() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISNEW;                                
                stmt = stmt.concat(","); //ISMODIFIED
                stmt = (rec.isModified() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISMODIFIED
                stmt = stmt.concat(","); //ISDELETED
                stmt = (rec.isDeleted() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISDELETED                                
                stmt = stmt.concat(","); //ISARCHIVED                               
                stmt = (rec.isArchived() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISARCHIVED
                stmt = stmt.concat(",");                                
                stmt = (rec.isPrivate() ? stmt.concat("TRUE") : stmt.concat("FALSE"));  //ISPRIVATE
                stmt = stmt.concat(",");
                stmt = stmt.concat("TRUE");   //ISTOPALM
                stmt = stmt.concat(","); //NAME
                // The seven placeholders map in order to NAME, ADDRESS, CITY, COUNTRY, POSTALCODE,
                // SERIAL and KEY, which are parameters 1 to 7 below. The count of question marks
                // must stay equal to the count of setString calls.
                stmt = stmt.concat("?");
                stmt = stmt.concat(","); //ADDRESS                
                stmt = stmt.concat("?");
                stmt = stmt.concat(",");
                stmt = stmt.concat("?");
                stmt = stmt.concat(",");
                stmt = stmt.concat("?");
                stmt = stmt.concat(",");
                stmt = stmt.concat("?");
                stmt = stmt.concat(",");
                stmt = stmt.concat("?");
                stmt = stmt.concat(",");                               
                stmt = stmt.concat("?");
                stmt = stmt.concat(")");

                // los textos van como parametros
                PreparedStatement ps = connection.prepareStatement(stmt);
                ps.setString(1, rec.getUsuario());
                ps.setString(2, rec.getDireccion());
                ps.setString(3, rec.getCiudad());
                ps.setString(4, rec.getPais());
                ps.setString(5, rec.getCodPostal());
                ps.setString(6, rec.getNroSerial());
                ps.setString(7, rec.getClave());
                ps.executeUpdate();
            } // end for..

            SyncManager.purgeDeletedRecs(handle);
            SyncManager.resetSyncFlags(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        try {

            SyncManager.resetSyncFlags(handle);
            SyncManager.closeDB(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * This method copies the ISTOPALM rows of CfCarCatDB from the table to the handheld, replacing
     * all handheld records. Errors are logged, not thrown.
     */
    private void cp_ph_CatCar() {
        CfCarCatRecord src = null;
        String stmt = "";
        int handle = 0;

        new CfCarCatRecord();

        try {
            handle = lvrOpenDatabase("CfCarCatDB");
            // The handheld database is emptied before the copy. After this method, the handheld
            // holds only the rows whose ISTOPALM is TRUE, in the order of the ORDER BY below. If
            // the select or a write fails partway, the handheld keeps only the rows written so
            // far.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            stmt = "Select * From CfCarCatDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate";
            ResultSet rs = stSel.executeQuery(stmt);
            while (rs.next()) {
                src = new CfCarCatRecord();
                // The Id is set to 0 before writeRec. The value that src.getId() returns after the
                // write is the one stored back in the table, in the ID column.
                src.setId(0);
                src.setIndex(rs.getInt("INDEX"));
                src.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                src.setIsArchived(rs.getBoolean("ISARCHIVED"));
                src.setIsDeleted(rs.getBoolean("ISDELETED"));
                // Every copied record is flagged as new on the handheld, whatever ISNEW holds in
                // the table.
                src.setIsNew(true);
                src.setIsModified(rs.getBoolean("ISMODIFIED"));
                src.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                src.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                src.setHistoria(rs.getString("CARDNUMBER"));
                src.setFecha(rs.getDate("PDATE"));
                src.setObservacion(rs.getString("OBSERV"));
                // The record key is the card number followed by fechaClave of the date with "/" as
                // the separator. Two rows with the same card number and date get the same key.
                src.setClaveReg(src.getHistoria() + fechaClave(src.getFecha(), "/"));
                
                SyncManager.writeRec(handle, src);

                stmt = "";
                // After each write, the row is marked ISNEW FALSE and given the Id read from src.
                // The row is matched by CARDNUMBER and PDATE, so every row sharing both values
                // receives this same Id.
                stmt = stmt.concat("UPDATE CfCarCatDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                stmt = stmt.concat(new StringBuffer("ID = ").append(String.valueOf(src.getId())).append(" ").toString());
                //Condiciones                
                stmt = stmt.concat("WHERE CARDNUMBER = ? AND "); //CardNumber
                // The date goes into the SQL text through fechaToSql with a single quote. Only the
                // card number is bound as a parameter.
                stmt = stmt.concat("  PDATE = ").concat(fechaToSql(src.getFecha(), "'")); //Pdate
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                stUpd.setString(1, src.getHistoria());
                stUpd.executeUpdate();
                stUpd.close();

            }  //end del while que mueve de table a palm

            // Flags are reset inside the try block after all writes succeed. They are reset again
            // below, whether or not the writes succeeded.
            SyncManager.resetSyncFlags(handle);

        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }
        try {

            SyncManager.resetSyncFlags(handle);
            SyncManager.closeDB(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * This method copies the ISTOPALM rows of CfSurgeryDB from the table to the handheld,
     * replacing all handheld records.
     */
    private void cp_ph_Cirugia() {
        CfSurgeryRecord src = null;
        String stmt = "";
        int handle = 0;

        new CfSurgeryRecord();

        try {
            handle = lvrOpenDatabase("CfSurgeryDB");
            // The surgery database is emptied first. It is then refilled from the ISTOPALM rows
            // sorted by CardNumber and PDate, as in cp_ph_CatCar.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            stmt = "Select * From CfSurgeryDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate";
            ResultSet rs = stSel.executeQuery(stmt);
            while (rs.next()) {
                src = new CfSurgeryRecord();
                // The Id is set to 0 before writeRec. The Id read back afterwards is written into
                // the table's ID column below.
                src.setId(0);
                src.setIndex(rs.getInt("INDEX"));
                src.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                src.setIsDeleted(rs.getBoolean("ISDELETED"));
                src.setIsNew(true);
                src.setIsModified(rs.getBoolean("ISMODIFIED"));
                src.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                src.setIsArchived(rs.getBoolean("ISARCHIVED"));
                src.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                src.setHistoria(rs.getString("CARDNUMBER"));
                src.setFecha(rs.getDate("PDATE"));
                src.setObservacion(rs.getString("OBSERV"));
                // The key is the card number plus fechaClave of PDATE with "/". It has the same
                // shape as the key built in cp_ph_CatCar.
                src.setClaveReg(src.getHistoria() + fechaClave(src.getFecha(), "/"));
                
                SyncManager.writeRec(handle, src);

                stmt = "";
                // The row is matched by CARDNUMBER and PDATE, so all rows with that pair get ISNEW
                // FALSE and this one Id.
                stmt = stmt.concat("UPDATE CfSurgeryDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                stmt = stmt.concat(new StringBuffer("ID = ").append(String.valueOf(src.getId())).append(" ").toString());
                //Condiciones                
                stmt = stmt.concat("WHERE CARDNUMBER = ? AND "); //CardNumber
                stmt = stmt.concat("  PDATE = ").concat(fechaToSql(src.getFecha(), "'")); //Pdate
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                stUpd.setString(1, src.getHistoria());
                stUpd.executeUpdate();
                stUpd.close();

            }  //end del while que mueve de table a palm

            SyncManager.resetSyncFlags(handle);

        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }
        try {

            SyncManager.resetSyncFlags(handle);
            SyncManager.closeDB(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * This method copies the ISTOPALM rows of CfAppointDB from the table to the handheld,
     * replacing all handheld records.
     */
    private void cp_ph_Citas() {
        CfAppointRecord src = null;
        String stmt = "";
        int handle = 0;

        new CfAppointRecord();

        try {
            handle = lvrOpenDatabase("CfAppointDB");
            // The appointment database is emptied and then refilled. The ORDER BY on date, time
            // and card number decides the order of the handheld records.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            stmt = "Select * From CfAppointDB WHERE ISTOPALM = TRUE Order by DateAppoint, TimeAppoint, CardNumber";
            ResultSet rs = stSel.executeQuery(stmt);
            while(rs.next()) {
                src = new CfAppointRecord();
                src.setId(0);
                src.setIndex(rs.getInt("INDEX"));
                src.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                src.setIsArchived(rs.getBoolean("ISARCHIVED"));
                src.setIsDeleted(rs.getBoolean("ISDELETED"));
                src.setIsNew(true);
                src.setIsModified(rs.getBoolean("ISMODIFIED"));
                src.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                src.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                src.setFecha(rs.getDate("DATEAPPOINT"));
                src.setHora(rs.getTime("TIMEAPPOINT"));
                src.setHistoria(rs.getString("CARDNUMBER"));
                src.setPaciente(rs.getString("PATIENT"));
                src.setLocFecha(rs.getDate("LOCDATE"));
                // Here the key starts with the date, not the card number. It is fechaClave of the
                // date with "/", then the first five characters of horaToSql(hora), then the card
                // number. horaToSql must return at least five characters, or substring throws.
                src.setClaveReg(fechaClave(src.getFecha(), "/")+horaToSql(src.getHora()).substring(0, 5)+src.getHistoria());
                
                SyncManager.writeRec(handle, src);

                stmt = "";
                // The row is matched on DATEAPPOINT, TIMEAPPOINT and CARDNUMBER. The date and time
                // go into the SQL text with single quotes. Only the card number is bound, as
                // parameter 1.
                stmt = stmt.concat("UPDATE CfAppointDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                stmt = stmt.concat(new StringBuffer("ID = ").append(String.valueOf(src.getId())).append(" ").toString());
                //Condiciones                
                stmt = stmt.concat("WHERE DATEAPPOINT = ").concat(fechaToSql(src.getFecha(),"'")).concat(" AND ");
                stmt = stmt.concat(" TIMEAPPOINT = ").concat(horaToSql(src.getHora(),"'")).concat(" AND ");
                stmt = stmt.concat(" CARDNUMBER = ?"); //CardNumber
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                stUpd.setString(1, src.getHistoria());
                stUpd.executeUpdate();
                stUpd.close();                

            }  //end del while que mueve de table a palm

            SyncManager.resetSyncFlags(handle);

        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }
        try {

            SyncManager.resetSyncFlags(handle);
            SyncManager.closeDB(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * This method copies the ISTOPALM rows of CfProNotDB from the table to the handheld, replacing
     * all handheld records.
     */
    private void cp_ph_Control() {
        CfProNotRecord src = null;
        String stmt = "";
        int handle = 0;

        new CfProNotRecord();

        try {
            handle = lvrOpenDatabase("CfProNotDB");
            // The progress-note database is emptied and then refilled with the ISTOPALM rows,
            // sorted by CardNumber and PDate.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            stmt = "Select * From CfProNotDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate";
            ResultSet rs = stSel.executeQuery(stmt);
            while(rs.next()) {
                src = new CfProNotRecord();
                src.setId(0);
                src.setIndex(rs.getInt("INDEX"));
                src.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                src.setIsArchived(rs.getBoolean("ISARCHIVED"));
                src.setIsDeleted(rs.getBoolean("ISDELETED"));
                src.setIsNew(true);
                src.setIsModified(rs.getBoolean("ISMODIFIED"));
                src.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                src.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                src.setHistoria(rs.getString("CARDNUMBER"));
                src.setFecha(rs.getDate("PDATE"));
                src.setObservacion(rs.getString("OBSERV"));
                // The next appointment date and time are copied as they are. A SQL NULL reaches
                // the setter as null.
                src.setProximaCita(rs.getDate("NEXTDATEAPP"));
                src.setProximaHora(rs.getTime("NEXTTIMEAPP"));
                // The key is the card number plus fechaClave of PDATE with "/", the same shape as
                // the other notes tables.
                src.setClaveReg(src.getHistoria() + fechaClave(src.getFecha(), "/"));
                
                SyncManager.writeRec(handle, src);

                stmt = "";
                // The row is matched by CARDNUMBER and PDATE, so duplicates of that pair all
                // receive this Id.
                stmt = stmt.concat("UPDATE CfProNotDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                stmt = stmt.concat(new StringBuffer("ID = ").append(String.valueOf(src.getId())).append(" ").toString());
                //Condiciones                
                stmt = stmt.concat("WHERE CARDNUMBER = ? AND "); //CardNumber
                stmt = stmt.concat("  PDATE = ").concat(fechaToSql(src.getFecha(), "'")); //Pdate
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                stUpd.setString(1, src.getHistoria());
                stUpd.executeUpdate();
                stUpd.close();

            }  //end del while que mueve de table a palm

            SyncManager.resetSyncFlags(handle);

        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }
        try {

            SyncManager.resetSyncFlags(handle);
            SyncManager.closeDB(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * This method copies the ISTOPALM rows of CfBasDatDB from the table to the handheld, replacing
     * all handheld records.
     */
    private void cp_ph_DatBas() {
        CfBasDatRecord src = null;
        String stmt = "";
        int handle = 0;

        new CfBasDatRecord();

        try {
            handle = lvrOpenDatabase("CfBasDatDB");
            // The basic-data database is emptied and then refilled with one record per ISTOPALM
            // row, sorted by CardNumber.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            stmt = "Select * From CfBasDatDB WHERE ISTOPALM = TRUE Order by CardNumber";
            ResultSet rs = stSel.executeQuery(stmt);
            while(rs.next()) {
                src = new CfBasDatRecord();
                src.setId(0);
                src.setIndex(rs.getInt("INDEX"));
                src.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                src.setIsArchived(rs.getBoolean("ISARCHIVED"));
                src.setIsDeleted(rs.getBoolean("ISDELETED"));
                src.setIsNew(true);
                src.setIsModified(rs.getBoolean("ISMODIFIED"));
                src.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                src.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                src.setHistoria(rs.getString("CARDNUMBER"));
                src.setCI(rs.getString("SSN"));
                // The patient name is stored as last name, a comma, then first name, for example
                // "Last,First". String.valueOf turns a null last name into the text "null", and
                // append does the same for a null first name.
                src.setPaciente(new StringBuffer(String.valueOf(rs.getString("LASTNAME"))).append(",").append(rs.getString("FIRSTNAME")).toString());                
                src.setFecNac(rs.getDate("BDATE"));
                src.setSexo(rs.getInt("SEX"));
                src.setDireccion(rs.getString("ADDRESS"));
                src.setTelefono(rs.getString("PHONENUMBER"));
                src.setZipCode(rs.getString("ZIPCODE"));
                src.setMotivoConsulta(rs.getString("RECONS"));
                src.setEstadoActual(rs.getString("PSTATE"));
                src.setTipoTelefono(rs.getInt("PHONETYPE"));
                // The key here is the card number alone. The UPDATE below binds getClaveReg, so it
                // matches on the same card number.
                src.setClaveReg(src.getHistoria());
                
                // The record is written to the handheld. The Id it then holds is stored back in
                // the table below.
                SyncManager.writeRec(handle, (Record) src);

                stmt = "";
                stmt = stmt.concat("UPDATE CfBasDatDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                stmt = stmt.concat(new StringBuffer("ID = ").append(String.valueOf(src.getId())).append(" ").toString());
                //Condiciones                
                stmt = stmt.concat("WHERE CARDNUMBER = ?"); 
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                stUpd.setString(1, src.getClaveReg());
                stUpd.executeUpdate();
                stUpd.close();

            }  //end del while que mueve de table a palm

            SyncManager.resetSyncFlags(handle);

        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }
        try {

            SyncManager.resetSyncFlags(handle);
            SyncManager.closeDB(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }
	
}
