/*
 * Static bridge between Java conduit code and a native sync library. Each public method packs its
 * arguments into a parameter object or a one-element array and calls a private native method. It
 * then passes the returned status to verifyResult, which turns flagged bits into SyncException or
 * FatalSyncException. The private sync and configure entry points first run init, which loads the
 * native library and caches the API version in static fields, and then build a Conduit from a
 * class name. Record reads fill a RawRecordInfo, retry with a larger buffer when needed, and
 * decode through dataToRec; writes encode through dataFromRec.
 */
package palm.conduit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * All members are static, so the cached version and log class are shared by every caller in the
 * process.
 */
public class SyncManager 
{
	/**
	 * Power-of-two bit values that can be OR-ed into one flags word; DB_RECORD is 0 and so adds no
	 * bit.
	 */
	public static final int DB_RECORD  = 0;
	public static final int DB_RESOURCE  = 1;
	public static final int DB_READ_ONLY  = 2;
	public static final int DB_INFO_DIRTY  = 4;
	public static final int DB_BACKUP_DB  = 8;
	public static final int DB_OK_TO_INSTALL_NEW  = 16;
	public static final int DB_RESET_AFTER_INSTALL = 32;
	public static final int DB_OPEN_DB = 32768;

	/**
	 * Mode bits meant to be combined, for example OPEN_READ | OPEN_WRITE gives 192.
	 */
	public static final int OPEN_SECRET = 16;
	public static final int OPEN_EXCLUSIVE = 32;
	public static final int OPEN_WRITE = 64;
	public static final int OPEN_READ = 128;

	/**
	 * Byte option flags; -128 is the high bit 0x80 as a signed byte, so GET_ATTRIBUTES | GET_SIZE
	 * gives (byte)0xC0, which is -64.
	 */
	public static final byte DB_INFO_OPT_GET_ATTRIBUTES = -128;
	public static final byte DB_INFO_OPT_GET_SIZE       = 64;
	public static final byte DB_INFO_OPT_GET_MAX_REC_SIZE = 32;

	/**
	 * Byte search flags passed as srchFlags to findDbByTypeCreator, using the same signed high-bit
	 * layout as the info options.
	 */
	public static final byte DB_SRCH_OPT_NEW_SEARCH = -128;
	public static final byte DB_SRCH_OPT_ONLY_LATEST = 64;

	/**
	 * Byte option flags for closeDBEx, with the same signed high-bit layout.
	 */
	public static final byte CLOSE_DB_OPT_UPDATE_BACKUP_DATE = -128;
	public static final byte CLOSE_DB_OPT_UPDATE_MOD_DATE = 64;


	/**
	 * Starting buffer length for reads: record reads retry once with a buffer of exactly recSize,
	 * while info-block and position reads double totalBytes until everything fits.
	 */
	private static final int READ_SIZE = 1024;
    	/**
    	 * Stay 0 until init reads the API version, and verifyVersion compares against them, so
    	 * every version-gated call throws before init succeeds.
    	 */
    	static int majorVersion;
    	static int minorVersion;
	/**
	 * Loaded at most once, because init only loads it while the field is still null.
	 */
	static Class logClass;
	
	

	/**
	 * The order matters: getAPIVersion calls a native method, so it must run after
	 * System.loadLibrary. A SyncException from the version query is printed and swallowed, which
	 * leaves majorVersion and minorVersion unchanged.
	 */
	private static void init()
	{
		if (logClass == null)
			logClass = loadClass("palm.conduit.Log");

		System.loadLibrary("jsync13");

		try
		{
			int[] version = getAPIVersion();
			majorVersion = version[0];
			minorVersion = version[1];
		}
		catch (SyncException e)
		{
			System.out.println("Uncaught exception: " + e.getMessage());
		}
	}

	/**
	 * Each call builds a fresh conduit through its no-argument constructor and hands it props. Any
	 * Throwable, including a missing class, a class that is not a Conduit, or an error thrown from
	 * open, is printed and never propagated.
	 */
	private static void sync(SyncProperties props,String className)
	{
		init();

		try
		{
			Class conduitClass = Class.forName(className);
			Conduit conduit = (Conduit)conduitClass.newInstance();
			conduit.open(props);
		}
		catch (Throwable t)
		{
			System.out.println("Uncaught exception: " + t);
			t.printStackTrace();
		}
	}

