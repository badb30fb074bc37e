package LanroRen;
import ObreZo.CfBasDatRecord;
import ObreZo.CfCarCatRecord;
import ObreZo.CfDiaTraRecord;
import ObreZo.CfEcoDopRecord;
import ObreZo.CfEkgrRecord;
import ObreZo.CfExaHolRecord;
import ObreZo.CfPhyExaRecord;
import ObreZo.CfProNotRecord;
import ObreZo.CfRadGraRecord;
import ObreZo.CfStrTessRecord;
import ObreZo.CfSurgeryRecord;
import ObreZo.CfUserRecord;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import palm.conduit.Conduit;
import palm.conduit.Log;

/**
 * Conduit de ObreZo para PC. Lee de la base de datos de obrezo los
 * registros marcados para enviarse a la Palm, incluidos los datos de usuario.
 */

public class LanroRen_2 implements Conduit {

    /**
     * All readers share this connection and use it without checking it, so it must already be open
     * before any of them is called; if it is null, createStatement throws a NullPointerException,
     * which is not caught.
     */
    Connection connection;

    /**
     * Builds one CfBasDatRecord for each basic-data row that is marked to be sent to the handheld.
     * It returns a Vector of those records, sorted by card number.
     */
    private Vector pcRecordsGetBasDat()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Only rows flagged ISTOPALM are returned; clearing that flag in the table keeps a row
            // from being read by this method.
            ResultSet rs= statement.executeQuery("Select * From CfBasDatDB WHERE ISTOPALM = TRUE Order by CardNumber");
			while( rs.next() )
            {
                CfBasDatRecord pr = new CfBasDatRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                // Because of the WHERE clause, ISTOPALM is always true for the rows read here, so
                // this flag is set to true on every record built.
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setCI(rs.getString("SSN"));
                // The patient name is built as last name, a comma, then first name, with no space.
                // If either column is SQL NULL, getString returns null and string concatenation
                // writes the word "null" into the name.
                pr.setPaciente(rs.getString("LASTNAME") + "," + rs.getString("FIRSTNAME"));            
                // getDate returns null for a NULL birth date, and that null is passed straight to
                // the record.
                pr.setFecNac(rs.getDate("BDATE"));
                // getInt returns 0 for a NULL column, so a missing sex value and a stored 0 look
                // the same to the record. The same holds for every getInt, getBoolean and
                // getDouble call in this class.
                pr.setSexo(rs.getInt("SEX"));
                pr.setDireccion(rs.getString("ADDRESS"));
                pr.setTelefono(rs.getString("PHONENUMBER"));
                pr.setZipCode(rs.getString("ZIPCODE"));
                pr.setMotivoConsulta(rs.getString("RECONS"));
                pr.setEstadoActual(rs.getString("PSTATE"));
                pr.setTipoTelefono(rs.getInt("PHONETYPE"));
                // Basic data has one row per patient, so the card number alone serves as the
                // record key; fechaClave is not used here because this table is read without a
                // date.
                pr.setClaveReg(pr.getHistoria());
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            // The statement is closed only after the loop has finished. If a getter throws,
            // control jumps to the catch block and the statement and its result set stay open.
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        // The result is never null; when no rows match, it is an empty vector.
        return hsVector;
    }
	
    /**
     * Builds one CfCarCatRecord for each row marked for the handheld, ordered by card number and
     * then date. The same pattern is repeated for the other per-visit tables that follow.
     */
    private Vector pcRecordsGetCarCat()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Rows are ordered by card number and then date, so all of a patient's records are
            // adjacent and oldest first within the returned vector.
            ResultSet rs= statement.executeQuery("Select * From CfCarCatDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfCarCatRecord pr = new CfCarCatRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setObservacion(rs.getString("OBSERV"));
                // The record key is the card number followed by the date as formatted by
                // fechaClave with "/" as separator, so two rows of one patient on the same date
                // produce the same key.
                pr.setClaveReg(pr.getHistoria() + fechaClave(pr.getFecha(),"/"));
                
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }
    
    private Vector pcRecordsGetDiaTra()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            ResultSet rs= statement.executeQuery("Select * From CfDiaTraDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfDiaTraRecord pr = new CfDiaTraRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setDiagnostico(rs.getString("DIAGNOSES"));
                pr.setTratamiento(rs.getString("TREATEMENT"));
                pr.setClaveReg(pr.getHistoria() + fechaClave(pr.getFecha(),"/"));
                
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }

    private Vector pcRecordsGetEcoDop()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            ResultSet rs= statement.executeQuery("Select * From CfEcoDopDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfEcoDopRecord pr = new CfEcoDopRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setEco(rs.getString("ECHO"));
                pr.setDoppler(rs.getString("DOPPLER"));
                pr.setLab(rs.getString("LABORATORY"));
                pr.setClaveReg(pr.getHistoria() + fechaClave(pr.getFecha(),"/"));
                
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }

    private Vector pcRecordsGetEkgr()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            ResultSet rs= statement.executeQuery("Select * From CfEkgrDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfEkgrRecord pr = new CfEkgrRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setObservacion(rs.getString("OBSERV"));
                pr.setClaveReg(pr.getHistoria() + fechaClave(pr.getFecha(),"/"));
                
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }

