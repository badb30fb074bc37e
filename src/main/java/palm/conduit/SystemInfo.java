package palm.conduit;

/**
 * The handheld's system: its ROM version (0xMMmmfsbb, as 0x03503000 for 3.5). data is the buffer
 * given for the product id.
 */
public class SystemInfo
{
    byte[] data;
    /**
     * Compare whole values: 0x03503000 or more means version 3.5 or later.
     */
    public int romVersion;

    SystemInfo(byte[] data)
    {
        this.data = data;
    }
}