	/**
	 * Works like sync but returns conduit.configure's result; if anything throws on the way, the
	 * initial -1 is returned instead.
	 */
	private static int configure(ConfigureConduitInfo info, String className)
	{
		int result=-1;

		init();

		try
		{
			Class conduitClass = Class.forName(className);
			Conduit conduit = (Conduit)conduitClass.newInstance();
			result = conduit.configure(info);
		}
		catch (Throwable t)
		{
			System.out.println("Uncaught exception: " + t);
			t.printStackTrace();
		}

		return result;
	}


	public static void addLogEntry(String msg) throws SyncException
	{
		verifyResult(SyncAddLogEntry(msg),
				"Error Adding Log Entry");
	}

	/**
	 * size is handed to the UserInfo constructor, and the native call fills that same object,
	 * which is returned.
	 */
	public static UserInfo readUserID(int size) throws SyncException
	{
		UserInfo info = new UserInfo(size);

		verifyResult(SyncReadUserID(info),
				"Error Reading User");

		return info;
	}


	/**
	 * Returns info.id as it stands after the native call.
	 */
	public static int writeUserID(UserInfo info) throws SyncException
	{
		verifyResult(SyncWriteUserID(info),
				"Error Writing User Info");

		return info.id;
	}




	public static void closeDB(int fileHandle) throws SyncException
	{
		verifyResult(SyncCloseDB(fileHandle),
				"Error During Close of Database");
	}

	/**
	 * The native call receives the whole dbCreateDB object; the handle is read back from its
	 * fileHandle field.
	 */
	public static int createDB(int creator, int type,
				   int cardNo, String name,
				   int flags) throws SyncException
	{
		dbCreateDB db = new dbCreateDB(creator, type, cardNo, name, flags);
		verifyResult(SyncCreateDB(db),
				"Error Creating Database");

		return db.fileHandle;
	}

	public static void deleteDB(String name, int cardNo) throws SyncException
	{
		verifyResult(SyncDeleteDB(name, cardNo),
					"Error Deleting Database");
	}

	/**
	 * A one-element array carries the handle back, because a Java int argument cannot be changed
	 * by the callee.
	 */
	public static int openDB(String name, int cardNo, int mode) throws SyncException
	{
		int[] val = new int[1];

		verifyResult(SyncOpenDB(name, cardNo, val, mode),
					"Error Opening Database");

		return val[0];
	}


	/**
	 * Starts with a 1024-byte buffer. While a call leaves bytesRead above totalBytes, the buffer
	 * is replaced with one of twice totalBytes and the call is repeated. For example, bytesRead
	 * 3000 with totalBytes 1024 leads to a 2048-byte retry. The loop ends only once bytesRead is
	 * no more than totalBytes.
	 */
	public static byte[] readDBAppInfoBlock(int fileHandle, String dbName) throws SyncException
	{
		DbGenInfo dbInfo = new DbGenInfo(dbName,new byte[READ_SIZE]);
		boolean done = false;

		while (!done)
		{
			verifyResult(SyncReadDBAppInfoBlock(fileHandle, dbInfo),
					"Error Reading AppInfoBlock");

			if (dbInfo.bytesRead <= dbInfo.totalBytes)
				done = true;
			else
				dbInfo.setBytes(new byte[dbInfo.totalBytes * 2]);
		}

		return dbInfo.getBytes();
	}

	/**
	 * Same growth loop as readDBAppInfoBlock, driven by the sort info native call.
	 */
	public static byte[] readDBSortInfoBlock(int fileHandle, String dbName) throws SyncException
	{
		DbGenInfo dbInfo = new DbGenInfo(dbName,new byte[READ_SIZE]);
		boolean done = false;

		while (!done)
		{
			verifyResult(SyncReadDBSortInfoBlock(fileHandle, dbInfo),
					"Error Reading SortInfoBlock");

			if (dbInfo.bytesRead <= dbInfo.totalBytes)
				done = true;
			else
				dbInfo.setBytes(new byte[dbInfo.totalBytes * 2]);
		}
		return dbInfo.getBytes();
	}

	public static void resetSyncFlags(int fileHandle) throws SyncException
	{
		verifyResult(SyncResetSyncFlags(fileHandle),
				"Error Resetting Sync Flags");
	}