    private Vector pcRecordsGetExaHol()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            ResultSet rs= statement.executeQuery("Select * From CfExaHolDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfExaHolRecord pr = new CfExaHolRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setObservacion(rs.getString("OBSERV"));
                pr.setClaveReg(pr.getHistoria() + fechaClave(pr.getFecha(),"/"));
                
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }

    private Vector pcRecordsGetPhyExa()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            ResultSet rs= statement.executeQuery("Select * From CfPhyExaDB WHERE ISTOPALM = TRUE Order by CardNumber");
			while( rs.next() )
            {
                CfPhyExaRecord pr = new CfPhyExaRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setAntFamiliares(rs.getString("FAMIANT"));
                pr.setAntPersonales(rs.getString("PERSANT"));
                // The blood pressure maximum and minimum are kept as strings, copied exactly as
                // they are stored, with no numeric conversion.
                pr.setTA_Max(rs.getString("BLODPRES_A"));
                pr.setTA_Min(rs.getString("BLODPRES_S"));
                pr.setPulso(rs.getString("PULSE"));
                // Height, weight and IMC are read as doubles, so a NULL column arrives as 0.0. IMC
                // is taken as stored and is not recomputed from height and weight.
                pr.setTalla(rs.getDouble("STATURE"));
                pr.setPeso(rs.getDouble("WEIGHT"));
                pr.setIMC(rs.getDouble("IMC"));
                pr.setObservaciones(rs.getString("OBSERV"));
                // Physical exam is keyed by card number alone, like basic data, so only one
                // physical exam per patient is expected on the handheld; this query orders by card
                // number only.
                pr.setClaveReg(pr.getHistoria());
                
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }

    private Vector pcRecordsGetProNot()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            ResultSet rs= statement.executeQuery("Select * From CfProNotDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfProNotRecord pr = new CfProNotRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setObservacion(rs.getString("OBSERV"));
                pr.setProximaCita(rs.getDate("NEXTDATEAPP"));
                // The next-appointment date and the next-appointment time come from two separate
                // columns and are kept as two separate values on the record.
                pr.setProximaHora(rs.getTime("NEXTTIMEAPP"));
                pr.setClaveReg(pr.getHistoria() + fechaClave(pr.getFecha(),"/"));
                
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }

    private Vector pcRecordsGetRadGra()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            ResultSet rs= statement.executeQuery("Select * From CfRadGraDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfRadGraRecord pr = new CfRadGraRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setObservacion(rs.getString("OBSERV"));
                pr.setClaveReg(pr.getHistoria() + fechaClave(pr.getFecha(),"/"));
                
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }

    private Vector pcRecordsGetStrTess()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            ResultSet rs= statement.executeQuery("Select * From CfStrTessDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfStrTessRecord pr = new CfStrTessRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setProtocolo(rs.getString("PROTOCOL"));
                // STAGE and RESULT are read as integers, so a NULL in either column arrives as 0.
                pr.setEtapa(rs.getInt("STAGE"));
                // PTIME is read as a time of day with getTime, not as a duration, and a NULL
                // column gives null.
                pr.setTiempo(rs.getTime("PTIME"));
                pr.setFrecuenciaCardiaca(rs.getInt("CARDIACFREC"));
                pr.setPorMaximo(rs.getInt("PERCENTMAX"));
                pr.setArritmias( rs.getString("ARRHYTH"));
                pr.setRespuestaTensional(rs.getString("B_PR"));
                pr.setTipo( rs.getString("PTYPE"));
                pr.setCapacidadFuncional(rs.getString("FUNTIONALCAP"));
                pr.setMotivoSuspencion(rs.getString("RE_SUSP"));
                pr.setResultado(rs.getInt("RESULT"));
                pr.setDescensoSTT(rs.getString("DESC_STT"));
                pr.setClaveReg(pr.getHistoria() + fechaClave(pr.getFecha(),"/"));
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }
	
    private Vector pcRecordsGetSurgery()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            ResultSet rs= statement.executeQuery("Select * From CfSurgeryDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfSurgeryRecord pr = new CfSurgeryRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                // The flags are set here in a different order from the other readers. Each setter
                // writes a separate column, so the order in which they are called has no effect on
                // the record.
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setObservacion(rs.getString("OBSERV"));                
                pr.setClaveReg(pr.getHistoria() + fechaClave(pr.getFecha(),"/"));
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }

    /**
     * Reads the user rows that are marked for the handheld into CfUserRecord objects. The same SQL
     * failure handling as the patient readers applies.
     */
    private Vector pcRecordsGetUser()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Unlike the patient tables, this query has no ORDER BY, so users come back in
            // whatever order the database chooses.
            ResultSet rs= statement.executeQuery("SELECT * FROM CFUSERDB WHERE ISTOPALM = TRUE");
			while( rs.next() )
            {
                CfUserRecord pr = new CfUserRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                // Every user record gets the fixed key "0", so all user rows sent in one pass
                // share the same key.
                pr.setClaveReg("0");
                pr.setUsuario(rs.getString("NAME"));
                pr.setDireccion(rs.getString("ADDRESS"));
                pr.setCiudad(rs.getString("CITY"));
                pr.setPais(rs.getString("COUNTRY"));
                pr.setCodPostal( rs.getString("POSTALCODE"));
                pr.setNroSerial(rs.getString("SERIAL"));
                // The KEY column is copied straight into the record without any transformation.
                pr.setClave(rs.getString("KEY"));
                
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        return hsVector;
    }
}
