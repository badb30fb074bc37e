/*
 * Keeps the desktop copy of a handheld database as a sparse, growable array of PalmRecord slots.
 * It supplies the lookup, cursor iteration, add, modify, delete, capability-flag and AppInfo
 * handling that a palm.conduit sync works through. findRecById and the findNext helpers stamp the
 * slot number into the record they return, and ModifyRec and DeleteRec use that number to write
 * back into the same slot. Iteration is stateful: a findFirst method sets m_findNextMethod, resets
 * m_iCurrentFindIndex, sets any target category or attribute and may call Sort. Each later
 * findNext then continues from the saved cursor and throws error 4374 once no slot matches.
 * Capability flags share one long bit set in m_lDatabaseFlags.
 */
package DorneLia.GenJava;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import palm.conduit.Category;
import palm.conduit.Log;
import palm.conduit.SyncException;
import palm.conduit.SyncProperties;

/**
 * Base class for synchronizing a desktop database with the Palm handheld
 * database. Most operations here only log and throw; subclasses supply the
 * real implementations.
 */

public class PalmBaseManager {

    // Flags which give information about databases. Note: There is no clone function, if you add new flags please note that fact.
    public static final int GENERIC_FLAG_CATEGORY_SUPPORTED = 0x00000001;	// set if the database has categories
    /**
     * setCategoriesSupported(true) also sets this bit, and setIsAppInfoSupported(false) also
     * clears the category bit, so starting from consistent flags these setters never leave
     * categories on with AppInfo off.
     */
    public static final int GENERIC_FLAG_APPINFO_SUPPORTED = 0x00000002;	// set if the database has category data
    /**
     * Tested by IsSortInfoSupported and toggled by setIsSortInfoSupported.
     */
    public static final int GENERIC_FLAG_SORTINFO_SUPPORTED = 0x00000004;	// set if the database uses manual sort

    // Flags which give infromation about the system extraction of databases. These may not be accurate. Again, new flags must be noted.
    public static final int GENERIC_FLAG_DISCOVER_APPINFO_SUPPORTED = 0x00001000;	// set if the db which has been discovered has appinfo
    /**
     * The discover bits sit at 0x1000 and 0x2000, clear of the three support bits, so both groups
     * share m_lDatabaseFlags without overlapping; only the AppInfo discover bit has a setter and a
     * getter below.
     */
    public static final int GENERIC_FLAG_DISCOVER_SORTINFO_SUPPORTED = 0x00002000;	// set if the db which has been discovered has sortinfo

    public static final int CARD_NO = 0;
    public static final int CATEGORY_UNFILED = 0;
    public static final int NEW_RECORD_ID = 0;
    /**
     * Bounds the loop in MoveRecordCategories, which therefore reads exactly 16 entries of the
     * category array it is given.
     */
    public static final int MAX_CATEGORIES = 16;
    /**
     * Sort method codes: findFirstModifiedRec and findFirstRecOfAttr pass eAttributes,
     * findFirstRecInCat passes eGroupCategories and findFirstModRecInCat passes
     * eGroupCategoriesAndAttributes.
     */
    public static final int eIndex = 0;
    public static final int eID = 1;
    public static final int eAttributes = 2;
    public static final int ePending = 3;
    public static final int eGroupCategories = 4;
    public static final int eGroupCategoriesAndAttributes = 5;

    public static final int eRead = 0;
    public static final int eWrite = 1;
    public static final int eReadWrite = 2;
    public static final int eCreate = 3;

    /**
     * Values for m_findNextMethod. findNext handles each of them; the eByAttr values are also the
     * attr that findFirstRecOfAttr takes.
     */
    public static final int eByIndex = 0;
    /**
     * eByMod matches records carrying any of the archive, delete, modified or new attributes, not
     * only modified ones; pending alone does not match.
     */
    public static final int eByMod = 1;
    public static final int eByCat = 2;
    public static final int eByModInCat = 3;

    /**
     * Because findFirstRecOfAttr stores attr as the find method too, passing eByAttrPending routes
     * findNext to findNextPendingRec, and passing a value from 0 to 3 routes it to the matching
     * non-attribute search.
     */
    public static final int eByAttrArchive = 4;
    public static final int eByAttrNew = 5;
    public static final int eByAttrDelete = 6;
    public static final int eByAttrPending = 7;
    public static final int eByAttrModified = 8;
    public static final int eByAttrNone = 9;

    /**
     * Set by the constructor and by setLocalFileName to props.pathName plus a backslash, added
     * when missing, plus a file name; it stays null after the no-argument constructor.
     */
    public String m_szLocalFile = null;   // file contining records or database depending on which language is used
    /**
     * Sparse slot array. A null entry is a free slot that addRec may reuse, and the find helpers
     * set each returned record's index to its slot number. Its length can exceed m_recordCount.
     */
    public PalmRecord m_databaseRecords[] = null;
    /**
     * Kept equal to the array length by AllocateRecordList and ReAllocateRecordList; addRec uses
     * it as its scan bound and as the base for growth.
     */
    public int m_iArraySize = 0;	// size of databaseRecords
    public SyncProperties props = null;
    public String m_DbName = null;	// database name
    /**
     * Next slot to examine. Each findNext helper starts here and, on a hit at slot i, stores i +
     * 1.
     */
    public int m_iCurrentFindIndex = 0;
    public int m_findNextMethod = 0;
    /**
     * Target category for the eByCat and eByModInCat scans, compared with each record's
     * getCategoryIndex.
     */
    public int m_iCurrentFindCat = 0;
    /**
     * Attribute code tested by findNextRecOfAttr; findFirstRecOfAttr is the method here that sets
     * it.
     */
    public int m_iCurrentFindAttr;

