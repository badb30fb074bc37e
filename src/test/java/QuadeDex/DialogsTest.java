package QuadeDex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The About, error, registry and splash windows built by their Frame constructors, and the error
 * dialog's main.
 * The helpers are shared with CFTest.
 */
class DialogsTest
{
    /**
     * JUnit makes a new instance for each test, so every test gets its own owner frame. disposeAll
     * disposes that frame along with the rest, because Window.getWindows also lists windows that
     * were never shown.
     */
    private final Frame owner = new Frame();

    @AfterEach
    void disposeAll() throws Exception
    {
        // This runs on the event thread, so a window left open by a failed test cannot carry over
        // into the next test.
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    void aboutBoxClosesByOkAndCloseBox() throws Exception
    {
        // Each closing path needs a new box, because the first one has been disposed by then.
        closesBy(new ObreZoAboutBox(owner), w -> press(find(w, "OkButton", Button.class)));
        closesBy(new ObreZoAboutBox(owner), DialogsTest::closeBox);
    }

    @Test
    void errorDialogShowsItsReadOnlyMessageAndClosesByOkAndCloseBox() throws Exception
    {
        ObreZoErrorInScreen error = new ObreZoErrorInScreen(owner);
        // The text is set before the lookup, so the text check also shows that the TextArea found
        // by name is the one getErrorMessage returns.
        error.getErrorMessage().setText("No PC database");
        TextArea message = find(error, "ErrorMessage", TextArea.class);
        assertSame(error.getErrorMessage(), message);
        assertEquals("No PC database", message.getText());
        assertFalse(message.isEditable());

        closesBy(error, w -> press(find(w, "OkButton", Button.class)));
        closesBy(new ObreZoErrorInScreen(owner), DialogsTest::closeBox);
    }

    @Test
    void registryClosesBySaveCancelAndCloseBox() throws Exception
    {
        ObreZoRegistry registry = new ObreZoRegistry(owner);
        assertTrue(registry.isModal());

        closesBy(registry, w -> press(find(w, "CfRegistrySave", Button.class)));
        closesBy(new ObreZoRegistry(owner), w -> press(find(w, "CfRegistryCancel", Button.class)));
        closesBy(new ObreZoRegistry(owner), DialogsTest::closeBox);
    }

    @Test
    void splashScreenClosesByItsCloseEvent() throws Exception
    {
        closesBy(new ObreZoSplashScreen(owner), DialogsTest::closeBox);
    }

    /**
     * The error dialog's main opens the error dialog, which blocks until its button disposes it
     * (the close box would end the JVM).
     */
    @Test
    void errorDialogMainOpensItsOwnWindow() throws Exception
    {
        mainOpens(ObreZoErrorInScreen::main, ObreZoErrorInScreen.class, "OkButton");
    }

    private static void mainOpens(Consumer<String[]> main, Class<? extends Dialog> type, String button)
            throws Exception
    {
        // main runs on its own thread because showing the modal dialog blocks until the dialog is
        // disposed. On the test thread it would never return.
        Thread thread = new Thread(() -> main.accept(new String[0]));
        thread.start();
        Window dialog = showing(type);
        assertTrue(((Dialog) dialog).isModal());
        // A press that lands before setVisible has entered its modal loop is lost, so press again.
        for (int i = 0; i < 50 && thread.isAlive(); i++)
        {
            onEdt(() -> press(find(dialog, button, Button.class)));
            thread.join(200);
        }
        // With at most 50 presses and a 200 ms join after each, main has about 10 s to return.
        assertFalse(thread.isAlive(), type.getSimpleName() + ".main still waits on its dialog");
        assertFalse(dialog.isDisplayable());
    }

    /**
     * Shows the window (modal ones from an event, so as not to block) and asserts that the action,
     * run on the event thread, disposes it.
     */
    static void closesBy(Window window, Consumer<Window> action) throws Exception
    {
        // This uses invokeLater and not onEdt, because setVisible on a modal dialog only returns
        // once the dialog is closed, so invokeAndWait would block the test.
        EventQueue.invokeLater(() -> window.setVisible(true));
        waitFor(window::isShowing, window.getName() + " is shown");
        onEdt(() -> action.accept(window));
        // Disposal can complete after the action returns, so the test polls instead of checking
        // once.
        waitFor(() -> !window.isDisplayable(), window.getName() + " is disposed");
    }

    /** Finds the one showing window of the given class, waiting for it to appear. */
    static Window showing(Class<? extends Window> type) throws Exception
    {
        Window[] found = new Window[1];
        // The one-element array carries the match out of the lambda. waitFor calls the lambda
        // again and again, and the last call that succeeds leaves the window in it.
        waitFor(() -> (found[0] = Arrays.stream(Window.getWindows())
                .filter(w -> type.isInstance(w) && w.isShowing()).findFirst().orElse(null)) != null,
                type.getSimpleName() + " is shown");
        return found[0];
    }

    static void press(Button button)
    {
        // dispatchEvent runs the button's listeners at once on the calling thread. The button
        // needs neither focus nor a real click.
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    static void closeBox(Window window)
    {
        // This is the event a close box sends. Whether the window closes depends on the window's
        // own listener.
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }

    /** The component of the given name and class inside the container, or null. */
    static <T extends Component> T find(Container container, String name, Class<T> type)
    {
        // The search is depth first and returns the first child that matches both name and class.
        // A child with the right name but the wrong class is still searched inside.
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
        // The wait gives up after 10 s and checks again every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting until " + what);
            Thread.sleep(20);
        }
    }
}
