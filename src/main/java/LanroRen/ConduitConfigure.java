/*
 * Lets the user pick the conduit's HotSync action in a modal AWT dialog and hands the result back
 * through public fields. The constructor seeds saveState from ccinfo.syncNew. createDialog builds
 * the window through initialize and blocks on setVisible until OK, Cancel or the close box
 * disposes the dialog. One IvjEventHandler routes OK to connEtoM1, which copies the choices into
 * the fields, and the other two events to connEtoM2, which only closes. Each widget comes from a
 * getter that makes it once and caches it.
 */
package LanroRen;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import palm.conduit.ConfigureConduitInfo;

/**
 * The conduit's settings dialog: the HotSync actions as radio choices, starting on the one
 * ccinfo.syncNew holds, a "Set as default" checkbox, OK and Cancel. Its parts are built lazily by
 * their getters. After createDialog returns, dataChanged tells whether OK was pressed after the
 * choice or the checkbox changed, saveState holds the chosen action and setDefault the checkbox.
 */
public class ConduitConfigure
{
    // The actions, in the order shown, and their labels.
    static final int[] ACTIONS = {0, 3, 2, 6};
    /**
     * LABELS[i] is the text shown for ACTIONS[i], so the two arrays must keep the same length and
     * order; getActions and connEtoM1 index both with the same i.
     */
    static final String[] LABELS = {"Synchronize the files", "Desktop overwrites handheld",
            "Handheld overwrites desktop", "Do nothing"};

    /**
     * Only connEtoM1 sets it, so Cancel, the close box or a logged error leave it false.
     */
    public boolean dataChanged = false;
    public int saveState;
    /**
     * The checkbox starts unticked, so after OK this is true only if the user ticked it.
     */
    public boolean setDefault = false;

    private ConfigureConduitInfo ccinfo;
    private String name;

    private Frame ivjOwner = null;
    private Dialog ivjDialog = null;
    private Panel ivjContentsPane = null;
    private Panel ivjActionPane = null;
    private Panel ivjButtonPane = null;
    private CheckboxGroup ivjActionGroup = null;
    private Checkbox[] ivjActions = null;
    private Checkbox ivjDefaultCheckbox = null;
    private Button ivjOkButton = null;
    private Button ivjCancelButton = null;
    IvjEventHandler ivjEventHandler = new IvjEventHandler();

