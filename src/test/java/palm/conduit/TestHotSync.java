package palm.conduit;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test support: starts a test on a fresh, empty handheld stand-in and collects the lines the
 * HotSync log receives through SyncManager.addLogEntry.
 */
public class TestHotSync
{
    /**
     * This buffer is shared by all tests. freshHandheld empties it.
     */
    private static final ByteArrayOutputStream logBytes = new ByteArrayOutputStream();

    /**
     * Points jsync.handheld at a new empty folder, empties the collected log and runs
     * SyncManager.init() (which loads Log and the jsync13 library), as a HotSync starts.
     */
    public static void freshHandheld()
    {
        try
        {
            Path target = Files.createDirectories(Path.of("target"));
            // A new folder makes Handheld drop its loaded state, its open handles and its search
            // position.
            System.setProperty("jsync.handheld", Files.createTempDirectory(target, "handheld-").toString());
            logBytes.reset();
            // Autoflush makes each line appear in logBytes before log() reads it.
            Handheld.log = new PrintStream(logBytes, true, StandardCharsets.UTF_8);

            // init is private, so it is reached by reflection.
            Method init = SyncManager.class.getDeclaredMethod("init");
            init.setAccessible(true);
            init.invoke(null);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Can't start a fresh handheld", e);
        }
    }

    /**
     * The log lines written since the last freshHandheld().
     */
    public static List<String> log()
    {
        String text = logBytes.toString(StandardCharsets.UTF_8);

        // Empty text gives an empty list, not [""]. \R splits on any line break.
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\\R")));
    }
}
