package palm.conduit;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * The header every record shares, and the helpers the record classes read and write their data
 * with.
 */
public abstract class AbstractRecord
implements Record
{
    // The handheld's packed date for "no date": every bit set.
    private static final int NO_DATE = 0xFFFF;

    private int id;
    private int index;
    private int categoryIndex;
    private boolean isArchived;
    private boolean isPrivate;
    private boolean isDeleted;
    private boolean isModified;
    private boolean isNew;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getCategoryIndex()
    {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex)
    {
        this.categoryIndex = categoryIndex;
    }

    public boolean isArchived()
    {
        return isArchived;
    }

    public void setIsArchived(boolean isArchived)
    {
        this.isArchived = isArchived;
    }

    public boolean isPrivate()
    {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate)
    {
        this.isPrivate = isPrivate;
    }

    public boolean isDeleted()
    {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted)
    {
        this.isDeleted = isDeleted;
    }

    public boolean isModified()
    {
        return isModified;
    }

    public void setIsModified(boolean isModified)
    {
        this.isModified = isModified;
    }

    public boolean isNew()
    {
        return isNew;
    }

    public void setIsNew(boolean isNew)
    {
        this.isNew = isNew;
    }

    /**
     * Reads a zero-terminated string; bytes are decoded with the platform default charset, as the
     * records encode them.
     */
    public static String readCString(DataInputStream in)
    throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;

        // read() gives -1 at end of stream and 0 at the terminator, so either ends the string. A
        // stream that ends without a zero yields the bytes read so far.
        while ((b = in.read()) > 0)
        {
            bytes.write(b);
        }

        // Uses the platform default charset, so this must match the charset writeCString encodes
        // with.
        return new String(bytes.toByteArray());
    }

    /**
     * Writes the string and its terminating zero; a null string is written as an empty one.
     */
    public static void writeCString(DataOutputStream out, String s)
    throws IOException
    {
        if (s != null)
        {
            // A string holding a zero char would be cut short there when read back.
            out.write(s.getBytes());
        }

        out.write(0);
    }

    /**
     * Reads the handheld's packed 2-byte date (year since 1904 in the top 7 bits, then month and
     * day); the no-date value reads as null.
     */
    public static Date readDate(DataInputStream in)
    throws IOException
    {
        // Read unsigned so that all bits set compares equal to NO_DATE; readShort would give -1.
        int packed = in.readUnsignedShort();

        if (packed == NO_DATE)
        {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the time fields, so the date is midnight rather than the current time.
        calendar.clear();
        // For example, 0xC86F: year 100 + 1904 = 2004, month (0xC86F >> 5) & 0x0F = 3, day 15.
        // Calendar months count from 0, hence the - 1.
        calendar.set((packed >> 9) + 1904, ((packed >> 5) & 0x0F) - 1, packed & 0x1F);

        return calendar.getTime();
    }

    /**
     * Writes the date in the handheld's packed 2-byte form; null is written as the no-date value.
     */
    public static void writeDate(DataOutputStream out, Date date)
    throws IOException
    {
        if (date == null)
        {
            out.writeShort(NO_DATE);
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Only years 1904 to 2031 fit the 7 year bits. Month and day both at their maximum still
        // pack to 0xFF9F, never NO_DATE.
        out.writeShort(((calendar.get(Calendar.YEAR) - 1904) << 9)
                | ((calendar.get(Calendar.MONTH) + 1) << 5)
                | calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String stringWithoutCarriageReturns(String s)
    {
        // Removes only CR, so a CRLF pair becomes a bare LF.
        return s == null ? null : s.replace("\r", "");
    }

    public static String nullIfEmpty(String s)
    {
        // Both null and "" come back as null.
        return s == null || s.length() == 0 ? null : s;
    }

    public String toFormattedString()
    {
        // Each field is on its own CRLF-ended line.
        return new StringBuffer("Record: {\r\n")
        .append("  id: ").append(getId()).append("\r\n")
        .append("  index: ").append(getIndex()).append("\r\n")
        .append("  categoryIndex: ").append(getCategoryIndex()).append("\r\n")
        .append("  archived: ").append(isArchived()).append("\r\n")
        .append("  private: ").append(isPrivate()).append("\r\n")
        .append("  deleted: ").append(isDeleted()).append("\r\n")
        .append("  modified: ").append(isModified()).append("\r\n")
        .append("  new: ").append(isNew()).append("\r\n")
        .append("}\r\n")
        .toString();
    }

    public String toString()
    {
        return new StringBuffer("[id=").append(getId())
        .append(" index=").append(getIndex())
        .append(" category=").append(getCategoryIndex())
        .append(isArchived() ? " archived" : "")
        .append(isPrivate() ? " private" : "")
        .append(isDeleted() ? " deleted" : "")
        .append(isModified() ? " modified" : "")
        .append(isNew() ? " new" : "")
        .append("]")
        .toString();
    }
}