    /**
     * OK takes the choices and closes; Cancel and the close box close only.
     */
    class IvjEventHandler extends WindowAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // The getters return the cached instances, so this identity test matches the very
            // button that initConnections registered.
            if (e.getSource() == ConduitConfigure.this.getOkButton())
            {
                connEtoM1(e);
            }
            if (e.getSource() == ConduitConfigure.this.getCancelButton())
            {
                connEtoM2(e);
            }
        }

        public void windowClosing(WindowEvent e)
        {
            if (e.getSource() == ConduitConfigure.this.getDialog())
            {
                // connEtoM2 ignores its argument, so null stands in for the window event.
                connEtoM2(null);
            }
        }
    }

    public ConduitConfigure(ConfigureConduitInfo ccinfo, String name)
    {
        this.ccinfo = ccinfo;
        this.name = name;
        // If ccinfo.syncNew matches no entry of ACTIONS, no radio starts chosen, and OK without a
        // pick keeps this value.
        saveState = ccinfo.syncNew;
    }

    /**
     * Shows the dialog and returns when it is closed.
     */
    public void createDialog()
    {
        try
        {
            initialize();
            // The dialog is modal, so this call returns only after connEtoM1 or connEtoM2 disposes
            // it.
            getDialog().setVisible(true);
        }
        catch (Throwable ivjExc)
        {
            // A failure is only logged; createDialog then returns normally with the public fields
            // unchanged.
            handleException(ivjExc);
        }
        finally
        {
            // The hidden owner frame is disposed to free its native resources; the null check
            // covers a failure before the frame was made.
            if (ivjOwner != null)
            {
                ivjOwner.dispose();
            }
        }
    }

    /**
     * OK: the chosen action and the checkbox are taken.
     */
    private void connEtoM1(ActionEvent arg1)
    {
        try
        {
            // Starting from saveState keeps the current action when no radio is selected.
            int chosen = saveState;
            for (int i = 0; i < ACTIONS.length; i++)
            {
                // The boxes share one CheckboxGroup, so at most one of them is selected.
                if (getActions()[i].getState())
                {
                    chosen = ACTIONS[i];
                }
            }
            // Example: syncNew 0, the user picks "Desktop overwrites handheld" (3) and leaves the
            // checkbox, so 3 != 0 and dataChanged is true; keeping 0 but ticking the box also
            // makes it true through the second test.
            dataChanged = chosen != saveState || getDefaultCheckbox().getState() != setDefault;
            saveState = chosen;
            setDefault = getDefaultCheckbox().getState();
            getDialog().dispose();
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * Cancel or the close box: nothing is taken.
     */
    private void connEtoM2(ActionEvent arg1)
    {
        try
        {
            getDialog().dispose();
        }
        catch (Throwable ivjExc)
        {
            handleException(ivjExc);
        }
    }

    /**
     * The dialog's owner, never shown.
     */
    private Frame getOwner()
    {
        if (ivjOwner == null)
        {
            ivjOwner = new Frame();
        }
        return ivjOwner;
    }

    private Dialog getDialog()
    {
        if (ivjDialog == null)
        {
            // The third argument makes the dialog modal; name becomes its title.
            ivjDialog = new Dialog(getOwner(), name, true);
            ivjDialog.setName("ConduitConfigure");
        }
        return ivjDialog;
    }

    private Panel getContentsPane()
    {
        if (ivjContentsPane == null)
        {
            try
            {
                ivjContentsPane = new Panel();
                ivjContentsPane.setName("ContentsPane");
                ivjContentsPane.setLayout(new BorderLayout());
                // The caption goes on top, the choices in the middle and the buttons at the
                // bottom.
                ivjContentsPane.add(new Label("HotSync action"), "North");
                ivjContentsPane.add(getActionPane(), "Center");
                ivjContentsPane.add(getButtonPane(), "South");
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjContentsPane;
    }

    /**
     * The actions, one a row, then the checkbox.
     */
    private Panel getActionPane()
    {
        if (ivjActionPane == null)
        {
            try
            {
                ivjActionPane = new Panel();
                ivjActionPane.setName("ActionPane");
                // One column with a row for each action plus one for the checkbox, which gives
                // five rows for the four actions.
                ivjActionPane.setLayout(new GridLayout(ACTIONS.length + 1, 1));
                for (int i = 0; i < ACTIONS.length; i++)
                {
                    ivjActionPane.add(getActions()[i]);
                }
                ivjActionPane.add(getDefaultCheckbox());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjActionPane;
    }

    private CheckboxGroup getActionGroup()
    {
        if (ivjActionGroup == null)
        {
            ivjActionGroup = new CheckboxGroup();
        }
        return ivjActionGroup;
    }

    /**
     * One radio choice per action; the one of ccinfo.syncNew starts chosen.
     */
    private Checkbox[] getActions()
    {
        if (ivjActions == null)
        {
            ivjActions = new Checkbox[ACTIONS.length];
            for (int i = 0; i < ACTIONS.length; i++)
            {
                // Passing the group makes these radio buttons; only the entry equal to
                // ccinfo.syncNew starts selected.
                ivjActions[i] = new Checkbox(LABELS[i], getActionGroup(), ACTIONS[i] == ccinfo.syncNew);
                ivjActions[i].setName("Action" + ACTIONS[i]);
            }
        }
        return ivjActions;
    }

    private Checkbox getDefaultCheckbox()
    {
        if (ivjDefaultCheckbox == null)
        {
            ivjDefaultCheckbox = new Checkbox("Set as default", false);
            ivjDefaultCheckbox.setName("DefaultCheckbox");
        }
        return ivjDefaultCheckbox;
    }

    private Panel getButtonPane()
    {
        if (ivjButtonPane == null)
        {
            try
            {
                ivjButtonPane = new Panel();
                ivjButtonPane.setName("ButtonPane");
                ivjButtonPane.setLayout(new FlowLayout());
                ivjButtonPane.add(getOkButton());
                ivjButtonPane.add(getCancelButton());
            }
            catch (Throwable ivjExc)
            {
                handleException(ivjExc);
            }
        }
        return ivjButtonPane;
    }

    private Button getOkButton()
    {
        if (ivjOkButton == null)
        {
            ivjOkButton = new Button("OK");
            ivjOkButton.setName("OkButton");
        }
        return ivjOkButton;
    }

    private Button getCancelButton()
    {
        if (ivjCancelButton == null)
        {
            ivjCancelButton = new Button("Cancel");
            ivjCancelButton.setName("CancelButton");
        }
        return ivjCancelButton;
    }

    /**
     * An error while building or closing the dialog is written to the HotSync log (System.err).
     */
    private void handleException(Throwable exception)
    {
        System.err.println("ConduitConfigure: " + exception);
    }

    private void initConnections()
    {
        getDialog().addWindowListener(ivjEventHandler);
        getOkButton().addActionListener(ivjEventHandler);
        getCancelButton().addActionListener(ivjEventHandler);
    }

    private void initialize()
    {
        // The contents are added before pack so the dialog takes their preferred size; listeners
        // are attached last, once every component exists.
        getDialog().setLayout(new BorderLayout());
        getDialog().add(getContentsPane(), "Center");
        getDialog().pack();
        initConnections();
    }
}
