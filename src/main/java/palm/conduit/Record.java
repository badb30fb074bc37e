package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A handheld record as SyncManager reads and writes it: its header (id, index, category and
 * attribute flags) and its data, which the record reads and writes itself.
 */
public interface Record
{
    int getId();
    void setId(int id);
    /**
     * The index is the record's position; the id stays with the record.
     */
    int getIndex();
    void setIndex(int index);
    int getCategoryIndex();
    void setCategoryIndex(int categoryIndex);

    boolean isArchived();
    void setIsArchived(boolean isArchived);
    boolean isPrivate();
    void setIsPrivate(boolean isPrivate);
    boolean isDeleted();
    void setIsDeleted(boolean isDeleted);
    boolean isModified();
    void setIsModified(boolean isModified);
    boolean isNew();
    void setIsNew(boolean isNew);

    /**
     * These carry only the data. Header fields go through the setters above.
     */
    void readData(DataInputStream in) throws IOException;
    void writeData(DataOutputStream out) throws IOException;
}
