package LanroRen;

import ObreZo.CfAppointRecord;
import ObreZo.CfBasDatRecord;
import ObreZo.CfCarCatRecord;
import ObreZo.CfDiaTraRecord;
import ObreZo.CfProNotRecord;
import ObreZo.CfSurgeryRecord;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import palm.conduit.Conduit;
import palm.conduit.ConfigureConduitInfo;
import palm.conduit.Log;
import palm.conduit.Record;
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;

/**
 * Copies each handheld database (categories, surgeries, appointments, progress notes, basic data,
 * diagnoses) into a same-named SQL table through connection, which must be open before any cp_hp_
 * method runs.
 */
public class LanroRen_2 implements Conduit {
	static final String NAME = "ObreZo";
	static final int dbFlags = 0x08;
	static final String creator = "CFIL";
	public static int cardNumber;

	SyncProperties props;
	Connection connection;

	/**
	 * Shows the settings dialog and copies the chosen sync action into ccinfo only when the user
	 * changed something. syncPermanent and syncPref are set only when the choice is marked as
	 * default; syncNew is always set on a change. Always returns 0.
	 */
	public int configure(ConfigureConduitInfo ccinfo) {
		ConduitConfigure conf;

		conf = new ConduitConfigure(ccinfo, NAME);
		conf.createDialog();
		if (conf.dataChanged) {
			// The initial 6 is overwritten at once by saveState.
			int temp = 6;
			temp = conf.saveState;
			if (conf.setDefault) {
				ccinfo.syncPermanent = temp;
				ccinfo.syncPref = 1;
			}
			ccinfo.syncNew = temp;
		}
		return 0;
	}