	/**
	 * data goes to the native call as given, with no length check here.
	 */
	public static void writeDBAppInfoBlock(int fileHandle, String dbName, byte[] data) throws SyncException
	{
		DbGenInfo dbInfo = new DbGenInfo(dbName, data);

		verifyResult(SyncWriteDBAppInfoBlock(fileHandle, dbInfo),
				"Error Writing Database App Info Block");
	}

	public static void writeDBSortInfoBlock(int fileHandle, String dbName, byte[] data) throws SyncException
	{
		DbGenInfo dbInfo = new DbGenInfo(dbName, data);

		verifyResult(SyncWriteDBSortInfoBlock(fileHandle, dbInfo),
				"Error Writing Database Sort Info Block");
	}

	public static void deleteAllResourceRec(int fileHandle) throws SyncException
	{
		verifyResult(SyncDeleteAllResourceRec(fileHandle),
				"Error Deleting Resource Recs");
	}

	/**
	 * Only the record's id is taken from rec; index 0 and an empty byte array fill the rest of the
	 * RawRecordInfo.
	 */
	public static void deleteRecord(int fileHandle, Record rec) throws SyncException
	{
		byte[] data = new byte[0];
		RawRecordInfo info = new RawRecordInfo(fileHandle, rec.getId(), 0,data);

		verifyResult(SyncDeleteRecord(info),
				"Error Deleting Record");
	}

	/**
	 * Same shape as deleteRecord, but it calls the resource-record native method.
	 */
	public static void deleteResourceRec(int fileHandle, Record rec) throws SyncException
	{
		byte[] data = new byte[0];
		RawRecordInfo info = new RawRecordInfo(fileHandle, rec.getId(),0,data);

		verifyResult(SyncDeleteResourceRec(info),
				"Error Deleting Resource Rec");
	}

	/**
	 * The count comes back through a one-element array.
	 */
	public static int getDBRecordCount(int fileHandle) throws SyncException
	{
		int[] val = new int[1];

		verifyResult(SyncGetDBRecordCount(fileHandle, val),
				"Error Getting Record Count");

		return val[0];
	}

  	public static void purgeAllRecs(int fileHandle) throws SyncException
	{
		verifyResult(SyncPurgeAllRecs(fileHandle),
				"Error Purging All Recs");
	}

	public static void purgeDeletedRecs(int fileHandle) throws SyncException
	{
		verifyResult(SyncPurgeDeletedRecs(fileHandle),
				"Error Purging Deleted Recs");
	}

	/**
	 * Reads into a 1024-byte buffer first. If recSize comes back as 1500 while totalBytes is 1024,
	 * a 1500-byte buffer is allocated and the retry calls SyncReadRecordById on the same info
	 * object, not SyncReadNextModifiedRec again.
	 */
	public static void readNextModifiedRec(int fileHandle, Record rec) throws IOException
	{
		byte[] data = new byte[READ_SIZE];

		RawRecordInfo info = new RawRecordInfo(fileHandle,rec.getId(),0,data);

		verifyResult(SyncReadNextModifiedRec(info),
				"Error Reading Next Record");

		if (info.recSize > info.totalBytes)
		{
			info.setBytes(new byte[info.recSize]);
			verifyResult(SyncReadRecordById(info),
					"Error Reading Record");
		}

		// dataToRec copies id, index, category, attributes and, for records not deleted, the
		// payload into rec.
		dataToRec(rec, info);
		rec.setId(info.recId);
	}

	/**
	 * The id comes from rec; an oversized record is read again with the same call into a buffer of
	 * exactly recSize.
	 */
	public static void readRecordById(int fileHandle, Record rec) throws IOException
	{
		byte[] data = new byte[READ_SIZE];

		RawRecordInfo info = new RawRecordInfo(fileHandle,rec.getId(),0,data);

		verifyResult(SyncReadRecordById(info),
				"Error Reading Record");

		if (info.recSize > info.totalBytes)
		{
			info.setBytes(new byte[info.recSize]);
			verifyResult(SyncReadRecordById(info),
					"Error Reading Record");
		}

		dataToRec(rec, info);
	}

	/**
	 * Looks up by rec's index with id 0; the retry repeats the same index call into a buffer of
	 * exactly recSize.
	 */
	public static void readRecordByIndex(int fileHandle, Record rec) throws IOException
	{
		byte[] data = new byte[READ_SIZE];
		RawRecordInfo info = new RawRecordInfo(fileHandle,0,rec.getIndex(),data);

		verifyResult(SyncReadRecordByIndex(info),
				"Error Reading Record");

		if (info.recSize > info.totalBytes)
		{
			info.setBytes(new byte[info.recSize]);
			verifyResult(SyncReadRecordByIndex(info),
					"Error Reading Record");
		}

		dataToRec(rec, info);
		rec.setId(info.recId);
	}

