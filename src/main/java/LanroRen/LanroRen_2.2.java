package LanroRen;

import ObreZo.CfEcoDopRecord;
import ObreZo.CfEkgrRecord;
import ObreZo.CfExaHolRecord;
import ObreZo.CfPhyExaRecord;
import ObreZo.CfStrTessRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import palm.conduit.Conduit;
import palm.conduit.Log;
import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;

/**
 * Copies five handheld record databases into same-named SQL tables through the open connection,
 * one method per table; each run replaces the rows it inserted before.
 */
public class LanroRen_2 implements Conduit {

    Connection connection;

    /**
     * Copies every CfEcoDopDB record, including ones marked deleted, with their status flags as
     * booleans; an exception stops the copy at that record and the rows inserted so far stay.
     */
    private void cp_hp_EcoCar(){
        int i = 0;
        int rc = 0;
        int db = 0;
        String sql = new String();

        CfEcoDopRecord ecor = new CfEcoDopRecord();

        try{
            db = lvrOpenDatabase("CfEcoDopDB");
            Statement stmtd = connection.createStatement();
            // Rows flagged ISTOPALM are the ones this copy wrote last time, so removing them first
            // keeps a rerun from leaving two copies of each record; rows with ISTOPALM false stay
            // in the table.
            stmtd.executeUpdate("DELETE FROM CfEcoDopDB WHERE ISTOPALM = TRUE");
            rc = SyncManager.getDBRecordCount(db);
            // Records are read by position from 0 to the count taken once before the loop; one
            // record object is reused and refilled on every pass.
            for (i = 0; i < rc; i++){
                ecor.setIndex(i);
                SyncManager.readRecordByIndex(db, (Record)ecor);
                sql = "";
                sql = sql.concat("INSERT INTO CfEcoDopDB(");
                sql = sql.concat("ID,");
                sql = sql.concat("INDEX,");
                sql = sql.concat("CATEGORYINDEX,");
                sql = sql.concat("ISNEW,");
                sql = sql.concat("ISMODIFIED,");
                sql = sql.concat("ISDELETED,");
                sql = sql.concat("ISARCHIVED,");
                sql = sql.concat("ISPRIVATE,");
                sql = sql.concat("ISTOPALM,");
                sql = sql.concat("CARDNUMBER,");
                sql = sql.concat("PDATE,");
                sql = sql.concat("ECHO,");
                sql = sql.concat("DOPPLER,");
                sql = sql.concat("LABORATORY");
                sql = sql.concat(") ");
                sql = sql.concat("VALUES (");
                // Numeric and boolean values are spliced into the SQL text, while the card number
                // and free text go in as ? parameters; the ? marks and the setString indexes must
                // stay in the same order.
                sql = sql.concat(String.valueOf(ecor.getId()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(ecor.getIndex()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(ecor.getCategoryIndex()));
                sql = sql.concat(",");
                if(ecor.isNew())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(ecor.isModified())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(ecor.isDeleted())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(ecor.isArchived())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(ecor.isPrivate())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                // ISTOPALM is always written TRUE here, which is what lets the DELETE at the start
                // of the next run find and drop these rows again.
                sql = sql.concat("TRUE");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                // The date is written as a quoted literal by fechaToSql, so it takes no ? slot and
                // the next parameter after the card number is ECHO at index 2.
                sql = sql.concat(fechaToSql(ecor.getFecha(), "'"));
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(")");

                PreparedStatement stmt = connection.prepareStatement(sql);
                // Parameter 1 is always the card number; 2 to 4 follow ECHO, DOPPLER and
                // LABORATORY in the column list.
                stmt.setString(1, ecor.getHistoria());
                stmt.setString(2, ecor.getEco());
                stmt.setString(3, ecor.getDoppler());
                stmt.setString(4, ecor.getLab());
                stmt.executeUpdate();
            }
            // Purge and flag reset only run after every record was inserted; if any read or insert
            // throws, the handheld database keeps its deleted records.
            SyncManager.purgeDeletedRecs(db);
            SyncManager.resetSyncFlags(db);
        }
        catch(SyncException ex){
            Log.err(ex.getMessage());
        }catch(java.sql.SQLException ex){
            Log.err(ex.getMessage());
        }catch(java.io.IOException ex){
            Log.err(ex.getMessage());
        }
        
        try{
            // Runs whether or not the copy succeeded, so sync flags are cleared and the database
            // closed even after a logged failure; db stays 0 if the open itself failed.
            SyncManager.resetSyncFlags(db);
            SyncManager.closeDB(db);
        }catch(SyncException e){
            Log.err(e.getMessage());
        }
        
    }

    /**
     * Copies CfEkgrDB the same way as the echo table, with one free-text column OBSERV after the
     * date.
     */
    private void cp_hp_EleCar(){
        int i = 0;
        int rc = 0;
        int db = 0;
        String sql = new String();

        CfEkgrRecord ekgr = new CfEkgrRecord();

        try{
            db = lvrOpenDatabase("CfEkgrDB");
            Statement stmtd = connection.createStatement();
            stmtd.executeUpdate("DELETE FROM CfEkgrDB WHERE ISTOPALM = TRUE");
            rc = SyncManager.getDBRecordCount(db);
            for (i = 0; i < rc; i++){
                ekgr.setIndex(i);
                SyncManager.readRecordByIndex(db, (Record)ekgr);
                sql = "";
                sql = sql.concat("INSERT INTO CfEkgrDB(");
                sql = sql.concat("ID,");
                sql = sql.concat("INDEX,");
                sql = sql.concat("CATEGORYINDEX,");
                sql = sql.concat("ISNEW,");
                sql = sql.concat("ISMODIFIED,");
                sql = sql.concat("ISDELETED,");
                sql = sql.concat("ISARCHIVED,");
                sql = sql.concat("ISPRIVATE,");
                sql = sql.concat("ISTOPALM,");
                sql = sql.concat("CARDNUMBER,");
                sql = sql.concat("PDATE,");
                sql = sql.concat("OBSERV");
                sql = sql.concat(") ");
                sql = sql.concat("VALUES (");
                sql = sql.concat(String.valueOf(ekgr.getId()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(ekgr.getIndex()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(ekgr.getCategoryIndex()));
                sql = sql.concat(",");
                if(ekgr.isNew())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(ekgr.isModified())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(ekgr.isDeleted())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(ekgr.isArchived())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(ekgr.isPrivate())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                sql = sql.concat("TRUE");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                // The date literal takes no ? slot, so OBSERV is parameter 2.
                sql = sql.concat(fechaToSql(ekgr.getFecha(), "'"));
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(")");

                PreparedStatement stmt = connection.prepareStatement(sql);
                stmt.setString(1, ekgr.getHistoria());
                stmt.setString(2, ekgr.getObservacion());
                stmt.executeUpdate();
            }
            SyncManager.purgeDeletedRecs(db);
            SyncManager.resetSyncFlags(db);
        }
        catch(SyncException ex){
            Log.err(ex.getMessage());
        }catch(java.sql.SQLException ex){
            Log.err(ex.getMessage());
        }catch(java.io.IOException ex){
            Log.err(ex.getMessage());
        }
        
        try{
            SyncManager.resetSyncFlags(db);
            SyncManager.closeDB(db);
        }catch(SyncException e){
            Log.err(e.getMessage());
        }
        
    }

    /**
     * Copies CfPhyExaDB; unlike the other tables it has no date column, and height, weight and IMC
     * are written as numbers in the SQL text.
     */
    private void cp_hp_ExaFis(){
        int i = 0;
        int rc = 0;
        int db = 0;
        String sql = new String();

        CfPhyExaRecord phyer = new CfPhyExaRecord();

        try{
            db = lvrOpenDatabase("CfPhyExaDB");
            Statement stmtd = connection.createStatement();
            stmtd.executeUpdate("DELETE FROM CfPhyExaDB WHERE ISTOPALM = TRUE");
            rc = SyncManager.getDBRecordCount(db);
            for (i = 0; i < rc; i++){
                phyer.setIndex(i);
                SyncManager.readRecordByIndex(db, (Record)phyer);
                sql = "";
                sql = sql.concat("INSERT INTO CfPhyExaDB(");
                sql = sql.concat("ID,");
                sql = sql.concat("INDEX,");
                sql = sql.concat("CATEGORYINDEX,");
                sql = sql.concat("ISNEW,");
                sql = sql.concat("ISMODIFIED,");
                sql = sql.concat("ISDELETED,");
                sql = sql.concat("ISARCHIVED,");
                sql = sql.concat("ISPRIVATE,");
                sql = sql.concat("ISTOPALM,");
                sql = sql.concat("CARDNUMBER,");
                sql = sql.concat("FAMIANT,");
                sql = sql.concat("PERSANT,");
                sql = sql.concat("BLODPRES_A,");
                sql = sql.concat("BLODPRES_S,");
                sql = sql.concat("PULSE,");
                sql = sql.concat("STATURE,");
                sql = sql.concat("WEIGHT,");
                sql = sql.concat("IMC,");
                sql = sql.concat("OBSERV");
                sql = sql.concat(") ");
                sql = sql.concat("VALUES (");
                sql = sql.concat(String.valueOf(phyer.getId()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(phyer.getIndex()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(phyer.getCategoryIndex()));
                sql = sql.concat(",");
                if(phyer.isNew())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(phyer.isModified())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(phyer.isDeleted())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(phyer.isArchived())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(phyer.isPrivate())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                sql = sql.concat("TRUE");
                sql = sql.concat(",");
                // Six ? marks in a row cover CARDNUMBER, FAMIANT, PERSANT, BLODPRES_A, BLODPRES_S
                // and PULSE, matching setString 1 to 6; the seventh ? after IMC is OBSERV.
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                // getTalla, getPeso and getIMC go in through String.valueOf, so they are written
                // unquoted in the SQL text rather than bound as parameters.
                sql = sql.concat(String.valueOf(phyer.getTalla()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(phyer.getPeso()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(phyer.getIMC()));
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(")");

                PreparedStatement stmt = connection.prepareStatement(sql);
                stmt.setString(1, phyer.getHistoria());
                stmt.setString(2, phyer.getAntFamiliares());
                stmt.setString(3, phyer.getAntPersonales());
                // BLODPRES_A takes getTA_Max and BLODPRES_S takes getTA_Min; swapping either the
                // column names or these two calls moves the values between columns.
                stmt.setString(4, phyer.getTA_Max());
                stmt.setString(5, phyer.getTA_Min());
                stmt.setString(6, phyer.getPulso());
                stmt.setString(7, phyer.getObservaciones());
                stmt.executeUpdate();
            }
            SyncManager.purgeDeletedRecs(db);
            SyncManager.resetSyncFlags(db);
        }
        catch(SyncException ex){
            Log.err(ex.getMessage());
        }catch(java.sql.SQLException ex){
            Log.err(ex.getMessage());
        }catch(java.io.IOException ex){
            Log.err(ex.getMessage());
        }
        
        try{
            SyncManager.resetSyncFlags(db);
            SyncManager.closeDB(db);
        }catch(SyncException e){
            Log.err(e.getMessage());
        }
        
    }

    /**
     * Copies CfExaHolDB with the same column layout as the ECG table: card number, date and
     * OBSERV.
     */
    private void cp_hp_Holter(){
        int i = 0;
        int rc = 0;
        int db = 0;
        String sql = new String();

        CfExaHolRecord holer = new CfExaHolRecord();

        try{
            db = lvrOpenDatabase("CfExaHolDB");
            Statement stmtd = connection.createStatement();
            stmtd.executeUpdate("DELETE FROM CfExaHolDB WHERE ISTOPALM = TRUE");
            rc = SyncManager.getDBRecordCount(db);
            for (i = 0; i < rc; i++){
                holer.setIndex(i);
                SyncManager.readRecordByIndex(db, (Record)holer);
                sql = "";
                sql = sql.concat("INSERT INTO CfExaHolDB(");
                sql = sql.concat("ID,");
                sql = sql.concat("INDEX,");
                sql = sql.concat("CATEGORYINDEX,");
                sql = sql.concat("ISNEW,");
                sql = sql.concat("ISMODIFIED,");
                sql = sql.concat("ISDELETED,");
                sql = sql.concat("ISARCHIVED,");
                sql = sql.concat("ISPRIVATE,");
                sql = sql.concat("ISTOPALM,");
                sql = sql.concat("CARDNUMBER,");
                sql = sql.concat("PDATE,");
                sql = sql.concat("OBSERV");
                sql = sql.concat(") ");
                sql = sql.concat("VALUES (");
                sql = sql.concat(String.valueOf(holer.getId()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(holer.getIndex()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(holer.getCategoryIndex()));
                sql = sql.concat(",");
                if(holer.isNew())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(holer.isModified())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(holer.isDeleted())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(holer.isArchived())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(holer.isPrivate())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                sql = sql.concat("TRUE");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat(fechaToSql(holer.getFecha(), "'"));
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(")");

                PreparedStatement stmt = connection.prepareStatement(sql);
                stmt.setString(1, holer.getHistoria());
                stmt.setString(2, holer.getObservacion());
                stmt.executeUpdate();
            }
            SyncManager.purgeDeletedRecs(db);
            SyncManager.resetSyncFlags(db);
        }
        catch(SyncException ex){
            Log.err(ex.getMessage());
        }catch(java.sql.SQLException ex){
            Log.err(ex.getMessage());
        }catch(java.io.IOException ex){
            Log.err(ex.getMessage());
        }
        
        try{
            SyncManager.resetSyncFlags(db);
            SyncManager.closeDB(db);
        }catch(SyncException e){
            Log.err(e.getMessage());
        }
        
    }

    /**
     * Copies CfStrTessDB, which mixes bound text, spliced numbers, a quoted date and a quoted
     * time; on failure it also logs the SQL built so far to show which record broke.
     */
    private void cp_hp_PruEsf(){
        int i = 0;
        int rc = 0;
        int db = 0;
        String sql = new String();

        CfStrTessRecord strtr = new CfStrTessRecord();

        try{
            db = lvrOpenDatabase("CfStrTessDB");
            Statement stmtd = connection.createStatement();
            stmtd.executeUpdate("DELETE FROM CfStrTessDB WHERE ISTOPALM = TRUE");
            rc = SyncManager.getDBRecordCount(db);
            for (i = 0; i < rc; i++){
                strtr.setIndex(i);
                SyncManager.readRecordByIndex(db, (Record)strtr);
                sql = "";
                sql = sql.concat("INSERT INTO CfStrTessDB(");
                sql = sql.concat("ID,");
                sql = sql.concat("INDEX,");
                sql = sql.concat("CATEGORYINDEX,");
                sql = sql.concat("ISNEW,");
                sql = sql.concat("ISMODIFIED,");
                sql = sql.concat("ISDELETED,");
                sql = sql.concat("ISARCHIVED,");
                sql = sql.concat("ISPRIVATE,");
                sql = sql.concat("ISTOPALM,");
                sql = sql.concat("CARDNUMBER,");
                sql = sql.concat("PDATE,");
                sql = sql.concat("PROTOCOL,");
                sql = sql.concat("STAGE,");
                sql = sql.concat("PTIME,");
                sql = sql.concat("CARDIACFREC,");
                sql = sql.concat("PERCENTMAX,");
                sql = sql.concat("ARRHYTH,");
                sql = sql.concat("B_PR,");
                sql = sql.concat("PTYPE,");
                sql = sql.concat("FUNTIONALCAP,");
                sql = sql.concat("RE_SUSP,");
                sql = sql.concat("RESULT,");
                sql = sql.concat("DESC_STT");
                sql = sql.concat(") ");
                sql = sql.concat("VALUES (");
                sql = sql.concat(String.valueOf(strtr.getId()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(strtr.getIndex()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(strtr.getCategoryIndex()));
                sql = sql.concat(",");
                if(strtr.isNew())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(strtr.isModified())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(strtr.isDeleted())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(strtr.isArchived())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                if(strtr.isPrivate())sql = sql.concat("TRUE");else sql = sql.concat("FALSE");
                sql = sql.concat(",");
                sql = sql.concat("TRUE");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat(fechaToSql(strtr.getFecha(), "'"));
                sql = sql.concat(",");
                // Only PROTOCOL is bound between the date and the spliced STAGE, time, heart rate
                // and percent values, so it is parameter 2.
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(strtr.getEtapa()));
                sql = sql.concat(",");
                // The time comes from horaToSql with a quote mark, written inline like the date,
                // and takes no ? slot.
                sql = sql.concat(horaToSql(strtr.getTiempo(), "'"));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(strtr.getFrecuenciaCardiaca()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(strtr.getPorMaximo()));
                sql = sql.concat(",");
                // These five ? marks are ARRHYTH, B_PR, PTYPE, FUNTIONALCAP and RE_SUSP,
                // parameters 3 to 7; RESULT after them is spliced as a number and DESC_STT is
                // parameter 8.
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(strtr.getResultado()));
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(")");

                PreparedStatement stmt = connection.prepareStatement(sql);
                stmt.setString(1, strtr.getHistoria());
                stmt.setString(2, strtr.getProtocolo());
                stmt.setString(3, strtr.getArritmias());
                // B_PR takes getRespuestaTensional and RE_SUSP takes getMotivoSuspencion; the
                // column names do not follow the getter names, so order is the only link.
                stmt.setString(4, strtr.getRespuestaTensional());
                stmt.setString(5, strtr.getTipo());
                stmt.setString(6, strtr.getCapacidadFuncional());
                stmt.setString(7, strtr.getMotivoSuspencion());
                stmt.setString(8, strtr.getDescensoSTT());
                stmt.executeUpdate();
            }
            SyncManager.purgeDeletedRecs(db);
            SyncManager.resetSyncFlags(db);
        }
        catch(SyncException ex){
            Log.err(ex.getMessage());
            // sql still holds the statement of the record that failed, or an empty string if the
            // failure came before the first record, since it is cleared at the top of each loop
            // pass.
            Log.err("\n" + sql + "\n");
        }catch(java.sql.SQLException ex){
            Log.err(ex.getMessage());
            Log.err("\n" + sql + "\n");
        }catch(java.io.IOException ex){
            Log.err(ex.getMessage());
            Log.err("\n" + sql + "\n");
        }
        
        try{
            SyncManager.resetSyncFlags(db);
            SyncManager.closeDB(db);
        }catch(SyncException e){
            Log.err(e.getMessage());
        }
        
    }
}
