/*
 * Turns bytes written to an OutputStream into log entries, one per line. write(int) collects bytes
 * in a 1024-byte buffer, and flush sends the buffered text to Log.AddEntry, with isErrStream
 * choosing the second argument. A newline ends a line and is not stored. A full buffer is flushed
 * before the next byte is stored, so a long line becomes several entries.
 */
package palm.conduit;

import java.io.IOException;
import java.io.OutputStream;

class ConduitStream
extends OutputStream
{
    boolean isErrStream;
    byte[] buff;
    int index;

    ConduitStream(boolean isErrStream)
    {
        buff = new byte[1024];
        index = 0;
        this.isErrStream = isErrStream;
    }

    public void write(int b)
    throws IOException
    {
        // A negative byte is sign-extended and never equals '\n' after the char cast; the cast
        // back to byte restores its original value.
        char c = (char)b;

        if (c == '\n')
        {
            // flush logs nothing when the buffer is empty, so a blank line produces no entry.
            flush();
        }
        else
        {
            if (index > 1023)
            {
                flush();
            }

            buff[index++] = (byte)c;
        }
    }

    public void write(byte bytes[])
    throws IOException
    {
        // The loop variable shadows the index field; write(int) still advances the field.
        for (int index = 0; index < bytes.length; index++)
        {
            write(bytes[index]);
        }
    }

    public void write(byte bytes[], int off, int len)
    throws IOException
    {
        for (int index = off; index - off < len; index++)
        {
            write(bytes[index]);
        }
    }

    public void flush()
    throws IOException
    {
        if (index > 0)
        {
            // Decodes with the platform default charset, and index is reset before logging.
            String outString = new String(buff, 0, index);
            index = 0;

            if (isErrStream)
            {
                Log.AddEntry(outString, 22, false);
            }
            else
            {
                Log.AddEntry(outString, -1, false);
            }
        }
    }

    /**
     * Flushes, so a final line without a newline is logged too.
     */
    public void close()
    throws IOException
    {
        flush();
    }
}
