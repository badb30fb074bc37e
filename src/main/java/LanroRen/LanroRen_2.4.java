package LanroRen;
import ObreZo.CfDiaTraRecord;
import ObreZo.CfEcoDopRecord;
import ObreZo.CfEkgrRecord;
import ObreZo.CfExaHolRecord;
import ObreZo.CfPhyExaRecord;
import ObreZo.CfRadGraRecord;
import ObreZo.CfStrTessRecord;
import ObreZo.CfUserRecord;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import palm.conduit.Conduit;
import palm.conduit.Log;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;

/**
 * Conduit that copies the Access tables to the handheld. Each cp_ph_ method empties one handheld
 * database, writes every Access row with ISTOPALM = TRUE, and marks each written row in Access
 * with ISNEW = FALSE.
 */
public class LanroRen_2 implements Conduit {

    Connection    connection; // Conexion con la base de datos

	/**
	* Copia los registros de diagnosticos y tratamientos desde la base de datos Access
	* hacia la agenda PALM. Para esto utiliza la clase <code> CfDiaTraRecord</code> 
	* para almacenar los registros leidos desde Access. 
	* Si ocurre un error, se registra en el log y la base de datos de Palm se cierra.
	*/
    private void cp_ph_DiaTra() {
    	// Stays 0 until lvrOpenDatabase returns, and the closing block below relies on that value.
    	int iPalmDB                      = 0;
    	String strDbName                 = new String();

    	CfDiaTraRecord graRecordAccess   = new CfDiaTraRecord();
    	ResultSet rs                     = null;
        Statement stmtAccess             = null;

        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfDiaTraDB");
            
            //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB); 
            
            //Recupero los registros marcados como ISTOPALM = "True"
            stmtAccess = connection.createStatement();
            // Rows are sorted by card number and then by date, so each patient's diagnoses reach
            // the handheld grouped and in date order, in the order writeRec is called.
            rs         = stmtAccess.executeQuery("Select * From CfDiaTraDB WHERE ISTOPALM = TRUE " +
            		                             "Order by CardNumber, PDate");
            //Inserto los diagnosticos y tratamientos en el Palmtop
            while (rs.next()) {
                // A new record is made for each row, so no field carries over from the previous
                // row.
                graRecordAccess = new CfDiaTraRecord();
                
                graRecordAccess.setId(0);
                graRecordAccess.setIndex(rs.getInt("INDEX"));
                graRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                graRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                graRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                // Every copied record is marked new on the handheld, whatever the Access row says.
                // ISNEW is set to FALSE on the Access side only after the write succeeds.
                graRecordAccess.setIsNew(true);
                graRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                graRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                graRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                
                graRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                graRecordAccess.setFecha(rs.getDate("PDATE"));
                graRecordAccess.setDiagnostico(rs.getString("DIAGNOSES"));
                graRecordAccess.setTratamiento(rs.getString("TREATEMENT"));
                // The record key is the card number followed by the date as fechaClave renders it
                // with "/" as separator. String.valueOf turns a null card number into the text
                // "null" instead of throwing.
                graRecordAccess.setClaveReg(new StringBuffer(String.valueOf(graRecordAccess.getHistoria())).append(fechaClave(graRecordAccess.getFecha(), "/")).toString());

                // The write happens before the Access update. If the write throws, this row keeps
                // its ISNEW value in Access.
                SyncManager.writeRec(iPalmDB, graRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                // ID is set to whatever getId() returns after writeRec. It starts at 0 on every
                // row, so it only differs from 0 if writeRec changes it.
                strSql         = strSql.concat("UPDATE CfDiaTraDB SET ").concat("ISNEW = FALSE").concat(",").concat(new StringBuffer("ID = ").append(String.valueOf(graRecordAccess.getId())).append(" ").toString());
                
                strSql = strSql.concat("WHERE CARDNUMBER = ? AND ");
                // The date goes into the SQL text as a quoted literal built by fechaToSql, while
                // the card number is bound as parameter 1. Only one parameter is bound, so adding
                // another "?" here needs a matching setString.
                strSql = strSql.concat("  PDATE = ").concat(fechaToSql(graRecordAccess.getFecha(),"'"));
                
                // A new statement is prepared for every row, because the date literal in the SQL
                // text changes from row to row.
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, graRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();
            }

            // Cambio el estado del flag de la base de datos
            SyncManager.resetSyncFlags(iPalmDB);

        } catch (SyncException e) {
            // Any failure stops the copy at the current row and is only logged. Rows already
            // written stay on the handheld, and their Access rows already have ISNEW = FALSE.
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        // This block runs whether or not the copy succeeded, so the handheld database is always
        // closed. If lvrOpenDatabase failed, iPalmDB is still 0 and that handle is what gets reset
        // and closed.
        try {
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Copies echo and Doppler records from CfEcoDopDB to the handheld database of the same name.
     * It follows the same steps as cp_ph_DiaTra, and its key is the card number plus the date.
     */
    private void cp_ph_EcoCar() {
    	int iPalmDB                      = 0;
    	String strDbName                 = new String();
    	
    	CfEcoDopRecord ecoRecordAccess   = new CfEcoDopRecord();
        ResultSet rs                     = null;
        Statement stmtAccess             = null;
        
        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfEcoDopDB");
            
          //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB); 
            
          //Recupero los registros marcados como ISTOPALM = "True"
            stmtAccess = connection.createStatement();
            rs         = stmtAccess.executeQuery("Select * From CfEcoDopDB WHERE ISTOPALM = TRUE " +
            		                             "Order by CardNumber, PDate");
            //Inserto las Ecocardio en el Palmtop
            while (rs.next()) {
                ecoRecordAccess = new CfEcoDopRecord();
                ecoRecordAccess.setId(0);
                ecoRecordAccess.setIndex(rs.getInt("INDEX"));
                ecoRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                ecoRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                ecoRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                ecoRecordAccess.setIsNew(true);
                ecoRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                ecoRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                ecoRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));

                ecoRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                ecoRecordAccess.setFecha(rs.getDate("PDATE"));
                ecoRecordAccess.setEco(rs.getString("ECHO"));
                ecoRecordAccess.setDoppler(rs.getString("DOPPLER"));
                ecoRecordAccess.setLab(rs.getString("LABORATORY"));
                ecoRecordAccess.setClaveReg(new StringBuffer(String.valueOf(ecoRecordAccess.getHistoria())).append(fechaClave(ecoRecordAccess.getFecha(), "/")).toString());

                SyncManager.writeRec(iPalmDB, ecoRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                strSql         = strSql.concat("UPDATE CfEcoDopDB SET ").concat("ISNEW = FALSE").concat(",").concat(new StringBuffer("ID = ").append(String.valueOf(ecoRecordAccess.getId())).append(" ").toString());
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("PDATE = ").concat(fechaToSql(ecoRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, ecoRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();
            }
            SyncManager.resetSyncFlags(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        try {
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Copies electrocardiogram records from CfEkgrDB. The steps and key match cp_ph_DiaTra.
     */
    private void cp_ph_EleCar() {
    	int iPalmDB                      = 0;
    	String strDbName                 = new String();
    	
    	CfEkgrRecord ekgrRecordAccess    = new CfEkgrRecord();
        ResultSet rs                     = null;
        Statement stmtAccess             = null;
        
        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfEkgrDB");
            
            //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB); 
            
          //Recupero los registros marcados como ISTOPALM = "True"
            stmtAccess = connection.createStatement();
            rs         = stmtAccess.executeQuery("Select * From CfEkgrDB WHERE ISTOPALM = TRUE " +
            		                             "Order by CardNumber, PDate");
            //Inserto los electrocardiogramas en el Palmtop
            while (rs.next()) {
                ekgrRecordAccess = new CfEkgrRecord();
                ekgrRecordAccess.setId(0);
                ekgrRecordAccess.setIndex(rs.getInt("INDEX"));
                ekgrRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                ekgrRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                ekgrRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                ekgrRecordAccess.setIsNew(true);
                ekgrRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                ekgrRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                ekgrRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));

                ekgrRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                ekgrRecordAccess.setFecha(rs.getDate("PDATE"));
                ekgrRecordAccess.setObservacion(rs.getString("OBSERV"));
                ekgrRecordAccess.setClaveReg(new StringBuffer(String.valueOf(ekgrRecordAccess.getHistoria())).append(fechaClave(ekgrRecordAccess.getFecha(), "/")).toString());
                
                SyncManager.writeRec(iPalmDB, ekgrRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                strSql         = strSql.concat("UPDATE CfEkgrDB SET ").concat("ISNEW = FALSE").concat(",").concat(new StringBuffer("ID = ").append(String.valueOf(ekgrRecordAccess.getId())).append(" ").toString());
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("PDATE = ").concat(fechaToSql(ekgrRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, ekgrRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }
            SyncManager.resetSyncFlags(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        try {
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Copies physical exam records from CfPhyExaDB. This table is keyed by card number alone, so
     * both the handheld key and the Access update leave out the date.
     */
    private void cp_ph_ExaFis() {
    	int iPalmDB                      = 0;
    	String strDbName                 = new String();
    	
    	CfPhyExaRecord ekgrRecordAccess  = new CfPhyExaRecord();
        ResultSet rs                     = null;
        Statement stmtAccess             = null;
        
        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfPhyExaDB");
            
            //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB); 
            
            //Recupero los registros marcados como ISTOPALM = "True"
            stmtAccess = connection.createStatement();
            // Physical exams hold one row per patient, so there is no date column and the order is
            // by card number only.
            rs         = stmtAccess.executeQuery("Select * From CfPhyExaDB WHERE ISTOPALM = TRUE Order by CardNumber");
            
            //Inserto los examenes fisicos en el Palmtop
            while (rs.next()) {
                ekgrRecordAccess = new CfPhyExaRecord();
                ekgrRecordAccess.setId(0);
                ekgrRecordAccess.setIndex(rs.getInt("INDEX"));
                ekgrRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                ekgrRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                ekgrRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                ekgrRecordAccess.setIsNew(true);
                ekgrRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                ekgrRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                ekgrRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));

                ekgrRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                ekgrRecordAccess.setAntFamiliares(rs.getString("FAMIANT"));
                ekgrRecordAccess.setAntPersonales(rs.getString("PERSANT"));
                ekgrRecordAccess.setTA_Max(rs.getString("BLODPRES_A"));
                ekgrRecordAccess.setTA_Min(rs.getString("BLODPRES_S"));
                ekgrRecordAccess.setPulso(rs.getString("PULSE"));
                // Height, weight and IMC are read with getDouble, which gives 0 for an SQL NULL.
                ekgrRecordAccess.setTalla(rs.getDouble("STATURE"));
                ekgrRecordAccess.setPeso(rs.getDouble("WEIGHT"));
                ekgrRecordAccess.setIMC(rs.getDouble("IMC"));
                ekgrRecordAccess.setObservaciones(rs.getString("OBSERV"));
                // The key is the card number alone, unlike the other tables, which append the
                // date. The update below binds this key as CARDNUMBER, so the two must stay equal.
                ekgrRecordAccess.setClaveReg(ekgrRecordAccess.getHistoria());

                SyncManager.writeRec(iPalmDB, ekgrRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                strSql         = strSql.concat("UPDATE CfPhyExaDB SET ").concat("ISNEW = FALSE").concat(",").concat(new StringBuffer("ID = ").append(String.valueOf(ekgrRecordAccess.getId())).append(" ").toString());
                // With no date in the condition, every Access row with this card number is marked,
                // not just the one copied.
                strSql         = strSql.concat("WHERE CARDNUMBER = ?");
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                // Binds the key rather than getHistoria(). They are the same value only because of
                // the setClaveReg call above.
                stmtUpdate.setString(1, ekgrRecordAccess.getClaveReg());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }
            SyncManager.resetSyncFlags(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        try {
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Copies Holter records from CfExaHolDB. The steps and key match cp_ph_DiaTra.
     */
    private void cp_ph_Holter() {
    	int iPalmDB                      = 0;
    	String strDbName                 = new String();
    	
    	CfExaHolRecord holterRecordAccess= new CfExaHolRecord();
        ResultSet rs                     = null;
        Statement stmtAccess             = null;
        
        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfExaHolDB");
            
            //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB); 
            
            //Recupero los registros marcados como ISTOPALM = "True" 
            stmtAccess = connection.createStatement();
            rs         = stmtAccess.executeQuery("Select * From CfExaHolDB WHERE ISTOPALM = TRUE " + 
            		                             "Order by CardNumber, PDate");
            //Inserto los examenes Holter en el Palmtop
            while (rs.next()) {
                holterRecordAccess = new CfExaHolRecord();
                holterRecordAccess.setId(0);
                holterRecordAccess.setIndex(rs.getInt("INDEX"));
                holterRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                holterRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                holterRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                holterRecordAccess.setIsNew(true);
                holterRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                holterRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                holterRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                
                holterRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                holterRecordAccess.setFecha(rs.getDate("PDATE"));
                holterRecordAccess.setObservacion(rs.getString("OBSERV"));
                holterRecordAccess.setClaveReg(new StringBuffer(String.valueOf(holterRecordAccess.getHistoria())).append(fechaClave(holterRecordAccess.getFecha(), "/")).toString());

                SyncManager.writeRec(iPalmDB, holterRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                strSql         = strSql.concat("UPDATE CfExaHolDB SET ").concat("ISNEW = FALSE").concat(",").concat(new StringBuffer("ID = ").append(String.valueOf(holterRecordAccess.getId())).append(" ").toString());
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("PDATE = ").concat(fechaToSql(holterRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, holterRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }
            SyncManager.resetSyncFlags(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        try {
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Copies stress test records from CfStrTessDB. The steps match cp_ph_DiaTra, but each record
     * carries more test fields.
     */
    private void cp_ph_PruEsf() {
        int iPalmDB                         = 0;
        String strDbName                    = new String();
        
        CfStrTessRecord tessRecordAccess    = new CfStrTessRecord();
        ResultSet rs                        = null;
        Statement stmtAccess                = null;
        
        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfStrTessDB");
            
            //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB);

            //Recupero los registros marcados como ISTOPALM = "True" 
            stmtAccess = connection.createStatement();
            rs         = stmtAccess.executeQuery("Select * From CfStrTessDB WHERE ISTOPALM = TRUE " + 
            		                             "Order by CardNumber, PDate");
            while (rs.next()) {
                tessRecordAccess = new CfStrTessRecord();
                tessRecordAccess.setId(0);
                tessRecordAccess.setIndex(rs.getInt("INDEX"));
                tessRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                tessRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                tessRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                tessRecordAccess.setIsNew(true);
                tessRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                tessRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                tessRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                
                tessRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                tessRecordAccess.setFecha(rs.getDate("PDATE"));
                
                tessRecordAccess.setProtocolo(rs.getString("PROTOCOL"));
                // Stage, heart rate, percent of maximum and result are read with getInt, which
                // gives 0 for an SQL NULL.
                tessRecordAccess.setEtapa(rs.getInt("STAGE"));
                // PTIME is read as a time of day, separate from the PDATE date that is used in the
                // key.
                tessRecordAccess.setTiempo(rs.getTime("PTIME"));
                tessRecordAccess.setFrecuenciaCardiaca(rs.getInt("CARDIACFREC"));
                tessRecordAccess.setPorMaximo(rs.getInt("PERCENTMAX"));
                tessRecordAccess.setArritmias(rs.getString("ARRHYTH"));
                tessRecordAccess.setRespuestaTensional(rs.getString("B_PR"));
                tessRecordAccess.setTipo(rs.getString("PTYPE"));
                tessRecordAccess.setCapacidadFuncional(rs.getString("FUNTIONALCAP"));
                tessRecordAccess.setMotivoSuspencion(rs.getString("RE_SUSP"));
                tessRecordAccess.setResultado(rs.getInt("RESULT"));
                tessRecordAccess.setDescensoSTT(rs.getString("DESC_STT"));
                tessRecordAccess.setClaveReg(new StringBuffer(String.valueOf(tessRecordAccess.getHistoria())).append(fechaClave(tessRecordAccess.getFecha(), "/")).toString());
                
                SyncManager.writeRec(iPalmDB, tessRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                strSql         = strSql.concat("UPDATE CfStrTessDB SET ").concat("ISNEW = FALSE").concat(",").concat(new StringBuffer("ID = ").append(String.valueOf(tessRecordAccess.getId())).append(" ").toString());
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("  PDATE = ").concat(fechaToSql(tessRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, tessRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }

            // Cambio el estado del flag de la base de datos
            SyncManager.resetSyncFlags(iPalmDB);

        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        try {
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Copies X-ray records from CfRadGraDB. The steps and key match cp_ph_DiaTra.
     */
    private void cp_ph_RadTor() {
    	int iPalmDB                      = 0;
    	String strDbName                 = new String();
    	
    	CfRadGraRecord ekgrRecordAccess  = new CfRadGraRecord();
        ResultSet rs                     = null;
        Statement stmtAccess             = null;
        
        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfRadGraDB");
            
            //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB); 
            
            //Recupero los registros marcados como ISTOPALM = "True"
            stmtAccess = connection.createStatement();
            rs         = stmtAccess.executeQuery("Select * From CfRadGraDB WHERE ISTOPALM = TRUE " + 
            		                             "Order by CardNumber, PDate");
            //Inserto las radiografias en el Palmtop
            while (rs.next()) {
                ekgrRecordAccess = new CfRadGraRecord();
                ekgrRecordAccess.setId(0);
                ekgrRecordAccess.setIndex(rs.getInt("INDEX"));
                ekgrRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                ekgrRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                ekgrRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                ekgrRecordAccess.setIsNew(true);
                ekgrRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                ekgrRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                ekgrRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));

                ekgrRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                ekgrRecordAccess.setFecha(rs.getDate("PDATE"));
                ekgrRecordAccess.setObservacion(rs.getString("OBSERV"));
                ekgrRecordAccess.setClaveReg(new StringBuffer(String.valueOf(ekgrRecordAccess.getHistoria())).append(fechaClave(ekgrRecordAccess.getFecha(), "/")).toString());

                SyncManager.writeRec(iPalmDB, ekgrRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                strSql         = strSql.concat("UPDATE CfRadGraDB SET ").concat("ISNEW = FALSE").concat(",").concat(new StringBuffer("ID = ").append(String.valueOf(ekgrRecordAccess.getId())).append(" ").toString());
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("PDATE = ").concat(fechaToSql(ekgrRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, ekgrRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }
            SyncManager.resetSyncFlags(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        try {
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Copies the user data from CfUserDB. The handheld key is fixed at "0", and Access rows are
     * matched by NAME instead of by card number and date.
     */
    private void cp_ph_Usuario() {
        int iPalmDB                  = 0;
        String strDbName             = new String();

        CfUserRecord usuarioRecord   = new CfUserRecord();
        ResultSet rs                 = null;
        Statement stmtAccess         = null;

        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfUserDB");

            // Borro los registros de la aplicacion para actualizar la base de datos
            SyncManager.purgeAllRecs(iPalmDB);

            //Recupero los datos del Usuario
            stmtAccess = connection.createStatement();
            // There is no ORDER BY, so user rows arrive in whatever order the driver returns them.
            rs = stmtAccess.executeQuery("SELECT * FROM CfUserDB WHERE ISTOPALM = TRUE");
            while (rs.next()) {
                usuarioRecord = new CfUserRecord();
                usuarioRecord.setId(0);
                usuarioRecord.setIndex(rs.getInt("INDEX"));
                usuarioRecord.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                usuarioRecord.setIsArchived(rs.getBoolean("ISARCHIVED"));
                usuarioRecord.setIsDeleted(rs.getBoolean("ISDELETED"));
                usuarioRecord.setIsNew(true);
                usuarioRecord.setIsModified(rs.getBoolean("ISMODIFIED"));
                usuarioRecord.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                usuarioRecord.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                
                // Every user record gets the same fixed key "0". If several rows have ISTOPALM =
                // TRUE, they all share that key on the handheld.
                usuarioRecord.setClaveReg("0");
                usuarioRecord.setUsuario(rs.getString("NAME"));
                usuarioRecord.setDireccion(rs.getString("ADDRESS"));
                usuarioRecord.setCiudad(rs.getString("CITY"));
                usuarioRecord.setPais(rs.getString("COUNTRY"));
                usuarioRecord.setCodPostal(rs.getString("POSTALCODE"));
                usuarioRecord.setNroSerial(rs.getString("SERIAL"));
                usuarioRecord.setClave(rs.getString("KEY"));

                SyncManager.writeRec(iPalmDB, usuarioRecord);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)

                String strSql  = new String();
                strSql         = strSql.concat("UPDATE CfUserDB SET ");
                strSql         = strSql.concat("ISNEW = FALSE").concat(",");
                strSql         = strSql.concat(new StringBuffer("ID = ").append(String.valueOf(usuarioRecord.getId())).append(" ").toString());
                // User rows are matched by NAME, so all Access rows with the same name are updated
                // together.
                strSql         = strSql.concat("WHERE NAME = ?");
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, usuarioRecord.getUsuario());
                stmtUpdate.executeUpdate();

                stmtUpdate.close();

            }
            // Only this method closes the Access statement explicitly, and only on the success
            // path.
            stmtAccess.close();
            SyncManager.resetSyncFlags(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        try {
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

}
