/*
 * Holds a single memo string. readData reads it as one zero-terminated string, and writeData
 * writes its bytes plus a 0 terminator, or nothing when the memo is null.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MemoRecord
extends AbstractRecord
{
    public String getMemo()
    {
        return memo;
    }

    public void readData(DataInputStream in)
    throws IOException
    {
        memo = readCString(in);
    }

    public void setMemo(String memo)
    {
        // No nullIfEmpty here, unlike AddressRecord's setters, so an empty memo is written as a
        // lone 0 byte.
        this.memo = memo;
    }

    public String toFormattedString()
    {
        return new StringBuffer("Memo record: {\r\n")
        .append("  memo: ").append(getMemo()).append("\r\n")
        .append("}\r\n")
        .append(super.toFormattedString())
        .toString();
    }

    public String toString()
    {
        return new StringBuffer("Memo record: ")
        .append(getMemo())
        .append(" ")
        .append(super.toString())
        .toString();
    }

    public void writeData(DataOutputStream out)
    throws IOException
    {
        if (memo != null)
        {
            // Encodes with the platform default charset.
            out.write(memo.getBytes());
            out.write(0);
        }
    }


    /**
     * Package-private and used by every member; null until it is set or read.
     */
    String memo;
}
