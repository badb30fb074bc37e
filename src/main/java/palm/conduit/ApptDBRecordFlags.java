/*
 * Packs six appointment flags into one byte. readData and writeData agree that bits 0-1 are unused
 * and that bits 2-7 hold description, exception, note, repeat, alarm and when, in that order.
 */
package palm.conduit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ApptDBRecordFlags
{
    boolean description = false;
    boolean exception = false;
    boolean note = false;
    boolean repeat = false;
    boolean alarm = false;
    boolean when = false;

    void readData(DataInputStream in)
        throws IOException
    {
        // read returns the byte as 0-255, or -1 at end of stream; -1 stays all ones after the
        // shifts, so every flag would read true.
        int flags = in.read();
        flags = flags >> 2;  // Shift right 2, to strip out lower 2 bits.

        description = (flags & 1) == 1;
        flags = flags >> 1;
        exception = (flags & 1) == 1;
        flags = flags >> 1;
        note = (flags & 1) == 1;
        flags = flags >> 1;
        repeat = (flags & 1) == 1;
        flags = flags >> 1;
        alarm = (flags & 1) == 1;
        flags = flags >> 1;
        when = (flags & 1) == 1;
    }

    void writeData(DataOutputStream out)
        throws IOException
    {
        // Built from when downward, with each shift making room for the next flag. The final shift
        // by 2 puts description in bit 2 and leaves bits 0-1 zero. when lands in bit 7 and makes
        // the byte negative, but write(int) keeps only the low 8 bits.
        byte flags = 0;

        if(when)
            flags |= 1;
        flags = (byte)(flags << 1);

        if(alarm)
            flags |= 1;
        flags = (byte)(flags << 1);

        if(repeat)
            flags |= 1;
        flags = (byte)(flags << 1);

        if(note)
            flags |= 1;
        flags = (byte)(flags << 1);

        if (exception)
            flags |= 1;
        flags = (byte)(flags << 1);

        if(description)
            flags |= 1;

        flags = (byte)(flags << 2);

        out.write(flags);
    }
}
