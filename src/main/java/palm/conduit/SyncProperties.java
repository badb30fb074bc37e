package palm.conduit;

/**
 * What the HotSync Manager hands to Conduit.open: the sync type (0 fast, 1 slow, 2 handheld
 * overwrites desktop, 3 desktop overwrites handheld) and the user's folders.
 */
public class SyncProperties
{
    public int syncType;
    /**
     * PalmBaseManager joins pathName and localName into its local file.
     */
    public String pathName;
    public String localName;
}
