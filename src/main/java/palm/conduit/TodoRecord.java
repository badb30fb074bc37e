package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Todo record.
 */
public class TodoRecord extends AbstractRecord
{
    //private instance variables
    private String description;
    /**
     * A null date is passed to writeDate as it stands; how it is stored depends on that method.
     */
    private Date dueDate;
    private boolean isCompleted;
    private int priority;
    private boolean isPrivate;
    private String note;

    //private class constants
    private static final int COMPLETED_BIT = 0x0080;
    /**
     * The two masks do not overlap and together cover the whole byte.
     */
    private static final int PRIORITY_BITS = 0x007F;


    /**
     * Returns the description (ie, title or "job description") of this task.
     *
     * @return the description of this task
     */
    public String getDescription()
    {
        return description;
    }


    /**
     * Returns the due date of this task.
     *
     * @return the due date of this task
     */
    public Date getDueDate()
    {
        return dueDate;
    }


    /**
     * Returns the note for this task.
     *
     * @return the note for this task
     */
    public String getNote()
    {
        return note;
    }


    /**
     * Returns the priority of this task.
     *
     * @return the priority of this task
     */
    public int getPriority()
    {
        return priority;
    }

    /**
     * Returns whether this task has been completed.
     *
     * @return <code>true</code> if this task has been completed
     */
    public boolean isCompleted()
    {
        return isCompleted;
    }


    /**
     * Reads the data for this TodoRecord (due date, completion flag,
     * priority, description and note) from the specified DataInputStream.
     *
     * @param dis  the DataInputStream from which the data will be read
     * @throws java.io.IOException if an I/O error occurred
     */
    public void readData(DataInputStream dis)
        throws IOException
    {
        // Fields are read in the stored order: date, flag byte, description, note; writeData must
        // keep the same order.
        dueDate = AbstractRecord.readDate(dis);

        // The completion flag and priority share one byte: the top bit marks completion and the
        // low seven bits hold the priority, so 0x83 reads as completed with priority 3.
        byte completedBitWithPriority = dis.readByte();
        isCompleted = (completedBitWithPriority & COMPLETED_BIT) != 0;
        // Masking with the low seven bits drops the completion flag and any sign extension from
        // the signed byte, so the priority is always 0 to 127.
        priority = completedBitWithPriority & PRIORITY_BITS;

        description = AbstractRecord.readCString(dis);
        note = AbstractRecord.readCString(dis);
    }


    /**
     * Sets the description of this task.
     *
     * @param newDescription the description of this task
     */
    public void setDescription(String newDescription)
    {
        description = newDescription;
    }

    /**
     * Sets the due date of this task.
     *
     * @param newDueDate the due date of this task
     */
    public void setDueDate(Date newDueDate)
    {
        dueDate = newDueDate;
    }

    /**
     * Sets whether this task has been completed.
     *
     * @param newIsCompleted <code>true</code> if this task has been
     *                       completed, <code>false</code> otherwise
     */
    public void setIsCompleted(boolean newIsCompleted)
    {
        isCompleted = newIsCompleted;
    }

    /**
     * Sets the note for this task.
     *
     * @param newNote the note for this task
     */
    public void setNote(String newNote)
    {
        note = newNote;
    }

    /**
     * Sets the priority of this task.
     *
     * @param newPriority the priority for this task
     */
    public void setPriority(int newPriority)
    {
        priority = newPriority;
    }


    /**
     * Returns a nicely formatted string representation of this record.
     *
     * @return a nicely formatted string representation of this record
     */
    public String toFormattedString()
    {
        return new StringBuffer()
            .append("Todo record: ").append(getDescription()).append("\r\n")
            .append(super.toFormattedString()).toString();
    }


    /**
     * Returns the string representation of this record.
     *
     * @return the string representation of this record
     */
    public String toString()
    {
        return new StringBuffer()
            .append("Todo record: ").append(getDescription()).append(" ")
            .append(super.toString()).toString();
    }


    /**
     * Writes this record to the specified DataOutputStream in its
     * correct format.
     *
     * @param dos  the DataOutputStream to which the record will be written
     * @throws java.io.IOException if an I/O error occurred
     */
    public void writeData(DataOutputStream dos)
        throws IOException
    {
        AbstractRecord.writeDate(dos, dueDate);

        byte completedBitWithPriority = 0;
        if (isCompleted)
        {
            completedBitWithPriority |= COMPLETED_BIT;
        }
        // Only the low seven bits of the priority are kept, so a value above 127 wraps (130 is
        // stored as 2) and never sets the completion bit.
        completedBitWithPriority |= (byte)(priority & PRIORITY_BITS);
        dos.writeByte(completedBitWithPriority);

        // Carriage returns are stripped before writing, so a description read back may differ from
        // the one set here.
        AbstractRecord.writeCString(dos, AbstractRecord.stringWithoutCarriageReturns(description));
        AbstractRecord.writeCString(dos, AbstractRecord.stringWithoutCarriageReturns(note));
    }
}
