package palm.conduit;

/**
 * A database's position map on its way from the handheld. numReadIn is the size of the map and
 * totalBytes what of it the buffer took.
 */
class PositionInfo
{
    byte cardNo;
    short dbHandle;
    short type;
    byte[] bytes;
    int numReadIn;
    int totalBytes;

    /**
     * bytes stays null until setBytes is called, and getBytes fails before then.
     */
    PositionInfo(byte cardNo, short dbHandle, short type)
    {
        this.cardNo = cardNo;
        this.dbHandle = dbHandle;
        this.type = type;
    }

    void setBytes(byte[] bytes)
    {
        this.bytes = bytes;
    }

    /**
     * The map that was read, without the unused end of the buffer.
     */
    byte[] getBytes()
    {
        // min keeps the copy within the buffer when the map is larger than it.
        return java.util.Arrays.copyOf(bytes, Math.min(numReadIn, bytes.length));
    }
}