	/*
	 * Procesa la base de datos en el PALM CfCarCat
	 */
	private void cp_hp_CatCar() {
		CfCarCatRecord catrec;
		int i, numRecs = 0, dbHandle = 0;
		String historia = new String();

		catrec = new CfCarCatRecord();
		try {
			dbHandle = lvrOpenDatabase("CfCarCatDB");
			Statement st = connection.createStatement();
			// Rows last copied from the handheld are removed first, so a rerun replaces them
			// instead of duplicating them; rows with ISTOPALM false stay untouched.
			String sql = "DELETE FROM CfCarCatDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			// The record object is reused; setIndex picks which record readRecordByIndex fills.
			// Indexes run 0 to numRecs-1; an empty database inserts nothing.
			for (i = 0; i < numRecs; i++) {
				catrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, catrec);
				sql = "";
				sql = sql.concat("INSERT INTO CfCarCatDB(").concat("ID,")
						.concat("INDEX,").concat("CATEGORYINDEX,")
						.concat("ISNEW,").concat("ISMODIFIED,")
						.concat("ISDELETED,").concat("ISARCHIVED,")
						.concat("ISPRIVATE,").concat("ISTOPALM,")
						.concat("CARDNUMBER,").concat("PDATE,")
						.concat("OBSERV").concat(") ").concat("VALUES (")
						.concat(String.valueOf(catrec.getId()))
						.concat(",").concat(String.valueOf(catrec.getIndex()))
						.concat(",")
						.concat(String.valueOf(catrec.getCategoryIndex()))
						.concat(",");
				if (catrec.isNew())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (catrec.isModified())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (catrec.isDeleted())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (catrec.isArchived())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (catrec.isPrivate())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				// ISTOPALM is written TRUE for every copied row, which is what the DELETE at the
				// start of the next run keys on. The first "?" is CARDNUMBER, the second OBSERV,
				// matching setString indexes 1 and 2.
				sql = sql.concat(",").concat("TRUE").concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(catrec.getFecha(), "'"))
						.concat(",").concat("?")
						.concat(")");
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, catrec.getHistoria());
				ps.setString(2, catrec.getObservacion());
				ps.executeUpdate();
			}

			// Deleted records are purged and flags reset only after every record has been
			// inserted; an exception in the loop skips the purge and leaves handheld records in
			// place.
			SyncManager.purgeDeletedRecs(dbHandle);
			SyncManager.resetSyncFlags(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		} catch (SQLException se) {
			Log.err(se.getMessage());
		} catch (IOException e) {
			Log.err(e.getMessage());
		}
		// Importante cerrar siempre el contexto
		try {
			// Runs even after a failure so the handheld database is always closed; when the open
			// itself failed, dbHandle is still 0 and these calls are made with that value.
			SyncManager.resetSyncFlags(dbHandle);
			SyncManager.closeDB(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		}
	}

	/*
	 * Procesa la base de datos en el PALM CfSurgery
	 */
	private void cp_hp_Cirugia() {
		CfSurgeryRecord cirrec;
		int i, numRecs = 0, dbHandle = 0;
		String historia = new String();

		cirrec = new CfSurgeryRecord();
		try {
			dbHandle = lvrOpenDatabase("CfSurgeryDB");
			Statement st = connection.createStatement();
			String sql = "DELETE FROM CfSurgeryDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				cirrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, cirrec);
				sql = "";
				sql = sql.concat("INSERT INTO CfSurgeryDB(").concat("ID,")
						.concat("INDEX,").concat("CATEGORYINDEX,")
						.concat("ISNEW,").concat("ISMODIFIED,")
						.concat("ISDELETED,").concat("ISARCHIVED,")
						.concat("ISPRIVATE,").concat("ISTOPALM,")
						.concat("CARDNUMBER,").concat("PDATE,")
						.concat("OBSERV").concat(") ").concat("VALUES (")
						.concat(String.valueOf(cirrec.getId())).concat(",")
						.concat(String.valueOf(cirrec.getIndex())).concat(",")
						.concat(String.valueOf(cirrec.getCategoryIndex()))
						.concat(",");
				if (cirrec.isNew())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (cirrec.isModified())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (cirrec.isDeleted())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (cirrec.isArchived())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (cirrec.isPrivate())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",").concat("TRUE").concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(cirrec.getFecha(), "'"))
						.concat(",").concat("?")
						.concat(")");
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, cirrec.getHistoria());
				ps.setString(2, cirrec.getObservacion());
				ps.executeUpdate();
			}

			SyncManager.purgeDeletedRecs(dbHandle);
			SyncManager.resetSyncFlags(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		} catch (SQLException se) {
			Log.err(se.getMessage());
		} catch (IOException e) {
			Log.err(e.getMessage());
		}
		// Importante cerrar siempre el contexto
		try {
			SyncManager.resetSyncFlags(dbHandle);
			SyncManager.closeDB(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		}
	}

	/*
	 * Procesa la base de datos en el PALM CfAppoint
	 */

	private void cp_hp_Citas() {
		CfAppointRecord apprec;
		int i, numRecs = 0, dbHandle = 0;
		String paciente = new String(), historia = new String();

		apprec = new CfAppointRecord();
		try {
			dbHandle = lvrOpenDatabase("CfAppointDB");
			Statement st = connection.createStatement();
			String sql = "DELETE FROM CfAppointDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				apprec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, apprec);
				sql = "";
				sql = sql.concat("INSERT INTO CfAppointDB(").concat("ID,")
						.concat("INDEX,").concat("CATEGORYINDEX,")
						.concat("ISNEW,").concat("ISMODIFIED,")
						.concat("ISDELETED,").concat("ISARCHIVED,")
						.concat("ISPRIVATE,").concat("ISTOPALM,")
						.concat("DATEAPPOINT,").concat("TIMEAPPOINT,")
						.concat("CARDNUMBER,").concat("PATIENT,")
						.concat("LOCDATE").concat(") ").concat("VALUES (")
						.concat(String.valueOf(apprec.getId())).concat(",")
						.concat(String.valueOf(apprec.getIndex())).concat(",")
						.concat(String.valueOf(apprec.getCategoryIndex()))
						.concat(",");
				if (apprec.isNew())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (apprec.isModified())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (apprec.isDeleted())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (apprec.isArchived())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (apprec.isPrivate())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				// Value order must follow the column list: ISTOPALM, DATEAPPOINT, TIMEAPPOINT,
				// CARDNUMBER (?), PATIENT (?), LOCDATE.
				sql = sql.concat(",").concat("TRUE").concat(",")
						.concat(fechaToSql(apprec.getFecha(), "'"))
						.concat(",").concat(horaToSql(apprec.getHora(), "'"))
						.concat(",").concat("?")
						.concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(apprec.getLocFecha(), "'"))
						.concat(")");
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, apprec.getHistoria());
				ps.setString(2, apprec.getPaciente());
				ps.executeUpdate();
			}

			SyncManager.purgeDeletedRecs(dbHandle);
			SyncManager.resetSyncFlags(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		} catch (SQLException se) {
			Log.err(se.getMessage());
		} catch (IOException e) {
			Log.err(e.getMessage());
		}
		// Importante cerrar siempre el contexto
		try {
			SyncManager.resetSyncFlags(dbHandle);
			SyncManager.closeDB(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		}
	}



	/*
	 * Procesa la base de datos en el PALM CfProNot
	 */

	private void cp_hp_Control() {
		CfProNotRecord pnrec;
		int i, numRecs = 0, dbHandle = 0;
		String paciente = new String(), historia = new String();

		pnrec = new CfProNotRecord();
		try {
			dbHandle = lvrOpenDatabase("CfProNotDB");
			Statement st = connection.createStatement();
			String sql = "DELETE FROM CfProNotDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				pnrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, pnrec);
				sql = "";
				sql = sql.concat("INSERT INTO CfProNotDB(").concat("ID,")
						.concat("INDEX,").concat("CATEGORYINDEX,")
						.concat("ISNEW,").concat("ISMODIFIED,")
						.concat("ISDELETED,").concat("ISARCHIVED,")
						.concat("ISPRIVATE,").concat("ISTOPALM,")
						.concat("CARDNUMBER,").concat("PDATE,").concat("OBSERV,")
						.concat("NEXTDATEAPP,").concat("NEXTTIMEAPP").concat(") ")
						.concat("VALUES (")
						.concat(String.valueOf(pnrec.getId())).concat(",")
						.concat(String.valueOf(pnrec.getIndex())).concat(",")
						.concat(String.valueOf(pnrec.getCategoryIndex()))
						.concat(",");
				if (pnrec.isNew())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (pnrec.isModified())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (pnrec.isDeleted())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (pnrec.isArchived())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (pnrec.isPrivate())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				// Bound values are CARDNUMBER then OBSERV; PDATE, NEXTDATEAPP and NEXTTIMEAPP are
				// quoted text between and after them.
				sql = sql.concat(",").concat("TRUE").concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(pnrec.getFecha(), "'"))
						.concat(",").concat("?")
						.concat(",").concat(fechaToSql(pnrec.getProximaCita(), "'"))
						.concat(",").concat(horaToSql(pnrec.getProximaHora(), "'"))
						.concat(")");
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, pnrec.getHistoria());
				ps.setString(2, pnrec.getObservacion());
				ps.executeUpdate();
			}

			SyncManager.purgeDeletedRecs(dbHandle);
			SyncManager.resetSyncFlags(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		} catch (SQLException se) {
			Log.err(se.getMessage());
		} catch (IOException e) {
			Log.err(e.getMessage());
		}
		// Importante cerrar siempre el contexto
		try {
			SyncManager.resetSyncFlags(dbHandle);
			SyncManager.closeDB(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		}
	}

	/*
	 * Procesa la base de datos en el PALM CfBasDat
	 */


	private void cp_hp_DatBas() {
		CfBasDatRecord bsdrec;
		int i, numRecs = 0, dbHandle = 0, indexpp = 0;
		int offset = 0;
		bsdrec = new CfBasDatRecord();
		String paciente, apellidos, nombres;
		int index1;

		try {
			dbHandle = lvrOpenDatabase("CfBasDatDB");

			Statement st = connection.createStatement();
			String sql = "DELETE FROM CfBasDatDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				bsdrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, bsdrec);
				paciente = new String();
				sql = "";
				sql = sql.concat("INSERT INTO CfBasDatDB(").concat("ID,")
						.concat("INDEX,").concat("CATEGORYINDEX,")
						.concat("ISNEW,").concat("ISMODIFIED,")
						.concat("ISDELETED,").concat("ISARCHIVED,")
						.concat("ISPRIVATE,").concat("ISTOPALM,")
						.concat("CARDNUMBER,").concat("SSN,")
						.concat("LASTNAME,").concat("FIRSTNAME,")
						.concat("BDATE,").concat("SEX,").concat("ADDRESS,")
						.concat("PHONENUMBER,").concat("ZIPCODE,")
						.concat("RECONS,").concat("PSTATE,")
						.concat("PHONETYPE").concat(") ")
						.concat("VALUES (")
						.concat(String.valueOf(bsdrec.getId()))
						.concat(",")
						.concat(String.valueOf(bsdrec.getIndex()))
						.concat(",")
						.concat(String.valueOf(bsdrec.getCategoryIndex()))
						.concat(",");
				if (bsdrec.isNew())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (bsdrec.isModified())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (bsdrec.isDeleted())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (bsdrec.isArchived())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (bsdrec.isPrivate())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",").concat("TRUE")
						.concat(",")
						.concat("?")
						.concat(",")
						.concat("?")
						.concat(",");
				//Separar el paciente en funcion de la coma (,) de Apellidos y Nombres
				index1 = bsdrec.getPaciente().indexOf(",");
				// Only a comma after the first character splits the name: "Perez,Juan" gives
				// apellidos "Perez" and nombres "Juan". A leading comma (index 0) or no comma
				// keeps the whole text as apellidos and stores "*" as nombres, so FIRSTNAME is
				// never empty. Spaces around the comma are kept.
				if (index1 > 0) {
					apellidos = new String(bsdrec.getPaciente().substring(0,index1));
					nombres = new String(bsdrec.getPaciente().substring(index1+1,bsdrec.getPaciente().length()));
				}
				else {
					apellidos = new String(bsdrec.getPaciente());
					nombres = new String("*");
				}
				// The sex value goes into the SQL text unquoted, next to birth date and before the
				// bound address, phone, zip, reason and state; the column list order (SSN,
				// LASTNAME, FIRSTNAME, BDATE, SEX, ...) must match this VALUES order exactly.
				sql = sql.concat("?").concat(",")
						.concat("?").concat(",")
						.concat(fechaToSql(bsdrec.getFecNac(), "'"))
						.concat(",").concat("").concat(
								String.valueOf(bsdrec.getSexo())).concat("")
						.concat(",").concat("?").concat(",")
						.concat("?")
						.concat(",").concat("?")
						.concat(",")
						.concat("?").concat(",")
						.concat("?").concat(",")
						.concat(String.valueOf(bsdrec.getTipoTelefono())).concat(")");
				// Nine placeholders in order: historia (CARDNUMBER), CI (SSN), apellidos, nombres,
				// address, phone, zip code, consulta reason, current state. Adding or moving a "?"
				// shifts every later setString index.
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, bsdrec.getHistoria());
				ps.setString(2, bsdrec.getCI());
				ps.setString(3, apellidos);
				ps.setString(4, nombres);
				ps.setString(5, bsdrec.getDireccion());
				ps.setString(6, bsdrec.getTelefono());
				ps.setString(7, bsdrec.getZipCode());
				ps.setString(8, bsdrec.getMotivoConsulta());
				ps.setString(9, bsdrec.getEstadoActual());
				ps.executeUpdate();
			} //For

			SyncManager.purgeDeletedRecs(dbHandle);
			SyncManager.resetSyncFlags(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		} catch (SQLException se) {
			Log.err(se.getMessage());
		} catch (IOException e) {
			Log.err(e.getMessage());
		}
		// Importante cerrar siempre el contexto
		try {
			SyncManager.resetSyncFlags(dbHandle);
			SyncManager.closeDB(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		}
	}

	/*
	 * Procesa la base de datos en el PALM CfDiaTra
	 */

	private void cp_hp_DiaTra() {
		CfDiaTraRecord dtrec;
		int i, numRecs = 0, dbHandle = 0;
		String paciente = new String(), historia = new String();

		dtrec = new CfDiaTraRecord();
		try {
			dbHandle = lvrOpenDatabase("CfDiaTraDB");

			Statement st = connection.createStatement();
			String sql = "DELETE FROM CfDiaTraDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				dtrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, dtrec);
				sql = "";
				sql = sql.concat("INSERT INTO CfDiaTraDB(").concat("ID,")
						.concat("INDEX,").concat("CATEGORYINDEX,")
						.concat("ISNEW,").concat("ISMODIFIED,")
						.concat("ISDELETED,").concat("ISARCHIVED,")
						.concat("ISPRIVATE,").concat("ISTOPALM,")
						.concat("CARDNUMBER,").concat("PDATE,")
						.concat("DIAGNOSES,").concat("TREATEMENT").concat(") ")
						.concat("VALUES (").concat(String.valueOf(dtrec.getId()))
						.concat(",").concat(String.valueOf(dtrec.getIndex())).concat(",")
						.concat(String.valueOf(dtrec.getCategoryIndex()))
						.concat(",");
				if (dtrec.isNew())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (dtrec.isModified())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (dtrec.isDeleted())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (dtrec.isArchived())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",");
				if (dtrec.isPrivate())
					sql = sql.concat("TRUE");
				else
					sql = sql.concat("FALSE");
				sql = sql.concat(",").concat("TRUE").concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(dtrec.getFecha(), "'"))
						.concat(",").concat("?")
						.concat(",").concat("?")
						.concat(")");
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, dtrec.getHistoria());
				ps.setString(2, dtrec.getDiagnostico());
				ps.setString(3, dtrec.getTratamiento());
				ps.executeUpdate();
			}

			SyncManager.purgeDeletedRecs(dbHandle);
			SyncManager.resetSyncFlags(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		} catch (SQLException se) {
			Log.err(se.getMessage());
		} catch (IOException e) {
			Log.err(e.getMessage());
		}
		// Importante cerrar siempre el contexto
		try {
			SyncManager.resetSyncFlags(dbHandle);
			SyncManager.closeDB(dbHandle);
		} catch (SyncException se) {
			Log.err(se.getMessage());
		}
	}

}
