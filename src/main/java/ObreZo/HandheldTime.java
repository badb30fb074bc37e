package ObreZo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * A time of day as the records store it: three bytes, hour, minute and second. A null time is
 * stored with every bit set (0xFF 0xFF 0xFF), like the no-date value of a packed date.
 */
final class HandheldTime
{
    private static final int NO_TIME = 0xFF;

    private HandheldTime()
    {
    }

    /**
     * Reads the three bytes back into a date on 1970-01-01 of the default time zone, as
     * java.sql.Time holds a time; an hour byte of 0xFF reads as null.
     */
    static Date read(DataInputStream dis)
        throws IOException
    {
        // All three bytes are read before the null check, so a null time still consumes its bytes
        // and the next field starts in the right place.
        int hour = dis.readUnsignedByte();
        int minute = dis.readUnsignedByte();
        int second = dis.readUnsignedByte();

        if (hour == NO_TIME)
        {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        // clear() also zeroes the milliseconds: 14:30:05 reads back as 14:30:05.000 on 1970-01-01.
        calendar.clear();
        calendar.set(1970, Calendar.JANUARY, 1, hour, minute, second);

        return calendar.getTime();
    }

    /**
     * Writes the hour, minute and second of the time in the default time zone; its day and
     * milliseconds are dropped.
     */
    static void write(DataOutputStream dos, Date time)
        throws IOException
    {
        if (time == null)
        {
            dos.writeByte(NO_TIME);
            dos.writeByte(NO_TIME);
            dos.writeByte(NO_TIME);
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);

        // HOUR_OF_DAY is 0 to 23, so a real hour never writes 0xFF and can't be taken for null.
        dos.writeByte(calendar.get(Calendar.HOUR_OF_DAY));
        dos.writeByte(calendar.get(Calendar.MINUTE));
        dos.writeByte(calendar.get(Calendar.SECOND));
    }
}