	/**
	 * flag is passed unchanged to both the first call and the retry.
	 */
	public static void readResRecordByIndex(int fileHandle, Record rec, boolean flag) throws IOException
	{
		byte[] data = new byte[READ_SIZE];
		RawRecordInfo info = new RawRecordInfo(fileHandle,0,rec.getIndex(),data);

		verifyResult(SyncReadResRecordByIndex(info,flag),
				"Error Reading Resource Record");

		if (info.recSize > info.totalBytes)
		{
			info.setBytes(new byte[info.recSize]);
			verifyResult(SyncReadResRecordByIndex(info,flag),
					"Error Reading Resource Record");
		}

		dataToRec(rec, info);
		rec.setId(info.recId);
	}



	/**
	 * No buffer is given to the constructor; dataFromRec supplies the attributes and the
	 * serialized bytes. Afterward, rec takes whatever recId the native call left in info.
	 */
	public static void writeRec(int dbHandle, Record rec) throws IOException
	{
		RawRecordInfo info = new RawRecordInfo(dbHandle,rec.getId(),0);

		dataFromRec(info, rec);

		verifyResult(SyncWriteRec(info),
				"Error Writing Record");

		rec.setId(info.recId);
	}

	/**
	 * The index is also passed to the constructor here, although dataFromRec sets recIndex again
	 * from rec.
	 */
	public static void writeResourceRec(int dbHandle, Record rec) throws IOException
	{
		RawRecordInfo info = new RawRecordInfo(dbHandle,rec.getId(),rec.getIndex());

		dataFromRec(info, rec);

		verifyResult(SyncWriteResourceRec(info),
				"Error Writing Resource Rec");

		rec.setId(info.recId);
	}

	/**
	 * Sizes the result from the card's counts: ramDbCount when findAll is true, romDbCount
	 * otherwise, minus start. With ramDbCount 10 and start 3, seven empty DbList objects are
	 * created for the native call to fill. A start larger than the count gives a negative length
	 * and a NegativeArraySizeException.
	 */
	public static DbList[] readDBList(int cardNo, int start, boolean findAll) throws SyncException
	{
		int[] val = new int[1];
		Card card = new Card();
		card.cardNo = (byte)cardNo;

		SyncReadSingleCardInfo(card);

		val[0] = findAll ? card.ramDbCount : card.romDbCount;

		DbList[] dbAddr = new DbList[val[0]-start];

		for (int i=0; i < dbAddr.length; i++)
		{
			dbAddr[i] = new DbList();
		}

		// val[0] carries the array capacity into SyncReadDBList.
		val[0] = dbAddr.length;

		SyncReadDBList(cardNo, start, true, dbAddr, val);

		return dbAddr;
	}


	/**
	 * cardNo is narrowed to a byte, so values above 127 wrap; for example, 200 becomes -56.
	 */
	public static Card readSingleCardInfo(int cardNo) throws SyncException
	{
		Card card = new Card();
		card.cardNo = (byte)cardNo;

		verifyResult(SyncReadSingleCardInfo(card),
					"Error Reading Card Information");

		return card;
	}


	/**
	 * Uses a fixed 255-byte buffer with no retry, unlike the record reads.
	 */
	public static SystemInfo readSystemInfo() throws SyncException
	{
		byte[] data = new byte[255];
		SystemInfo sysInfo = new SystemInfo(data);

		verifyResult(SyncReadSystemInfo(sysInfo),
					"Error Reading System Info" );

		return sysInfo;
	}


	public static void rebootSystem() throws SyncException
	{
		verifyResult(SyncRebootSystem(),
					"Error Rebooting System");
	}


	/**
	 * The date/time value comes back through a one-element array.
	 */
	public static int readSysDateTime() throws SyncException
	{
		int val[] = new int[1];

		verifyResult(SyncReadSysDateTime(val),
					"Error Reading System Date/Time");
		return val[0];
	}

	public static void writeSysDateTime(int dateTime) throws SyncException
	{
		verifyResult(SyncWriteSysDateTime(dateTime),
					"Error Writing System Date/Time");
	}


