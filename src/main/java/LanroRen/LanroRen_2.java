/*
 * Copies records between thirteen handheld databases and the SQL tables of the same names, all
 * through one JDBC connection held in a field. open reads the sync type and runs one of three
 * fixed sequences over the tables. The cp_hp_ methods copy handheld records into the tables, the
 * cp_ph_ methods rebuild each handheld database from table rows, and the cp_sx_ methods merge both
 * sides through RecordManager and write the result back with the pcRecordsGet and pcRecordsPut
 * pairs. Every sequence calls getConnection before the first copy and closes the connection after
 * the last. Rows coming from or going to the handheld are those with ISTOPALM = TRUE, and every
 * copy deletes or selects by that flag. Helpers at the end turn dates, times and four-character
 * signatures into SQL literals, record keys and ints.
 */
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
import palm.conduit.SyncException;
import palm.conduit.SyncManager;
import palm.conduit.SyncProperties;
import ObreZo.CfEcoDopRecord;
import ObreZo.CfEkgrRecord;
import ObreZo.CfExaHolRecord;
import ObreZo.CfPhyExaRecord;
import ObreZo.CfRadGraRecord;
import ObreZo.CfStrTessRecord;
import ObreZo.CfUserRecord;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.Date;
import java.util.Vector;

/**
 * Conduit whose open method drives every copy; configure and name serve the conduit's setup. The
 * instance carries two pieces of state: props, set at the start of open, and connection, set by
 * getConnection.
 */
public class LanroRen_2 implements Conduit {
	/**
	 * Returned by name and passed to ConduitConfigure as the conduit's display name.
	 */
	static final String NAME = "ObreZo";
	/**
	 * Passed as the flags argument to SyncManager.createDB when lvrOpenDatabase has to create a
	 * missing handheld database.
	 */
	static final int dbFlags = 0x08;
	/**
	 * Four-character creator signature, packed into an int by strSigToInt when a handheld database
	 * is created.
	 */
	static final String creator = "CFIL";
	/**
	 * Card number passed to createDB. It is a public static int that starts at 0, and no code here
	 * assigns it.
	 */
	public static int cardNumber;

	/**
	 * Set by open before any copy runs. The cp_sx_ methods hand it to RecordManager and read its
	 * syncType to choose between a slow and a fast merge.
	 */
	SyncProperties props;
	/**
	 * All readers share this connection and use it without checking it, so it must already be open
	 * before any of them is called; if it is null, createStatement throws a NullPointerException,
	 * which is not caught.
	 * Every pcRecordsPut method reads this field, so it must hold an open connection before any of
	 * them runs.
	 */
	Connection connection; // Conexion con la base de datos

	/**
	 * Shows the settings dialog and copies the chosen sync action back into ccinfo, but only when
	 * the dialog reports a change. It returns 0 on every path.
	 */
	public int configure(ConfigureConduitInfo ccinfo) {
		ConduitConfigure conf;

		// The dialog object is created per call with the conduit name, so no settings survive
		// between calls except what is written into ccinfo.
		conf = new ConduitConfigure(ccinfo, NAME);
		conf.createDialog();
		// When the dialog reports no change, ccinfo is left exactly as it came in.
		if (conf.dataChanged) {
			int temp = conf.saveState;
			// With the default box set, the choice also becomes the permanent setting and syncPref
			// is set to 1. Otherwise only the setting for the next sync changes.
			if (conf.setDefault) {
				ccinfo.syncPermanent = temp;
				ccinfo.syncPref = 1;
			}
			// syncNew is updated on every changed dialog, whether or not it was made the default.
			ccinfo.syncNew = temp;
		}
		// No error path exists here; any exception from the dialog leaves the method uncaught.
		return 0;
	}

