package palm.conduit;

/**
 * A failed HotSync call whose result carries the fatal bit: the HotSync can't go on.
 */
public class FatalSyncException
extends SyncException
{
    /**
     * This is also a SyncException, so a handler for it must come first.
     */
    public FatalSyncException(String message, int errorCode)
    {
        super(message, errorCode);
    }
}