	/**
	 * The category index is cast to short and passed together with rec's id. An oversized record
	 * repeats the same in-category call into a buffer of exactly recSize, and dataToRec copies the
	 * found id back into rec.
	 */
	public static void readNextRecInCategory(int fileHandle, Record rec) throws IOException
	{
		RawRecordInfo record;
		byte[] data = new byte[READ_SIZE];

		record = new RawRecordInfo(fileHandle,rec.getId(),0,
				(short)rec.getCategoryIndex(), data);

		verifyResult(SyncReadNextRecInCategory(record),
					"Error Reading Record");

		if (record.recSize > record.totalBytes)
		{
			record.setBytes(new byte[record.recSize]);

			verifyResult(SyncReadNextRecInCategory(record),
					"Error Reading Record");
		}

		dataToRec(rec, record);
	}

	/**
	 * Same shape as readNextRecInCategory, using the modified-in-category native call for both
	 * attempts.
	 */
	public static void readNextModifiedRecInCategory(int fileHandle, Record rec) throws IOException
	{
		byte[] data = new byte[READ_SIZE];

		RawRecordInfo record = new RawRecordInfo(fileHandle,
				rec.getId(), 0, (short)rec.getCategoryIndex(), data);

		verifyResult(SyncReadNextModifiedRecInCategory(record),
					"Error Reading Record");

		if (record.recSize > record.totalBytes)
		{
			record.setBytes(new byte[record.recSize]);
			verifyResult(SyncReadNextModifiedRecInCategory(record),
					"Error Reading Record");
		}

		dataToRec(rec, record);
	}

	/**
	 * Every argument, including the caller's data array, goes into the AppPreferenceInfo that the
	 * native call fills and that is returned.
	 */
	public static AppPreferenceInfo readAppPreference(int cardNo, short creator, short id,
								short maxData, boolean backup,byte[] data)
								throws SyncException
	{
		AppPreferenceInfo info = new AppPreferenceInfo(cardNo, creator,
							       id, maxData, backup, data);

		verifyResult(SyncReadAppPreference(info),
					"Error Reading Preference Info");

		return info;
	}


	/**
	 * The parameter order is creator then cardNo, the reverse of readAppPreference, and there is
	 * no maxData argument.
	 */
	public static AppPreferenceInfo writeAppPreference(short creator, int cardNo, short id,
					boolean backup,byte[] data) throws SyncException
	{
		AppPreferenceInfo info = new AppPreferenceInfo(creator, cardNo,
								id, backup, data);
		verifyResult(SyncWriteAppPreference(info),
					"Error Writing Preference Info");

		return info;
	}


	public static void resetRecordIndex(int fileHandle) throws SyncException
	{
		verifyResult(SyncResetRecordIndex(fileHandle),
					"Error Resetting record Index");
	}


	public static void purgeAllRecsInCategory(int fileHandle, int category) throws SyncException
	{
		verifyResult(SyncPurgeAllRecsInCategory(fileHandle, category),
					"Error Purging All Records In Category");
	}


	/**
	 * Two out arrays are packed as version[0] = major and version[1] = minor; init depends on that
	 * order.
	 */
	public static int[] getAPIVersion() throws SyncException
	{
		int[] major = new int[1];
		int[] minor = new int[1];
		int[] version = new int[2];

		verifyResult(SyncGetAPIVersion(major, minor),
					"Error Getting API Version");

		version[0] = major[0];
		version[1] = minor[0];

		return version;
	}

	public static void changeCategory(int dbHandle, int from, int to) throws SyncException
	{
		verifyResult(SyncChangeCategory(dbHandle,from,to),
					"Error Changing Category");
	}

	/**
	 * Same doubling loop as the info-block reads, but it compares numReadIn with totalBytes on a
	 * PositionInfo.
	 */
	public static byte[] readPositionXMap(byte cardNo, short dbHandle, short type) throws SyncException
	{
		PositionInfo posInfo = new PositionInfo(cardNo,dbHandle,type);

		posInfo.setBytes(new byte[READ_SIZE]);
		boolean done = false;

		while (!done)
		{
			verifyResult(SyncReadPositionXMap(posInfo),
						"Error Reading PositionXMap");

			if (posInfo.numReadIn <= posInfo.totalBytes)
				done = true;
			else
				posInfo.setBytes(new byte[posInfo.totalBytes * 2]);
		}

		return posInfo.getBytes();
	}

