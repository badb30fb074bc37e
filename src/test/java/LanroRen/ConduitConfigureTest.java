/*
 * Checks that the configure call the HotSync Manager makes for LanroRen_2 returns 0 and writes the
 * dialog's choice into syncNew, syncPermanent and syncPref only on OK. configure blocks the test
 * thread until its dialog closes. A pool thread started just before it runs clickThrough, which
 * waits for the dialog titled "ObreZo" and reads which radio choice it opened on. It then clicks
 * each labelled part with a Robot, using took to check each click, and disposes the dialog if the
 * clicks left it open. The opening choice comes back to the test through the future after
 * configure has returned.
 */
package LanroRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import palm.conduit.ConfigureConduitInfo;
import palm.conduit.SyncManager;
import palm.conduit.TestHotSync;

/**
 * Configure (under Xvfb), through LanroRen_2 as the HotSync Manager calls it: the dialog is
 * clicked through by a Robot from another thread while configure waits on it.
 */
class ConduitConfigureTest
{
    @BeforeEach
    void fresh()
    {
        TestHotSync.freshHandheld();
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void okSetsTheChosenActionAndCancelLeavesItAlone() throws Exception
    {
        // From 0 0 0 the dialog opens on "Synchronize the files"; choosing "Desktop overwrites
        // handheld" and pressing OK without the checkbox sets only syncNew, to 3.
        ConfigureConduitInfo info = info(0, 0, 0);
        assertEquals("Synchronize the files", configure(info, "Desktop overwrites handheld", "OK"));
        assertEquals("3 0 0", fields(info));

        info = info(3, 0, 0);
        // With "Set as default" checked, OK writes the chosen action's 2 into both syncNew and
        // syncPermanent and sets syncPref to 1.
        assertEquals("Desktop overwrites handheld", configure(info, "Handheld overwrites desktop", "Set as default", "OK"));
        assertEquals("2 2 1", fields(info));

        info = info(2, 2, 1);
        // Cancel after changing both the choice and the checkbox must leave all three fields as
        // they were.
        assertEquals("Handheld overwrites desktop", configure(info, "Do nothing", "Set as default", "Cancel"));
        assertEquals("2 2 1", fields(info));

        // The same action again, without the checkbox, changes nothing.
        info = info(6, 0, 0);
        // "Do nothing" is already chosen, so took reports success at once and the Robot never
        // clicks it; only OK is pressed.
        assertEquals("Do nothing", configure(info, "Do nothing", "OK"));
        assertEquals("6 0 0", fields(info));
    }

    /**
     * Runs configure while a Robot clicks the labelled parts of the dialog in turn; returns the
     * action the dialog started on.
     */
    static String configure(ConfigureConduitInfo info, String... clicks) throws Exception
    {
        // Started before the invoke, because configure does not return until the dialog is gone,
        // so a clicker started afterwards would never run in time.
        CompletableFuture<String> started = CompletableFuture.supplyAsync(() -> clickThrough(clicks));
        // Looked up as a declared method and made accessible, so it can be called from this
        // package; the receiver is null because the method is static.
        Method configure = SyncManager.class.getDeclaredMethod("configure", ConfigureConduitInfo.class, String.class);
        configure.setAccessible(true);

        assertEquals(0, configure.invoke(null, info, "LanroRen.LanroRen_2"));
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof Dialog),
                "the dialog is closed");
        // Bounded wait; an exception inside clickThrough arrives here wrapped in an
        // ExecutionException.
        return started.get(10, TimeUnit.SECONDS);
    }

    static String clickThrough(String[] clicks)
    {
        try
        {
            Dialog dialog = null;
            // Polls up to 200 times at 50 ms, about 10 s. If no dialog appears, dialog stays null
            // and parts throws, which surfaces as the IllegalStateException below.
            for (int i = 0; i < 200 && dialog == null; i++)
            {
                Thread.sleep(50);
                for (Window window : Window.getWindows())
                {
                    if (window instanceof Dialog && window.isShowing() && "ObreZo".equals(((Dialog)window).getTitle()))
                    {
                        dialog = (Dialog)window;
                    }
                }
            }

            String start = null;
            // A flat depth-first list, built once and reused to find every labelled part.
            List<Component> parts = parts(dialog, new ArrayList<>());
            for (Component part : parts)
            {
                // Only grouped, selected checkboxes count as the opening action, so the ungrouped
                // "Set as default" box is ignored; if several matched, the last would win.
                if (part instanceof Checkbox && ((Checkbox)part).getState() && ((Checkbox)part).getCheckboxGroup() != null)
                {
                    start = ((Checkbox)part).getLabel();
                }
            }

            Robot robot = new Robot();
            robot.setAutoDelay(50);
            // A click can come before the window is in its place: it is repeated until it takes.
            for (String click : clicks)
            {
                // findFirst().get() throws NoSuchElementException when no part carries the label,
                // which fails the test through the wrapper.
                Component part = parts.stream().filter(c -> click.equals(label(c))).findFirst().get();
                // Kept so that a plain checkbox counts as clicked only once its state differs from
                // this.
                boolean before = part instanceof Checkbox && ((Checkbox)part).getState();
                // took is checked before each try, so an already-taken click costs nothing, and at
                // most 10 clicks are made.
                for (int i = 0; i < 10 && !took(part, before, dialog); i++)
                {
                    robot.delay(200);
                    robot.waitForIdle();
                    Point at = part.getLocationOnScreen();
                    // For a checkbox wider than 16 px the press lands 8 px from its left edge, on
                    // the box itself; narrower parts get their horizontal middle, for example 5 px
                    // for a width of 10.
                    robot.mouseMove(at.x + Math.min(8, part.getWidth() / 2), at.y + part.getHeight() / 2);
                    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
                    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
                    robot.waitForIdle();
                }
            }
            // A dialog the clicks didn't close is closed here, so that configure returns.
            for (int i = 0; i < 100 && dialog.isShowing(); i++)
            {
                Thread.sleep(50);
            }
            if (dialog.isShowing())
            {
                dialog.dispose();
            }
            return start;
        }
        catch (Exception e)
        {
            // The supplier cannot throw checked exceptions, so they are wrapped here.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the click on part took: a radio choice is chosen, the checkbox turned, a button
     * closed the dialog.
     */
    static boolean took(Component part, boolean before, Dialog dialog)
    {
        if (part instanceof Checkbox)
        {
            Checkbox box = (Checkbox)part;
            // A radio choice has taken once it is selected; an ungrouped box has taken once it has
            // flipped from before.
            return box.getCheckboxGroup() != null ? box.getState() : box.getState() != before;
        }
        // Any other part is a button here, and only a closed dialog shows that it acted.
        return !dialog.isShowing();
    }

    /**
     * Adds each container before its children and fills the given list, which is also returned.
     */
    static List<Component> parts(Container container, List<Component> parts)
    {
        for (Component part : container.getComponents())
        {
            parts.add(part);
            if (part instanceof Container)
            {
                parts((Container)part, parts);
            }
        }
        return parts;
    }

    static String label(Component part)
    {
        // Other components yield null, which no click label equals.
        return part instanceof Checkbox ? ((Checkbox)part).getLabel()
                : part instanceof Button ? ((Button)part).getLabel() : null;
    }

    static ConfigureConduitInfo info(int syncNew, int syncPermanent, int syncPref)
    {
        ConfigureConduitInfo info = new ConfigureConduitInfo();
        info.syncNew = syncNew;
        info.syncPermanent = syncPermanent;
        info.syncPref = syncPref;
        return info;
    }

    static String fields(ConfigureConduitInfo info)
    {
        return info.syncNew + " " + info.syncPermanent + " " + info.syncPref;
    }
}
