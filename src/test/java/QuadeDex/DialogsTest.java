package QuadeDex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The About, error, registry and splash windows built by their Frame constructors, and their mains.
 * The helpers are shared with CFTest.
 */
class DialogsTest
{
    private final Frame owner = new Frame();

    @AfterEach
    void disposeAll() throws Exception
    {
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    void aboutBoxShowsItsTextsAndClosesByOkAndCloseBox() throws Exception
    {
        ObreZoAboutBox about = new ObreZoAboutBox(owner);
        assertEquals("ObreZo About..", about.getTitle());
        assertEquals("ObreZo Desktop for Java", find(about, "AppName", Label.class).getText());
        assertEquals("Version 1.0.2", find(about, "Version", Label.class).getText());
        assertEquals("(c) Copyright 2001", find(about, "Copyright", Label.class).getText());
        assertNotNull(find(about, "Spacer", Label.class));
        assertNotNull(find(about, "UserName", Label.class));

        closesBy(about, w -> press(find(w, "OkButton", Button.class)));
        closesBy(new ObreZoAboutBox(owner), DialogsTest::closeBox);
    }

    @Test
    void errorDialogShowsItsReadOnlyMessageAndClosesByOkAndCloseBox() throws Exception
    {
        ObreZoErrorInScreen error = new ObreZoErrorInScreen(owner);
        error.getErrorMessage().setText("No PC database");
        TextArea message = find(error, "ErrorMessage", TextArea.class);
        assertSame(error.getErrorMessage(), message);
        assertEquals("No PC database", message.getText());
        assertFalse(message.isEditable());
        assertEquals("ObreZo Message Error", error.getTitle());

        closesBy(error, w -> press(find(w, "OkButton", Button.class)));
        closesBy(new ObreZoErrorInScreen(owner), DialogsTest::closeBox);
    }

    @Test
    void registryShowsItsFieldsAndClosesBySaveCancelAndCloseBox() throws Exception
    {
        ObreZoRegistry registry = new ObreZoRegistry(owner);
        assertTrue(registry.isModal());
        assertEquals("ObreZo Registry", registry.getTitle());
        String[] labels = { "HotSync User ID", "Desktop Serial", "Conduit Serial", "Handheld Serial" };
        for (int i = 1; i <= 4; i++)
        {
            assertEquals(labels[i - 1], find(registry, "Label" + i, Label.class).getText());
            assertTrue(find(registry, "TextField" + i, TextField.class).isEditable());
        }

        closesBy(registry, w -> press(find(w, "CfRegistrySave", Button.class)));
        closesBy(new ObreZoRegistry(owner), w -> press(find(w, "CfRegistryCancel", Button.class)));
        closesBy(new ObreZoRegistry(owner), DialogsTest::closeBox);
    }

    @Test
    void splashScreenShowsTheNameAndClosesByItsCloseEvent() throws Exception
    {
        ObreZoSplashScreen splash = new ObreZoSplashScreen(owner);
        assertEquals("ObreZo", find(splash, "Label1", Label.class).getText());

        closesBy(splash, DialogsTest::closeBox);
    }

    /**
     * Each main opens its own window: the modal ones block until their button disposes them (the
     * close box would end the JVM), the splash screen stays up until disposed.
     */
    @Test
    void eachMainOpensItsOwnWindow() throws Exception
    {
        mainOpens(ObreZoAboutBox::main, ObreZoAboutBox.class, "OkButton");
        mainOpens(ObreZoErrorInScreen::main, ObreZoErrorInScreen.class, "OkButton");
        mainOpens(ObreZoRegistry::main, ObreZoRegistry.class, "CfRegistryCancel");

        ObreZoSplashScreen.main(new String[0]);
        Window splash = showing(ObreZoSplashScreen.class);
        onEdt(splash::dispose);
    }

    private static void mainOpens(Consumer<String[]> main, Class<? extends Dialog> type, String button)
            throws Exception
    {
        Thread thread = new Thread(() -> main.accept(new String[0]));
        thread.start();
        Window dialog = showing(type);
        assertTrue(((Dialog) dialog).isModal());
        onEdt(() -> press(find(dialog, button, Button.class)));
        thread.join(10000);
        assertFalse(thread.isAlive(), type.getSimpleName() + ".main still waits on its dialog");
        assertFalse(dialog.isDisplayable());
    }

    /**
     * Shows the window (modal ones from an event, so as not to block) and asserts that the action,
     * run on the event thread, disposes it.
     */
    static void closesBy(Window window, Consumer<Window> action) throws Exception
    {
        EventQueue.invokeLater(() -> window.setVisible(true));
        waitFor(window::isShowing, window.getName() + " is shown");
        onEdt(() -> action.accept(window));
        waitFor(() -> !window.isDisplayable(), window.getName() + " is disposed");
    }

    /** Finds the one showing window of the given class, waiting for it to appear. */
    static Window showing(Class<? extends Window> type) throws Exception
    {
        Window[] found = new Window[1];
        waitFor(() -> (found[0] = Arrays.stream(Window.getWindows())
                .filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null)) != null,
                type.getSimpleName() + " is shown");
        return found[0];
    }

    static void press(Button button)
    {
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    static void closeBox(Window window)
    {
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }

    /** The component of the given name and class inside the container, or null. */
    static <T extends Component> T find(Container container, String name, Class<T> type)
    {
        for (Component child : container.getComponents())
        {
            if (name.equals(child.getName()) && type.isInstance(child))
            {
                return type.cast(child);
            }
            if (child instanceof Container)
            {
                T found = find((Container) child, name, type);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    static void onEdt(Runnable runnable) throws Exception
    {
        EventQueue.invokeAndWait(runnable);
    }

    static void waitFor(BooleanSupplier condition, String what) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting until " + what);
            Thread.sleep(20);
        }
    }
}