	public static void yieldCycles(int numCycles) throws SyncException
	{
		verifyResult(SyncYieldCycles(numCycles),
						"Error in YieldCycles");
	}

	/**
	 * Masks to the low 16 bits so a negative short reads as unsigned; (short)-1 gives 65535.
	 */
	public static int uint(short i)
	{
		return i & 0x0000ffff;
	}

	/**
	 * Masks to the low 8 bits; (byte)-128 gives 128.
	 */
	public static int uint(byte i)
	{
		return i & 0x000000ff;
	}

	/**
	 * Attribute bits map as 0x08 archived, 0x10 private, 0x80 deleted and 0x40 modified, the same
	 * bits dataFromRec sets.
	 */
	private static void dataToRec(Record rec, RawRecordInfo rawRec) throws IOException
	{
		rec.setId(rawRec.recId);
		rec.setIndex(rawRec.recIndex);
		rec.setCategoryIndex(rawRec.catId);
		rec.setIsArchived((rawRec.attribs & 0x08)!=0);
		rec.setIsPrivate((rawRec.attribs & 0x10)!=0);
		rec.setIsDeleted((rawRec.attribs & 0x80)!=0);
		rec.setIsModified((rawRec.attribs & 0x40)!=0);

		// Only records that are not deleted have their data parsed.
		if (!rec.isDeleted())
		{
			byte[] bytes = rawRec.getBytes();
			
			// The stream is limited to recSize, not to the array length, so readData cannot see
			// spare bytes, for example in a 1024-byte buffer holding a 200-byte record.
			ByteArrayInputStream bi = new ByteArrayInputStream(bytes,0,rawRec.recSize);
			DataInputStream data = new DataInputStream(bi);

			rec.readData(data);

			data.close();
		}
	}

	/**
	 * The fatal bit is tested first, so a result with both bits set throws FatalSyncException. A
	 * result of 0, or any result without either bit, returns normally.
	 */
	private static void verifyResult(int result,
				  String message) throws SyncException
	{
		// Fatal errors
		if ((result & 0x10000000)!=0)
			throw new FatalSyncException(message,result);

		// Everything else is exceptionable.
		if ((result & 0x4000)!=0)
			throw new SyncException(message,result);
	}

	/**
	 * Bits are OR-ed onto attribs as it stands in the new RawRecordInfo. isNew also sets 0x40, so
	 * a new record is written marked as modified.
	 */
	private static void dataFromRec(RawRecordInfo rawRec, Record rec) throws IOException
	{
		rawRec.recId = rec.getId();
		rawRec.recIndex = (short)rec.getIndex();
		// Passing through byte keeps only the low 8 bits, sign-extended: category 200 becomes
		// (byte)-56 and then (short)-56.
		rawRec.catId = (short)(byte)rec.getCategoryIndex();

		if (rec.isArchived())
			rawRec.attribs |= 0x08;
		if (rec.isPrivate())
			rawRec.attribs |= 0x10;
		if (rec.isDeleted())
			rawRec.attribs |= 0x80;
		if (rec.isModified() || rec.isNew())
			rawRec.attribs |= 0x40;

		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bo);

		rec.writeData(data);

		// Flushing before toByteArray makes sure everything writeData produced reaches bo; the
		// record bytes are then exactly that output.
		data.flush();
		data.close();

