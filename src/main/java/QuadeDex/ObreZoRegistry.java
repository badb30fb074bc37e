/*
 * Builds a fixed-size modal AWT dialog with four labelled text fields (a HotSync user ID and three
 * serials) and Save and Cancel buttons. Each component is created lazily by a getter that caches
 * it in a field, and getContentsPane gathers them all into one absolutely positioned panel.
 * initialize, which only the Frame-owner constructor runs, sizes the dialog, adds that panel and
 * registers one shared handler. Every button and window-closing callback ends in dispose().
 */
package QuadeDex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class ObreZoRegistry extends Dialog
{
	private Panel ivjContentsPane = null;

	/**
	 * One listener instance serves the window and both buttons. actionPerformed tells the buttons
	 * apart by comparing the event source with the getter results, which works because each getter
	 * returns the same cached object after its first call.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private Label ivjLabel1 = null;
	private Label ivjLabel2 = null;
	private Label ivjLabel3 = null;
	private Label ivjLabel4 = null;
	private TextField ivjTextField1 = null;
	private TextField ivjTextField2 = null;
	private TextField ivjTextField3 = null;
	private TextField ivjTextField4 = null;
	private Button ivjCfRegistryCancel = null;
	private Button ivjCfRegistrySave = null;

/**
 * Routes Cancel, Save and the dialog's own close box to connEto methods that each dispose the
 * dialog, and ignores every other window event.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.WindowListener 
{
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		if (e.getSource() == ObreZoRegistry.this.getCfRegistryCancel()) 
			connEtoM1(e);
		if (e.getSource() == ObreZoRegistry.this.getCfRegistrySave()) 
			connEtoM2(e);
	};
	public void windowActivated(java.awt.event.WindowEvent e) {;};
	public void windowClosed(java.awt.event.WindowEvent e) {;};
	public void windowClosing(java.awt.event.WindowEvent e) 
	{
		if (e.getSource() == ObreZoRegistry.this) 
			connEtoC1(e);
	};
	public void windowDeactivated(java.awt.event.WindowEvent e) {;};
	public void windowDeiconified(java.awt.event.WindowEvent e) {;};
	public void windowIconified(java.awt.event.WindowEvent e) {;};
	public void windowOpened(java.awt.event.WindowEvent e) {;};
};

/**
 * Only this constructor calls initialize(), so a dialog built through any other constructor gets
 * no components, size or listeners from this class.
 */
public ObreZoRegistry(Frame owner)
{
	super(owner);
	initialize();
}

public ObreZoRegistry(Frame owner, boolean modal)
{
	super(owner, modal);
}

public ObreZoRegistry(Frame owner, String title)
{
	super(owner, title);
}

public ObreZoRegistry(Frame owner, String title, boolean modal)
{
	super(owner, title, modal);
}

public ObreZoRegistry(Dialog owner)
{
	super(owner);
}

public ObreZoRegistry(Dialog owner, String title)
{
	super(owner, title);
}

public ObreZoRegistry(Dialog owner, String title, boolean modal)
{
	super(owner, title, modal);
}

/**
 * dispose() releases the dialog's native resources, and for a modal dialog it also lets a blocked
 * setVisible(true) call return.
 */
private void connEtoC1(WindowEvent arg1)
{
	try
	{
		this.dispose();
	} catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}

private void connEtoM1(ActionEvent arg1)
{
	try
	{
		this.dispose();
	} catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}

/**
 * Handles Save by disposing the dialog, just as connEtoM1 does for Cancel.
 */
private void connEtoM2(ActionEvent arg1)
{
	try
	{
		this.dispose();
	} catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}

/**
 * Builds the button once and returns the cached field on later calls. It spans x = 349 to 416 (349
 * + 67), so its right edge lines up with the text fields (129 + 287 = 416).
 */
private Button getCfRegistryCancel()
{
	if (ivjCfRegistryCancel == null)
	{
		try
		{
			ivjCfRegistryCancel = new Button();
			ivjCfRegistryCancel.setName("CfRegistryCancel");
			ivjCfRegistryCancel.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjCfRegistryCancel.setBounds(349, 135, 67, 27);
			ivjCfRegistryCancel.setLabel("Cancel");
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjCfRegistryCancel;
}

/**
 * Save shares the labels' left edge at x = 13 and sits on the same row as Cancel at y = 135.
 */
private Button getCfRegistrySave()
{
	if (ivjCfRegistrySave == null)
	{
		try
		{
			ivjCfRegistrySave = new Button();
			ivjCfRegistrySave.setName("CfRegistrySave");
			ivjCfRegistrySave.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjCfRegistrySave.setBounds(13, 135, 67, 27);
			ivjCfRegistrySave.setLabel("Save");
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjCfRegistrySave;
}

private Panel getContentsPane()
{
	if (ivjContentsPane == null)
	{
		try
		{
			ivjContentsPane = new Panel();
			ivjContentsPane.setName("ContentsPane");
			// With no layout manager the panel never positions its children, so each getter must
			// set bounds, or its component keeps a zero size.
			ivjContentsPane.setLayout(null);
			// ivjContentsPane is already assigned here, so these nested getContentsPane() calls
			// return the panel being built instead of recursing. Each component is added with its
			// own name as the constraint.
			getContentsPane().add(getLabel1(), getLabel1().getName());
			getContentsPane().add(getLabel2(), getLabel2().getName());
			getContentsPane().add(getLabel3(), getLabel3().getName());
			getContentsPane().add(getLabel4(), getLabel4().getName());
			getContentsPane().add(getTextField1(), getTextField1().getName());
			getContentsPane().add(getTextField2(), getTextField2().getName());
			getContentsPane().add(getTextField3(), getTextField3().getName());
			getContentsPane().add(getTextField4(), getTextField4().getName());
			getContentsPane().add(getCfRegistrySave(), getCfRegistrySave().getName());
			getContentsPane().add(getCfRegistryCancel(), getCfRegistryCancel().getName());
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}

private Label getLabel1()
{
	if (ivjLabel1 == null)
	{
		try
		{
			ivjLabel1 = new Label();
			ivjLabel1.setName("Label1");
			ivjLabel1.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjLabel1.setText("HotSync User ID");
			// Labels run from x = 13 to 119 (13 + 106), leaving a 10-pixel gap before the fields
			// at 129. The rows sit at y = 10, 38, 68 and 97, each matched by the text field with
			// the same y.
			ivjLabel1.setBounds(13, 10, 106, 23);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}

private Label getLabel2()
{
	if (ivjLabel2 == null)
	{
		try
		{
			ivjLabel2 = new Label();
			ivjLabel2.setName("Label2");
			ivjLabel2.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjLabel2.setText("Desktop Serial");
			ivjLabel2.setBounds(13, 38, 106, 23);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjLabel2;
}

private Label getLabel3()
{
	if (ivjLabel3 == null)
	{
		try
		{
			ivjLabel3 = new Label();
			ivjLabel3.setName("Label3");
			ivjLabel3.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjLabel3.setText("Conduit Serial");
			ivjLabel3.setBounds(13, 68, 106, 23);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjLabel3;
}

private Label getLabel4()
{
	if (ivjLabel4 == null)
	{
		try
		{
			ivjLabel4 = new Label();
			ivjLabel4.setName("Label4");
			ivjLabel4.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjLabel4.setText("Handheld Serial");
			ivjLabel4.setBounds(13, 97, 106, 23);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjLabel4;
}

private TextField getTextField1()
{
	if (ivjTextField1 == null)
	{
		try
		{
			ivjTextField1 = new TextField();
			ivjTextField1.setName("TextField1");
			ivjTextField1.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjTextField1.setBounds(129, 10, 287, 23);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjTextField1;
}

private TextField getTextField2()
{
	if (ivjTextField2 == null)
	{
		try
		{
			ivjTextField2 = new TextField();
			ivjTextField2.setName("TextField2");
			ivjTextField2.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjTextField2.setBounds(129, 38, 287, 23);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjTextField2;
}

private TextField getTextField3()
{
	if (ivjTextField3 == null)
	{
		try
		{
			ivjTextField3 = new TextField();
			ivjTextField3.setName("TextField3");
			ivjTextField3.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjTextField3.setBounds(129, 68, 287, 23);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjTextField3;
}

private TextField getTextField4()
{
	if (ivjTextField4 == null)
	{
		try
		{
			ivjTextField4 = new TextField();
			ivjTextField4.setName("TextField4");
			ivjTextField4.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
			ivjTextField4.setBounds(129, 97, 287, 23);
		} catch (Throwable ivjExc)
		{
			handleException(ivjExc);
		}
	}
	return ivjTextField4;
}

private void handleException(Throwable exception)
{
}

/**
 * The getters create the buttons here if they do not exist yet, so the same ivjEventHandler
 * receives both the button events and the window events.
 */
private void initConnections() throws Exception
{
	this.addWindowListener(ivjEventHandler);
	ObreZoRegistry.this.getCfRegistryCancel().addActionListener(ivjEventHandler);
	ObreZoRegistry.this.getCfRegistrySave().addActionListener(ivjEventHandler);
}

private void initialize()
{
	try
	{
		this.setName("ObreZoRegistry");
		this.setResizable(false);
		this.setLayout(new BorderLayout());
		// A height of 175 leaves room below the button row, which ends at y = 135 + 27 = 162.
		this.setSize(426, 175);
		this.setModal(true);
		this.setTitle("ObreZo Registry");
		this.add(getContentsPane(), BorderLayout.CENTER);
		// Listeners are attached last. A throwable from any earlier step skips the rest and goes
		// to handleException.
		initConnections();
	} catch (Throwable ivjExc)
	{
		handleException(ivjExc);
	}
}

public static void main(String args[])
{
	try
	{
		ObreZoRegistry aObreZoRegistry;
		aObreZoRegistry = new ObreZoRegistry(new Frame());
		// Because the dialog is modal, setVisible(true) blocks until a button or the close box
		// disposes it. The call then returns and the temporary owner Frame is disposed.
		aObreZoRegistry.setModal(true);
		// Closing the window fires this listener, which exits the JVM, as well as the class's own
		// handler, which disposes the dialog.
		aObreZoRegistry.addWindowListener(new java.awt.event.WindowAdapter() { public void windowClosing(java.awt.event.WindowEvent e) { System.exit(0); }; });
		aObreZoRegistry.setVisible(true);
		aObreZoRegistry.getOwner().dispose();
	} catch (Throwable exception)
	{
		System.err.println("Exception occurred in main() of java.awt.Dialog");
		exception.printStackTrace(System.out);
	}
}
}
