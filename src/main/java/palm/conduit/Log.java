package palm.conduit;

import java.io.PrintStream;

/**
 * Writes lines to the HotSync log. Loading this class sends System.out and System.err there too,
 * line by line, the error stream's lines marked as errors.
 */
public class Log
{
    // The activity ConduitStream gives the lines of System.err.
    static final int ERROR = 22;

    /**
     * Runs once, when the class loads. Autoflush sends every println on its way at once.
     */
    static
    {
        System.setOut(new PrintStream(new ConduitStream(false), true));
        System.setErr(new PrintStream(new ConduitStream(true), true));
    }

    public static void out(String msg)
    {
        AddEntry(msg, -1, false);
    }

    public static void err(String msg)
    {
        AddEntry(msg, ERROR, false);
    }

    /**
     * Writes msg as one log line, "ERROR: " before it for an error entry, and the date and time
     * before that when timestamp is set. A line the log refuses is dropped.
     */
    public static void AddEntry(String msg, int activity, boolean timestamp)
    {
        // Only activity ERROR gets the prefix; -1 and every other activity log plain.
        String line = (activity == ERROR ? "ERROR: " : "") + msg;

        if (timestamp)
        {
            // Date.toString gives the time in the default time zone.
            line = new java.util.Date() + " " + line;
        }

        try
        {
            // A failed log write is swallowed, so logging never throws into a HotSync.
            SyncManager.addLogEntry(line);
        }
        catch (SyncException e)
        {
        }
    }

    public static void startSync()
    {
        AddEntry("HotSync started", -1, true);
    }

    public static void endSync()
    {
        AddEntry("HotSync completed", -1, true);
    }

    public static void abortSync()
    {
        AddEntry("HotSync aborted", ERROR, true);
    }
}
