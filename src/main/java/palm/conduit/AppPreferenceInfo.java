package palm.conduit;

/**
 * An application preference of the handheld, found by creator, id and whether it is backed up;
 * data is its content (at most maxData bytes on a read).
 */
public class AppPreferenceInfo
{
    int cardNo;
    short creator;
    short id;
    short maxData;
    boolean backup;
    public byte[] data;

    /**
     * This constructor takes cardNo before creator, the other takes creator first. Check the
     * argument order at each call.
     */
    AppPreferenceInfo(int cardNo, short creator, short id, short maxData, boolean backup, byte[] data)
    {
        this(creator, cardNo, id, backup, data);
        this.maxData = maxData;
    }

    /**
     * maxData stays 0 when this constructor is used.
     */
    AppPreferenceInfo(short creator, int cardNo, short id, boolean backup, byte[] data)
    {
        this.creator = creator;
        this.cardNo = cardNo;
        this.id = id;
        this.backup = backup;
        this.data = data;
    }
}
