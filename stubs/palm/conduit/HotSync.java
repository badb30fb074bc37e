package palm.conduit;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

/**
 * Stand-in for the host's part of the HotSync Manager: runs a conduit as the HotSync Manager
 * does, through SyncManager's own private entry points. The HotSync log goes to standard output.
 * <pre>
 * HotSync &lt;sync type&gt; &lt;conduit class&gt; [pathName [localName]]
 * HotSync configure &lt;conduit class&gt;
 * </pre>
 * Sync types: 0 fast, 1 slow, 2 handheld overwrites desktop, 3 desktop overwrites handheld.
 */
public class HotSync
{
    public static void main(String[] args)
    throws Exception
    {
        if (args.length < 2)
        {
            System.err.println("Usage: HotSync <sync type> <conduit class> [pathName [localName]]");
            System.err.println("       HotSync configure <conduit class>");
            System.exit(2);
        }

        if (args[0].equals("configure"))
        {
            // Log sends System.out to the log, so the fields go to the real standard output.
            PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true);
            ConfigureConduitInfo info = new ConfigureConduitInfo();
            Object result = entry("configure", ConfigureConduitInfo.class).invoke(null, info, args[1]);
            out.println("configure: " + result + " syncNew: " + info.syncNew
                    + " syncPermanent: " + info.syncPermanent + " syncPref: " + info.syncPref);
        }
        else
        {
            SyncProperties props = new SyncProperties();
            props.syncType = Integer.parseInt(args[0]);
            props.pathName = args.length > 2 ? args[2] : null;
            props.localName = args.length > 3 ? args[3] : null;
            entry("sync", SyncProperties.class).invoke(null, props, args[1]);
        }

        // A conduit may leave windows or connections behind.
        System.exit(0);
    }

    private static Method entry(String name, Class<?> info)
    throws NoSuchMethodException
    {
        Method method = SyncManager.class.getDeclaredMethod(name, info, String.class);
        method.setAccessible(true);
        return method;
    }
}
