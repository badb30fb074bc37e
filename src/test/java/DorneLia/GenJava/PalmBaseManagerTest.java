/*
 * Tests PalmBaseManager through its own methods and public fields: a slot array of cloned records,
 * find walks that end in GenericException 4374, AppInfo blocks with an optional tail after the
 * categories, database flag bits, the record id map and the local file path. setUp builds a fresh
 * manager before every test, so each nested class starts from default sizes and flags. Tests that
 * change m_iArrayIncrement do so before their first add, since the size only matters when the
 * array is allocated or grown. Errors are told apart by errorCode, not by message.
 */
package DorneLia.GenJava;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import palm.conduit.SyncProperties;

/**
 * PalmBaseManager's record list, find walks, AppInfo blocks, flags, record id map and local file
 * name, each seen through the manager's own methods.
 */

class PalmBaseManagerTest {

    /**
     * Shared by every nested class; replaced before each test, so no state leaks between tests.
     */
    private PalmBaseManager manager;

    @BeforeEach
    void setUp() {
        manager = new PalmBaseManager();
    }

    /**
     * Only id and category are set; every other attribute is left as a new PalmRecord has it, and
     * addRec fixes the index.
     */
    private static PalmRecord record ( int id, int categoryIndex ) {
        PalmRecord rec = new PalmRecord();
        rec.setId ( id );
        rec.setCategoryIndex ( categoryIndex );
        return ( rec );
    }

    /**
     * Checks both the exception type and its code, because the same type carries 4374 for a lookup
     * miss, 4357 for deleting a missing record and 4385 for an absent AppInfo block.
     */
    private static void assertError ( int errorCode, Executable call ) {
        GenericException e = assertThrows ( GenericException.class, call );
        assertEquals ( errorCode, e.errorCode );
    }

    /**
     * One entry per slot: the record's id, or -1 for an empty slot, so holes can be compared in a
     * single assertion. The -1 only works because every test id is positive.
     */
    private int[] slotIds() {
        int ids[] = new int[manager.m_databaseRecords.length];
        for ( int i = 0; i < ids.length; i++ )
            ids[i] = manager.m_databaseRecords[i] == null ? -1 : manager.m_databaseRecords[i].getId();
        return ( ids );
    }

    @Nested
    class RecordList {

        @Test
        void addNewRecordStoresACopyWithItsAttributesReset() throws Exception {
            PalmRecord rec = record ( 7, 3 );
            rec.setIsModified ( true );
            rec.setIsNew ( true );
            rec.setIsDeleted ( true );
            rec.setIsArchived ( true );
            rec.setIsPending ( true );

            // The flags set above must all come back cleared on the stored copy, while the
            // caller's record keeps them.
            manager.addNewRecord ( rec );
            // Changed after the add; the stored record still reading 3 proves the manager holds a
            // copy, not the caller's object.
            rec.setCategoryIndex ( 9 );

            PalmRecord stored = manager.findRecById ( 7, false );
            assertNotSame ( rec, stored );
            assertEquals ( 3, stored.getCategoryIndex() );
            assertFalse ( stored.isModified() || stored.isNew() || stored.isDeleted()
                          || stored.isArchived() || stored.isPending() );
            assertEquals ( 1, manager.getRecordCount() );
            // the caller's record keeps its own attributes
            assertTrue ( rec.isModified() );
        }

        @Test
        void addRecStoresACloneKeepingItsAttributesInTheFirstSlots() throws Exception {
            PalmRecord first = record ( 1, 0 );
            first.setIsModified ( true );
            manager.addRec ( first );
            manager.addRec ( record ( 2, 0 ) );

            PalmRecord stored = manager.FindRecByIndex ( 0 );
            assertNotSame ( first, stored );
            assertTrue ( stored.isModified() );
            assertEquals ( 2, manager.FindRecByIndex ( 1 ).getId() );
            assertEquals ( 1, manager.FindRecByIndex ( 1 ).getIndex() );
            assertEquals ( 2, manager.getRecordCount() );
            // Two adds fill exactly one increment, so the first allocation is one increment long
            // and the increment is at least 2.
            assertEquals ( manager.m_iArrayIncrement, manager.m_iArraySize );
        }

