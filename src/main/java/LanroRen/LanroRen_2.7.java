package LanroRen;

import ObreZo.CfAppointRecord;
import ObreZo.CfBasDatRecord;
import ObreZo.CfCarCatRecord;
import ObreZo.CfDiaTraRecord;
import ObreZo.CfEcoDopRecord;
import ObreZo.CfEkgrRecord;
import ObreZo.CfExaHolRecord;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import palm.conduit.Conduit;
import palm.conduit.Log;

// Pushes Palm records into the ObreZo database tables, one method per table,
// each clearing the rows flagged for the handheld and re-inserting the given records.
public class LanroRen_2 implements Conduit
{
	Connection connection;

	private void pcRecordsPutAppoint(Vector records){
		CfAppointRecord dbRecord;
		String oneQuery = new String();
		
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfAppointDB WHERE ISTOPALM = TRUE" );
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		if (records != null){
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			dbRecord = (CfAppointRecord)records.elementAt(iDb);
	  			try{
	  				Statement stmt = connection.createStatement();
	  				oneQuery = "";
	  				oneQuery = oneQuery.concat("INSERT INTO CfAppointDB(");
	  				oneQuery = oneQuery.concat("ID,");
	  				oneQuery = oneQuery.concat("INDEX,");
	  				oneQuery = oneQuery.concat("CATEGORYINDEX,");
	  				oneQuery = oneQuery.concat("ISNEW,");
	  				oneQuery = oneQuery.concat("ISMODIFIED,");
	  				oneQuery = oneQuery.concat("ISDELETED,");
	  				oneQuery = oneQuery.concat("ISARCHIVED,");
	  				oneQuery = oneQuery.concat("ISPRIVATE,");
	  				oneQuery = oneQuery.concat("ISTOPALM,");
	  				oneQuery = oneQuery.concat("DATEAPPOINT,");
	  				oneQuery = oneQuery.concat("TIMEAPPOINT,");
	  				oneQuery = oneQuery.concat("CARDNUMBER,");
	  				oneQuery = oneQuery.concat("PATIENT,");
	  				oneQuery = oneQuery.concat("LOCDATE");
	  				oneQuery = oneQuery.concat(") ");

	  				oneQuery = oneQuery.concat("VALUES (");
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getId()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getCategoryIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isNew() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isModified() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isDeleted() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isArchived() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isPrivate() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(horaToSql(dbRecord.getHora(), "\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getPaciente().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getLocFecha(),"\'"));
	  				oneQuery = oneQuery.concat(")");
	  				stmt.executeUpdate(oneQuery);
	  				continue;
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	private void pcRecordsPutBasDat(Vector records){
		CfBasDatRecord dbRecord;
		String oneQuery = new String();
		int posSep = 0;
		String lastName;
		String firstName;
		
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfBasDatDB WHERE ISTOPALM = TRUE" );
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		if (records != null){
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			dbRecord = (CfBasDatRecord)records.elementAt(iDb);
	  			try{
	  				Statement stmt = connection.createStatement();
	  				oneQuery = "";
	  				oneQuery = oneQuery.concat("INSERT INTO CfBasDatDB(");
	  				oneQuery = oneQuery.concat("ID,");
	  				oneQuery = oneQuery.concat("INDEX,");
	  				oneQuery = oneQuery.concat("CATEGORYINDEX,");
	  				oneQuery = oneQuery.concat("ISNEW,");
	  				oneQuery = oneQuery.concat("ISMODIFIED,");
	  				oneQuery = oneQuery.concat("ISDELETED,");
	  				oneQuery = oneQuery.concat("ISARCHIVED,");
	  				oneQuery = oneQuery.concat("ISPRIVATE,");
	  				oneQuery = oneQuery.concat("ISTOPALM,");
	  				oneQuery = oneQuery.concat("CARDNUMBER,");
	  				oneQuery = oneQuery.concat("SSN,");
	  				oneQuery = oneQuery.concat("LASTNAME,");
	  				oneQuery = oneQuery.concat("FIRSTNAME,");
	  				oneQuery = oneQuery.concat("BDATE,");
	  				oneQuery = oneQuery.concat("SEX,");
	  				oneQuery = oneQuery.concat("ADDRESS,");
	  				oneQuery = oneQuery.concat("PHONENUMBER,");
	  				oneQuery = oneQuery.concat("ZIPCODE,");
	  				oneQuery = oneQuery.concat("RECONS,");
	  				oneQuery = oneQuery.concat("PSTATE,");
	  				oneQuery = oneQuery.concat("PHONETYPE");
	  				oneQuery = oneQuery.concat(") ");

	  				oneQuery = oneQuery.concat("VALUES (");
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getId()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getCategoryIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isNew() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isModified() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isDeleted() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isArchived() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isPrivate() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getCI().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				
	  				// Patient is stored as "last,first"; without a comma the whole value is the last name
	  				posSep = dbRecord.getPaciente().indexOf(",");
	  				if(posSep > 0){
	  					lastName = new String(dbRecord.getPaciente().substring(0,posSep));
	  					firstName = new String(dbRecord.getPaciente().substring(posSep + 1, dbRecord.getPaciente().length()));
	  				}else{
	  					lastName = new String(dbRecord.getPaciente());
	  					firstName = new String("*");	 
	  				}
	  				
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(lastName.replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(firstName.replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecNac(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("");
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getSexo()));
	  				oneQuery = oneQuery.concat("");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getDireccion().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getTelefono().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getZipCode().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getMotivoConsulta().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getEstadoActual().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("");
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getTipoTelefono()));
	  				oneQuery = oneQuery.concat("");
	  				oneQuery = oneQuery.concat(")");
	  				stmt.executeUpdate(oneQuery);
	  				continue;
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	private void pcRecordsPutCarCat(Vector records){
		CfCarCatRecord dbRecord;
		String oneQuery = new String();
		
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfCarCatDB WHERE ISTOPALM = TRUE" );
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		if (records != null){
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			dbRecord = (CfCarCatRecord)records.elementAt(iDb);
	  			try{
	  				Statement stmt = connection.createStatement();
	  				oneQuery = "";
	  				oneQuery = oneQuery.concat("INSERT INTO CfCarCatDB(");
	  				oneQuery = oneQuery.concat("ID,");
	  				oneQuery = oneQuery.concat("INDEX,");
	  				oneQuery = oneQuery.concat("CATEGORYINDEX,");
	  				oneQuery = oneQuery.concat("ISNEW,");
	  				oneQuery = oneQuery.concat("ISMODIFIED,");
	  				oneQuery = oneQuery.concat("ISDELETED,");
	  				oneQuery = oneQuery.concat("ISARCHIVED,");
	  				oneQuery = oneQuery.concat("ISPRIVATE,");
	  				oneQuery = oneQuery.concat("ISTOPALM,");
	  				oneQuery = oneQuery.concat("CARDNUMBER,");
	  				oneQuery = oneQuery.concat("PDATE,");
	  				oneQuery = oneQuery.concat("OBSERV");
	  				oneQuery = oneQuery.concat(") ");

	  				oneQuery = oneQuery.concat("VALUES (");
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getId()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getCategoryIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isNew() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isModified() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isDeleted() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isArchived() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isPrivate() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getObservacion().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(")");
	  				stmt.executeUpdate(oneQuery);
	  				continue;
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	private void pcRecordsPutDiaTra(Vector records){
		CfDiaTraRecord dbRecord;
		String oneQuery = new String();
		
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfDiaTraDB WHERE ISTOPALM = TRUE" );
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		if (records != null){
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			dbRecord = (CfDiaTraRecord)records.elementAt(iDb);
	  			try{
	  				Statement stmt = connection.createStatement();
	  				oneQuery = "";
	  				oneQuery = oneQuery.concat("INSERT INTO CfDiaTraDB(");
	  				oneQuery = oneQuery.concat("ID,");
	  				oneQuery = oneQuery.concat("INDEX,");
	  				oneQuery = oneQuery.concat("CATEGORYINDEX,");
	  				oneQuery = oneQuery.concat("ISNEW,");
	  				oneQuery = oneQuery.concat("ISMODIFIED,");
	  				oneQuery = oneQuery.concat("ISDELETED,");
	  				oneQuery = oneQuery.concat("ISARCHIVED,");
	  				oneQuery = oneQuery.concat("ISPRIVATE,");
	  				oneQuery = oneQuery.concat("ISTOPALM,");
	  				oneQuery = oneQuery.concat("CARDNUMBER,");
	  				oneQuery = oneQuery.concat("PDATE,");
	  				oneQuery = oneQuery.concat("DIAGNOSES,");
	  				oneQuery = oneQuery.concat("TREATEMENT");
	  				oneQuery = oneQuery.concat(") ");

	  				oneQuery = oneQuery.concat("VALUES (");
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getId()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getCategoryIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isNew() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isModified() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isDeleted() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isArchived() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isPrivate() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getDiagnostico().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getTratamiento().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(")");
	  				stmt.executeUpdate(oneQuery);
	  				continue;
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	private void pcRecordsPutEcoDop(Vector records){
		CfEcoDopRecord dbRecord;
		String oneQuery = new String();
		
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfEcoDopDB WHERE ISTOPALM = TRUE" );
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		if (records != null){
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			dbRecord = (CfEcoDopRecord)records.elementAt(iDb);
	  			try{
	  				Statement stmt = connection.createStatement();
	  				oneQuery = "";
	  				oneQuery = oneQuery.concat("INSERT INTO CfEcoDopDB(");
	  				oneQuery = oneQuery.concat("ID,");
	  				oneQuery = oneQuery.concat("INDEX,");
	  				oneQuery = oneQuery.concat("CATEGORYINDEX,");
	  				oneQuery = oneQuery.concat("ISNEW,");
	  				oneQuery = oneQuery.concat("ISMODIFIED,");
	  				oneQuery = oneQuery.concat("ISDELETED,");
	  				oneQuery = oneQuery.concat("ISARCHIVED,");
	  				oneQuery = oneQuery.concat("ISPRIVATE,");
	  				oneQuery = oneQuery.concat("ISTOPALM,");
	  				oneQuery = oneQuery.concat("CARDNUMBER,");
	  				oneQuery = oneQuery.concat("PDATE,");
	  				oneQuery = oneQuery.concat("ECHO,");
	  				oneQuery = oneQuery.concat("DOPPLER,");
	  				oneQuery = oneQuery.concat("LABORATORY");
	  				oneQuery = oneQuery.concat(") ");

	  				oneQuery = oneQuery.concat("VALUES (");
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getId()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getCategoryIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isNew() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isModified() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isDeleted() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isArchived() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isPrivate() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getEco().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getDoppler().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getLab().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(")");
	  				stmt.executeUpdate(oneQuery);
	  				continue;
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	private void pcRecordsPutEkgr(Vector records){
		CfEkgrRecord dbRecord;
		String oneQuery = new String();
		
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfEkgrDB WHERE ISTOPALM = TRUE" );
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		if (records != null){
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			dbRecord = (CfEkgrRecord)records.elementAt(iDb);
	  			try{
	  				Statement stmt = connection.createStatement();
	  				oneQuery = "";
	  				oneQuery = oneQuery.concat("INSERT INTO CfEkgrDB(");
	  				oneQuery = oneQuery.concat("ID,");
	  				oneQuery = oneQuery.concat("INDEX,");
	  				oneQuery = oneQuery.concat("CATEGORYINDEX,");
	  				oneQuery = oneQuery.concat("ISNEW,");
	  				oneQuery = oneQuery.concat("ISMODIFIED,");
	  				oneQuery = oneQuery.concat("ISDELETED,");
	  				oneQuery = oneQuery.concat("ISARCHIVED,");
	  				oneQuery = oneQuery.concat("ISPRIVATE,");
	  				oneQuery = oneQuery.concat("ISTOPALM,");
	  				oneQuery = oneQuery.concat("CARDNUMBER,");
	  				oneQuery = oneQuery.concat("PDATE,");
	  				oneQuery = oneQuery.concat("OBSERV");
	  				oneQuery = oneQuery.concat(") ");

	  				oneQuery = oneQuery.concat("VALUES (");
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getId()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getCategoryIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isNew() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isModified() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isDeleted() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isArchived() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isPrivate() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getObservacion().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(")");
	  				stmt.executeUpdate(oneQuery);
	  				continue;
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	private void pcRecordsPutExaHol(Vector records){
		CfExaHolRecord dbRecord;
		String oneQuery = new String();
		
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfExaHolDB WHERE ISTOPALM = TRUE" );
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		if (records != null){
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			dbRecord = (CfExaHolRecord)records.elementAt(iDb);
	  			try{
	  				Statement stmt = connection.createStatement();
	  				oneQuery = "";
	  				oneQuery = oneQuery.concat("INSERT INTO CfExaHolDB(");
	  				oneQuery = oneQuery.concat("ID,");
	  				oneQuery = oneQuery.concat("INDEX,");
	  				oneQuery = oneQuery.concat("CATEGORYINDEX,");
	  				oneQuery = oneQuery.concat("ISNEW,");
	  				oneQuery = oneQuery.concat("ISMODIFIED,");
	  				oneQuery = oneQuery.concat("ISDELETED,");
	  				oneQuery = oneQuery.concat("ISARCHIVED,");
	  				oneQuery = oneQuery.concat("ISPRIVATE,");
	  				oneQuery = oneQuery.concat("ISTOPALM,");
	  				oneQuery = oneQuery.concat("CARDNUMBER,");
	  				oneQuery = oneQuery.concat("PDATE,");
	  				oneQuery = oneQuery.concat("OBSERV");
	  				oneQuery = oneQuery.concat(") ");

	  				oneQuery = oneQuery.concat("VALUES (");
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getId()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getCategoryIndex()));
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isNew() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isModified() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isDeleted() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isArchived() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				if(dbRecord.isPrivate() == true){
	  					oneQuery = oneQuery.concat("TRUE");
	  				}else{
	  					oneQuery = oneQuery.concat("FALSE");	 
	  				}
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getObservacion().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(")");
	  				stmt.executeUpdate(oneQuery);
	  				continue;
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
}
