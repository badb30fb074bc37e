package palm.conduit;

/**
 * A database's AppInfo or SortInfo block on its way to or from the handheld. On a read, bytesRead
 * is the size of the block and totalBytes what of it the buffer took.
 */
class DbGenInfo
{
    String dbName;
    byte[] bytes;
    int bytesRead;
    int totalBytes;

    DbGenInfo(String dbName, byte[] bytes)
    {
        this.dbName = dbName;
        this.bytes = bytes;
        // Both sizes start at the array length, so a write sends the whole array.
        bytesRead = bytes.length;
        totalBytes = bytes.length;
    }

    void setBytes(byte[] bytes)
    {
        this.bytes = bytes;
    }

    /**
     * The block that was read, without the unused end of the buffer.
     */
    byte[] getBytes()
    {
        // min keeps the copy within the buffer when the block is larger than the buffer. The
        // result is always a new array.
        return java.util.Arrays.copyOf(bytes, Math.min(bytesRead, bytes.length));
    }
}