        @Test
        void findRecByIdGivesTheRecordWithItsSlotOr4374() throws Exception {
            assertError ( 4374, () -> manager.findRecById ( 1, false ) );

            manager.addRec ( record ( 1, 0 ) );
            manager.addRec ( record ( 2, 0 ) );
            // The 99 written into the stored record is not what comes back: the result reports its
            // slot, 1.
            manager.m_databaseRecords[1].setIndex ( 99 );

            assertEquals ( 1, manager.findRecById ( 2, false ).getIndex() );
            assertError ( 4374, () -> manager.findRecById ( 3, false ) );
        }

        @Test
        void modifyRecReplacesTheRecordInItsSlot() throws Exception {
            manager.addRec ( record ( 1, 0 ) );
            manager.addRec ( record ( 2, 0 ) );
            PalmRecord changed = record ( 2, 5 );
            changed.setIsModified ( true );

            // ModifyRec finds the slot by id and stores a copy there, keeping the new attributes
            // and resetting the index to the slot; the count does not change.
            manager.ModifyRec ( changed );

            PalmRecord stored = manager.FindRecByIndex ( 1 );
            assertNotSame ( changed, stored );
            assertEquals ( 5, stored.getCategoryIndex() );
            assertTrue ( stored.isModified() );
            assertEquals ( 1, stored.getIndex() );
            assertEquals ( 2, manager.getRecordCount() );
            assertError ( 4374, () -> manager.ModifyRec ( record ( 3, 0 ) ) );
        }

        @Test
        void deleteRecEmptiesTheSlot() throws Exception {
            manager.addRec ( record ( 1, 0 ) );
            manager.addRec ( record ( 2, 0 ) );

            // Deleting empties slot 0 without shifting record 2 down; a second delete fails with
            // 4357, not the 4374 that a lookup gives.
            manager.DeleteRec ( record ( 1, 0 ) );

            assertEquals ( 1, manager.getRecordCount() );
            assertNull ( manager.m_databaseRecords[0] );
            assertError ( 4374, () -> manager.findRecById ( 1, false ) );
            assertError ( 4357, () -> manager.DeleteRec ( record ( 1, 0 ) ) );
        }

        @Test
        void purgeDeletedRecsDropsOnlyRecordsMarkedDeleted() throws Exception {
            // Ids 1 and 3 are marked deleted and 2 is not, so only the middle record should
            // survive the purge.
            for ( int id = 1; id <= 3; id++ ) {
                PalmRecord rec = record ( id, 0 );
                rec.setIsDeleted ( id != 2 );
                manager.addRec ( rec );
            }

            manager.PurgeDeletedRecs();

            // The purge empties slots rather than compacting them: record 2 stays in slot 1
            // between two holes.
            assertEquals ( 1, manager.getRecordCount() );
            assertEquals ( -1, slotIds()[0] );
            assertEquals ( 2, slotIds()[1] );
            assertEquals ( -1, slotIds()[2] );
        }

        @Test
        void aFullArrayGrowsByTheIncrementKeepingSlots() throws Exception {
            // With an increment of 2 the third add finds slots 0 and 1 full and grows the array to
            // 2 + 2 = 4, leaving slot 3 empty.
            manager.m_iArrayIncrement = 2;
            for ( int id = 1; id <= 3; id++ )
                manager.addRec ( record ( id, 0 ) );

            assertEquals ( 4, manager.m_iArraySize );
            assertArrayEquals ( new int[] { 1, 2, 3, -1 }, slotIds() );
            assertEquals ( 2, manager.FindRecByIndex ( 2 ).getIndex() );
            assertEquals ( 3, manager.getRecordCount() );
        }