		rawRec.setBytes(bo.toByteArray());
	}

	/**
	 * Major and minor are compared as one version number: with API 3.0 loaded, a request for 2.1
	 * passes, and a request for 2.2 fails with 2.1 loaded.
	 */
	private static void verifyVersion(int major,int minor,String message) throws SyncVersionException
	{
		if (majorVersion>major || (majorVersion==major && minorVersion>=minor))
			return;
		else
			throw new SyncVersionException(message,major,minor);
	}

	/**
	 * Requires API 2.1 or later; the feature value comes back through a one-element array.
	 */
	public static int readFeature(int creator,short featureNum) throws SyncException
	{
		verifyVersion(2,1,"readFeature");

		int[] i = new int[1];

		verifyResult(SyncReadFeature(creator,featureNum,i),
			"Error readFeature");

		return i[0];
	}

	/**
	 * Requires 2.1. The native return value is placed in slot 0, and the value the native call
	 * wrote to slot 0 is moved to slot 1. The result is not passed to verifyResult.
	 */
	public static short[] getHHOSVersion() throws SyncException
	{
		verifyVersion(2,1,"getHHOSVersion");

		short[] i = new short[2];

		short result = SyncGetHHOSVersion(i);
		i[1] = i[0];
		i[0] = result;

		return i;
	}

	/**
	 * Always throws, without calling the native method.
	 */
	public static SyncProdCompInfo readProdCompInfo() throws SyncException
	{
		throw new SyncException("readProdCompInfo deprecated",16410);
	}

	/**
	 * Requires API 2.2; the version check runs before the native call.
	 */
	public static int maxRemoteRecordSize() throws SyncException
	{
		int[] i = new int[1];

		verifyVersion(2,2,"maxRemoteRecordSize");

		verifyResult(SyncMaxRemoteRecSize(i),
				"Error in maxRemoteRecordSize");

		return i[0];
	}

	/**
	 * The search parameters are filled before the 2.2 check, and dbInfo is returned as filled by
	 * the native call.
	 */
	public static SyncDatabaseInfo findDbByName(byte optFlags,int cardNumber,
						    String name) throws SyncException
        {

		SyncDatabaseInfo dbInfo = new SyncDatabaseInfo();

		SyncFindDbByNameParams findParams = new SyncFindDbByNameParams();
		findParams.optFlags = optFlags;
		findParams.cardNum = cardNumber;
		findParams.databaseName = name;

		verifyVersion(2,2,"findDbByName");

		verifyResult(SyncFindDbByName(findParams,dbInfo),
			"Error in findDbByName");

		return dbInfo;
        }

	/**
	 * Packs both flag bytes, the type and the creator into one params object; requires 2.2.
	 */
	public static SyncDatabaseInfo findDbByTypeCreator(byte optFlags, byte srchFlags,
							   int type, int creator) throws SyncException
	{
		SyncFindDbByTypeCreatorParams typeCreatorParams = new SyncFindDbByTypeCreatorParams();
		SyncDatabaseInfo dbInfo = new SyncDatabaseInfo();

		typeCreatorParams.optFlags = optFlags;
		typeCreatorParams.srchFlags = srchFlags;
		typeCreatorParams.type = type;
		typeCreatorParams.creator = creator;

		verifyVersion(2,2,"findDbByTypeCreator");

		verifyResult(SyncFindDbByTypeCreator(typeCreatorParams,dbInfo),
			"Error findDbByTypeCreator");

		return dbInfo;
	}

	/**
	 * dbHandle is a byte here, unlike the int handles returned by openDB and createDB; requires
	 * 2.2.
	 */
	public static SyncDatabaseInfo readOpenDbInfo(byte optFlags, byte dbHandle) throws SyncException
	{
		SyncReadOpenDbInfoParams dbInfoParams = new SyncReadOpenDbInfoParams();
		SyncDatabaseInfo dbInfo = new SyncDatabaseInfo();

		dbInfoParams.optFlags = optFlags;
		dbInfoParams.dbHandle = dbHandle;

		verifyVersion(2,2,"readOpenDbInfo");

		verifyResult(SyncReadOpenDbInfo(dbInfoParams,dbInfo),
			"Error in readOpenDbInfo");

		return dbInfo;
	}

	/**
	 * Requires 2.2; optFlags takes the CLOSE_DB_OPT values.
	 */
	public static void closeDBEx(byte optFlags, byte dbHandle) throws SyncException
	{
		verifyVersion(2,2,"closeDBEx");

		verifyResult(SyncCloseDBEx(optFlags,dbHandle),
			"Error in closeDBEx");
	}

	/**
	 * Reverses the four bytes, so 0x11223344 becomes 0x44332211. The unsigned shift stops the top
	 * byte's sign from spreading.
	 */
	public static int swapBytes(int i)
	{
		return ((i & 0xFF000000) >>> 24) |
			((i & 0x00FF0000) >>> 8) |
			((i & 0x0000FF00) << 8) |
			((i & 0x000000FF) << 24);
	}

	/**
	 * Swaps the two bytes, so 0x1234 becomes 0x3412. The masks drop the sign bits that promotion
	 * to int adds before the result is narrowed.
	 */
	public static short swapBytes(short s)
	{
		return (short)(0x0000FFFF & (((s & 0x00FF) << 8) |
				  	    ((s & 0xFF00) >>> 8)
				  	   ));
	}


	//*********************************
	//*        Native Methods         *
	//* Don't call any of these       *
	//* directly unless you know      *
	//* what you're doing.            *
	//*********************************

	private native static int SyncAddLogEntry( java.lang.String msg );
	/**
	 * Single-element array parameters carry results back, since the callers read them right after
	 * each call.
	 */
	private native static int SyncReadUserID( UserInfo info );
	private native static int SyncWriteUserID( UserInfo info );

	private native static int SyncCloseDB( int fileHandle );
	private native static int SyncCreateDB( dbCreateDB db );
	private native static int SyncDeleteDB( java.lang.String name, int cardNo );
	private native static int SyncOpenDB( java.lang.String name, int cardNo, int[] handle, int mode );
	private native static int SyncReadDBAppInfoBlock( int fileHandle, DbGenInfo dbInfo );
	private native static int SyncReadDBSortInfoBlock( int fileHandle, DbGenInfo dbInfo );
	private native static int SyncResetSyncFlags( int fileHandle );
	private native static int SyncWriteDBAppInfoBlock( int fileHandle, DbGenInfo dbInfo );
	private native static int SyncWriteDBSortInfoBlock( int fileHandle, DbGenInfo dbInfo );
	private native static int SyncDeleteAllResourceRec( int fileHandle );
	private native static int SyncDeleteRecord( RawRecordInfo info );
	private native static int SyncDeleteResourceRec( RawRecordInfo info );
	private native static int SyncGetDBRecordCount( int fileHandle, int[] count );
	private native static int SyncPurgeAllRecs(int fileHandle);
	private native static int SyncPurgeDeletedRecs( int fileHandle );
	private native static int SyncReadNextModifiedRec(  RawRecordInfo info );

	private native static int SyncReadRecordById(        RawRecordInfo info );
	private native static int SyncReadRecordByIndex(     RawRecordInfo info);
	private native static int SyncReadResRecordByIndex(  RawRecordInfo info, boolean flag );
	private native static int SyncWriteRec(  		 RawRecordInfo info );
	private native static int SyncWriteResourceRec(      RawRecordInfo info );


	private native static int SyncRebootSystem();
	private native static int SyncReadDBList( int cardNo, int start, boolean flag,
					DbList[] lists, int[] count);

	private native static int SyncReadDBList( int cardNo, int start, boolean flag,
					int size, int[] count );

	private native static int SyncReadSingleCardInfo(Card card);
 	private native static int SyncReadSysDateTime( int[] dateTime );
 	private native static int SyncWriteSysDateTime( int dateTime );
	private native static int SyncReadSystemInfo( SystemInfo info );
	private native static int SyncChangeCategory( int dbHandle, int from, int to );
	private native static int SyncReadPositionXMap( PositionInfo posInfo );
	private native static int SyncYieldCycles( int numCycles );
	private native static int SyncReadNextRecInCategory(  RawRecordInfo info);

	private native static int SyncReadNextModifiedRecInCategory(
		RawRecordInfo info);

	private native static int SyncReadAppPreference(
		AppPreferenceInfo info );

	private native static int SyncWriteAppPreference(
		AppPreferenceInfo info );

	private native static int SyncResetRecordIndex( int fileHandle );

	private native static int SyncPurgeAllRecsInCategory(
		int fileHandle, int category);

	private native static int SyncGetAPIVersion( int[] major, int[] minor );

	private native static int SyncReadFeature( int creator, short featureNum, int[] value );

	private native static short SyncGetHHOSVersion( short[] version );

	private native static int SyncReadProdCompInfo( SyncProdCompInfo info );

	private native static int SyncMaxRemoteRecSize( int[] size );

	private native static int SyncFindDbByName( SyncFindDbByNameParams params, SyncDatabaseInfo info );

	private native static int SyncFindDbByTypeCreator( SyncFindDbByTypeCreatorParams params,
							   SyncDatabaseInfo info );

	private native static int SyncReadOpenDbInfo( SyncReadOpenDbInfoParams params,
						      SyncDatabaseInfo info );

	private native static int SyncCloseDBEx( byte optFlags, byte dbHandle );

	/**
	 * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the same message, so
	 * init does not have to declare or catch it.
	 */
	static Class loadClass( String clsname )
	{
		Class icls;

		try
		{
			icls = Class.forName( clsname );
		}
		catch( ClassNotFoundException cnfe )
		{
			throw new NoClassDefFoundError( cnfe.getMessage() );
		}

		return( icls );
	}
}
