import DorneLia.GenJava.GenericException;
import DorneLia.GenJava.PalmBaseManager;
import DorneLia.GenJava.PalmRecord;

/**
 * A PalmBaseManager holding note records: adds three, modifies one, deletes one, then walks them
 * by index, by modified and by category and prints them.
 *
 * Run from the project folder after the build: java -cp target/classes examples/PalmBaseManagerExample.java
 */

public class PalmBaseManagerExample {

    // A record with its data: the manager stores clones, so a subclass keeps its fields.
    public static class Note extends PalmRecord {
        /**
         * Starts empty, so a note made without text prints "" rather than null.
         */
        public String text = "";

        public String toString() {
            return ( "id " + getId() + ", slot " + getIndex() + ", category " + getCategoryIndex()
                     + ( isModified() ? ", modified" : "" ) + ": " + text );
        }
    }

    /**
     * Lets each walk start from a different find-first method while all go on with the same
     * findNext.
     */
    interface FindFirst {
        PalmRecord find() throws GenericException;
    }

    static Note note ( int id, int categoryIndex, String text ) {
        Note note = new Note();
        note.setId ( id );
        note.setCategoryIndex ( categoryIndex );
        note.text = text;
        return ( note );
    }

    // A find-first and findNext walk ends with error 4374 once no record is left.
    static void walk ( String title, PalmBaseManager manager, FindFirst first ) throws GenericException {
        System.out.println ( title );
        try {
            // The loop has no condition: only a GenericException ends it. A find-first with no
            // match throws at once, giving a title with no lines under it.
            for ( PalmRecord rec = first.find(); ; rec = manager.findNext() )
                System.out.println ( "  " + rec );
        }
        catch ( GenericException end ) {
            // Only 4374 means the walk is done; any other code is rethrown.
            if ( end.errorCode != 4374 )
                throw end;
        }
    }

    public static void main ( String[] args ) throws Exception {
        PalmBaseManager manager = new PalmBaseManager();

        manager.addNewRecord ( note ( 1, 1, "Order ECG paper" ) );
        manager.addNewRecord ( note ( 2, 2, "Holter results due" ) );
        manager.addNewRecord ( note ( 3, 1, "Stress test, Monday 9:00" ) );

        // The change is made on a clone and handed to ModifyRec. The cast holds only because every
        // record added here is a Note.
        Note changed = ( Note ) manager.findRecById ( 3, false ).clone();
        changed.text = "Stress test, Tuesday 10:30";
        // Without this flag the note would not show in the "Modified:" walk.
        changed.setIsModified ( true );
        manager.ModifyRec ( changed );

        manager.DeleteRec ( manager.findRecById ( 1, false ) );
        System.out.println ( manager.getRecordCount() + " records" );

        walk ( "By index:", manager, manager::findFirstRecByIndex );
        walk ( "Modified:", manager, manager::findFirstModifiedRec );
        // A lambda because findFirstRecInCat takes the category; the two method references above
        // already fit FindFirst.
        walk ( "In category 2:", manager, () -> manager.findFirstRecInCat ( 2 ) );
    }
}