        @Test
        void aFreedSlotIsReusedBeforeTheArrayGrows() throws Exception {
            // Three adds fill a 3-slot array exactly; deleting record 2 frees slot 1, and record 4
            // takes it, so the size stays at 3.
            manager.m_iArrayIncrement = 3;
            for ( int id = 1; id <= 3; id++ )
                manager.addRec ( record ( id, 0 ) );
            manager.DeleteRec ( record ( 2, 0 ) );

            manager.addRec ( record ( 4, 0 ) );

            assertEquals ( 3, manager.m_iArraySize );
            assertArrayEquals ( new int[] { 1, 4, 3 }, slotIds() );
            assertEquals ( 1, manager.findRecById ( 4, false ).getIndex() );
            assertEquals ( 3, manager.getRecordCount() );
        }
    }

    @Nested
    class FindWalks {

        /**
         * A function that returns the first hit and may throw the checked GenericException; the
         * JUnit Executable returns nothing, so it can't serve here.
         */
        private interface FindFirst {
            PalmRecord call() throws GenericException;
        }

        /**
         * Slots: 0 plain (cat 1), 1 modified (cat 2), 2 empty, 3 new (cat 1), 4 pending (cat 1),
         * 5 archived (cat 2), 6 deleted (cat 1).
         */
        @BeforeEach
        void fill() throws Exception {
            PalmRecord recs[] = { record ( 10, 1 ), record ( 11, 2 ), record ( 12, 1 ),
                                  record ( 13, 1 ), record ( 14, 1 ), record ( 15, 2 ), record ( 16, 1 ) };
            recs[1].setIsModified ( true );
            recs[3].setIsNew ( true );
            recs[4].setIsPending ( true );
            recs[5].setIsArchived ( true );
            recs[6].setIsDeleted ( true );
            for ( PalmRecord rec : recs )
                manager.addRec ( rec );
            // Record 12 is added and then deleted, so slot 2 is a hole that every walk must step
            // over.
            manager.DeleteRec ( recs[2] );
        }

        // Walks from the first find to the 4374 that ends it; each hit must report its own slot.
        private List<Integer> walk ( FindFirst first ) throws Exception {
            // Collects ids in walk order; the only accepted end of a walk is a 4374 from findNext.
            List<Integer> ids = new ArrayList<Integer>();
            PalmRecord rec = first.call();
            while ( true ) {
                // Each hit must be the very object held in the slot its index names, so a stale
                // index or a copy fails here.
                assertSame ( rec, manager.m_databaseRecords[rec.getIndex()] );
                ids.add ( rec.getId() );
                try {
                    rec = manager.findNext();
                }
                catch ( GenericException e ) {
                    assertEquals ( 4374, e.errorCode );
                    return ( ids );
                }
            }
        }

        @Test
        void byIndexSkipsEmptySlotsAndStartsOverOnTheNextFirst() throws Exception {
            // Indexes are spoiled first, so the slot check in walk passes only if the finds
            // themselves set each hit's index to its slot.
            for ( PalmRecord rec : manager.m_databaseRecords )
                if ( rec != null )
                    rec.setIndex ( -1 );

            assertEquals ( Arrays.asList ( 10, 11, 13, 14, 15, 16 ), walk ( manager::findFirstRecByIndex ) );
            // A second findFirst after the walk gives record 10 again: a first call restarts the
            // walk from slot 0.
            assertEquals ( 10, manager.findFirstRecByIndex().getId() );
            // An empty manager has nothing to find, so even the first call gives 4374.
            assertError ( 4374, () -> new PalmBaseManager().findFirstRecByIndex() );
        }

        @Test
        void byModifiedTakesModifiedNewArchivedAndDeleted() throws Exception {
            // New, archived and deleted records count as changed along with modified ones; the
            // plain 10 and the pending 14 do not.
            assertEquals ( Arrays.asList ( 11, 13, 15, 16 ), walk ( manager::findFirstModifiedRec ) );
        }