    // Varaible used to help load PalmClasses
    public Class recordClass;

    /**
     * Bit set of the GENERIC_FLAG values. The constructor takes it whole from its caller, and the
     * setters below change single bits.
     */
    public long m_lDatabaseFlags = 0;	// flags describing database
    /**
     * Copied from props.syncType; LogSyncMode turns it into a mode name.
     */
    public int m_iSyncType = 0;	// sync type

    public GenCategoryManager m_catMgr = null;
    public GenDbInfo m_appInfo = null;		// storage for the optional AppInfo block
    public GenDbInfo m_sortInfo = null;	// storage for the optional SortInfo block
    /**
     * Set by setAppInfo and by SetExtraAppInfo(byte[]).
     */
    public boolean m_bNeedToSaveAppInfo = false;	// set when the AppInfo block has changed
    /**
     * Number of occupied slots. addRec raises it, DeleteRec and PurgeDeletedRecs lower it, and
     * getRecIdMap uses it as the length of its result.
     */
    protected int m_recordCount;		// Number of records in this database
    /**
     * Growth step for addRec. With 500 slots all full, the next add grows the array to 1000 slots
     * and stores the new record in slot 500.
     */
    public int m_iArrayIncrement = 500;	// amount by which to increase size of array
    /**
     * Static, so turning debug logging on affects every manager instance at once.
     */
    public static boolean m_bDebug = false;
    // Constructor

    public PalmBaseManager () {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's Constructor()", -1, false );
        m_recordCount = 0;

        // Loads PalmRecord by name. getNewRecord instantiates whatever class this field holds, so
        // placing another class in recordClass changes the records it makes. A failed load is only
        // printed and leaves recordClass null.
        try {
            recordClass = Class.forName ( "DorneLia.GenJava.PalmRecord" );
        }
        catch ( Throwable exception ) {
            System.out.println ( "Uncaught exception: " + exception );
            exception.printStackTrace();
        }
    }

    /**
     * Builds the local file path from the sync properties. props must be non-null with non-null
     * pathName and localName, because all three are dereferenced. For example, pathName "dir" with
     * localName "NA" gives "dir\GenericDb.dat", and localName "memo.dat" gives "dir\memo.dat".
     */
    public PalmBaseManager ( SyncProperties Props, String sDBName, long iFlags ) {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's Constructor(...)", -1, false );

        m_DbName = sDBName;
        props = Props;
        m_iSyncType = props.syncType;
        m_lDatabaseFlags = iFlags;

        // Initialize the recordClass Varaible
        try {
            recordClass = Class.forName ( "DorneLia.GenJava.PalmRecord" );
        }
        catch ( Throwable exception ) {
            System.out.println ( "Uncaught exception: " + exception );
            exception.printStackTrace();
        }

        m_szLocalFile = props.pathName;
        // The backslash is added only when missing, so "dir" and "dir\" both become "dir\" before
        // the file name is appended.
        if ( !m_szLocalFile.endsWith ( "\\" ) )
            m_szLocalFile = m_szLocalFile.concat ( "\\" );
        // If there is a local name set it
        if ( props.localName.length() == 0 || props.localName.equals ( "NA" ) )
            m_szLocalFile = m_szLocalFile + "GenericDb.dat";
        else
            m_szLocalFile = m_szLocalFile + props.localName;

        if ( m_bDebug )
            Log.AddEntry ( "*    Local File name = " + m_szLocalFile, -1, false );
    }

    protected void AllocateRecordList ( int size ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's AllocateRecordList " + size, -1, false );

        try {
            // Replaces any existing array and drops the records it held. A failed allocation, for
            // example from a negative size, becomes error 4354.
            m_databaseRecords = new PalmRecord[size];
        }
        catch ( Throwable e ) {
            throw new GenericException ( 4354 );
        }
        m_iArraySize = size;
    }

    /**
     * Grows by copying into a new array, with each record keeping its slot number, so indexes
     * already stamped into records stay valid. Callers pass a size at least the current length, as
     * addRec does with m_iArraySize + m_iArrayIncrement.
     */
    protected void ReAllocateRecordList ( int size ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's ReAllocateRecordList " + size, -1, false );

        PalmRecord tempArray[] = null;
        try {
            tempArray = new PalmRecord[size];
        }
        catch ( Throwable e ) {
            throw new GenericException ( 4354 );
        }

        // A null array before any allocation is accepted, and the new array then starts with all
        // slots empty.
        if ( m_databaseRecords != null ) {
            for ( int i = 0; i < m_databaseRecords.length; i++ ) {
                tempArray[i] = m_databaseRecords[i];
            }
        }

        m_iArraySize = size;
        m_databaseRecords = tempArray;
    }