	/*
	 * Procesa la base de datos en el PALM CfCarCat
	 */
	private void cp_hp_CatCar() {
		// Replaces the table's handheld rows with the current handheld CfCarCatDB records. Old
		// rows flagged ISTOPALM are deleted, then each record not marked deleted is inserted
		// again, until an error stops the loop. Each run therefore rebuilds that set instead of
		// merging into it.
		CfCarCatRecord catrec;
		int i, numRecs = 0, dbHandle = 0;

		// One record object serves every index. setIndex picks the position and readRecordByIndex
		// fills the object before each use, so the same instance is reused from one pass to the
		// next.
		catrec = new CfCarCatRecord();
		try {
			// lvrOpenDatabase catches its own SyncException. If both opening and creating fail it
			// returns -1, and the calls below receive that handle.
			dbHandle = lvrOpenDatabase("CfCarCatDB");
			Statement st = connection.createStatement();
			// Every insert below writes ISTOPALM = TRUE, so this delete removes the copy made by
			// the previous run. Without it, each sync would insert the same records again.
			String sql = "DELETE FROM CfCarCatDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			st.close();
			// The count is read once before the loop. A database holding 0 records inserts nothing
			// but is still purged and reset.
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				catrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, catrec);
				// Deleted records never reach the table. purgeDeletedRecs after the loop then
				// removes them from the handheld.
				if (catrec.isDeleted())
					continue;
				// The INSERT text is rebuilt from an empty string for every record. Numbers, flags
				// and dates go into the text itself, while the two free-text columns stay as
				// placeholders.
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
				// Each flag becomes the SQL literal TRUE or FALSE. For a record that is new and
				// nothing else, the five flags read TRUE,FALSE,FALSE,FALSE,FALSE.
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
				// Deleted records were skipped above, so this branch appends FALSE on every pass
				// of this loop.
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
				// ISTOPALM is written as TRUE, which is how the next run's DELETE finds these
				// rows. A record with id 7, index 3 and category 0 that is only new yields VALUES
				// (7,3,0,TRUE,FALSE,FALSE,FALSE,FALSE,TRUE,?,'YYYY-MM-DD',?), with the date quoted
				// by fechaToSql.
				sql = sql.concat(",").concat("TRUE").concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(catrec.getFecha(), "'"))
						.concat(",").concat("?")
						.concat(")");
				// A new PreparedStatement is made for each record. Placeholder 1 is CARDNUMBER and
				// placeholder 2 is OBSERV, the order they appear in the value list.
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, catrec.getHistoria());
				ps.setString(2, catrec.getObservacion());
				// Auto-commit is on, so each insert commits at once. An SQLException here ends the
				// loop, keeps the rows already inserted, and skips the purge and flag reset that
				// follow the loop.
				ps.executeUpdate();
				ps.close();
			}

			// Reached only when every record was copied. It removes the deleted records from the
			// handheld, then clears the sync flags on the rest.
			SyncManager.purgeDeletedRecs(dbHandle);
			SyncManager.resetSyncFlags(dbHandle);
		} catch (SyncException se) {
			// Checked errors are logged and swallowed, so open carries on with the next table.
			Log.err(se.getMessage());
		} catch (SQLException se) {
			Log.err(se.getMessage());
		} catch (IOException e) {
			Log.err(e.getMessage());
		}
		// Importante cerrar siempre el contexto
		try {
			// This block runs after both the success path and the failure path. It resets the
			// flags again and then closes the database, but a SyncException from the reset skips
			// the close.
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
		// Does the same delete-then-insert copy as cp_hp_CatCar, for CfSurgeryDB. CARDNUMBER and
		// OBSERV are bound as parameters and PDATE is a quoted literal.
		CfSurgeryRecord cirrec;
		int i, numRecs = 0, dbHandle = 0;

		// Created once before the try and refilled for each index inside the loop.
		cirrec = new CfSurgeryRecord();
		try {
			dbHandle = lvrOpenDatabase("CfSurgeryDB");
			Statement st = connection.createStatement();
			// The delete must come before the inserts. In the reverse order it would remove the
			// rows just written, since they also carry ISTOPALM = TRUE.
			String sql = "DELETE FROM CfSurgeryDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			st.close();
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				cirrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, cirrec);
				// A deleted record leaves no row. Its handheld copy is purged only if the loop
				// runs to the end.
				if (cirrec.isDeleted())
					continue;
				// Starting from an empty string drops the previous record's statement before the
				// next one is built.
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
				// After ISTOPALM the values are ?, the date literal and ?. These two placeholders
				// must stay in step with the two setString calls below.
				sql = sql.concat(",").concat("TRUE").concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(cirrec.getFecha(), "'"))
						.concat(",").concat("?")
						.concat(")");
				// Statement text varies only in its literals, so a new PreparedStatement is made
				// for each record and closed right after its update.
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, cirrec.getHistoria());
				ps.setString(2, cirrec.getObservacion());
				ps.executeUpdate();
				ps.close();
			}

			// If the loop threw, neither the purge nor this reset runs here, and the reset in the
			// closing block still clears the flags.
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
			// Also reached after a logged failure, so the database is reset and closed on both
			// paths unless the reset itself throws.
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
		// Copies CfAppointDB into its table by the delete-then-insert pattern of the other cp_hp_
		// methods. Unlike them, it writes an appointment date, a time and a second date as
		// literals, and binds the card number and patient text.
		CfAppointRecord apprec;
		int i, numRecs = 0, dbHandle = 0;

		apprec = new CfAppointRecord();
		try {
			// Opening comes before the table delete. If opening fails, the delete still runs
			// against the table and the count is asked of the returned handle.
			dbHandle = lvrOpenDatabase("CfAppointDB");
			Statement st = connection.createStatement();
			// Removes the appointment rows written by the last handheld copy, so the inserts below
			// rebuild that set.
			String sql = "DELETE FROM CfAppointDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			st.close();
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				apprec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, apprec);
				// Deleted appointments are dropped before any SQL is built.
				if (apprec.isDeleted())
					continue;
				sql = "";
				// The columns run DATEAPPOINT, TIMEAPPOINT, CARDNUMBER, PATIENT, LOCDATE. The
				// values after ISTOPALM follow that order: date literal, time literal, ?, ?, date
				// literal.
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
				// horaToSql with a quote gives the time as 'HH:MM:SS'. A null getFecha, getHora or
				// getLocFecha throws NullPointerException, which none of the catches here handle,
				// so it leaves the method and reaches the Throwable handler in open.
				sql = sql.concat(",").concat("TRUE").concat(",")
						.concat(fechaToSql(apprec.getFecha(), "'"))
						.concat(",").concat(horaToSql(apprec.getHora(), "'"))
						.concat(",").concat("?")
						.concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(apprec.getLocFecha(), "'"))
						.concat(")");
				// Parameter 1 is the card number and parameter 2 the patient text, in the order
				// the two placeholders appear in the value list.
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, apprec.getHistoria());
				ps.setString(2, apprec.getPaciente());
				ps.executeUpdate();
				ps.close();
			}

			// Purging and resetting wait until every appointment has been inserted, so a failed
			// insert leaves the handheld's deleted records in place.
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
		// Copies CfProNotDB records into their table. Besides the visit date, each row carries a
		// next appointment date and time, both written as quoted literals after the OBSERV
		// placeholder.
		CfProNotRecord pnrec;
		int i, numRecs = 0, dbHandle = 0;

		pnrec = new CfProNotRecord();
		try {
			dbHandle = lvrOpenDatabase("CfProNotDB");
			Statement st = connection.createStatement();
			// Clears last run's handheld rows for this table before the inserts.
			String sql = "DELETE FROM CfProNotDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			st.close();
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				pnrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, pnrec);
				// A deleted record adds nothing to the table.
				if (pnrec.isDeleted())
					continue;
				sql = "";
				// The column list ends NEXTDATEAPP, NEXTTIMEAPP, and the value list below must end
				// with the same two items in that order.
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
				// The values after ISTOPALM are ? for CARDNUMBER, the PDATE literal, ? for OBSERV,
				// the NEXTDATEAPP literal and the NEXTTIMEAPP literal. That reads as
				// ?,'YYYY-MM-DD',?,'YYYY-MM-DD','HH:MM:SS'.
				sql = sql.concat(",").concat("TRUE").concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(pnrec.getFecha(), "'"))
						.concat(",").concat("?")
						.concat(",").concat(fechaToSql(pnrec.getProximaCita(), "'"))
						.concat(",").concat(horaToSql(pnrec.getProximaHora(), "'"))
						.concat(")");
				// Only two parameters are bound here. The next-visit fields are already in the
				// text.
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, pnrec.getHistoria());
				ps.setString(2, pnrec.getObservacion());
				ps.executeUpdate();
				ps.close();
			}

			// The handheld is purged and reset only after a complete pass over the records.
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
		// Copies CfBasDatDB records into the table, splitting the patient field into last-name and
		// first-name columns on the way in. The remaining steps match the other cp_hp_ methods.
		CfBasDatRecord bsdrec;
		int i, numRecs = 0, dbHandle = 0;
		bsdrec = new CfBasDatRecord();
		// Both variables are assigned by the split on every pass, before they are bound.
		String apellidos, nombres;
		int index1;

		try {
			dbHandle = lvrOpenDatabase("CfBasDatDB");

			Statement st = connection.createStatement();
			// The delete runs once, before the loop, so a failure later in the loop leaves the
			// table holding only the rows inserted so far.
			String sql = "DELETE FROM CfBasDatDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			st.close();
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				bsdrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, bsdrec);
				// Deleted records are skipped and never split or inserted.
				if (bsdrec.isDeleted())
					continue;
				sql = "";
				// The statement names 21 columns. SEX and PHONETYPE are bare numbers, BDATE is a
				// quoted date, and nine text columns are placeholders.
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
				// The two placeholders added here are CARDNUMBER and SSN. The statement is left
				// open so the name split can run before LASTNAME and FIRSTNAME are added.
				sql = sql.concat(",").concat("TRUE")
						.concat(",")
						.concat("?")
						.concat(",")
						.concat("?")
						.concat(",");
				//Separar el paciente en funcion de la coma (,) de Apellidos y Nombres
				index1 = bsdrec.getPaciente().indexOf(",");
				// The split uses the first comma and needs it after position 0. "A,B" gives last
				// "A" and first "B", and "A,B,C" gives "A" and "B,C". Both "A" and ",B" keep the
				// whole value as the last name, with "*" as the first name.
				if (index1 > 0) {
					apellidos = bsdrec.getPaciente().substring(0,index1);
					nombres = bsdrec.getPaciente().substring(index1+1,bsdrec.getPaciente().length());
				}
				else {
					apellidos = bsdrec.getPaciente();
					nombres = "*";
				}
				// Next come ? and ? for the names, the BDATE literal, SEX as a number, five ? for
				// address, phone, zip code, RECONS and PSTATE, and PHONETYPE as a number. That
				// makes nine placeholders, bound 1 to 9 below.
				sql = sql.concat("?").concat(",")
						.concat("?").concat(",")
						.concat(fechaToSql(bsdrec.getFecNac(), "'"))
						.concat(",").concat(String.valueOf(bsdrec.getSexo()))
						.concat(",").concat("?").concat(",")
						.concat("?")
						.concat(",").concat("?")
						.concat(",")
						.concat("?").concat(",")
						.concat("?").concat(",")
						.concat(String.valueOf(bsdrec.getTipoTelefono())).concat(")");
				// The bind order below follows the placeholders: card number, SSN, last name,
				// first name, then the five remaining texts.
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, bsdrec.getHistoria());
				ps.setString(2, bsdrec.getCI());
				// These two values come from the split, not from the record, so what is stored
				// depends on the comma rule above.
				ps.setString(3, apellidos);
				ps.setString(4, nombres);
				ps.setString(5, bsdrec.getDireccion());
				ps.setString(6, bsdrec.getTelefono());
				ps.setString(7, bsdrec.getZipCode());
				ps.setString(8, bsdrec.getMotivoConsulta());
				ps.setString(9, bsdrec.getEstadoActual());
				ps.executeUpdate();
				ps.close();
			} //For

			// The purge and reset run only after every patient record has been copied.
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
		// Copies CfDiaTraDB records into their table with three text placeholders, for card
		// number, DIAGNOSES and TREATEMENT. The date is written as a literal between the first
		// two.
		CfDiaTraRecord dtrec;
		int i, numRecs = 0, dbHandle = 0;

		dtrec = new CfDiaTraRecord();
		try {
			dbHandle = lvrOpenDatabase("CfDiaTraDB");

			Statement st = connection.createStatement();
			// Removes the table's previous handheld rows. Rows with ISTOPALM = FALSE are
			// untouched.
			String sql = "DELETE FROM CfDiaTraDB WHERE ISTOPALM = TRUE";
			st.executeUpdate(sql);
			st.close();
			numRecs = SyncManager.getDBRecordCount(dbHandle);

			for (i = 0; i < numRecs; i++) {
				dtrec.setIndex(i);
				SyncManager.readRecordByIndex(dbHandle, dtrec);
				// Deleted records get no row.
				if (dtrec.isDeleted())
					continue;
				sql = "";
				// The column list ends with DIAGNOSES and TREATEMENT, matching placeholders 2 and
				// 3.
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
				// The value tail after ISTOPALM is ?, the date literal, ?, ?, for three bound
				// texts in all.
				sql = sql.concat(",").concat("TRUE").concat(",").concat("?")
						.concat(",")
						.concat(fechaToSql(dtrec.getFecha(), "'"))
						.concat(",").concat("?")
						.concat(",").concat("?")
						.concat(")");
				// Bind order: card number, diagnosis, treatment.
				PreparedStatement ps = connection.prepareStatement(sql);
				ps.setString(1, dtrec.getHistoria());
				ps.setString(2, dtrec.getDiagnostico());
				ps.setString(3, dtrec.getTratamiento());
				ps.executeUpdate();
				ps.close();
			}

			// Handheld cleanup happens only after a complete loop.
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

    /**
     * Copies every CfEcoDopDB record not marked deleted, with its status flags as
     * booleans; an exception stops the copy at that record and the rows inserted so far stay.
     */
    private void cp_hp_EcoCar(){
        // The counters, handle and statement text are declared before the try, so the closing
        // block below can still reach db after an exception.
        int i = 0;
        int rc = 0;
        int db = 0;
        String sql = new String();

        CfEcoDopRecord ecor = new CfEcoDopRecord();

        try{
            // The statement is built one concat per line rather than in a chain, but the SQL it
            // produces has the same shape as the other cp_hp_ copies.
            db = lvrOpenDatabase("CfEcoDopDB");
            Statement stmtd = connection.createStatement();
            // Deletes last run's rows with ISTOPALM = TRUE, so the loop below rebuilds them.
            stmtd.executeUpdate("DELETE FROM CfEcoDopDB WHERE ISTOPALM = TRUE");
            stmtd.close();
            rc = SyncManager.getDBRecordCount(db);
            for (i = 0; i < rc; i++){
                ecor.setIndex(i);
                SyncManager.readRecordByIndex(db, ecor);
                // A deleted record gets no row.
                if(ecor.isDeleted())continue;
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
                sql = sql.concat("TRUE");
                sql = sql.concat(",");
                // There are four placeholders: the card number before the date literal, then ECHO,
                // DOPPLER and LABORATORY after it.
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat(fechaToSql(ecor.getFecha(), "'"));
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(")");

                // The binds follow the placeholders in order: card number, echo, Doppler,
                // laboratory text.
                PreparedStatement stmt = connection.prepareStatement(sql);
                stmt.setString(1, ecor.getHistoria());
                stmt.setString(2, ecor.getEco());
                stmt.setString(3, ecor.getDoppler());
                stmt.setString(4, ecor.getLab());
                stmt.executeUpdate();
                stmt.close();
            }
            // The purge and reset run only after the whole loop has finished.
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
        
        // Runs on both paths. It resets the flags again and closes the database, unless the reset
        // throws first.
        try{
            SyncManager.resetSyncFlags(db);
            SyncManager.closeDB(db);
        }catch(SyncException e){
            Log.err(e.getMessage());
        }
        
    }

    /**
     * Copies CfEkgrDB records into their table. Its columns match the CfCarCatDB copy: card number
     * and OBSERV are parameters and PDATE is a literal.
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
            // Clears the rows copied on the previous run before inserting the current set.
            stmtd.executeUpdate("DELETE FROM CfEkgrDB WHERE ISTOPALM = TRUE");
            stmtd.close();
            rc = SyncManager.getDBRecordCount(db);
            for (i = 0; i < rc; i++){
                ekgr.setIndex(i);
                SyncManager.readRecordByIndex(db, ekgr);
                // Records marked deleted are skipped here and purged from the handheld after the
                // loop.
                if(ekgr.isDeleted())continue;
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
                // TRUE here fills ISTOPALM, tagging the row for the next run's delete.
                sql = sql.concat("TRUE");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat(fechaToSql(ekgr.getFecha(), "'"));
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(")");

                // A new statement is prepared for each record and closed after its single update.
                PreparedStatement stmt = connection.prepareStatement(sql);
                stmt.setString(1, ekgr.getHistoria());
                stmt.setString(2, ekgr.getObservacion());
                stmt.executeUpdate();
                stmt.close();
            }
            // Reached only when no exception interrupted the loop.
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
     * Copies CfPhyExaDB records into their table. This table has no date column, and three numeric
     * measurements are written straight into the SQL text.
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
            // Deletes last run's handheld rows for the exam table.
            stmtd.executeUpdate("DELETE FROM CfPhyExaDB WHERE ISTOPALM = TRUE");
            stmtd.close();
            rc = SyncManager.getDBRecordCount(db);
            for (i = 0; i < rc; i++){
                phyer.setIndex(i);
                SyncManager.readRecordByIndex(db, phyer);
                // A deleted exam record gets no row.
                if(phyer.isDeleted())continue;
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
                // These five text columns, plus CARDNUMBER before them and OBSERV at the end, are
                // the seven bound parameters.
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
                // Six placeholders in a row, for CARDNUMBER, FAMIANT, PERSANT, BLODPRES_A,
                // BLODPRES_S and PULSE, bound 1 to 6 below.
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
                // The three measurements are written with String.valueOf, giving Java's number
                // text. For example, a double 70 becomes 70.0 and 1.75 stays 1.75.
                sql = sql.concat(String.valueOf(phyer.getTalla()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(phyer.getPeso()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(phyer.getIMC()));
                sql = sql.concat(",");
                // The last placeholder is OBSERV, bound seventh.
                sql = sql.concat("?");
                sql = sql.concat(")");

                // Each setString below matches one placeholder in order, and only the numeric
                // columns are missing from the list.
                PreparedStatement stmt = connection.prepareStatement(sql);
                stmt.setString(1, phyer.getHistoria());
                stmt.setString(2, phyer.getAntFamiliares());
                stmt.setString(3, phyer.getAntPersonales());
                stmt.setString(4, phyer.getTA_Max());
                stmt.setString(5, phyer.getTA_Min());
                stmt.setString(6, phyer.getPulso());
                stmt.setString(7, phyer.getObservaciones());
                stmt.executeUpdate();
                stmt.close();
            }
            // Purge and reset happen only after every exam record has been inserted.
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
     * Copies CfExaHolDB records to their table, one row for each record not marked deleted, with
     * the same three data columns as the CfEkgrDB copy.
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
            // Removes last run's rows so the copy starts from only the table's own rows.
            stmtd.executeUpdate("DELETE FROM CfExaHolDB WHERE ISTOPALM = TRUE");
            stmtd.close();
            rc = SyncManager.getDBRecordCount(db);
            for (i = 0; i < rc; i++){
                holer.setIndex(i);
                SyncManager.readRecordByIndex(db, holer);
                // Records marked deleted are skipped.
                if(holer.isDeleted())continue;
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
                // The TRUE literal is what makes these rows targets of the next run's delete.
                sql = sql.concat("TRUE");
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat(fechaToSql(holer.getFecha(), "'"));
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(")");

                // Two parameters: card number first, then the observation text.
                PreparedStatement stmt = connection.prepareStatement(sql);
                stmt.setString(1, holer.getHistoria());
                stmt.setString(2, holer.getObservacion());
                stmt.executeUpdate();
                stmt.close();
            }
            // Cleanup runs only after a complete pass.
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
     * Copies CfStrTessDB records, the widest of these tables. Eight text fields are bound as
     * parameters, while stage, heart rate, percent and result are written as numbers and the time
     * as a quoted literal.
     */
    private void cp_hp_PruEsf(){
        int i = 0;
        int rc = 0;
        int db = 0;
        // Declared outside the try so each catch can log the statement text. It is empty if the
        // failure happened before the first INSERT was built, because the DELETE uses its own
        // literal.
        String sql = new String();

        CfStrTessRecord strtr = new CfStrTessRecord();

        try{
            db = lvrOpenDatabase("CfStrTessDB");
            Statement stmtd = connection.createStatement();
            // Clears last run's rows for this table before the loop.
            stmtd.executeUpdate("DELETE FROM CfStrTessDB WHERE ISTOPALM = TRUE");
            stmtd.close();
            rc = SyncManager.getDBRecordCount(db);
            for (i = 0; i < rc; i++){
                strtr.setIndex(i);
                SyncManager.readRecordByIndex(db, strtr);
                // A deleted record leaves no row.
                if(strtr.isDeleted())continue;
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
                // From here the values are ? for the card number, the PDATE literal, ? for
                // PROTOCOL, STAGE as a number, PTIME as 'HH:MM:SS', then CARDIACFREC and
                // PERCENTMAX as numbers.
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat(fechaToSql(strtr.getFecha(), "'"));
                sql = sql.concat(",");
                sql = sql.concat("?");
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(strtr.getEtapa()));
                sql = sql.concat(",");
                sql = sql.concat(horaToSql(strtr.getTiempo(), "'"));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(strtr.getFrecuenciaCardiaca()));
                sql = sql.concat(",");
                sql = sql.concat(String.valueOf(strtr.getPorMaximo()));
                sql = sql.concat(",");
                // Five placeholders follow for ARRHYTH, B_PR, PTYPE, FUNTIONALCAP and RE_SUSP,
                // then RESULT as a number and a last ? for DESC_STT.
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

                // Binds 1 to 8 follow the placeholders: card number, protocol, the five middle
                // texts, then DESC_STT.
                PreparedStatement stmt = connection.prepareStatement(sql);
                stmt.setString(1, strtr.getHistoria());
                stmt.setString(2, strtr.getProtocolo());
                stmt.setString(3, strtr.getArritmias());
                stmt.setString(4, strtr.getRespuestaTensional());
                stmt.setString(5, strtr.getTipo());
                stmt.setString(6, strtr.getCapacidadFuncional());
                stmt.setString(7, strtr.getMotivoSuspencion());
                stmt.setString(8, strtr.getDescensoSTT());
                stmt.executeUpdate();
                stmt.close();
            }
            SyncManager.purgeDeletedRecs(db);
            SyncManager.resetSyncFlags(db);
        }
        catch(SyncException ex){
            Log.err(ex.getMessage());
            // The statement text is logged with the error, wrapped in newlines, to show which
            // INSERT was being built when the failure happened.
            Log.err("\n" + sql + "\n");
        }catch(java.sql.SQLException ex){
            Log.err(ex.getMessage());
            Log.err("\n" + sql + "\n");
        }catch(java.io.IOException ex){
            Log.err(ex.getMessage());
            Log.err("\n" + sql + "\n");
        }
        
        // Runs on both paths to reset the flags and close the database.
        try{
            SyncManager.resetSyncFlags(db);
            SyncManager.closeDB(db);
        }catch(SyncException e){
            Log.err(e.getMessage());
        }
        
    }

    /**
     * Copies CfRadGraDB records into their table. Each flag is written with a conditional
     * expression instead of if/else, but the resulting TRUE/FALSE text is the same.
     */
    private void cp_hp_RadTor() {
        CfRadGraRecord rec = null;
        int size = 0;
        int i = 0;
        String stmt = "";
        int handle = 0;
        rec = new CfRadGraRecord();

        try {
            // The handle is assigned inside the try. The closing block below uses 0 if the
            // assignment was never reached.
            handle = lvrOpenDatabase("CfRadGraDB");
            // se borran de la tabla los registros marcados para el palm,
            // moviendo todos los del palm hacia el pc
            Statement sm = connection.createStatement();
            // stmt holds the DELETE first and is reused to build each INSERT.
            stmt = "DELETE FROM CfRadGraDB WHERE ISTOPALM = TRUE";
            sm.executeUpdate(stmt);
            sm.close();

            // size is read once in the for initializer, and i starts at 0 from its declaration, so
            // the loop covers indexes 0 to size-1.
            for (size = SyncManager.getDBRecordCount(handle); i < size; i++) {
                rec.setIndex(i);
                SyncManager.readRecordByIndex(handle, rec);
                // A deleted record is skipped before any SQL is built.
                if(rec.isDeleted())continue;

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
                // In each flag line the conditional picks which concat result replaces stmt.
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
                // TRUE marks the row for removal by the next run's delete.
                stmt = stmt.concat("TRUE");   //ISTOPALM
                stmt = stmt.concat(","); //CARDNUMBER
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
                // Placeholder 1 is CARDNUMBER and placeholder 2 is OBSERV.
                ps.setString(1, rec.getHistoria());
                ps.setString(2, rec.getObservacion());
                ps.executeUpdate();
                ps.close();

            } // end for..

            // This runs only after every record has been copied. Records flagged deleted are left
            // out of the table and only removed from the handheld here.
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

            // The flags are reset and the database closed whether or not the copy above failed,
            // unless the reset itself throws.
            SyncManager.resetSyncFlags(handle);
            SyncManager.closeDB(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Copies the CfUserDB records into their table. They have no date or number fields, so name,
     * address, city, country, postal code, SERIAL and KEY are all bound parameters.
     */
    private void cp_hp_Usuario() {
        CfUserRecord rec = null;
        int size = 0;
        int i = 0;
        String stmt = "";
        int handle = 0;
        rec = new CfUserRecord();

        try {
            handle = lvrOpenDatabase("CfUserDB");
            // se borran de la tabla los registros marcados para el palm,
            // moviendo todos los del palm hacia el pc
            Statement sm = connection.createStatement();
            // Removes the previous run's user rows for the handheld.
            stmt = "DELETE FROM CfUserDB WHERE ISTOPALM = TRUE";
            sm.executeUpdate(stmt);
            sm.close();
            // The record count is read once, when the loop starts.
            for (size = SyncManager.getDBRecordCount(handle); i < size; i++) {
                rec.setIndex(i);
                SyncManager.readRecordByIndex(handle, rec);
                // Deleted user records are skipped.
                if(rec.isDeleted())continue;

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
                // These seven text columns line up one to one with the seven placeholders in the
                // value list.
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
                // After this ISTOPALM literal, every remaining value is a placeholder.
                stmt = stmt.concat("TRUE");   //ISTOPALM
                stmt = stmt.concat(","); //NAME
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
                // The bind order follows the column list, from name through KEY.
                ps.setString(1, rec.getUsuario());
                ps.setString(2, rec.getDireccion());
                ps.setString(3, rec.getCiudad());
                ps.setString(4, rec.getPais());
                ps.setString(5, rec.getCodPostal());
                ps.setString(6, rec.getNroSerial());
                ps.setString(7, rec.getClave());
                ps.executeUpdate();
                ps.close();
            } // end for..

            // The handheld is purged and reset only when every user record was inserted.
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
     * Rebuilds the handheld CfCarCatDB from the table. It empties the handheld database, writes
     * each row marked ISTOPALM as a new record, then updates that row with ISNEW = FALSE and the
     * ID the written record holds.
     */
    private void cp_ph_CatCar() {
        CfCarCatRecord src = null;
        String stmt = "";
        int handle = 0;

        try {
            handle = lvrOpenDatabase("CfCarCatDB");
            // Emptying the handheld database first means it afterwards holds only the rows
            // selected below. Records that existed only on the handheld are not kept.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            // Rows arrive ordered by card number and then date, so records are written to the
            // handheld in that order.
            stmt = "Select * From CfCarCatDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate";
            ResultSet rs = stSel.executeQuery(stmt);
            while (rs.next()) {
                // A new record object is made for every row. The ID is set to 0 before writing
                // rather than taken from the row.
                src = new CfCarCatRecord();
                src.setId(0);
                src.setIndex(rs.getInt("INDEX"));
                src.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                src.setIsArchived(rs.getBoolean("ISARCHIVED"));
                src.setIsDeleted(rs.getBoolean("ISDELETED"));
                // isNew is set to true whatever the row holds. The other flags are copied from the
                // row.
                src.setIsNew(true);
                src.setIsModified(rs.getBoolean("ISMODIFIED"));
                src.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                // Copies ISTOPALM from the row, which the WHERE clause above guarantees is TRUE.
                src.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                src.setHistoria(rs.getString("CARDNUMBER"));
                src.setFecha(rs.getDate("PDATE"));
                src.setObservacion(rs.getString("OBSERV"));
                // The key is the card number followed by the date as yyyy/mm/dd, so card 123 gives
                // "123YYYY/MM/DD". A null PDATE makes fechaClave throw NullPointerException.
                src.setClaveReg(src.getHistoria() + fechaClave(src.getFecha(), "/"));
                
                // The handheld write happens first. The UPDATE below then stores whatever ID the
                // record holds after writeRec.
                SyncManager.writeRec(handle, src);

                stmt = "";
                stmt = stmt.concat("UPDATE CfCarCatDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                // The ID is written into the text as a number, and ISNEW is cleared in the same
                // statement.
                stmt = stmt.concat("ID = " + src.getId() + " ");
                //Condiciones                
                stmt = stmt.concat("WHERE CARDNUMBER = ? AND "); //CardNumber
                // The row is matched by the bound card number and a date literal, so every table
                // row with that card number and date receives this ID.
                stmt = stmt.concat("  PDATE = ").concat(fechaToSql(src.getFecha(), "'")); //Pdate
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                stUpd.setString(1, src.getHistoria());
                stUpd.executeUpdate();
                stUpd.close();

            }  //end del while que mueve de table a palm
            // Closes the select statement after the last row, which also closes rs.
            stSel.close();

            // Clears the handheld sync flags so the records just written are not reported as
            // changed.
            SyncManager.resetSyncFlags(handle);

        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }
        try {

            // Reached on both the success and failure paths. It resets the flags again and then
            // closes, unless the reset throws.
            SyncManager.resetSyncFlags(handle);
            SyncManager.closeDB(handle);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Rebuilds the handheld CfSurgeryDB from its table rows in card number and date order, writing
     * each as a new record and marking the row as sent.
     */
    private void cp_ph_Cirugia() {
        CfSurgeryRecord src = null;
        String stmt = "";
        int handle = 0;

        try {
            handle = lvrOpenDatabase("CfSurgeryDB");
            // All handheld records are purged before any are written.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            // Only rows flagged ISTOPALM are sent.
            stmt = "Select * From CfSurgeryDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate";
            ResultSet rs = stSel.executeQuery(stmt);
            while (rs.next()) {
                src = new CfSurgeryRecord();
                // The ID starts at 0 for the handheld write, not the row's stored ID.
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
                // The key is card number plus yyyy/mm/dd, the same form the other card-and-date
                // tables use.
                src.setClaveReg(src.getHistoria() + fechaClave(src.getFecha(), "/"));
                
                // Written before the row update, so a failed write leaves ISNEW unchanged for this
                // row.
                SyncManager.writeRec(handle, src);

                stmt = "";
                stmt = stmt.concat("UPDATE CfSurgeryDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                stmt = stmt.concat("ID = " + src.getId() + " ");
                //Condiciones                
                stmt = stmt.concat("WHERE CARDNUMBER = ? AND "); //CardNumber
                // The date literal together with the bound card number picks the row to update.
                stmt = stmt.concat("  PDATE = ").concat(fechaToSql(src.getFecha(), "'")); //Pdate
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                stUpd.setString(1, src.getHistoria());
                stUpd.executeUpdate();
                stUpd.close();

            }  //end del while que mueve de table a palm
            stSel.close();

            // Clears the handheld flags after the full rewrite.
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
     * Rebuilds the handheld CfAppointDB from table rows ordered by appointment date, time and card
     * number.
     */
    private void cp_ph_Citas() {
        CfAppointRecord src = null;
        String stmt = "";
        int handle = 0;

        try {
            handle = lvrOpenDatabase("CfAppointDB");
            // Empties the handheld appointment database before rewriting it.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            // The ordering is date, then time, then card number, so appointments reach the
            // handheld in time order.
            stmt = "Select * From CfAppointDB WHERE ISTOPALM = TRUE Order by DateAppoint, TimeAppoint, CardNumber";
            ResultSet rs = stSel.executeQuery(stmt);
            while(rs.next()) {
                src = new CfAppointRecord();
                src.setId(0);
                src.setIndex(rs.getInt("INDEX"));
                src.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                src.setIsArchived(rs.getBoolean("ISARCHIVED"));
                src.setIsDeleted(rs.getBoolean("ISDELETED"));
                // Every record is written as new, whatever the row's ISNEW says.
                src.setIsNew(true);
                src.setIsModified(rs.getBoolean("ISMODIFIED"));
                src.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                src.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                src.setFecha(rs.getDate("DATEAPPOINT"));
                // A null TIMEAPPOINT stores null here and then makes horaToSql throw in the key
                // line below.
                src.setHora(rs.getTime("TIMEAPPOINT"));
                src.setHistoria(rs.getString("CARDNUMBER"));
                src.setPaciente(rs.getString("PATIENT"));
                src.setLocFecha(rs.getDate("LOCDATE"));
                // The key is the date as yyyy/mm/dd, then the first five characters of the time
                // (HH:MM), then the card number. For example, "YYYY/MM/DD" + "HH:MM" + "123".
                src.setClaveReg(fechaClave(src.getFecha(), "/")+horaToSql(src.getHora()).substring(0, 5)+src.getHistoria());
                
                // After this write, the ID the record holds is stored back into the table row.
                SyncManager.writeRec(handle, src);

                stmt = "";
                stmt = stmt.concat("UPDATE CfAppointDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                stmt = stmt.concat("ID = " + src.getId() + " ");
                //Condiciones                
                stmt = stmt.concat("WHERE DATEAPPOINT = ").concat(fechaToSql(src.getFecha(),"'")).concat(" AND ");
                stmt = stmt.concat(" TIMEAPPOINT = ").concat(horaToSql(src.getHora(),"'")).concat(" AND ");
                // Only the card number is bound. Date and time are written into the text.
                stmt = stmt.concat(" CARDNUMBER = ?"); //CardNumber
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                stUpd.setString(1, src.getHistoria());
                stUpd.executeUpdate();
                stUpd.close();                

            }  //end del while que mueve de table a palm
            // Closes the select statement once every row has been written.
            stSel.close();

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
     * Rebuilds the handheld CfProNotDB from table rows, carrying the next appointment date and
     * time along with the visit.
     */
    private void cp_ph_Control() {
        CfProNotRecord src = null;
        String stmt = "";
        int handle = 0;

        try {
            handle = lvrOpenDatabase("CfProNotDB");
            // All handheld records are removed before the rewrite.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            // Rows are selected by the ISTOPALM flag and ordered by card number and date.
            stmt = "Select * From CfProNotDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate";
            ResultSet rs = stSel.executeQuery(stmt);
            while(rs.next()) {
                src = new CfProNotRecord();
                src.setId(0);
                src.setIndex(rs.getInt("INDEX"));
                src.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                src.setIsArchived(rs.getBoolean("ISARCHIVED"));
                src.setIsDeleted(rs.getBoolean("ISDELETED"));
                // Each record is sent as new.
                src.setIsNew(true);
                src.setIsModified(rs.getBoolean("ISMODIFIED"));
                src.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                src.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                src.setHistoria(rs.getString("CARDNUMBER"));
                src.setFecha(rs.getDate("PDATE"));
                src.setObservacion(rs.getString("OBSERV"));
                // Next-visit date and time come straight from the row. Neither is used in the key.
                src.setProximaCita(rs.getDate("NEXTDATEAPP"));
                src.setProximaHora(rs.getTime("NEXTTIMEAPP"));
                // The key is card number plus the visit date, not the next-visit date.
                src.setClaveReg(src.getHistoria() + fechaClave(src.getFecha(), "/"));
                
                SyncManager.writeRec(handle, src);

                stmt = "";
                stmt = stmt.concat("UPDATE CfProNotDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                stmt = stmt.concat("ID = " + src.getId() + " ");
                //Condiciones                
                stmt = stmt.concat("WHERE CARDNUMBER = ? AND "); //CardNumber
                // Rows are matched by card number and visit date.
                stmt = stmt.concat("  PDATE = ").concat(fechaToSql(src.getFecha(), "'")); //Pdate
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                stUpd.setString(1, src.getHistoria());
                stUpd.executeUpdate();
                stUpd.close();

            }  //end del while que mueve de table a palm
            stSel.close();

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
     * Rebuilds the handheld CfBasDatDB from table rows ordered by card number, joining the last
     * and first names into one patient field.
     */
    private void cp_ph_DatBas() {
        CfBasDatRecord src = null;
        String stmt = "";
        int handle = 0;

        try {
            handle = lvrOpenDatabase("CfBasDatDB");
            // The handheld database is emptied first.
            SyncManager.purgeAllRecs(handle);
            
            Statement stSel = connection.createStatement();
            // No date column exists here, so ordering is by card number alone.
            stmt = "Select * From CfBasDatDB WHERE ISTOPALM = TRUE Order by CardNumber";
            ResultSet rs = stSel.executeQuery(stmt);
            while(rs.next()) {
                src = new CfBasDatRecord();
                src.setId(0);
                src.setIndex(rs.getInt("INDEX"));
                src.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                src.setIsArchived(rs.getBoolean("ISARCHIVED"));
                src.setIsDeleted(rs.getBoolean("ISDELETED"));
                // Every record goes to the handheld flagged new.
                src.setIsNew(true);
                src.setIsModified(rs.getBoolean("ISMODIFIED"));
                src.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                src.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                src.setHistoria(rs.getString("CARDNUMBER"));
                src.setCI(rs.getString("SSN"));
                // The patient name is stored as last name, a comma, then first name, for example
                // "Last,First". A null last or first name becomes the text "null".
                src.setPaciente(rs.getString("LASTNAME") + "," + rs.getString("FIRSTNAME"));                
                // A null BDATE is passed through here. It would only fail later, where fechaToSql
                // is applied.
                src.setFecNac(rs.getDate("BDATE"));
                src.setSexo(rs.getInt("SEX"));
                src.setDireccion(rs.getString("ADDRESS"));
                src.setTelefono(rs.getString("PHONENUMBER"));
                src.setZipCode(rs.getString("ZIPCODE"));
                src.setMotivoConsulta(rs.getString("RECONS"));
                src.setEstadoActual(rs.getString("PSTATE"));
                src.setTipoTelefono(rs.getInt("PHONETYPE"));
                // The key is just the card number, so the UPDATE below can match on CARDNUMBER
                // alone.
                src.setClaveReg(src.getHistoria());
                
                SyncManager.writeRec(handle, src);

                stmt = "";
                stmt = stmt.concat("UPDATE CfBasDatDB SET ");
                stmt = stmt.concat("ISNEW = FALSE");
                stmt = stmt.concat(",");
                stmt = stmt.concat("ID = " + src.getId() + " ");
                //Condiciones                
                stmt = stmt.concat("WHERE CARDNUMBER = ?"); 
                PreparedStatement stUpd = connection.prepareStatement(stmt);
                // getClaveReg returns the card number set above, so this binds the same value as
                // getHistoria would.
                stUpd.setString(1, src.getClaveReg());
                stUpd.executeUpdate();
                stUpd.close();

            }  //end del while que mueve de table a palm
            stSel.close();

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
	* Copia los registros de diagnosticos y tratamientos desde la base de datos Access
	* hacia la agenda PALM. Para esto utiliza la clase <code> CfDiaTraRecord</code> 
	* para almacenar los registros leidos desde Access. 
	* Si ocurre un error, se registra en el log y la base de datos de Palm se cierra.
	*/
    private void cp_ph_DiaTra() {
    	// Declared outside the try so the closing block can reset and close with it. It stays 0 if
    	// the assignment inside is never reached.
    	int iPalmDB                      = 0;

    	// This first instance is replaced at the top of each loop pass, so each handheld write
    	// gets its own object.
    	CfDiaTraRecord diaRecordAccess   = new CfDiaTraRecord();
    	ResultSet rs                     = null;
        Statement stmtAccess             = null;

        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfDiaTraDB");
            
            //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB); 
            
            //Recupero los registros marcados como ISTOPALM = "True"
            stmtAccess = connection.createStatement();
            // Selects only rows flagged for the handheld, ordered by card number and date.
            rs         = stmtAccess.executeQuery("Select * From CfDiaTraDB WHERE ISTOPALM = TRUE " +
            		                             "Order by CardNumber, PDate");
            //Inserto los diagnosticos y tratamientos en el Palmtop
            while (rs.next()) {
                // A new object for this row. The previous one has already been written.
                diaRecordAccess = new CfDiaTraRecord();
                
                diaRecordAccess.setId(0);
                diaRecordAccess.setIndex(rs.getInt("INDEX"));
                diaRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                diaRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                diaRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                // Written as new whatever the row holds.
                diaRecordAccess.setIsNew(true);
                diaRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                diaRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                diaRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                
                diaRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                diaRecordAccess.setFecha(rs.getDate("PDATE"));
                diaRecordAccess.setDiagnostico(rs.getString("DIAGNOSES"));
                diaRecordAccess.setTratamiento(rs.getString("TREATEMENT"));
                // The record key is the card number followed by the date as fechaClave renders it
                // with "/" as separator. A null card number becomes the text "null" instead of
                // throwing.
                diaRecordAccess.setClaveReg(diaRecordAccess.getHistoria() + fechaClave(diaRecordAccess.getFecha(), "/"));

                // After this write, the record's ID is copied into the row's ID column.
                SyncManager.writeRec(iPalmDB, diaRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                // The UPDATE text is started fresh for every row.
                strSql         = strSql.concat("UPDATE CfDiaTraDB SET ").concat("ISNEW = FALSE").concat(",").concat("ID = " + diaRecordAccess.getId() + " ");
                
                strSql = strSql.concat("WHERE CARDNUMBER = ? AND ");
                // The date literal and the bound card number identify the row to update.
                strSql = strSql.concat("  PDATE = ").concat(fechaToSql(diaRecordAccess.getFecha(),"'"));
                
                // Prepared on the same connection while rs is still open.
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, diaRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();
            }
            // Closing the statement also releases rs.
            stmtAccess.close();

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
            // Runs on both paths, resetting the flags again before closing.
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Rebuilds the handheld CfEcoDopDB from the table, writing echo, Doppler and laboratory text
     * for each row.
     */
    private void cp_ph_EcoCar() {
    	int iPalmDB                      = 0;
    	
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
            // Rows are ordered by card number and date and limited to those flagged ISTOPALM.
            rs         = stmtAccess.executeQuery("Select * From CfEcoDopDB WHERE ISTOPALM = TRUE " +
            		                             "Order by CardNumber, PDate");
            //Inserto las Ecocardio en el Palmtop
            while (rs.next()) {
                // Each row gets a new record object, with ID 0 before the write.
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
                // The three text columns are copied unchanged from the row.
                ecoRecordAccess.setEco(rs.getString("ECHO"));
                ecoRecordAccess.setDoppler(rs.getString("DOPPLER"));
                ecoRecordAccess.setLab(rs.getString("LABORATORY"));
                ecoRecordAccess.setClaveReg(ecoRecordAccess.getHistoria() + fechaClave(ecoRecordAccess.getFecha(), "/"));

                // The handheld write comes before the table update for each row.
                SyncManager.writeRec(iPalmDB, ecoRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                // Sets ISNEW to FALSE and stores the record's ID in one statement.
                strSql         = strSql.concat("UPDATE CfEcoDopDB SET ").concat("ISNEW = FALSE").concat(",").concat("ID = " + ecoRecordAccess.getId() + " ");
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("PDATE = ").concat(fechaToSql(ecoRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, ecoRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();
            }
            // The select statement is closed once the loop ends.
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

    /**
     * Rebuilds the handheld CfEkgrDB from the table rows flagged ISTOPALM.
     */
    private void cp_ph_EleCar() {
    	int iPalmDB                      = 0;
    	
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
            // Ordered by card number and date.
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
                // Each record is written as new.
                ekgrRecordAccess.setIsNew(true);
                ekgrRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                ekgrRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                ekgrRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));

                ekgrRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                ekgrRecordAccess.setFecha(rs.getDate("PDATE"));
                ekgrRecordAccess.setObservacion(rs.getString("OBSERV"));
                // The key is card number plus yyyy/mm/dd.
                ekgrRecordAccess.setClaveReg(ekgrRecordAccess.getHistoria() + fechaClave(ekgrRecordAccess.getFecha(), "/"));
                
                SyncManager.writeRec(iPalmDB, ekgrRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                // The row is matched by card number and date, with ID set to the value the written
                // record holds.
                strSql         = strSql.concat("UPDATE CfEkgrDB SET ").concat("ISNEW = FALSE").concat(",").concat("ID = " + ekgrRecordAccess.getId() + " ");
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("PDATE = ").concat(fechaToSql(ekgrRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, ekgrRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }
            // Closes the select statement after all rows are handled.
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

    /**
     * No date column here. Rows are ordered by card number only, the key is the card number, and
     * the UPDATE matches on CARDNUMBER alone.
     */
    private void cp_ph_ExaFis() {
    	int iPalmDB                      = 0;
    	
    	CfPhyExaRecord phyRecordAccess  = new CfPhyExaRecord();
        ResultSet rs                     = null;
        Statement stmtAccess             = null;
        
        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfPhyExaDB");
            
            //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB); 
            
            //Recupero los registros marcados como ISTOPALM = "True"
            stmtAccess = connection.createStatement();
            // Only rows flagged ISTOPALM are read.
            rs         = stmtAccess.executeQuery("Select * From CfPhyExaDB WHERE ISTOPALM = TRUE Order by CardNumber");
            
            //Inserto los examenes fisicos en el Palmtop
            while (rs.next()) {
                phyRecordAccess = new CfPhyExaRecord();
                phyRecordAccess.setId(0);
                phyRecordAccess.setIndex(rs.getInt("INDEX"));
                phyRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                phyRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                phyRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                phyRecordAccess.setIsNew(true);
                phyRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                phyRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                phyRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));

                // Card number and the five text fields after it come straight from the row.
                phyRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                phyRecordAccess.setAntFamiliares(rs.getString("FAMIANT"));
                phyRecordAccess.setAntPersonales(rs.getString("PERSANT"));
                phyRecordAccess.setTA_Max(rs.getString("BLODPRES_A"));
                phyRecordAccess.setTA_Min(rs.getString("BLODPRES_S"));
                phyRecordAccess.setPulso(rs.getString("PULSE"));
                // The three measurements are read with getDouble, so an SQL NULL arrives as 0.0.
                phyRecordAccess.setTalla(rs.getDouble("STATURE"));
                phyRecordAccess.setPeso(rs.getDouble("WEIGHT"));
                phyRecordAccess.setIMC(rs.getDouble("IMC"));
                phyRecordAccess.setObservaciones(rs.getString("OBSERV"));
                // The key is the card number alone.
                phyRecordAccess.setClaveReg(phyRecordAccess.getHistoria());

                SyncManager.writeRec(iPalmDB, phyRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                strSql         = strSql.concat("UPDATE CfPhyExaDB SET ").concat("ISNEW = FALSE").concat(",").concat("ID = " + phyRecordAccess.getId() + " ");
                // Every exam row with this card number receives the ID.
                strSql         = strSql.concat("WHERE CARDNUMBER = ?");
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                // Binds the key, which equals the card number.
                stmtUpdate.setString(1, phyRecordAccess.getClaveReg());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }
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

    /**
     * Rebuilds the handheld CfExaHolDB from its table rows.
     */
    private void cp_ph_Holter() {
    	int iPalmDB                      = 0;
    	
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
            // Ordered by card number and date.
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
                // Sent as new records.
                holterRecordAccess.setIsNew(true);
                holterRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                holterRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                holterRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                
                holterRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                holterRecordAccess.setFecha(rs.getDate("PDATE"));
                holterRecordAccess.setObservacion(rs.getString("OBSERV"));
                // The key is card number plus yyyy/mm/dd.
                holterRecordAccess.setClaveReg(holterRecordAccess.getHistoria() + fechaClave(holterRecordAccess.getFecha(), "/"));

                SyncManager.writeRec(iPalmDB, holterRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                // Stores the written record's ID and clears ISNEW on the matching row.
                strSql         = strSql.concat("UPDATE CfExaHolDB SET ").concat("ISNEW = FALSE").concat(",").concat("ID = " + holterRecordAccess.getId() + " ");
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("PDATE = ").concat(fechaToSql(holterRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, holterRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }
            // Closes the select statement after the loop.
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

    /**
     * Rebuilds the handheld CfStrTessDB from table rows, copying every test field including the
     * test time.
     */
    private void cp_ph_PruEsf() {
        int iPalmDB                         = 0;
        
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
            // Only rows flagged for the handheld, ordered by card number and date.
            rs         = stmtAccess.executeQuery("Select * From CfStrTessDB WHERE ISTOPALM = TRUE " + 
            		                             "Order by CardNumber, PDate");
            while (rs.next()) {
                tessRecordAccess = new CfStrTessRecord();
                tessRecordAccess.setId(0);
                tessRecordAccess.setIndex(rs.getInt("INDEX"));
                tessRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                tessRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                tessRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                // Each record goes to the handheld flagged new.
                tessRecordAccess.setIsNew(true);
                tessRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                tessRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                tessRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                
                tessRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                tessRecordAccess.setFecha(rs.getDate("PDATE"));
                
                tessRecordAccess.setProtocolo(rs.getString("PROTOCOL"));
                tessRecordAccess.setEtapa(rs.getInt("STAGE"));
                // A null PTIME is stored as null on the record. No key uses the time.
                tessRecordAccess.setTiempo(rs.getTime("PTIME"));
                tessRecordAccess.setFrecuenciaCardiaca(rs.getInt("CARDIACFREC"));
                tessRecordAccess.setPorMaximo(rs.getInt("PERCENTMAX"));
                tessRecordAccess.setArritmias(rs.getString("ARRHYTH"));
                tessRecordAccess.setRespuestaTensional(rs.getString("B_PR"));
                tessRecordAccess.setTipo(rs.getString("PTYPE"));
                tessRecordAccess.setCapacidadFuncional(rs.getString("FUNTIONALCAP"));
                tessRecordAccess.setMotivoSuspencion(rs.getString("RE_SUSP"));
                // getInt returns 0 for an SQL NULL, so a missing result arrives as 0.
                tessRecordAccess.setResultado(rs.getInt("RESULT"));
                tessRecordAccess.setDescensoSTT(rs.getString("DESC_STT"));
                // The key is card number plus the test date as yyyy/mm/dd.
                tessRecordAccess.setClaveReg(tessRecordAccess.getHistoria() + fechaClave(tessRecordAccess.getFecha(), "/"));
                
                SyncManager.writeRec(iPalmDB, tessRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                // The matching row gets ISNEW = FALSE and the record's ID.
                strSql         = strSql.concat("UPDATE CfStrTessDB SET ").concat("ISNEW = FALSE").concat(",").concat("ID = " + tessRecordAccess.getId() + " ");
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("  PDATE = ").concat(fechaToSql(tessRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, tessRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }
            // Closes the select statement once every row is written.
            stmtAccess.close();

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
     * Rebuilds the handheld CfRadGraDB from the rows flagged ISTOPALM.
     */
    private void cp_ph_RadTor() {
    	int iPalmDB                      = 0;
    	
    	CfRadGraRecord graRecordAccess  = new CfRadGraRecord();
        ResultSet rs                     = null;
        Statement stmtAccess             = null;
        
        try {
            //  Abro la base de datos para enviar o actualizar los registros del Palm
            iPalmDB = this.lvrOpenDatabase("CfRadGraDB");
            
            //Borro los registros de la aplicacion para actualizar la base de datos del Palmtop
            SyncManager.purgeAllRecs(iPalmDB); 
            
            //Recupero los registros marcados como ISTOPALM = "True"
            stmtAccess = connection.createStatement();
            // Ordered by card number and date.
            rs         = stmtAccess.executeQuery("Select * From CfRadGraDB WHERE ISTOPALM = TRUE " + 
            		                             "Order by CardNumber, PDate");
            //Inserto las radiografias en el Palmtop
            while (rs.next()) {
                graRecordAccess = new CfRadGraRecord();
                graRecordAccess.setId(0);
                graRecordAccess.setIndex(rs.getInt("INDEX"));
                graRecordAccess.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                graRecordAccess.setIsArchived(rs.getBoolean("ISARCHIVED"));
                graRecordAccess.setIsDeleted(rs.getBoolean("ISDELETED"));
                // Written as new.
                graRecordAccess.setIsNew(true);
                graRecordAccess.setIsModified(rs.getBoolean("ISMODIFIED"));
                graRecordAccess.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                graRecordAccess.setRecordToHandheld(rs.getBoolean("ISTOPALM"));

                graRecordAccess.setHistoria(rs.getString("CARDNUMBER"));
                graRecordAccess.setFecha(rs.getDate("PDATE"));
                graRecordAccess.setObservacion(rs.getString("OBSERV"));
                // The key is card number plus yyyy/mm/dd.
                graRecordAccess.setClaveReg(graRecordAccess.getHistoria() + fechaClave(graRecordAccess.getFecha(), "/"));

                SyncManager.writeRec(iPalmDB, graRecordAccess);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)
                String strSql  = new String();
                // Row match is by card number and date.
                strSql         = strSql.concat("UPDATE CfRadGraDB SET ").concat("ISNEW = FALSE").concat(",").concat("ID = " + graRecordAccess.getId() + " ");
                strSql         = strSql.concat("WHERE CARDNUMBER = ? AND ");
                strSql         = strSql.concat("PDATE = ").concat(fechaToSql(graRecordAccess.getFecha(),"'"));
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                stmtUpdate.setString(1, graRecordAccess.getHistoria());
                stmtUpdate.executeUpdate();
                stmtUpdate.close();                
            }
            // Closes the select statement after the last row.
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

    /**
     * Rebuilds the handheld CfUserDB from the user rows flagged ISTOPALM, matching rows back by
     * NAME.
     */
    private void cp_ph_Usuario() {
        int iPalmDB                  = 0;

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
            // The query has no ORDER BY, so records are written in whatever order it returns them.
            rs = stmtAccess.executeQuery("SELECT * FROM CfUserDB WHERE ISTOPALM = TRUE");
            while (rs.next()) {
                usuarioRecord = new CfUserRecord();
                usuarioRecord.setId(0);
                usuarioRecord.setIndex(rs.getInt("INDEX"));
                usuarioRecord.setCategoryIndex(rs.getInt("CATEGORYINDEX"));
                usuarioRecord.setIsArchived(rs.getBoolean("ISARCHIVED"));
                usuarioRecord.setIsDeleted(rs.getBoolean("ISDELETED"));
                // Written as new.
                usuarioRecord.setIsNew(true);
                usuarioRecord.setIsModified(rs.getBoolean("ISMODIFIED"));
                usuarioRecord.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                usuarioRecord.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                
                // Every user record gets the same key, "0".
                usuarioRecord.setClaveReg("0");
                usuarioRecord.setUsuario(rs.getString("NAME"));
                usuarioRecord.setDireccion(rs.getString("ADDRESS"));
                usuarioRecord.setCiudad(rs.getString("CITY"));
                usuarioRecord.setPais(rs.getString("COUNTRY"));
                usuarioRecord.setCodPostal(rs.getString("POSTALCODE"));
                usuarioRecord.setNroSerial(rs.getString("SERIAL"));
                // SERIAL and KEY are copied as text like the other user fields.
                usuarioRecord.setClave(rs.getString("KEY"));

                SyncManager.writeRec(iPalmDB, usuarioRecord);

                // ACTUALIZACION DE LOS REGISTROS
                // -----------------------------------------------------------------------------------------------------------------------------------
                //Actualizao el campo ISNEW para cambiar el estado e identifcar al registro como insertado en el Palmtop (ISNEW = False)

                String strSql  = new String();
                strSql         = strSql.concat("UPDATE CfUserDB SET ");
                strSql         = strSql.concat("ISNEW = FALSE").concat(",");
                strSql         = strSql.concat("ID = " + usuarioRecord.getId() + " ");
                // The row is matched by NAME, so every row with that name receives this ID.
                strSql         = strSql.concat("WHERE NAME = ?");
                PreparedStatement stmtUpdate = this.connection.prepareStatement(strSql);
                // Binds the name just read from the row.
                stmtUpdate.setString(1, usuarioRecord.getUsuario());
                stmtUpdate.executeUpdate();

                stmtUpdate.close();

            }
            // The Access statement is closed on the success path only, as in the other cp_ph_
            // methods.
            stmtAccess.close();
            // The flags are cleared only after every user row has been written.
            SyncManager.resetSyncFlags(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        } catch (SQLException e) {
            Log.err(e.getMessage());
        } catch (IOException e) {
            Log.err(e.getMessage());
        }

        try {
            // Runs on both paths to close the handheld user database.
            SyncManager.resetSyncFlags(iPalmDB);
            SyncManager.closeDB(iPalmDB);
        } catch (SyncException e) {
            Log.err(e.getMessage());
        }
    }

    /**
     * Merges CfCarCatDB between the table and the handheld through RecordManager, then replaces
     * the table's handheld rows with the merged list.
     */
    private void cp_sx_CatCar()
    {
        // Replaced by the table rows before it is read, so this first empty vector is never used.
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            // The database is opened first, before the table is read.
            int dbHandle = lvrOpenDatabase("CfCarCatDB");
            // Reads the rows flagged ISTOPALM with their stored IDs and flags, so the merge can
            // pair them with handheld records.
            pc_records = pcRecordsGetCarCat();
            // This class object tells RecordManager which record type to build from handheld data.
            // A missing class is logged and ends this table's sync.
            Class hotsyncedClass = Class.forName("ObreZo.CfCarCatRecord");

            // props supplies the sync settings, and dbHandle is the database just opened.
            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            // An empty list, including one left empty by a logged read error, takes the copy
            // branch, and the handheld records become the whole result.
            if (pc_records.size() == 0)
            {
                // The copied handheld records replace the empty list.
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    // pc_state_records is always empty here.
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    // Any syncType other than 1 takes this branch. Its result is not assigned, so
                    // pcRecordsPut receives the same pc_records vector that went into the call.
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // Deletes the table's ISTOPALM rows, then inserts the list. With the copy branch the
            // table ends up mirroring the handheld.
            pcRecordsPutCarCat(pc_records);
            // pcRecordsPut logs its own SQL errors, so a failed insert does not prevent this reset
            // and the close.
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Same three-way choice as cp_sx_CatCar, for CfSurgeryDB. Copy when the table has no handheld
     * rows, slow merge when syncType is 1, fast merge otherwise.
     */
    private void cp_sx_Cirugia()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfSurgeryDB");
            // Surgery rows come back ordered by card number and date, keyed by card number plus
            // yyyy/mm/dd.
            pc_records = pcRecordsGetSurgery();
            Class hotsyncedClass = Class.forName("ObreZo.CfSurgeryRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                // With no table rows to merge, the handheld content is taken as it is.
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // The merged list replaces the table's handheld rows, with text values bound as
            // parameters.
            pcRecordsPutSurgery(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges the appointments in CfAppointDB between table and handheld, then writes the merged
     * list back to the table.
     */
    private void cp_sx_Citas()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfAppointDB");
            // The table rows carry the date, time and card number key used by the merge.
            pc_records = pcRecordsGetAppoint();
            Class hotsyncedClass = Class.forName("ObreZo.CfAppointRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                // An empty table result means the handheld appointments are copied over whole.
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // The list is written back by pcRecordsPutAppoint, which places every value directly
            // into the SQL text.
            pcRecordsPutAppoint(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges CfProNotDB between table and handheld through RecordManager.
     */
    private void cp_sx_Control()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfProNotDB");
            // Rows are read with their next-appointment date and time.
            pc_records = pcRecordsGetProNot();
            Class hotsyncedClass = Class.forName("ObreZo.CfProNotRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    // Only syncType 1 reaches the slow merge. Its returned vector replaces
                    // pc_records.
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // Writes back with CARDNUMBER and OBSERV bound and the three date or time fields as
            // literals.
            pcRecordsPutProNot(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges the CfBasDatDB patient records between table and handheld.
     */
    private void cp_sx_DatBas()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfBasDatDB");
            // Each row's last and first names are joined with a comma into the patient field
            // before the merge.
            pc_records = pcRecordsGetBasDat();
            Class hotsyncedClass = Class.forName("ObreZo.CfBasDatRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                // A table with no handheld rows takes the handheld records as they are.
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // pcRecordsPutBasDat splits the patient field back into the two name columns.
            pcRecordsPutBasDat(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges CfDiaTraDB between table and handheld and writes the result back to the table.
     */
    private void cp_sx_DiaTra()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfDiaTraDB");
            // Rows are keyed by card number and date for the merge.
            pc_records = pcRecordsGetDiaTra();
            Class hotsyncedClass = Class.forName("ObreZo.CfDiaTraRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // The delete-then-insert write replaces all the table's handheld rows with the merged
            // list.
            pcRecordsPutDiaTra(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges CfEcoDopDB between table and handheld.
     */
    private void cp_sx_EcoCar()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfEcoDopDB");
            // Reads echo, Doppler and laboratory text with each row.
            pc_records = pcRecordsGetEcoDop();
            Class hotsyncedClass = Class.forName("ObreZo.CfEcoDopRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // Writes back with every text value placed inside quotes in the SQL text.
            pcRecordsPutEcoDop(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges CfEkgrDB between table and handheld.
     */
    private void cp_sx_EleCar()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfEkgrDB");
            // Rows come back keyed by card number plus date.
            pc_records = pcRecordsGetEkgr();
            Class hotsyncedClass = Class.forName("ObreZo.CfEkgrRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // The merged list replaces the table's handheld rows.
            pcRecordsPutEkgr(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges CfPhyExaDB between table and handheld, keyed by card number alone.
     */
    private void cp_sx_ExaFis()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfPhyExaDB");
            // Since the key is the card number alone, two rows for one card number carry the same
            // key into the merge.
            pc_records = pcRecordsGetPhyExa();
            Class hotsyncedClass = Class.forName("ObreZo.CfPhyExaRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // Written back through executeInsert with seven bound text values.
            pcRecordsPutPhyExa(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges CfExaHolDB between table and handheld.
     */
    private void cp_sx_Holter()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfExaHolDB");
            // Reads the rows flagged for the handheld, keyed by card number and date.
            pc_records = pcRecordsGetExaHol();
            Class hotsyncedClass = Class.forName("ObreZo.CfExaHolRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // The table's handheld rows are replaced by the merged list.
            pcRecordsPutExaHol(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges CfStrTessDB between table and handheld.
     */
    private void cp_sx_PruEsf()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfStrTessDB");
            // Reads every test field, including time, stage and result.
            pc_records = pcRecordsGetStrTess();
            Class hotsyncedClass = Class.forName("ObreZo.CfStrTessRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // Writes back with eight bound texts and the numbers and time as literals.
            pcRecordsPutStrTess(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges CfRadGraDB between table and handheld.
     */
    private void cp_sx_RadTor()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfRadGraDB");
            // Rows keyed by card number plus date.
            pc_records = pcRecordsGetRadGra();
            Class hotsyncedClass = Class.forName("ObreZo.CfRadGraRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // Written back with card number and observation bound.
            pcRecordsPutRadGra(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Merges the CfUserDB records between table and handheld, the first table each sync handles.
     */
    private void cp_sx_Usuario()
    {
        Vector pc_records = new Vector();
        Vector pc_state_records = new Vector();

        try
        {
            int dbHandle = lvrOpenDatabase("CfUserDB");
            // Every user row carries the fixed key "0".
            pc_records = pcRecordsGetUser();
            Class hotsyncedClass = Class.forName("ObreZo.CfUserRecord");

            RecordManager manager = new RecordManager(props, dbHandle, hotsyncedClass);
            if (pc_records.size() == 0)
            {
                // With no user rows in the table, the handheld user records are copied across.
                pc_records = manager.copyHHRecords();
            }
            else if (props.syncType == 1)
                {
                    pc_records = manager.slowSyncData(pc_records, pc_state_records, null);
                }
                else
                {
                    manager.fastSyncData(pc_records, pc_state_records);
                }
            // Writes back with seven bound text values, from name through key.
            pcRecordsPutUser(pc_records);
            SyncManager.resetSyncFlags(dbHandle);
            SyncManager.closeDB(dbHandle);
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
     * Formats a date as year, month and day joined by sep, taking the three parts from the
     * yyyy-mm-dd text of java.sql.Date. With sep "/", YYYY-MM-DD becomes YYYY/MM/DD.
     */
    private static String fechaClave(Date fecha, String sep)
    {
        // java.sql.Date.toString gives yyyy-mm-dd in the local time zone, so positions 0-4, 5-7
        // and 8-10 hold the year, month and day. A null fecha throws NullPointerException.
        String fechaSt = new java.sql.Date(fecha.getTime()).toString();
        String clave = "".concat(fechaSt.substring(0, 4));
        clave = clave.concat(sep);
        clave = clave.concat(fechaSt.substring(5, 7));
        clave = clave.concat(sep);
        clave = clave.concat(fechaSt.substring(8, 10));

        return clave;
    }

    /**
     * Returns the bare yyyy-mm-dd text, with no quotes around it.
     */
    private static String fechaToSql(Date fecha)
    {
        String fechaSt = new java.sql.Date(fecha.getTime()).toString();

        return fechaSt;
    }

    /**
     * Wraps the yyyy-mm-dd text in sep on both sides. With a single quote it gives an SQL date
     * literal such as 'YYYY-MM-DD', which the INSERT and UPDATE builders paste in directly.
     */
    private static String fechaToSql(Date fecha, String sep)
    {
        String fechaSt = new java.sql.Date(fecha.getTime()).toString();

        return "".concat(sep).concat(fechaSt).concat(sep);
    }

    /**
     * Loads the HSQL JDBC driver by class name and connects to the local server. Each sync branch
     * of open calls it before its first copy.
     */
    public void getConnection()
            throws SQLException, ClassNotFoundException
    {
        // Class.forName registers the driver with DriverManager. If the class is missing,
        // ClassNotFoundException propagates to open's Throwable handler.
        Class.forName("org.hsql.jdbcDriver");
        // The connection replaces whatever was in the field, so each sync starts with a new one.
        connection = DriverManager.getConnection(
                "jdbc:HypersonicSQL:hsql://localhost", "sa", "");
        // With auto-commit on, each DELETE, INSERT and UPDATE commits by itself. A failure part
        // way through a table leaves the earlier statements in place.
        connection.setAutoCommit(true);
    }

    /**
     * Returns the time part as hh:mm:ss via java.sql.Time. The appointment keys keep its first
     * five characters, HH:MM.
     */
    private static String horaToSql(Date fecha)
    {
        String fechaSt = new Time(fecha.getTime()).toString();

        return fechaSt;
    }

    /**
     * The same text wrapped in sep, giving a literal such as 'HH:MM:SS' for the SQL builders.
     */
    private static String horaToSql(Date fecha, String sep)
    {
        String fechaSt = new Time(fecha.getTime()).toString();

        return "".concat(sep).concat(fechaSt).concat(sep);
    }

    /**
     * Turns an int into four chars, highest byte first, the reverse of strSigToInt. 0x41424344
     * gives "ABCD", and the unsigned shift keeps the top byte from sign extension.
     */
    static String intSigToStr(int integer)
    {
        return new StringBuffer("").append((char)((integer & 0xff000000) >>> 24))
                .append((char)((integer & 0xff0000) >>> 16)).append((char)((integer & 0xff00) >>> 8)).append((char)(integer & 0xff)).toString();
    }

    /**
     * Opens a handheld database by name for reading, writing and exclusive use, and creates it
     * when the open fails with the code checked below. Returns the handle, or -1 when neither step
     * succeeds.
     */
    int lvrOpenDatabase(String dbName)
    {
        // -1 survives when the open fails with any other code, or when the create fails.
        int dbHandle = -1;

        try
        {
            // A successful open is logged with the database name.
            dbHandle = SyncManager.openDB(dbName, 0,
                    SyncManager.OPEN_READ | SyncManager.OPEN_WRITE | SyncManager.OPEN_EXCLUSIVE);
            Log.out("Opening " + dbName);
        }
        catch (SyncException e)
        {
            // the database does not exist on the handheld yet
            if (e.errorCode == 16387)
            {
                // The new database gets the creator signature, dbFlags and cardNumber from the
                // class fields, and the type "DATA". strSigToInt packs both signatures into ints.
                try
                {
                    dbHandle = SyncManager.createDB(
                            strSigToInt(creator), dbFlags, cardNumber,
                            dbName, strSigToInt("DATA"));
                    Log.out("Creating " + dbName);
                }
                catch (SyncException e1)
                {
                    // A failed create is logged, and the caller receives -1.
                    Log.err(e1.getMessage());
                }
            }
        }
        return dbHandle;
    }

    /**
     * Returns NAME, the name also shown in the settings dialog.
     */
    public String name()
    {
        return NAME;
    }

    /**
     * Entry point for a sync. It stores the properties, then runs one of three fixed table
     * sequences chosen by syncType.
     */
    public void open(SyncProperties params)
    {
        // Stored first because the cp_sx_ methods read props for RecordManager and for the slow or
        // fast choice.
        props = params;
        try
        {
            // Value 2 runs the thirteen cp_hp_ copies, moving handheld records into the tables.
            if (params.syncType == 2)
            {
                Log.startSync();
                // The connection is opened for this sync and closed at the end of the branch.
                // Every copy method below depends on it.
                getConnection();
                // The order is fixed: the user table first, then basic data, the exam and test
                // tables, and appointments last.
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
                // Reached only if no copy threw an uncaught exception. Each copy logs its checked
                // errors and returns, so one failing table does not stop the rest.
                connection.close();
                Log.endSync();
                // Printed after the sync log has been closed with endSync.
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
            // Anything thrown out of a branch lands here, for example a NullPointerException from
            // a null date or a failed getConnection. The stack trace is printed between separator
            // lines and a support message is logged.
            Log.out("***************************************");
            e.printStackTrace();
            Log.out("***************************************");
            Log.out("Send this message to support@mail.example");
            // Aborting the sync comes after the logging, so the messages above are recorded first.
            Log.abortSync();
        }
    }

    /**
     * Reads the CfAppointDB rows flagged ISTOPALM into a vector for the merge in cp_sx_Citas. Each
     * row keeps its stored ID and ISNEW.
     */
    private Vector pcRecordsGetAppoint()
    {
        Vector records = new Vector();
        CfAppointRecord appoint;

        try
        {
            Statement statement = connection.createStatement();

            // Ordered by date, time and card number, the same order cp_ph_Citas uses.
            ResultSet result = statement.executeQuery(
                    "Select * From CfAppointDB WHERE ISTOPALM = TRUE Order by DateAppoint, TimeAppoint, CardNumber");

            while (result.next())
            {
                appoint = new CfAppointRecord();
                // The ID comes from the row here, unlike cp_ph_Citas, which sets 0.
                appoint.setId(result.getInt("ID"));
                appoint.setIndex(result.getInt("INDEX"));
                appoint.setCategoryIndex(result.getInt("CATEGORYINDEX"));
                appoint.setIsArchived(result.getBoolean("ISARCHIVED"));
                appoint.setIsDeleted(result.getBoolean("ISDELETED"));
                // ISNEW is copied from the row instead of forced to true, so the merge sees the
                // table's own state.
                appoint.setIsNew(result.getBoolean("ISNEW"));
                appoint.setIsModified(result.getBoolean("ISMODIFIED"));
                appoint.setIsPrivate(result.getBoolean("ISPRIVATE"));
                appoint.setRecordToHandheld(result.getBoolean("ISTOPALM"));
                appoint.setFecha(result.getDate("DATEAPPOINT"));
                appoint.setHora(result.getTime("TIMEAPPOINT"));
                appoint.setHistoria(result.getString("CARDNUMBER"));
                appoint.setPaciente(result.getString("PATIENT"));
                appoint.setLocFecha(result.getDate("LOCDATE"));
                // Same key form as cp_ph_Citas: yyyy/mm/dd, then HH:MM, then the card number.
                appoint.setClaveReg(fechaClave(appoint.getFecha(), "/") + horaToSql(appoint.getHora()).substring(0, 5) + appoint.getHistoria());
                records.addElement(appoint);
            }
            // Closing the statement also closes the result set.
            statement.close();
            // The vector is returned here on success.
            return records;
        }
        catch (SQLException e)
        {
            Log.err(e.getMessage());
        }

        // After an SQLException, the records read before the failure are returned. If none were
        // read, the caller takes its copy branch.
        return records;
    }

	/**
	 * Conduit de ObreZo para PC. Lee de la base de datos de obrezo los
	 * registros marcados para enviarse a la Palm, incluidos los datos de usuario.
	 */
    private Vector pcRecordsGetBasDat()
    {
        // Starts empty. After a failed query it is returned empty or partly filled.
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Ordered by card number only, since the table has no date column.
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
                // ISNEW comes from the row, as in the other pcRecordsGet readers.
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setCI(rs.getString("SSN"));
                // The two name columns are joined with a comma, the form pcRecordsPutBasDat splits
                // again. A null column becomes the text "null".
                pr.setPaciente(rs.getString("LASTNAME") + "," + rs.getString("FIRSTNAME"));            
                pr.setFecNac(rs.getDate("BDATE"));
                pr.setSexo(rs.getInt("SEX"));
                pr.setDireccion(rs.getString("ADDRESS"));
                pr.setTelefono(rs.getString("PHONENUMBER"));
                pr.setZipCode(rs.getString("ZIPCODE"));
                pr.setMotivoConsulta(rs.getString("RECONS"));
                pr.setEstadoActual(rs.getString("PSTATE"));
                pr.setTipoTelefono(rs.getInt("PHONETYPE"));
                // The key is the card number alone.
                pr.setClaveReg(pr.getHistoria());
                //Add the resulting record to the vector
                hsVector.addElement(pr);
            }
            // Closed only after every row has been read.
            statement.close();
        }
        catch(SQLException e)
        {
            Log.err(e.getMessage());
        }
        // Returns whatever was collected before any error.
        return hsVector;
    }
	
    /**
     * Reads the CfCarCatDB rows flagged ISTOPALM, keeping their stored IDs, for cp_sx_CatCar.
     */
    private Vector pcRecordsGetCarCat()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Ordered by card number and date.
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
                // Keeps the row's ISNEW value.
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setObservacion(rs.getString("OBSERV"));
                // The key is card number plus yyyy/mm/dd. A null PDATE throws
                // NullPointerException, which the SQLException catch does not handle.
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
        // Returns the collected rows, complete or cut short by an error.
        return hsVector;
    }
    
    /**
     * Reads the CfDiaTraDB rows flagged ISTOPALM for cp_sx_DiaTra.
     */
    private Vector pcRecordsGetDiaTra()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Card number then date order.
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
                // The key pairs card number with the date as yyyy/mm/dd.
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
        // On error, the rows read so far are returned.
        return hsVector;
    }

    /**
     * Reads the CfEcoDopDB rows flagged ISTOPALM for cp_sx_EcoCar.
     */
    private Vector pcRecordsGetEcoDop()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Ordered by card number and date.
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
                // Card number plus yyyy/mm/dd key.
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

    /**
     * Reads the CfEkgrDB rows flagged ISTOPALM for cp_sx_EleCar.
     */
    private Vector pcRecordsGetEkgr()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Card number then date order.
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
                // Card number plus yyyy/mm/dd key.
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

    /**
     * Reads the CfExaHolDB rows flagged ISTOPALM for cp_sx_Holter.
     */
    private Vector pcRecordsGetExaHol()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Ordered by card number and date.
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
                // Card number plus yyyy/mm/dd key.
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

    /**
     * Reads the CfPhyExaDB rows flagged ISTOPALM for cp_sx_ExaFis.
     */
    private Vector pcRecordsGetPhyExa()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // No date column, so the order is by card number only.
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
                pr.setTA_Max(rs.getString("BLODPRES_A"));
                pr.setTA_Min(rs.getString("BLODPRES_S"));
                pr.setPulso(rs.getString("PULSE"));
                // getDouble turns an SQL NULL measurement into 0.0.
                pr.setTalla(rs.getDouble("STATURE"));
                pr.setPeso(rs.getDouble("WEIGHT"));
                pr.setIMC(rs.getDouble("IMC"));
                pr.setObservaciones(rs.getString("OBSERV"));
                // The key is the card number alone.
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

    /**
     * Reads the CfProNotDB rows flagged ISTOPALM for cp_sx_Control.
     */
    private Vector pcRecordsGetProNot()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Ordered by card number and visit date.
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
                // Next-visit date and time are read as they are, and null stays null here.
                pr.setProximaCita(rs.getDate("NEXTDATEAPP"));
                pr.setProximaHora(rs.getTime("NEXTTIMEAPP"));
                // The key uses the visit date, not the next-visit date.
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

    /**
     * Reads the CfRadGraDB rows flagged ISTOPALM for cp_sx_RadTor.
     */
    private Vector pcRecordsGetRadGra()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Card number then date order.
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
                // Card number plus yyyy/mm/dd key.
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

    /**
     * Reads the CfStrTessDB rows flagged ISTOPALM for cp_sx_PruEsf.
     */
    private Vector pcRecordsGetStrTess()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Ordered by card number and date.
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
                // Stage, heart rate, percent and result are read with getInt, so NULL arrives as
                // 0.
                pr.setEtapa(rs.getInt("STAGE"));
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
                // Card number plus yyyy/mm/dd key.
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
	
    /**
     * Reads the CfSurgeryDB rows flagged ISTOPALM for cp_sx_Cirugia.
     */
    private Vector pcRecordsGetSurgery()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // Card number then date order.
            ResultSet rs= statement.executeQuery("Select * From CfSurgeryDB WHERE ISTOPALM = TRUE Order by CardNumber, PDate");
			while( rs.next() )
            {
                CfSurgeryRecord pr = new CfSurgeryRecord();
                
                //Update the values in the palm record from the values retrieved from the db
                pr.setId( rs.getInt("ID"));
                pr.setIndex(rs.getInt("INDEX"));
                pr.setCategoryIndex( rs.getInt("CATEGORYINDEX"));
                // The flags are set in a different order than in the other readers, but each comes
                // from its own column.
                pr.setIsNew(rs.getBoolean("ISNEW"));
                pr.setIsModified(rs.getBoolean("ISMODIFIED"));
                pr.setIsDeleted(rs.getBoolean("ISDELETED"));
                pr.setIsArchived(rs.getBoolean("ISARCHIVED"));
                pr.setIsPrivate(rs.getBoolean("ISPRIVATE"));
                pr.setRecordToHandheld(rs.getBoolean("ISTOPALM"));
                pr.setHistoria(rs.getString("CARDNUMBER"));
                pr.setFecha(rs.getDate("PDATE"));
                pr.setObservacion(rs.getString("OBSERV"));                
                // Card number plus yyyy/mm/dd key.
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
     * Reads the user rows flagged ISTOPALM for cp_sx_Usuario.
     */
    private Vector pcRecordsGetUser()
    {
        Vector hsVector = new Vector();
        
        try
        {
            Statement statement = connection.createStatement();
            // The table name is written in capitals here. The other CfUserDB statements use mixed
            // case.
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
                // Every user record gets the key "0", as in cp_ph_Usuario.
                pr.setClaveReg("0");
                pr.setUsuario(rs.getString("NAME"));
                pr.setDireccion(rs.getString("ADDRESS"));
                pr.setCiudad(rs.getString("CITY"));
                pr.setPais(rs.getString("COUNTRY"));
                pr.setCodPostal( rs.getString("POSTALCODE"));
                pr.setNroSerial(rs.getString("SERIAL"));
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
        // Returns the rows collected before any error.
        return hsVector;
    }

	// Pushes Palm records into the ObreZo database tables, one method per table,
	// each clearing the rows flagged for the handheld and re-inserting the given records.
	private void pcRecordsPutAppoint(Vector records){
		// Writes appointments as literal SQL. Each text value goes between single quotes with any
		// quote inside doubled, so a card number it's becomes 'it''s'.
		CfAppointRecord dbRecord;
		// Rebuilt from an empty string for each record inside the loop.
		String oneQuery = new String();
		
		// The delete has its own try. If it fails, the error is logged and the inserts still run.
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfAppointDB WHERE ISTOPALM = TRUE" );
			stmt.close();
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		// A null vector skips the inserts, leaving the table without handheld rows after the
		// delete above.
		if (records != null){
			// trimToSize only shrinks the vector's capacity. Size and element order do not change.
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			// The cast assumes the merge produced CfAppointRecord objects. Any other type
	  			// throws ClassCastException, which is not caught here.
	  			dbRecord = (CfAppointRecord)records.elementAt(iDb);
	  			// Each record has its own try, so a failed insert is logged and the loop moves on
	  			// to the next record.
	  			try{
	  				Statement stmt = connection.createStatement();
	  				// Clears the previous record's text before building the next INSERT.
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
	  				// Each flag becomes TRUE or FALSE. Unlike the cp_hp_ copies, deleted records
	  				// are not skipped, so ISDELETED can be TRUE here.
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
	  				// ISTOPALM is TRUE for every inserted row, so the next write's delete replaces
	  				// them.
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				// A quoted date literal, 'YYYY-MM-DD'.
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				// A quoted time literal, 'HH:MM:SS'.
	  				oneQuery = oneQuery.concat(horaToSql(dbRecord.getHora(), "\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				// The card number is wrapped in quotes by hand here, not bound as a parameter.
	  				oneQuery = oneQuery.concat("\'");
	  				// replace doubles each single quote so the text stays one SQL string literal.
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getPaciente().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				// LOCDATE is the last value, again as a quoted literal.
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getLocFecha(),"\'"));
	  				oneQuery = oneQuery.concat(")");
	  				// A plain Statement runs the finished text, since no placeholders are used.
	  				stmt.executeUpdate(oneQuery);
	  				stmt.close();
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	/**
	 * Writes CfBasDatDB records as literal SQL, splitting the patient field into last and first
	 * name the same way cp_hp_DatBas does.
	 */
	private void pcRecordsPutBasDat(Vector records){
		CfBasDatRecord dbRecord;
		String oneQuery = new String();
		// Overwritten by the comma search for each record.
		int posSep = 0;
		String lastName;
		String firstName;
		
		// The delete failing does not stop the inserts.
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfBasDatDB WHERE ISTOPALM = TRUE" );
			stmt.close();
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		// With a null vector, only the delete runs.
		if (records != null){
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			// Each element must be a CfBasDatRecord.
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
	  				// The card number is quoted, with inner quotes doubled.
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				// SSN is handled the same way.
	  				oneQuery = oneQuery.concat(dbRecord.getCI().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				
	  				// Patient is stored as "last,first"; without a comma the whole value is the last name
	  				posSep = dbRecord.getPaciente().indexOf(",");
	  				// The comma must be at position 1 or later. ",B" keeps ",B" as the last name,
	  				// and "A,B,C" gives "A" and "B,C".
	  				if(posSep > 0){
	  					lastName = dbRecord.getPaciente().substring(0,posSep);
	  					firstName = dbRecord.getPaciente().substring(posSep + 1, dbRecord.getPaciente().length());
	  				}else{
	  					lastName = dbRecord.getPaciente();
	  					firstName = "*";	 
	  				}
	  				
	  				// Both name parts are escaped before quoting.
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(lastName.replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(firstName.replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				// The birth date becomes a quoted 'YYYY-MM-DD' literal.
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecNac(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("");
	  				// SEX goes in as a bare number. The empty concats on either side add nothing.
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
	  				// PHONETYPE, like SEX, is a bare number, and it is the last value.
	  				oneQuery = oneQuery.concat(String.valueOf(dbRecord.getTipoTelefono()));
	  				oneQuery = oneQuery.concat("");
	  				oneQuery = oneQuery.concat(")");
	  				// One statement per record, closed after its update.
	  				stmt.executeUpdate(oneQuery);
	  				stmt.close();
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	/**
	 * Writes CfCarCatDB records as literal SQL after clearing the table's handheld rows.
	 */
	private void pcRecordsPutCarCat(Vector records){
		CfCarCatRecord dbRecord;
		String oneQuery = new String();
		
		// The delete failure is logged, and the inserts go ahead.
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfCarCatDB WHERE ISTOPALM = TRUE" );
			stmt.close();
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		// A null vector leaves the table with no handheld rows.
		if (records != null){
			records.trimToSize();
	  		for(int iDb = 0; iDb < records.size(); iDb++) {
	  			// Each element must be a CfCarCatRecord.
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
	  				// ISTOPALM TRUE tags the row for the next delete.
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				// The card number goes in quoted, with quotes doubled.
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				// PDATE as a quoted literal.
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				// OBSERV is escaped and quoted the same way.
	  				oneQuery = oneQuery.concat(dbRecord.getObservacion().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(")");
	  				// A failure here skips only this record.
	  				stmt.executeUpdate(oneQuery);
	  				stmt.close();
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	/**
	 * Writes CfDiaTraDB records as literal SQL after clearing the table's handheld rows.
	 */
	private void pcRecordsPutDiaTra(Vector records){
		CfDiaTraRecord dbRecord;
		String oneQuery = new String();
		
		// The delete sits in its own try and never stops the inserts.
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfDiaTraDB WHERE ISTOPALM = TRUE" );
			stmt.close();
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		// Null means nothing is inserted.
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
	  				// Every row is written with ISTOPALM TRUE.
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				// PDATE as 'YYYY-MM-DD'.
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				// Diagnosis and treatment text are both escaped by doubling quotes.
	  				oneQuery = oneQuery.concat(dbRecord.getDiagnostico().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				oneQuery = oneQuery.concat(dbRecord.getTratamiento().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(")");
	  				// Each insert runs and commits on its own.
	  				stmt.executeUpdate(oneQuery);
	  				stmt.close();
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	/**
	 * Writes CfEcoDopDB records as literal SQL after clearing the table's handheld rows.
	 */
	private void pcRecordsPutEcoDop(Vector records){
		CfEcoDopRecord dbRecord;
		String oneQuery = new String();
		
		// Delete errors are logged and ignored.
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfEcoDopDB WHERE ISTOPALM = TRUE" );
			stmt.close();
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		// A null vector skips the inserts.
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
	  				// ISTOPALM is set to TRUE.
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				// PDATE as a quoted literal.
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				// Echo, Doppler and laboratory text are escaped and quoted one after another.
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
	  				// A failed insert only affects this record.
	  				stmt.executeUpdate(oneQuery);
	  				stmt.close();
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	/**
	 * Writes CfEkgrDB records as literal SQL after clearing the table's handheld rows.
	 */
	private void pcRecordsPutEkgr(Vector records){
		CfEkgrRecord dbRecord;
		String oneQuery = new String();
		
		// The delete runs independently of the inserts.
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfEkgrDB WHERE ISTOPALM = TRUE" );
			stmt.close();
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		// No inserts when the vector is null.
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
	  				// ISTOPALM TRUE.
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				// OBSERV is escaped and quoted.
	  				oneQuery = oneQuery.concat(dbRecord.getObservacion().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(")");
	  				// Runs the finished text as one statement.
	  				stmt.executeUpdate(oneQuery);
	  				stmt.close();
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}
	
	/**
	 * Writes CfExaHolDB records as literal SQL after clearing the table's handheld rows.
	 */
	private void pcRecordsPutExaHol(Vector records){
		CfExaHolRecord dbRecord;
		String oneQuery = new String();
		
		// A delete failure is logged, and the inserts continue.
		try{
			Statement stmt = connection.createStatement();
			stmt.executeUpdate( "DELETE FROM CfExaHolDB WHERE ISTOPALM = TRUE" );
			stmt.close();
		}catch (SQLException e) {
	    	Log.err(e.getMessage());
		}
		
		// A null vector skips the loop.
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
	  				// ISTOPALM TRUE.
	  				oneQuery = oneQuery.concat("TRUE");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(dbRecord.getHistoria().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat(fechaToSql(dbRecord.getFecha(),"\'"));
	  				oneQuery = oneQuery.concat(",");	
	  				oneQuery = oneQuery.concat("\'");	
	  				// OBSERV is escaped and quoted.
	  				oneQuery = oneQuery.concat(dbRecord.getObservacion().replace("'", "''"));
	  				oneQuery = oneQuery.concat("\'");
	  				oneQuery = oneQuery.concat(")");
	  				// Each record commits on its own.
	  				stmt.executeUpdate(oneQuery);
	  				stmt.close();
	  			}catch (SQLException e) {
	  				Log.err(e.getMessage());
	  			}
	  		}
		}
	}

	// Writes Palm records into the SQL tables: each pcRecordsPut method clears the
	// rows marked as coming from the handheld, then inserts the records from a
	// vector one by one.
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
        
        // The empty string is replaced by the DELETE text right away.
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // The delete failing is logged and does not prevent the inserts.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfPhyExaDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
            statement.close();
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            // Shrinks capacity only. The records and their order stay the same.
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // The cast assumes CfPhyExaRecord elements.
                record = (CfPhyExaRecord) vector.elementAt(j);
				
                // Each insert has its own try, so a failure skips only that record.
                try{
                    sql = "";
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
                    // ISTOPALM TRUE for every inserted row.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // Six placeholders follow, for the card number and the five exam texts.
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
                    // The measurements are written as Java number text, as in cp_hp_ExaFis.
                    sql = sql.concat(String.valueOf(record.getTalla()));
                    sql = sql.concat(",");
                    sql = sql.concat(String.valueOf(record.getPeso()));
                    sql = sql.concat(",");
                    sql = sql.concat(String.valueOf(record.getIMC()));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(")");
                    // Seven values, in the order of the seven placeholders.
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
                    Log.err(e.getMessage());		
                }
            }
        }
    }
    
    /**
     * Writes CfProNotDB records back with two bound texts and the dates and time as literals.
     */
    private void pcRecordsPutProNot(Vector vector){
        CfProNotRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // Clears the table's handheld rows first.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfProNotDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
            statement.close();
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            // The cast assumes CfProNotRecord elements.
            for (int j = 0; j < vector.size(); j++){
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
                    // ISTOPALM TRUE.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // Placeholder 1 is the card number.
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    // The visit date as a literal, between the two placeholders.
                    sql = sql.concat(fechaToSql(record.getFecha(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    // The next-visit date and time follow as literals.
                    sql = sql.concat(fechaToSql(record.getProximaCita(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat(horaToSql(record.getProximaHora(),"'"));
                    sql = sql.concat(")");
                    // Binds the card number, then the observation text.
                    executeInsert(sql, new String[] {
                        record.getHistoria(),
                        record.getObservacion()
                    });
                    }
                catch (SQLException e){
                    Log.err(e.getMessage());		
                }
            }
        }
    }
    
    /**
     * Writes CfRadGraDB records back with card number and observation bound.
     */
    private void pcRecordsPutRadGra(Vector vector){
        CfRadGraRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // Delete errors are logged, and the inserts continue.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfRadGraDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
            statement.close();
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // Each element must be a CfRadGraRecord.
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
                    // ISTOPALM TRUE.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    // PDATE as a quoted literal between the two placeholders.
                    sql = sql.concat(fechaToSql(record.getFecha(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(")");
                    // Two values for the two placeholders.
                    executeInsert(sql, new String[] {
                        record.getHistoria(),
                        record.getObservacion()
                    });
                    }
                catch (SQLException e){
                    Log.err(e.getMessage());		
                }
            }
        }
    }
    
    /**
     * Writes CfStrTessDB records back with eight bound texts and the numbers and time as literals.
     */
    private void pcRecordsPutStrTess(Vector vector){
        CfStrTessRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // Clears the table's handheld rows first.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfStrTessDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
            statement.close();
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // Each element must be a CfStrTessRecord.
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
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // Placeholder 1 is the card number. Protocol follows the date literal.
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    sql = sql.concat(fechaToSql(record.getFecha(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    // Stage as a bare number.
                    sql = sql.concat(String.valueOf(record.getEtapa()));
                    sql = sql.concat(",");
                    // The test time as 'HH:MM:SS'.
                    sql = sql.concat(horaToSql(record.getTiempo(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat(String.valueOf(record.getFrecuenciaCardiaca()));
                    sql = sql.concat(",");
                    sql = sql.concat(String.valueOf(record.getPorMaximo()));
                    sql = sql.concat(",");
                    // Five placeholders for the middle text fields.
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
                    // RESULT is a bare number, before the last placeholder.
                    sql = sql.concat(String.valueOf(record.getResultado()));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(")");
                    // Eight values, in placeholder order.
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
                    Log.err(e.getMessage());		
                }
            }
        }
    }
    
    /**
     * Writes CfSurgeryDB records back with card number and observation bound.
     */
    private void pcRecordsPutSurgery(Vector vector){
        CfSurgeryRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            // Clears the table's handheld rows first.
            statement = this.connection.createStatement();
            sql = "DELETE FROM CfSurgeryDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
            statement.close();
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // Each element must be a CfSurgeryRecord.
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
                    // ISTOPALM TRUE.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(",");
                    // PDATE as a quoted literal.
                    sql = sql.concat(fechaToSql(record.getFecha(),"'"));
                    sql = sql.concat(",");
                    sql = sql.concat("?");
                    sql = sql.concat(")");
                    // Two values for the two placeholders.
                    executeInsert(sql, new String[] {
                        record.getHistoria(),
                        record.getObservacion()
                    });
                    }
                catch (SQLException e){
                    Log.err(e.getMessage());		
                }
            }
        }
    }
    
    /**
     * Writes user records back with all seven text fields bound.
     */
    private void pcRecordsPutUser(Vector vector){
        CfUserRecord record;
        Statement statement ;
        String sql;
        
        sql = new String();
        //delete all records in database with istopalm == true
        try	{
            statement = this.connection.createStatement();
            // The table name is in capitals, as in pcRecordsGetUser.
            sql = "DELETE FROM CFUSERDB WHERE ISTOPALM = TRUE";
            statement.executeUpdate(sql);
            statement.close();
        }
        catch (SQLException e){
            Log.err(e.getMessage());
        }
	
        //insert palm records to database
        if (vector != null){
            vector.trimToSize();		
            for (int j = 0; j < vector.size(); j++){
                // Each element must be a CfUserRecord.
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
                    // Every value after this ISTOPALM literal is a placeholder.
                    sql = sql.concat("TRUE");
	
                    sql = sql.concat(",");
                    // Seven placeholders, for name through KEY.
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
                    // Values in column order, from name to key.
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
                    Log.err(e.getMessage());		
                }
            }
        }
    }

    // Runs an INSERT statement, binding the given text values to its placeholders in order.
    private void executeInsert(String sql, String[] values) throws SQLException {
        // Prepared once per call, so each record gets its own statement.
        PreparedStatement insert = this.connection.prepareStatement(sql);
        try {
            // values[i] goes to placeholder i+1, so the array must list values in the same order
            // as the placeholders in the SQL text.
            for (int i = 0; i < values.length; i++)
                insert.setString(i + 1, values[i]);
            // Runs the insert, which commits at once under auto-commit.
            insert.executeUpdate();
        }
        finally {
            // The statement is closed whether binding or the update failed, and any SQLException
            // still reaches the caller's catch.
            insert.close();
        }
    }

    // Packs a four-character signature into an int, first character in the highest byte.
    static int strSigToInt(String signature) {
        // "ABCD" gives 0x41424344. A string shorter than four characters throws
        // StringIndexOutOfBoundsException.
        return (signature.charAt(0) << 24) +
        		(signature.charAt(1) << 16) +
        		(signature.charAt(2) << 8) +
        		signature.charAt(3);
    }
}