        @Test
        void byPendingTakesOnlyPending() throws Exception {
            assertEquals ( Arrays.asList ( 14 ), walk ( manager::findFirstPendingRec ) );
        }

        @Test
        void byCategoryTakesTheCategorysRecords() throws Exception {
            // Slot order within category 1: 10, 13, 14 and 16, whatever their flags; 12 is gone
            // with its slot.
            assertEquals ( Arrays.asList ( 10, 13, 14, 16 ), walk ( () -> manager.findFirstRecInCat ( 1 ) ) );
        }

        @Test
        void byModifiedInCategoryTakesTheCategorysChangedRecords() throws Exception {
            // Of category 1 only the new 13 and the deleted 16 count as changed; the plain 10 and
            // the pending 14 are skipped.
            assertEquals ( Arrays.asList ( 13, 16 ), walk ( () -> manager.findFirstModRecInCat ( 1 ) ) );
        }

        @Test
        void byAttributeTakesOnlyTheRecordsWithThatAttribute() throws Exception {
            assertEquals ( Arrays.asList ( 16 ), walk ( () -> manager.findFirstRecOfAttr ( PalmBaseManager.eByAttrDelete ) ) );
            // eByAttrNone matches only the record with no attribute set, so the pending 14 is left
            // out along with the changed ones.
            assertEquals ( Arrays.asList ( 10 ), walk ( () -> manager.findFirstRecOfAttr ( PalmBaseManager.eByAttrNone ) ) );
        }
    }

    @Nested
    class AppInfo {

        /**
         * Consecutive byte values from first, wrapping at the byte range: bytes(3, 50) is 50, 51,
         * 52.
         */
        private byte[] bytes ( int length, int first ) {
            byte data[] = new byte[length];
            for ( int i = 0; i < length; i++ )
                data[i] = ( byte ) ( first + i );
            return ( data );
        }

        @Test
        void appInfoIsStoredAndAnEmptyOrMissingBlockIs4385() throws Exception {
            // A manager with no block gives 4385; after an empty block is set it gives 4385 again.
            assertError ( 4385, () -> manager.getAppInfo() );

            manager.setAppInfo ( bytes ( 10, 1 ) );

            assertArrayEquals ( bytes ( 10, 1 ), manager.getAppInfo() );
            assertTrue ( manager.m_bNeedToSaveAppInfo );
            manager.setAppInfo ( new byte[0] );
            assertError ( 4385, () -> manager.getAppInfo() );
        }

        @Test
        void withoutCategoriesTheExtraAppInfoIsTheWholeBlock() throws Exception {
            assertFalse ( manager.isExtraAppInfo() );
            assertError ( 4385, () -> manager.GetExtraAppInfo() );
            assertError ( 4385, () -> manager.GetExtraAppInfoSize() );

            // Without categories no prefix is kept, so the 5-byte extra replaces all 300 bytes,
            // and the whole block then equals the extra.
            manager.setAppInfo ( bytes ( 300, 0 ) );
            manager.SetExtraAppInfo ( bytes ( 5, 40 ) );

            assertTrue ( manager.isExtraAppInfo() );
            assertArrayEquals ( bytes ( 5, 40 ), manager.getAppInfo() );
            assertArrayEquals ( bytes ( 5, 40 ), manager.GetExtraAppInfo() );
            assertEquals ( 5, manager.GetExtraAppInfoSize() );
        }