    /**
     * Linear scan by id over every slot, skipping empty ones. The first match gets its slot
     * stamped as its index so that ModifyRec and DeleteRec can address it. A null array, no match
     * or any unexpected error while scanning ends in error 4374.
     */
    public PalmRecord findRecById ( int id, boolean alterFindMethod ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findRecById " + id, -1, false );

        PalmRecord currentRecord = null;
        if ( m_databaseRecords == null )
            throw new GenericException ( 4374 );

        for ( int i = 0; i < m_databaseRecords.length; i++ ) {
            try {
                if ( m_databaseRecords[i] != null ) {
                    currentRecord = m_databaseRecords[i];
                    if ( currentRecord.getId() == id ) {
                        currentRecord.setIndex ( i );
                        if ( m_bDebug )
                            Log.AddEntry ( "      found", -1, false );
                        return ( currentRecord );
                    }
                }
            }
            catch ( ArrayIndexOutOfBoundsException e ) {
            }
            catch ( Throwable e ) {
                Log.AddEntry ( "      Index = " + i, -1, false );
                e.printStackTrace();
                throw new GenericException ( 4374 );
            }
        }
        if ( m_bDebug )
            Log.AddEntry ( "      not found", -1, false );
        throw new GenericException ( 4374 );
    }


    /////////////////////////////////////////////////////////////////////////////
    //
    // 		abstract functions
    //
    /////////////////////////////////////////////////////////////////////////////
    public void Open () throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's Open", -1, false );
        throw new GenericException ( 4364 );
    }

    public void CloseDB ( boolean keepOrDelete ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's CloseDB", -1, false );
        throw new GenericException ( 4364 );
    }

    public void Close ( boolean keepOrDelete ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's Close", -1, false );
        throw new GenericException ( 4364 );
    }


    /////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////

    public boolean areCategoriesSupported() {
        if ( ( m_lDatabaseFlags & GENERIC_FLAG_CATEGORY_SUPPORTED ) > 0 )
            return ( true );
        else
            return ( false );
    }

    public void setCategoriesSupported ( boolean bCatsSupported ) {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's setCategoriesSupported", -1, false );
        if ( bCatsSupported ) {
            // category support and appinfo (category data) go hand-in-hand
            m_lDatabaseFlags |= GENERIC_FLAG_CATEGORY_SUPPORTED;
            m_lDatabaseFlags |= GENERIC_FLAG_APPINFO_SUPPORTED;
        }
        else {
            // if we are clearing category support, only remove categories: the category flag is
            // cleared (and stays clear if it was), AppInfo support is kept
            m_lDatabaseFlags &= ~GENERIC_FLAG_CATEGORY_SUPPORTED;
        }

    }

    /////////////////////////////////////////////////////////////////////////

    public PalmRecord FindRecByIndex ( int index ) throws GenericException {
        // Reads a slot directly. An index outside the array and an empty slot both end in error
        // 4374 with the message "Record not found". Unlike the find helpers, this does not stamp
        // the slot number into the record.
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's FindRecByIndex", -1, false );
        if ( m_databaseRecords == null )
            throw new GenericException ( 4374 );

        PalmRecord record = null;

        try {
            record = m_databaseRecords[index];
        }
        catch ( ArrayIndexOutOfBoundsException e ) {
            throw new GenericException ( "Record not found",
                                         4374 );
        }
        if ( record == null )
            throw new GenericException ( "Record not found",
                                         4374 );
        else
            return ( record );
    }

    /**
     * Returns the occupied-slot count kept by addRec, DeleteRec and PurgeDeletedRecs, not the
     * array capacity.
     */
    public int getRecordCount() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's getRecordCount", -1, false );
        return ( m_recordCount );
    }

    public void SetRecordCount ( int recordCount ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SetRecordCount", -1, false );
        throw new GenericException ( 4364 );
    }

    /**
     * Builds a record of the class held in recordClass through its no-argument constructor. On any
     * failure it prints the error and returns null, so callers must check the result.
     */
    protected PalmRecord getNewRecord() {

        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's getNewRecord", -1, false );
        PalmRecord rec = null;
        try {
            rec = ( PalmRecord ) recordClass.newInstance();
        }
        catch ( Throwable exception ) {
            System.out.println ( "Uncaught exception: " + exception );
            exception.printStackTrace();
        }
        return ( rec );
    }

    /////////////////////////////////////////////////////////////////////////////

    public PalmRecord findFirstRecByIndex() throws GenericException {
        // Resets the cursor to slot 0 without sorting and takes the first occupied slot. Records
        // in slots 0, 2 and 5 come back in that order, one per findNext call, and the fourth call
        // throws 4374.
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findFirstRecByIndex", -1, false );
        m_findNextMethod = eByIndex;
        m_iCurrentFindIndex = 0;
        return ( findNext() );
    }

    /**
     * Iteration ends by exception rather than by null: each helper throws 4374 when its scan
     * passes the end of the array, so callers stop when that exception arrives.
     */
    public PalmRecord findNext() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findNext", -1, false );
        PalmRecord record = null;
        // Method values with no case here leave record null and return null instead of throwing.
        switch ( m_findNextMethod ) {
        case eByIndex:
            record = findNextRecByIndex();
            break;
        case eByMod:
            record = findNextModifiedRec();
            break;
        case eByCat:
            record = findNextRecInCat();
            break;
        case eByModInCat:
            record = findNextModRecInCat();
            break;
        // Pending records get their own helper because no branch of findNextRecOfAttr matches a
        // pending record.
        case eByAttrPending:
            record = findNextPendingRec();
            break;
        case eByAttrArchive:
        case eByAttrNew:
        case eByAttrDelete:
        case eByAttrModified:
        case eByAttrNone:
            record = findNextRecOfAttr();
        }
        return ( record );
    }

    /////////////////////////////////////////////////////////////////////////////

    public PalmRecord findFirstPendingRec() throws GenericException {
        // The pending search starts at slot 0 with no Sort call, unlike the modified, attribute
        // and category searches.
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findFirstPendingRec", -1, false );
        m_findNextMethod = eByAttrPending;
        m_iCurrentFindIndex = 0;
        return ( findNext() );
    }

    public PalmRecord findFirstModifiedRec() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findFirstModifiedRec", -1, false );
        // Sort runs before the cursor is reset, so the scan that follows walks the sorted slot
        // order. With the base Sort this is plain slot order.
        Sort ( eAttributes );
        m_findNextMethod = eByMod;
        m_iCurrentFindIndex = 0;
        return ( findNext() );
    }

    public PalmRecord findFirstRecOfAttr ( int attr ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findFirstRecOfAttr", -1, false );
        Sort ( eAttributes );
        // Both fields receive attr: m_findNextMethod chooses the helper in findNext, and
        // m_iCurrentFindAttr chooses the test inside findNextRecOfAttr.
        m_findNextMethod = attr;
        m_iCurrentFindIndex = 0;
        m_iCurrentFindAttr = attr;
        return ( findNext() );
    }

    public PalmRecord findFirstRecInCat ( int catIndex ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findFirstRecInCat", -1, false );
        // Category searches sort records grouped by category and then compare each record's
        // getCategoryIndex with catIndex. A catIndex that no record has makes this first call
        // throw 4374.
        Sort ( eGroupCategories );
        m_findNextMethod = eByCat;
        m_iCurrentFindIndex = 0;
        m_iCurrentFindCat = catIndex;
        return ( findNext() );
    }

    public PalmRecord findFirstModRecInCat ( int catIndex ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findFirstModRecInCat", -1, false );
        // Matches records in catIndex that also carry any of the archive, delete, modified or new
        // attributes.
        Sort ( eGroupCategoriesAndAttributes );
        m_findNextMethod = eByModInCat;
        m_iCurrentFindIndex = 0;
        m_iCurrentFindCat = catIndex;
        return ( findNext() );
    }

    public void deleteCategory ( int catIndex, boolean moveRecsToUnfiled )
    throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's deleteCategory", -1, false );
        throw new GenericException ( 4364 );
    }

    public void changeCategory ( int fromCat, int toCat ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's changeCategory", -1, false );
        throw new GenericException ( 4364 );
    }

    public void addNewRecord ( PalmRecord newRecord ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's addNewRecord", -1, false );
        try {
            // The caller's record is cloned and the copy's attributes reset, so the stored copy
            // starts without the caller's flags while the caller's object keeps them. addRec then
            // clones again into the slot.
            PalmRecord rec = ( PalmRecord ) newRecord.clone();
            rec.resetAttribs();
            addRec ( rec );
            // If addRec changed the copy's id, that id is copied to the caller's record so the
            // caller can find the stored record again with findRecById.
            if ( rec.getId() != newRecord.getId() )
                newRecord.setId ( rec.getId() );
        }
        catch ( CloneNotSupportedException clone_error ) {
            // A clone failure is only logged: nothing is added and no exception reaches the
            // caller.
            Log.err ( "Unable to clone record" );
        }
    }

    public void addRec ( PalmRecord newRecord ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's AddRec", -1, false );
        // Starting at m_iArraySize matters when the array is full. The scan is then skipped, and
        // the record goes into the first slot of the grown region.
        int l_iIterator = m_iArraySize;

        // Free slots are searched only while the count is below capacity. The first null slot is
        // reused, so gaps left by earlier deletes are refilled in slot order; with slot 3 emptied
        // by DeleteRec, the next add lands in slot 3.
        if ( m_recordCount < m_iArraySize ) {
            for ( l_iIterator = 0; l_iIterator < m_iArraySize; l_iIterator++ ) {
                if ( m_databaseRecords[l_iIterator] == null ) {
                    try {
                        // The slot holds a clone, so later changes to the caller's object do not
                        // reach the stored record.
                        m_databaseRecords[l_iIterator] = ( PalmRecord ) newRecord.clone();
                    }
                    catch ( CloneNotSupportedException clone_error ) {
                        throw new GenericException ( 4354 );
                    }
                    m_databaseRecords[l_iIterator].setIndex ( l_iIterator );
                    m_recordCount++;
                    return;
                }
            }
        }
        // If no empty space in array. Expand it
        ReAllocateRecordList ( m_iArraySize + m_iArrayIncrement );

        // When the loop has run to its end or has been skipped, l_iIterator equals the old
        // capacity, which after growing is the first new slot.
        try {
            m_databaseRecords[l_iIterator] = ( PalmRecord ) newRecord.clone();
        }
        catch ( CloneNotSupportedException clone_error ) {
            throw new GenericException ( 4354 );
        }

        m_databaseRecords[l_iIterator].setIndex ( l_iIterator );
        m_recordCount++;
    }

    public void ModifyRec ( PalmRecord modRecord ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's ModifyRec", -1, false );
        PalmRecord fetchedRec = null;

        try {
            // Finds the stored record by id to learn its slot and then replaces the whole slot
            // with a clone of modRecord. An id with no stored record ends in an exception and is
            // never turned into an add.
            fetchedRec = findRecById ( modRecord.getId(), false );
            int iIterator = fetchedRec.getIndex();
            try {
                m_databaseRecords[iIterator] = ( PalmRecord ) modRecord.clone();
            }
            catch ( CloneNotSupportedException clone_error ) {
                throw new GenericException ( 4354 );
            }
            // The clone gets the same slot number, so its index matches where it is stored.
            m_databaseRecords[iIterator].setIndex ( iIterator );
        }
        catch ( IOException e ) {
            throw new GenericException ( 4374 );
        }
    }

    public void DeleteRec ( PalmRecord rec ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's DeleteRec", -1, false );
        PalmRecord fetchedRec = null;

        try {
            // Removes the record at once by id. The slot is nulled so addRec may reuse it, and the
            // count drops by one. PurgeDeletedRecs, by contrast, removes the records whose deleted
            // attribute is set.
            fetchedRec = findRecById ( rec.getId(), false );
            int iIterator = fetchedRec.getIndex();
            m_databaseRecords[iIterator] = null;
            m_recordCount--;
        }
        catch ( IOException err ) {
            throw new GenericException ( 4357 );
        }
    }

    public void ModifyRecByIndex ( int index, PalmRecord record ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's ModifyRecByIndex", -1, false );
        if ( m_databaseRecords == null )
            throw new GenericException ( 4374 );

        try {
            // Writes a clone straight into the given slot and replaces any record there. An index
            // outside the array raises ArrayIndexOutOfBoundsException, not a GenericException.
            m_databaseRecords[index] = ( PalmRecord ) record.clone();
            m_databaseRecords[index].setIndex ( index );
        }
        catch ( CloneNotSupportedException clone_error ) {
            throw new GenericException ( 4354 );
        }
    }

    protected void findFirstRec ( PalmRecord rec ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findFirstRec", -1, false );
        throw new GenericException ( 4364 );
    }

    protected void findNextRec ( PalmRecord rec ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findNextRec", -1, false );
        throw new GenericException ( 4364 );
    }

    /////////////////////////////////////////////////////////////////////////

    public void PurgeDeletedRecs() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's PurgeDeletedRecs", -1, false );

        if ( m_databaseRecords != null ) {
            for ( int i = 0; i < m_databaseRecords.length; i++ ) {
                try {
                    // Sweeps every slot and nulls each one whose record has its deleted attribute
                    // set, lowering the count once per record removed. Nothing happens when no
                    // array exists.
                    if ( m_databaseRecords[i] != null && m_databaseRecords[i].isDeleted() ) {
                        if ( m_bDebug )
                            Log.AddEntry ( "      Deleting rec : id = " + m_databaseRecords[i].getId(), -1, false );
                        m_databaseRecords[i] = null;
                        m_recordCount--;
                    }
                }
                catch ( ArrayIndexOutOfBoundsException e ) {
                }
            }
        }

    }

    // Sorting hook; does nothing here, subclasses override it.
    public void Sort ( int method ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's Sort", -1, false );
    }

    public void PreSync() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's PreSync", -1, false );
        throw new GenericException ( 4364 );
    }

    public void PostSync() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's PostSync", -1, false );
        throw new GenericException ( 4364 );
    }

    public void PreAppInfoSync() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's PreAppInfoSync", -1, false );
        throw new GenericException ( 4364 );
    }

    public void PostAppInfoSync() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's PostAppInfoSync", -1, false );
        throw new GenericException ( 4364 );
    }


    /**
     * For each of the 16 category positions, a non-null entry at position i moves records from
     * category i to that entry's getIndex. dbCategories must hold at least 16 entries.
     */
    public void MoveRecordCategories ( GenericCategory[] dbCategories ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's MoveRecordCategories", -1, false );
        for ( int i = 0; i < MAX_CATEGORIES; i++ ) {
            try {
                Category cat = null;
                cat = dbCategories[i];
                // A failure for one position is swallowed so the remaining positions are still
                // tried. With the base changeCategory every call throws and is swallowed, so no
                // records move.
                if ( cat != null )
                    changeCategory ( i, cat.getIndex() );
            }
            catch ( GenericException err ) {
            }
        }
    }

    public byte[] GetSortInfo() throws SyncException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's GetSortInfo", -1, false );
        // If the proxied database has SortInfo, you need to reimplement this function to return your own
        //	SortInfo block. Otherwise the byte[] returned here can be thrown away.
        byte sortInfo[] = null;
        // Returns null here, which callers receive as no SortInfo block.
        return ( sortInfo );
    }
    public void SetSortInfo ( byte asortInfo[] ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SetSortInfo", -1, false );
        // if the proxied database does not have SortInfo, comment out the throw below to aviod
        //	generating an unimplemented exception during SortInfo sync.
        throw new GenericException ( 4364 );
    }

    public byte[] getAppInfo() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's getAppInfo", -1, false );
        // A missing or empty AppInfo block is reported as error 4385; it is never returned as null
        // or as an empty array.
        if ( m_appInfo == null || m_appInfo.getDataSize() == 0 ) {
            throw new GenericException ( 4385 );
        }
        return ( m_appInfo.getData() );
    }
    public void setAppInfo ( byte appInfo[] ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's setAppInfo", -1, false );
        // Creates the holder on first use, so setAppInfo works on a database that had no AppInfo
        // block.
        if ( m_appInfo == null ) {
            m_appInfo = new GenDbInfo();
        }
        m_appInfo.setData ( appInfo );
        m_bNeedToSaveAppInfo = true;
    }

    // The following functions are designed for reading databases that have extra appInfo.
    //	When categories are supported, the first 278 bytes of the appInfo block hold the
    //	category data and the extra appInfo follows them.


    public boolean isExtraAppInfo() {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's isExtraAppInfo", -1, false );
        if ( areCategoriesSupported() ) {
            if ( m_appInfo != null ) {
                if ( m_bDebug )
                    Log.AddEntry ( "      size = " + m_appInfo.getDataSize(), -1, false );
                // With categories, extra AppInfo exists only beyond the 278 category bytes: a
                // 278-byte block gives false, and a 300-byte block gives true with 22 extra bytes.
                // Without categories any nonzero size counts, and a missing block gives false.
                if ( m_appInfo.getDataSize() > 278 )
                    return ( true );
            }
        }

        else {
            if ( m_appInfo != null ) {
                if ( m_bDebug )
                    Log.AddEntry ( "      size = " + m_appInfo.getDataSize(), -1, false );
                if ( m_appInfo.getDataSize() > 0 )
                    return ( true );
            }
        }
        return ( false );

    }

    public void SetExtraAppInfo ( DataOutputStream app_out ) throws IOException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SetExtraAppInfo", -1, false );
        throw new GenericException ( 4364 );
    }

    public void SetExtraAppInfo ( byte extraAppInfo[] ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SetExtraAppInfo", -1, false );
        if ( areCategoriesSupported() ) {
            if ( m_appInfo != null ) {
                // With categories the holder must already exist, or error 4385 follows. The bytes
                // are passed together with 278, the size of the category part that precedes the
                // extra data.
                m_appInfo.setData ( extraAppInfo, 278 );
                m_bNeedToSaveAppInfo = true;
                return;
            }
            else
                throw new GenericException ( 4385 );
        }
        // Without categories the whole block is the extra data, so the holder is created when
        // absent and its data replaced entirely.
        if ( m_appInfo == null ) {
            m_appInfo = new GenDbInfo();
        }
        m_appInfo.setData ( extraAppInfo );
        m_bNeedToSaveAppInfo = true;
    }

    public byte[] GetExtraAppInfo() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's GetExtraAppInfo", -1, false );
        if ( areCategoriesSupported() ) {
            if ( m_appInfo != null ) {
                // Mirrors SetExtraAppInfo: with categories it asks the holder for the data from
                // 278 on, and otherwise for the whole block. A missing block gives 4385 in both
                // cases.
                return ( m_appInfo.getData ( 278 ) );
            }
        }
        else {
            if ( m_appInfo != null ) {
                return ( m_appInfo.getData() );
            }
        }
        throw new GenericException ( 4385 );
    }

    public int GetExtraAppInfoSize() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's GetExtraAppInfoSize", -1, false );
        if ( areCategoriesSupported() ) {
            if ( m_appInfo != null ) {
                // With categories, a 300-byte block reports 22, and a block holding only the 278
                // category bytes reports 0.
                return ( m_appInfo.getDataSize() - 278 );
            }
        }
        else {
            if ( m_appInfo != null ) {
                return ( m_appInfo.getDataSize() );
            }
        }
        throw new GenericException ( 4385 );
    }

    public void GetExtraAppInfo ( DataInputStream in ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's GetExtraAppInfo", -1, false );
        throw new GenericException ( 4364 );
    }


    public void SetDBInfo ( char[] name,
                            int creator,
                            int type,
                            int version,
                            int flags,
                            int conduitResourceId,
                            long modificationDate,
                            long pendingModificationDate,
                            long lastBackupDate ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SetDBInfo", -1, false );
        throw new GenericException ( 4364 );
    }

    // Builds the list of record IDs in index order; slots without a record are set to -1.
    public int[] getRecIdMap() throws GenericException {

        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's getRecIdMap", -1, false );

        // The map length comes from the record count, not the array size. A sparse array of
        // capacity 500 that holds 3 records gives a 3-entry map listing their ids in slot order.
        int count = getRecordCount();
        int IdMap[] = new int[ count ];
        int i = 0;
        PalmRecord rec = null;
        try {
            // This resets the shared find method and cursor, so any search in progress is lost
            // once getRecIdMap runs.
            rec = findFirstRecByIndex();
            while ( i < count ) {
                IdMap[i] = rec.getId();
                i++;
                // findNext is also called after the last wanted id. Its 4374, when no record
                // remains, lands in the catch with i already equal to count, so nothing is
                // overwritten.
                rec = findNext();
            }
        }
        catch ( GenericException err ) {
            // If the scan runs out early, for example with a count of 3 but only 2 occupied slots,
            // the result is [id0, id1, -1].
            for ( ; i < count; i++ )
                IdMap[i] = -1;
        }
        return ( IdMap );
    }

    public void SetRecIdMap ( int map[] ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SetRecIdMap", -1, false );
        throw new GenericException ( 4364 );
    }

    // set if the db which has been discovered has app info
    public void setDiscoverAppInfoSupport ( boolean supported ) {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's setDiscoverAppInfoSupport", -1, false );
        if ( supported )
            m_lDatabaseFlags |= GENERIC_FLAG_DISCOVER_APPINFO_SUPPORTED;
        else
            m_lDatabaseFlags &= ~GENERIC_FLAG_DISCOVER_APPINFO_SUPPORTED;
    }

    // true if the db which has been discovered has app info
    public boolean discoverIsAppInfoSupported() {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's flags - " + m_lDatabaseFlags, -1, false );
        if ( ( m_lDatabaseFlags & GENERIC_FLAG_DISCOVER_APPINFO_SUPPORTED ) > 0 ) {
            if ( m_bDebug )
                Log.AddEntry ( "* PalmBaseManager's discoverIsAppInfoSupported - true", -1, false );
            return ( true );
        }
        else {
            if ( m_bDebug )
                Log.AddEntry ( "* PalmBaseManager's discoverIsAppInfoSupported - false", -1, false );
            return ( false );
        }
    }

    // These methods should be mirrors of the database flags
    public boolean isAppInfoSupported() {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's isAppInfoSupported flags: " + Integer.toString ( ( int ) m_lDatabaseFlags ), -1, false );
        if ( ( m_lDatabaseFlags & GENERIC_FLAG_APPINFO_SUPPORTED ) > 0 )
            return ( true );
        else
            return ( false );
    }

    public void setIsAppInfoSupported ( boolean supported ) {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's setIsAppInfoSupported", -1, false );
        if ( supported )
            m_lDatabaseFlags |= GENERIC_FLAG_APPINFO_SUPPORTED;
        else {
            // Clearing AppInfo support also clears category support, since the category data lives
            // in the AppInfo block. Setting AppInfo support leaves the category bit unchanged.
            m_lDatabaseFlags &= ~GENERIC_FLAG_CATEGORY_SUPPORTED;
            m_lDatabaseFlags &= ~GENERIC_FLAG_APPINFO_SUPPORTED;
        }
    }

    public boolean IsSortInfoSupported() {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's IsSortInfoSupported", -1, false );
        if ( ( m_lDatabaseFlags & GENERIC_FLAG_SORTINFO_SUPPORTED ) > 0 )
            return ( true );
        else return ( false );
    }

    public void setIsSortInfoSupported ( boolean supported ) {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SetSortInfoSupported", -1, false );
        if ( supported )
            m_lDatabaseFlags |= GENERIC_FLAG_SORTINFO_SUPPORTED;
        else m_lDatabaseFlags &= ~GENERIC_FLAG_SORTINFO_SUPPORTED;
    }

    protected void Open ( int iMode ) throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's Open", -1, false );
        throw new GenericException ( 4364 );
    }

    public void ExtractCategories() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's ExtractCategories", -1, false );
        throw new GenericException ( 4364 );
    }

    public void CompactCategories() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's CompactCategories", -1, false );
        throw new GenericException ( 4364 );
    }



    //////////////////////////////////////////////////////////////////////////
    //
    // findNext helpers
    //
    //////////////////////////////////////////////////////////////////////////
    protected PalmRecord findNextRecByIndex () throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findNextRecByIndex", -1, false );
        // A null array means nothing was allocated; it throws the same 4374 as an exhausted scan.
        if ( m_databaseRecords == null )
            throw new GenericException ( 4374 );

        PalmRecord rec = null;
        // This is the scan pattern that all the findNext helpers share. Start at
        // m_iCurrentFindIndex, skip empty slots, and on a hit at slot i save i + 1 and stamp i
        // into the record. Reaching the end throws without moving the cursor, so later calls keep
        // throwing until a matching record sits at or after it.
        for ( int i = m_iCurrentFindIndex; i < m_databaseRecords.length; i++ ) {
            try {
                rec = m_databaseRecords[i];
                if ( rec != null ) {
                    m_iCurrentFindIndex = i + 1;
                    rec.setIndex ( i );
                    return ( rec );
                }
            }
            catch ( ArrayIndexOutOfBoundsException e ) {
                continue;
            }
        }

        throw new GenericException ( 4374 );
    }

    protected PalmRecord findNextModifiedRec() throws GenericException {
        if ( m_bDebug ) {
            Log.AddEntry ( "* PalmBaseManager's findNextModifiedRec", -1, false );
            Log.AddEntry ( "      Current Index = " + m_iCurrentFindIndex + ", Capacity = " + m_iArraySize, -1, false );
        }
        if ( m_databaseRecords == null )
            throw new GenericException ( 4374 );

        PalmRecord rec = null;
        for ( int i = m_iCurrentFindIndex; i < m_databaseRecords.length; i++ ) {
            try {
                rec = m_databaseRecords[i];
                // A record counts as changed if it is archived, deleted, modified or new; being
                // pending alone does not count.
                if ( rec != null &&
                        ( rec.isArchived() || rec.isDeleted() || rec.isModified() || rec.isNew() ) ) {
                    m_iCurrentFindIndex = i + 1;
                    rec.setIndex ( i );
                    return ( rec );
                }
            }
            catch ( ArrayIndexOutOfBoundsException e ) {
                continue;
            }
        }
        throw new GenericException ( 4374 );
    }

    protected PalmRecord findNextPendingRec() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findNextPendingRec", -1, false );
        if ( m_databaseRecords == null )
            throw new GenericException ( 4374 );

        PalmRecord rec = null;
        for ( int i = m_iCurrentFindIndex ; i < m_databaseRecords.length; i++ ) {
            try {
                rec = m_databaseRecords[i];
                // Only the pending attribute is tested here, so a pending record matches whatever
                // its other attributes are.
                if ( rec != null && rec.isPending() ) {
                    m_iCurrentFindIndex = i + 1;
                    rec.setIndex ( i );
                    return ( rec );
                }
            }
            catch ( ArrayIndexOutOfBoundsException e ) {
                continue;
            }
        }
        throw new GenericException ( 4374 );
    }

    protected PalmRecord findNextRecOfAttr() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findNextRecOfAttr", -1, false );
        if ( m_databaseRecords == null )
            throw new GenericException ( 4374 );

        PalmRecord rec = null;
        boolean match;
        for ( int i = m_iCurrentFindIndex; i < m_databaseRecords.length; i++ ) {
            rec = m_databaseRecords[i];
            if ( rec == null )
                continue;
            // The four single-attribute codes each test one attribute method, so a record that is
            // both new and modified matches both eByAttrNew and eByAttrModified.
            switch ( m_iCurrentFindAttr ) {
            case eByAttrArchive:
                match = rec.isArchived();
                break;
            case eByAttrNew:
                match = rec.isNew();
                break;
            case eByAttrDelete:
                match = rec.isDeleted();
                break;
            case eByAttrModified:
                match = rec.isModified();
                break;
            default:
                // eByAttrNone: a record with none of the attributes set
                match = ! ( rec.isArchived() || rec.isDeleted() || rec.isModified() || rec.isNew() || rec.isPending() );
            }
            if ( match ) {
                m_iCurrentFindIndex = i + 1;
                rec.setIndex ( i );
                return ( rec );
            }
        }
        throw new GenericException ( 4374 );
    }

    protected PalmRecord findNextRecInCat() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findNextRecInCat", -1, false );
        if ( m_databaseRecords == null )
            throw new GenericException ( 4374 );

        PalmRecord rec = null;

        for ( int i = m_iCurrentFindIndex; i < m_databaseRecords.length; i++ ) {
            try {
                rec = m_databaseRecords[i];
                // Categories are compared by index number only, and attributes are ignored here.
                if ( rec != null && rec.getCategoryIndex() == m_iCurrentFindCat ) {
                    m_iCurrentFindIndex = i + 1;
                    rec.setIndex ( i );
                    return ( rec );
                }
            }
            catch ( ArrayIndexOutOfBoundsException e ) {
                continue;
            }
        }
        throw new GenericException ( 4374 );

    }

    protected PalmRecord findNextModRecInCat() throws GenericException {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's findNextModRecInCat", -1, false );
        if ( m_databaseRecords == null )
            throw new GenericException ( 4374 );

        PalmRecord rec = null;

        for ( int i = m_iCurrentFindIndex; i < m_databaseRecords.length; i++ ) {
            try {
                rec = m_databaseRecords[i];
                // Both tests must hold: the category index must equal m_iCurrentFindCat, and at
                // least one of archive, delete, modified or new must be set.
                if ( rec != null && rec.getCategoryIndex() ==
                        m_iCurrentFindCat && ( rec.isArchived() || rec.isDeleted() || rec.isModified() || rec.isNew() ) ) {
                    m_iCurrentFindIndex = i + 1;
                    rec.setIndex ( i );
                    return ( rec );
                }
            }
            catch ( ArrayIndexOutOfBoundsException e ) {
                continue;
            }
        }
        throw new GenericException ( 4374 );
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Sort methods; these do nothing here, subclasses override them
    //
    ///////////////////////////////////////////////////////////////////////////
    public void SortByID() {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SortByID", -1, false );
    }

    public void SortByAttributes() {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SortByAttributes", -1, false );
    }

    public void SortByPending() {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SortByPending", -1, false );
    }

    public void SortByCategory() {
        if ( m_bDebug )
            Log.AddEntry ( "* PalmBaseManager's SortByCategory", -1, false );
    }

    public void LogSyncMode() {
        if ( m_bDebug )
            switch ( m_iSyncType ) {
            // This logs only in debug mode. Each m_iSyncType value from 0 to 7 has its own label,
            // and any other value is logged as unknown.
            case 0:
                Log.AddEntry ( "    Sync Mode: fast", -1, false );
                break;
            case 1:
                Log.AddEntry ( "    Sync Mode: Slow", -1, false );
                break;
            case 2:
                Log.AddEntry ( "    Sync Mode: HH to PC", -1, false );
                break;
            case 3:
                Log.AddEntry ( "    Sync Mode: Pc to HH", -1, false );
                break;
            case 4:
                Log.AddEntry ( "    Sync Mode: install", -1, false );
                break;
            case 5:
                Log.AddEntry ( "    Sync Mode: backup", -1, false );
                break;
            case 6:
                Log.AddEntry ( "    Sync Mode: do nothing", -1, false );
                break;
            case 7:
                Log.AddEntry ( "    Sync Mode: profile install", -1, false );
                break;
            default:
                Log.AddEntry ( "    Sync Mode: unknown", -1, false );
            }
    }

    /**
     * Rebuilds m_szLocalFile from props.pathName and the given name, so props must already be set;
     * the no-argument constructor leaves it null.
     */
    public void setLocalFileName ( String palmName ) {
        m_szLocalFile = props.pathName;
        if ( !m_szLocalFile.endsWith ( "\\" ) ) m_szLocalFile = m_szLocalFile.concat ( "\\" );
        m_szLocalFile = m_szLocalFile + palmName;
        // A name with no dot anywhere gets ".DAT" appended: "memo" becomes "dir\memo.DAT", while
        // "memo.pdb" is kept as it is.
        if ( palmName.lastIndexOf ( "." ) == -1 )
            m_szLocalFile += ".DAT";
    }

}
