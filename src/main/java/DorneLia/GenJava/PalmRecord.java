package DorneLia.GenJava;

/**
 * A record held by PalmBaseManager: its id, its slot index, its category index and its
 * attributes. Subclasses add the record's data; PalmBaseManager makes them by name with the
 * no-argument constructor and stores clones.
 */

public class PalmRecord implements Cloneable {

    private int id = 0;
    private int index = 0;
    private int categoryIndex = 0;
    private boolean isArchived = false;
    private boolean isDeleted = false;
    private boolean isModified = false;
    private boolean isNew = false;
    private boolean isPending = false;

    /**
     * A new record has id 0, index 0, category 0 and every attribute false.
     */
    public PalmRecord () {
    }

    public int getId() {
        return ( id );
    }

    /**
     * The setters only store values; none of them checks a value or changes another field.
     */
    public void setId ( int id ) {
        this.id = id;
    }

    public int getIndex() {
        return ( index );
    }

    public void setIndex ( int index ) {
        this.index = index;
    }

    public int getCategoryIndex() {
        return ( categoryIndex );
    }

    public void setCategoryIndex ( int categoryIndex ) {
        this.categoryIndex = categoryIndex;
    }

    public boolean isArchived() {
        return ( isArchived );
    }

    public void setIsArchived ( boolean isArchived ) {
        this.isArchived = isArchived;
    }

    public boolean isDeleted() {
        return ( isDeleted );
    }

    public void setIsDeleted ( boolean isDeleted ) {
        this.isDeleted = isDeleted;
    }

    public boolean isModified() {
        return ( isModified );
    }

    public void setIsModified ( boolean isModified ) {
        this.isModified = isModified;
    }

    public boolean isNew() {
        return ( isNew );
    }

    public void setIsNew ( boolean isNew ) {
        this.isNew = isNew;
    }

    public boolean isPending() {
        return ( isPending );
    }

    public void setIsPending ( boolean isPending ) {
        this.isPending = isPending;
    }

    /**
     * Clears the archived, deleted, modified, new and pending attributes.
     */
    public void resetAttribs() {
        // Only the flags change; id, index and category stay as they are.
        isArchived = false;
        isDeleted = false;
        isModified = false;
        isNew = false;
        isPending = false;
    }

    /**
     * A field-by-field copy; subclasses holding arrays or other mutable objects copy them too.
     */
    public Object clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so super.clone does not throw here; the throws clause is
        // there for subclasses. A String field like Note's text needs no copy, since String can't
        // be changed.
        return ( super.clone() );
    }
}