        @Test
        void withCategoriesTheExtraAppInfoFollowsThe278ByteCategoryBlock() throws Exception {
            manager.setCategoriesSupported ( true );
            // With categories on but no block yet, there is no category block to follow, so the
            // set itself fails.
            assertError ( 4385, () -> manager.SetExtraAppInfo ( bytes ( 22, 0 ) ) );
            assertError ( 4385, () -> manager.GetExtraAppInfo() );
            assertError ( 4385, () -> manager.GetExtraAppInfoSize() );

            // Exactly 278 bytes is the category block alone, hence no extra yet.
            manager.setAppInfo ( bytes ( 278, 1 ) );
            assertFalse ( manager.isExtraAppInfo() );
            // Cleared so that the true read after SetExtraAppInfo proves the set marked the block
            // for saving.
            manager.m_bNeedToSaveAppInfo = false;

            manager.SetExtraAppInfo ( bytes ( 22, 100 ) );

            assertTrue ( manager.m_bNeedToSaveAppInfo );
            assertTrue ( manager.isExtraAppInfo() );
            assertEquals ( 22, manager.GetExtraAppInfoSize() );
            assertArrayEquals ( bytes ( 22, 100 ), manager.GetExtraAppInfo() );
            byte block[] = manager.getAppInfo();
            // 278 category bytes plus the 22 extra bytes, with the category part unchanged.
            assertEquals ( 300, block.length );
            assertArrayEquals ( bytes ( 278, 1 ), Arrays.copyOf ( block, 278 ) );

            // a shorter extra block replaces the longer one after the categories
            manager.SetExtraAppInfo ( bytes ( 3, 50 ) );
            // 278 + 3 = 281: the old 22-byte tail is dropped, not overwritten in place.
            assertEquals ( 281, manager.getAppInfo().length );
            assertArrayEquals ( bytes ( 3, 50 ), manager.GetExtraAppInfo() );
        }
    }

    @Nested
    class Flags {

        @Test
        void clearingAFlagThatIsAlreadyClearLeavesItClear() {
            manager.setCategoriesSupported ( false );
            manager.setIsAppInfoSupported ( false );
            manager.setIsSortInfoSupported ( false );
            manager.setDiscoverAppInfoSupport ( false );

            // All four clears on a fresh manager leave every bit at zero.
            assertEquals ( 0, manager.m_lDatabaseFlags );
            assertFalse ( manager.areCategoriesSupported() );
            assertFalse ( manager.isAppInfoSupported() );
            assertFalse ( manager.IsSortInfoSupported() );
            assertFalse ( manager.discoverIsAppInfoSupported() );
        }

        @Test
        void categoriesBringAppInfoAndClearingEachTakesItsOwnFlags() {
            // Starts with a flag that none of the setters below touch, so the final check shows
            // none of them cleared it.
            manager.m_lDatabaseFlags = PalmBaseManager.GENERIC_FLAG_DISCOVER_SORTINFO_SUPPORTED;

            // Setting categories also sets AppInfo support, but clearing categories leaves AppInfo
            // set.
            manager.setCategoriesSupported ( true );
            assertTrue ( manager.areCategoriesSupported() );
            assertTrue ( manager.isAppInfoSupported() );
            manager.setCategoriesSupported ( false );
            assertFalse ( manager.areCategoriesSupported() );
            assertTrue ( manager.isAppInfoSupported() );

            manager.setCategoriesSupported ( true );
            // Clearing AppInfo takes categories with it, and setting AppInfo again does not bring
            // them back.
            manager.setIsAppInfoSupported ( false );
            assertFalse ( manager.areCategoriesSupported() );
            assertFalse ( manager.isAppInfoSupported() );
            manager.setIsAppInfoSupported ( true );
            assertTrue ( manager.isAppInfoSupported() );
            assertFalse ( manager.areCategoriesSupported() );

            manager.setIsSortInfoSupported ( true );
            manager.setDiscoverAppInfoSupport ( true );
            assertTrue ( manager.IsSortInfoSupported() );
            assertTrue ( manager.discoverIsAppInfoSupported() );
            manager.setIsSortInfoSupported ( false );
            manager.setDiscoverAppInfoSupport ( false );
            assertFalse ( manager.IsSortInfoSupported() );
            assertFalse ( manager.discoverIsAppInfoSupported() );

            // Only the untouched discover bit and the AppInfo bit remain.
            assertEquals ( PalmBaseManager.GENERIC_FLAG_DISCOVER_SORTINFO_SUPPORTED
                           | PalmBaseManager.GENERIC_FLAG_APPINFO_SUPPORTED, manager.m_lDatabaseFlags );
        }
    }

