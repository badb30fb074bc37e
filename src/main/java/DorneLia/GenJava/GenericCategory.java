package DorneLia.GenJava;

import palm.conduit.Category;

/**
 * A category by its index, as MoveRecordCategories reads it.
 */

public class GenericCategory implements Category {

    private int index;

    /**
     * The index is stored as given, with no range check.
     */
    public GenericCategory ( int index ) {
        this.index = index;
    }

    public int getIndex() {
        return ( index );
    }
}
