package palm.conduit;

/**
 * A record on its way to or from the handheld: its header and its data. recSize is the record's
 * size and totalBytes the size of the buffer passed.
 */
class RawRecordInfo
{
    int fileHandle;
    int recId;
    short recIndex;
    short catId;
    int attribs;
    int recSize;
    int totalBytes;
    byte[] bytes;

    RawRecordInfo(int fileHandle, int recId, int recIndex)
    {
        // An empty buffer leaves totalBytes at 0.
        this(fileHandle, recId, recIndex, new byte[0]);
    }

    RawRecordInfo(int fileHandle, int recId, int recIndex, byte[] bytes)
    {
        this(fileHandle, recId, recIndex, (short)0, bytes);
    }

    RawRecordInfo(int fileHandle, int recId, int recIndex, short catId, byte[] bytes)
    {
        this.fileHandle = fileHandle;
        this.recId = recId;
        // The cast keeps only the low 16 bits, so indexes above 32767 turn negative.
        this.recIndex = (short)recIndex;
        this.catId = catId;
        setBytes(bytes);
    }

    void setBytes(byte[] bytes)
    {
        this.bytes = bytes;
        // totalBytes follows the buffer on every set. recSize is never set here.
        totalBytes = bytes.length;
    }

    byte[] getBytes()
    {
        // Returns the buffer itself, not trimmed to recSize.
        return bytes;
    }
}