    @Nested
    class RecIdMap {

        @Test
        void mapsTheRecordsInIndexOrder() throws Exception {
            // No records gives an empty array, not null.
            assertArrayEquals ( new int[0], manager.getRecIdMap() );
            // Ids 30, 29 and 28 go into slots 0 to 2; deleting 29 leaves a hole that the map
            // skips, giving 30 then 28.
            for ( int id = 30; id > 27; id-- )
                manager.addRec ( record ( id, 0 ) );
            manager.DeleteRec ( record ( 29, 0 ) );

            assertArrayEquals ( new int[] { 30, 28 }, manager.getRecIdMap() );
        }

        @Test
        void recordsCountedButNotFoundMapToMinusOne() throws Exception {
            manager.addRec ( record ( 1, 0 ) );
            manager.addRec ( record ( 2, 0 ) );
            // As the expected map shows, the reallocated 4-slot list no longer holds records 1 and
            // 2 while the count stays 2; record 5 is placed in slot 3.
            manager.AllocateRecordList ( 4 );
            manager.ModifyRecByIndex ( 3, record ( 5, 0 ) );

            // Two counted entries, but only record 5 is found, so the second is -1.
            assertArrayEquals ( new int[] { 5, -1 }, manager.getRecIdMap() );
        }
    }

    @Nested
    class LocalFileName {

        private SyncProperties props ( String pathName, String localName ) {
            SyncProperties props = new SyncProperties();
            // A slow sync, so the constructor's copy of the sync type can be checked.
            props.syncType = 1;
            props.pathName = pathName;
            props.localName = localName;
            return ( props );
        }

        @Test
        void theConstructorJoinsPathAndLocalNameOrGenericDb() {
            // The path's own trailing backslash is kept as is; the database name and flags pass
            // straight through.
            PalmBaseManager named = new PalmBaseManager ( props ( "C:\\Palm\\User\\", "Memo.dat" ), "MemoDB", 5 );
            assertEquals ( "C:\\Palm\\User\\Memo.dat", named.m_szLocalFile );
            assertEquals ( "MemoDB", named.m_DbName );
            assertEquals ( 1, named.m_iSyncType );
            assertEquals ( 5, named.m_lDatabaseFlags );
            assertEquals ( PalmRecord.class, named.getNewRecord().getClass() );

            // A path without a trailing backslash gets one, and an empty local name, or "NA",
            // gives GenericDb.dat.
            assertEquals ( "C:\\Palm\\User\\GenericDb.dat",
                           new PalmBaseManager ( props ( "C:\\Palm\\User", "" ), "MemoDB", 0 ).m_szLocalFile );
            assertEquals ( "C:\\Palm\\User\\GenericDb.dat",
                           new PalmBaseManager ( props ( "C:\\Palm\\User", "NA" ), "MemoDB", 0 ).m_szLocalFile );
        }

        @Test
        void setLocalFileNameAddsDatOnlyToANameWithoutADot() {
            PalmBaseManager named = new PalmBaseManager ( props ( "C:\\Palm\\User", "" ), "MemoDB", 0 );

            // A name without a dot gets ".DAT" in capitals, while a name with a dot keeps its own
            // extension; both are joined to the constructor's path.
            named.setLocalFileName ( "Memo" );
            assertEquals ( "C:\\Palm\\User\\Memo.DAT", named.m_szLocalFile );
            named.setLocalFileName ( "Memo.db" );
            assertEquals ( "C:\\Palm\\User\\Memo.db", named.m_szLocalFile );
        }
    }
}
