package LanroRen;
import ObreZo.CfPhyExaRecord;
import ObreZo.CfProNotRecord;
import ObreZo.CfRadGraRecord;
import ObreZo.CfStrTessRecord;
import ObreZo.CfSurgeryRecord;
import ObreZo.CfUserRecord;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import palm.conduit.Conduit;
import palm.conduit.Log;

// Writes Palm records into the SQL tables: each pcRecordsPut method clears the
// rows marked as coming from the handheld, then inserts the records from a
// vector one by one.
public class LanroRen_2 implements Conduit
{

    /**
     * Every pcRecordsPut method reads this field, so it must hold an open connection before any of
     * them runs.
     */
    Connection connection;

	/**
	 * Insert the palm records into the database.
	 * This method removes all records saved in the database with ISTOPALM = TRUE and
	 * inserts the palm records to the database.
	 * 
	 * @param vector    <code>PalmRecord</code> objects to store in the database.
	 */
    private void pcRecordsPutPhyExa(Vector vector){
        CfPhyExaRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // The delete runs before any insert and whether or not vector is null. A null or empty
            // vector therefore still removes the handheld-marked rows and adds none.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfPhyExaDB WHERE ISTOPALM = TRUE";
            // If the delete fails, the error is only logged and the inserts below still run. Rows
            // left from the earlier pass then sit beside the new ones.
            statement.executeUpdate(sql);
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            // Records are inserted in vector order, and each insert is its own statement.
            for (int j = 0; j < vector.size(); j++){
                // Each element must be a CfPhyExaRecord. Any other type throws ClassCastException,
                // which the SQLException catch does not handle, so the remaining records are
                // skipped.
                record = (CfPhyExaRecord) vector.elementAt(j);
				
                try{
                    sql = "";
                    // Columns are listed in a fixed order that the VALUES part below must follow
                    // position by position. The first three values and the flags are inlined; the
                    // rest are "?" markers or inlined numbers.
                    sql = sql.concat ("INSERT INTO CfPhyExaDB(");
                    sql = sql.concat ("ID,");
                    sql = sql.concat ("INDEX,");
                    sql = sql.concat ("CATEGORYINDEX,");
                    sql = sql.concat ("ISNEW,");
                    sql = sql.concat ("ISMODIFIED,");
                    sql = sql.concat ("ISDELETED,");
                    sql = sql.concat ("ISARCHIVED,");
                    sql = sql.concat ("ISPRIVATE,");
                    sql = sql.concat ("ISTOPALM,");
                    sql = sql.concat ("CARDNUMBER,");
                    sql = sql.concat ("FAMIANT,");
                    sql = sql.concat ("PERSANT,");
                    sql = sql.concat ("BLODPRES_A,");
                    sql = sql.concat ("BLODPRES_S,");
                    sql = sql.concat ("PULSE,");
                    sql = sql.concat ("STATURE,");
                    sql = sql.concat ("WEIGHT,");
                    sql = sql.concat ("IMC,");
                    sql = sql.concat ("OBSERV");
                    sql = sql.concat (") ");
						
                    sql = sql.concat ("VALUES (");
                    // Id, index and category index are written as literal numbers, not bound
                    // parameters.
                    sql = sql.concat (String.valueOf(record.getId())).concat(",");
                    sql = sql.concat (String.valueOf(record.getIndex())).concat(",");
                    sql = sql.concat (String.valueOf(record.getCategoryIndex())).concat(",");
                    if (record.isNew())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isModified())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
					if (record.isDeleted())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    if (record.isArchived())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
					if (record.isPrivate())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    // ISTOPALM is always written as TRUE. That marks every inserted row for
                    // removal by the delete at the start of the next call.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // These six markers, in order, take getHistoria, getAntFamiliares,
                    // getAntPersonales, getTA_Max, getTA_Min and getPulso. They fill CARDNUMBER
                    // through PULSE.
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
                    // STATURE, WEIGHT and IMC are inlined through String.valueOf rather than
                    // bound, so the text of each value becomes part of the SQL.
                    sql = sql.concat(String.valueOf(record.getTalla()));
                    sql = sql.concat(",");
                    sql = sql.concat(String.valueOf(record.getPeso()));
                    sql = sql.concat(",");
                    sql = sql.concat(String.valueOf(record.getIMC()));
                    sql = sql.concat(",");
                    // The last marker takes getObservaciones for OBSERV. The array passed below
                    // must keep exactly this order of seven.
                    sql = sql.concat("?");
                    sql = sql.concat(")");
                    executeInsert(sql, new String[] {
                        record.getHistoria(),
                        record.getAntFamiliares(),
                        record.getAntPersonales(),
                        record.getTA_Max(),
                        record.getTA_Min(),
                        record.getPulso(),
                        record.getObservaciones()
                    });
                    }
                catch (SQLException e){
                    // A failed insert is logged and the loop moves on, so one bad record does not
                    // stop the rest.
                    Log.err(e.getMessage());		
                }
            }
        }
        else
            return;
    }
    
    /**
     * Same pattern as pcRecordsPutPhyExa for CfProNotDB: clear the rows flagged ISTOPALM, then
     * insert each CfProNotRecord.
     */
    private void pcRecordsPutProNot(Vector vector){
        CfProNotRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // The delete runs even when vector is null, and a failure here is only logged before
            // the inserts.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfProNotDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // A non-CfProNotRecord element throws ClassCastException, which is not caught
                // here.
                record = (CfProNotRecord) vector.elementAt(j);
				
                try{
                    sql = "";
                    sql = sql.concat ("INSERT INTO CfProNotDB(");
                    sql = sql.concat ("ID,");
                    sql = sql.concat ("INDEX,");
                    sql = sql.concat ("CATEGORYINDEX,");
                    sql = sql.concat ("ISNEW,");
                    sql = sql.concat ("ISMODIFIED,");
                    sql = sql.concat ("ISDELETED,");
                    sql = sql.concat ("ISARCHIVED,");
                    sql = sql.concat ("ISPRIVATE,");
                    sql = sql.concat ("ISTOPALM,");
                    sql = sql.concat ("CARDNUMBER,");
                    sql = sql.concat ("PDATE,");
                    sql = sql.concat ("OBSERV,");
                    sql = sql.concat ("NEXTDATEAPP,");
                    sql = sql.concat ("NEXTTIMEAPP");
                    sql = sql.concat (") ");
						
                    sql = sql.concat ("VALUES (");
                    sql = sql.concat (String.valueOf(record.getId())).concat(",");
                    sql = sql.concat (String.valueOf(record.getIndex())).concat(",");
                    sql = sql.concat (String.valueOf(record.getCategoryIndex())).concat(",");
                    if (record.isNew())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isModified())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isDeleted())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    if (record.isArchived())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isPrivate())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    // ISTOPALM TRUE makes these rows the ones the next call deletes.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // The first marker takes getHistoria for CARDNUMBER.
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    // PDATE is inlined from fechaToSql with a single-quote argument. Its output
                    // must be a complete SQL value, since nothing is bound for it.
                    sql = sql.concat(fechaToSql(record.getFecha(),"'"));
                    sql = sql.concat(",");
                    // The second marker takes getObservacion for OBSERV. It is the second and last
                    // entry of the array below.
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    // NEXTDATEAPP and NEXTTIMEAPP are both inlined through fechaToSql and
                    // horaToSql, so no array entry is needed for them.
                    sql = sql.concat(fechaToSql(record.getProximaCita(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat(horaToSql(record.getProximaHora(),"'"));
                    sql = sql.concat(")");
                    executeInsert(sql, new String[] {
                        record.getHistoria(),
                        record.getObservacion()
                    });
                    }
                catch (SQLException e){
                    // The error is logged per record and the loop continues.
                    Log.err(e.getMessage());		
                }
            }
        }
        else
            return;
    }
    
    /**
     * Same pattern for CfRadGraDB with CfRadGraRecord elements.
     */
    private void pcRecordsPutRadGra(Vector vector){
        CfRadGraRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // The delete always runs first; a failure is logged and the inserts still proceed.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfRadGraDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // A wrong element type throws ClassCastException, which the SQLException catch
                // does not handle.
                record = (CfRadGraRecord) vector.elementAt(j);
				
                try{
                    sql = "";
                    sql = sql.concat ("INSERT INTO CfRadGraDB(");
                    sql = sql.concat ("ID,");
                    sql = sql.concat ("INDEX,");
                    sql = sql.concat ("CATEGORYINDEX,");
                    sql = sql.concat ("ISNEW,");
                    sql = sql.concat ("ISMODIFIED,");
                    sql = sql.concat ("ISDELETED,");
                    sql = sql.concat ("ISARCHIVED,");
                    sql = sql.concat ("ISPRIVATE,");
                    sql = sql.concat ("ISTOPALM,");
                    sql = sql.concat ("CARDNUMBER,");
                    sql = sql.concat ("PDATE,");
                    sql = sql.concat ("OBSERV");
                    sql = sql.concat (") ");
						
                    sql = sql.concat ("VALUES (");
                    sql = sql.concat (String.valueOf(record.getId())).concat(",");
                    sql = sql.concat (String.valueOf(record.getIndex())).concat(",");
                    sql = sql.concat (String.valueOf(record.getCategoryIndex())).concat(",");
                    if (record.isNew())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
					if (record.isModified())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
					if (record.isDeleted())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    if (record.isArchived())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
					if (record.isPrivate())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    // ISTOPALM TRUE lets the next call's delete clear these rows again.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // The two markers take getHistoria for CARDNUMBER and getObservacion for
                    // OBSERV, in that order. PDATE between them is inlined.
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    sql = sql.concat(fechaToSql(record.getFecha(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(")");
                    executeInsert(sql, new String[] {
                        record.getHistoria(),
                        record.getObservacion()
                    });
                    }
                catch (SQLException e){
                    // The error is logged and the loop moves on to the next record.
                    Log.err(e.getMessage());		
                }
            }
        }
        else
            return;
    }
    
    /**
     * Same pattern for CfStrTessDB with CfStrTessRecord elements.
     */
    private void pcRecordsPutStrTess(Vector vector){
        CfStrTessRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // The delete always runs first; a failure is logged and the inserts still proceed.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfStrTessDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // A wrong element type throws ClassCastException, which is not caught here.
                record = (CfStrTessRecord) vector.elementAt(j);
				
                try{
                    sql = "";
                    sql = sql.concat ("INSERT INTO CfStrTessDB(");
                    sql = sql.concat ("ID,");
                    sql = sql.concat ("INDEX,");
                    sql = sql.concat ("CATEGORYINDEX,");
                    sql = sql.concat ("ISNEW,");
                    sql = sql.concat ("ISMODIFIED,");
                    sql = sql.concat ("ISDELETED,");
                    sql = sql.concat ("ISARCHIVED,");
                    sql = sql.concat ("ISPRIVATE,");
                    sql = sql.concat ("ISTOPALM,");
                    sql = sql.concat ("CARDNUMBER,");
                    sql = sql.concat ("PDATE,");
                    sql = sql.concat ("PROTOCOL,");
                    sql = sql.concat ("STAGE,");
                    sql = sql.concat ("PTIME,");
                    sql = sql.concat ("CARDIACFREC,");
                    sql = sql.concat ("PERCENTMAX,");
                    sql = sql.concat ("ARRHYTH,");
                    sql = sql.concat ("B_PR,");
                    sql = sql.concat ("PTYPE,");
                    sql = sql.concat ("FUNTIONALCAP,");
                    sql = sql.concat ("RE_SUSP,");
                    sql = sql.concat ("RESULT,");
                    sql = sql.concat ("DESC_STT");
                    sql = sql.concat (") ");
						
                    sql = sql.concat ("VALUES (");
                    sql = sql.concat (String.valueOf(record.getId())).concat(",");
                    sql = sql.concat (String.valueOf(record.getIndex())).concat(",");
                    sql = sql.concat (String.valueOf(record.getCategoryIndex())).concat(",");
                    if (record.isNew())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isModified())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isDeleted())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    if (record.isArchived())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isPrivate())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    // ISTOPALM TRUE lets the next call's delete clear these rows again.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // This marker takes getHistoria for CARDNUMBER, and the next one takes
                    // getProtocolo for PROTOCOL.
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    sql = sql.concat(fechaToSql(record.getFecha(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    // STAGE, PTIME, CARDIACFREC and PERCENTMAX are inlined, so they have no entry
                    // in the array below.
                    sql = sql.concat(String.valueOf(record.getEtapa()));
                    sql = sql.concat(",");
                    sql = sql.concat(horaToSql(record.getTiempo(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat(String.valueOf(record.getFrecuenciaCardiaca()));
                    sql = sql.concat(",");
                    sql = sql.concat(String.valueOf(record.getPorMaximo()));
                    sql = sql.concat(",");
                    // These five markers take getArritmias, getRespuestaTensional, getTipo,
                    // getCapacidadFuncional and getMotivoSuspencion. They fill ARRHYTH through
                    // RE_SUSP.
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
                    // RESULT is inlined between the bound values. The array therefore skips it and
                    // goes on with getDescensoSTT for the final marker, DESC_STT.
                    sql = sql.concat(String.valueOf(record.getResultado()));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(")");
                    // Eight values for eight markers; the order must match the marker positions
                    // above.
                    executeInsert(sql, new String[] {
                        record.getHistoria(),
                        record.getProtocolo(),
                        record.getArritmias(),
                        record.getRespuestaTensional(),
                        record.getTipo(),
                        record.getCapacidadFuncional(),
                        record.getMotivoSuspencion(),
                        record.getDescensoSTT()
                    });
                    }
                catch (SQLException e){
                    // The error is logged and the loop moves on to the next record.
                    Log.err(e.getMessage());		
                }
            }
        }
        else
            return;
    }
    
    /**
     * Same pattern for CfSurgeryDB with CfSurgeryRecord elements.
     */
    private void pcRecordsPutSurgery(Vector vector){
        CfSurgeryRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // The delete always runs first; a failure is logged and the inserts still proceed.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfSurgeryDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // A wrong element type throws ClassCastException, which is not caught here.
                record = (CfSurgeryRecord) vector.elementAt(j);
				
                try{
                    sql = "";
                    sql = sql.concat ("INSERT INTO CfSurgeryDB(");
                    sql = sql.concat ("ID,");
                    sql = sql.concat ("INDEX,");
                    sql = sql.concat ("CATEGORYINDEX,");
                    sql = sql.concat ("ISNEW,");
                    sql = sql.concat ("ISMODIFIED,");
                    sql = sql.concat ("ISDELETED,");
                    sql = sql.concat ("ISARCHIVED,");
                    sql = sql.concat ("ISPRIVATE,");
                    sql = sql.concat ("ISTOPALM,");
                    sql = sql.concat ("CARDNUMBER,");
                    sql = sql.concat ("PDATE,");
                    sql = sql.concat ("OBSERV");
                    sql = sql.concat (") ");
						
                    sql = sql.concat ("VALUES (");
                    sql = sql.concat (String.valueOf(record.getId())).concat(",");
                    sql = sql.concat (String.valueOf(record.getIndex())).concat(",");
                    sql = sql.concat (String.valueOf(record.getCategoryIndex())).concat(",");
                    if (record.isNew())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isModified())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isDeleted())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    if (record.isArchived())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isPrivate())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    // ISTOPALM TRUE lets the next call's delete clear these rows again.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // The two markers take getHistoria and getObservacion. PDATE between them is
                    // inlined through fechaToSql.
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    sql = sql.concat(fechaToSql(record.getFecha(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(")");
                    executeInsert(sql, new String[] {
                        record.getHistoria(),
                        record.getObservacion()
                    });
                    }
                catch (SQLException e){
                    // The error is logged and the loop moves on to the next record.
                    Log.err(e.getMessage());		
                }
            }
        }
        else
            return;
    }
    
    /**
     * Same pattern for CFUSERDB with CfUserRecord elements. This table has no CARDNUMBER or date
     * columns.
     */
    private void pcRecordsPutUser(Vector vector){
        CfUserRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // The delete always runs first; a failure is logged and the inserts still proceed.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CFUSERDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // A wrong element type throws ClassCastException, which is not caught here.
                record = (CfUserRecord) vector.elementAt(j);
				
                try{
                    sql = "";
                    sql = sql.concat ("INSERT INTO CFUSERDB(");
                    sql = sql.concat ("ID,");
                    sql = sql.concat ("INDEX,");
                    sql = sql.concat ("CATEGORYINDEX,");
                    sql = sql.concat ("ISNEW,");
                    sql = sql.concat ("ISMODIFIED,");
                    sql = sql.concat ("ISDELETED,");
                    sql = sql.concat ("ISARCHIVED,");
                    sql = sql.concat ("ISPRIVATE,");
                    sql = sql.concat ("ISTOPALM,");
                    sql = sql.concat ("NAME,");
                    sql = sql.concat ("ADDRESS,");
                    sql = sql.concat ("CITY,");
                    sql = sql.concat ("COUNTRY,");
                    sql = sql.concat ("POSTALCODE,");
                    sql = sql.concat ("SERIAL,");
                    sql = sql.concat ("KEY");
                    sql = sql.concat (") ");
						
                    sql = sql.concat ("VALUES (");
                    sql = sql.concat (String.valueOf(record.getId())).concat(",");
                    sql = sql.concat (String.valueOf(record.getIndex())).concat(",");
                    sql = sql.concat (String.valueOf(record.getCategoryIndex())).concat(",");
                    if (record.isNew())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isModified())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isDeleted())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    if (record.isArchived())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
		    if (record.isPrivate())
                        sql = sql.concat("TRUE");
                    else
                        sql = sql.concat("FALSE");
                    sql = sql.concat(",");
                    // ISTOPALM TRUE lets the next call's delete clear these rows again.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // Seven markers fill NAME through KEY, in the order of the array below:
                    // getUsuario, getDireccion, getCiudad, getPais, getCodPostal, getNroSerial and
                    // getClave.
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
                    sql = sql.concat("?");
                    sql = sql.concat(")");
                    executeInsert(sql, new String[] {
                        record.getUsuario(),
                        record.getDireccion(),
                        record.getCiudad(),
                        record.getPais(),
                        record.getCodPostal(),
                        record.getNroSerial(),
                        record.getClave()
                    });
                    }
                catch (SQLException e){
                    // The error is logged and the loop moves on to the next record.
                    Log.err(e.getMessage());		
                }
            }
        }
        else
            return;
    }

    // Runs an INSERT statement, binding the given text values to its placeholders in order.
    private void executeInsert(String sql, String[] values) throws SQLException {
        // The number of "?" markers in sql must equal values.length, and the markers are filled
        // strictly in array order. A missing value leaves a marker unbound; an extra value has no
        // marker to go to.
        PreparedStatement insert = this.connection.prepareStatement(sql);
        try {
            // JDBC parameter indexes start at 1, so values[0] binds to the first "?", values[1] to
            // the second, and so on.
            for (int i = 0; i < values.length; i++)
                insert.setString(i + 1, values[i]);
            insert.executeUpdate();
        }
        finally {
            // The statement is closed in finally so it is released even when executeUpdate throws.
            // The exception then passes on to the caller's per-record catch.
            insert.close();
        }
    }

    // Packs a four-character signature into an int, first character in the highest byte.
    static int strSigToInt(String signature) {
        // The first character lands in the highest byte, so "ABCD" becomes 0x41424344. Each
        // character must fit in 8 bits, or it spills into the next byte's position. A first
        // character of 0x80 or more makes the result negative.
        return (signature.charAt(0) << 24) +
        		(signature.charAt(1) << 16) +
        		(signature.charAt(2) << 8) +
        		signature.charAt(3);
    }


}
