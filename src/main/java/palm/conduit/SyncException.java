package palm.conduit;

import java.io.IOException;

/**
 * A failed HotSync call; errorCode is the result the handheld returned.
 */
public class SyncException
extends IOException
{
    /**
     * Public and mutable; subclasses pass 0 when they have no code.
     */
    public int errorCode;

    public SyncException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }
}
