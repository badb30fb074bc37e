package palm.conduit;

/**
 * A call that needs a newer HotSync API than the one loaded; major and minor are the version it
 * needs.
 */
public class SyncVersionException
extends SyncException
{
    public int major;
    public int minor;

    public SyncVersionException(String message, int major, int minor)
    {
        // Error code is 0. For example, major 2 and minor 1 end the message with "needs API 2.1".
        super(message + " needs API " + major + "." + minor, 0);
        this.major = major;
        this.minor = minor;
    }
}
