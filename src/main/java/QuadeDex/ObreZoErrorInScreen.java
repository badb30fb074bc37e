package QuadeDex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Read-only message dialog; callers fill it through getErrorMessage, and OK or the close box
 * disposes it.
 */
public class ObreZoErrorInScreen extends Dialog {
	private Panel ivjButtonPane = null;
	private Panel ivjContentsPane = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private Panel ivjIconPane = null;
	private Button ivjOkButton = null;
	private Panel ivjTextPane = null;
	private TextArea ivjErrorMessage = null;

/**
 * Shared handler for the OK button and the window; each callback acts only when the source is this
 * dialog or its button.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == ObreZoErrorInScreen.this.getOkButton())
				connEtoM1(e);
		};
		public void windowActivated(java.awt.event.WindowEvent e) {
		};
		public void windowClosed(java.awt.event.WindowEvent e) {
		};
		public void windowClosing(java.awt.event.WindowEvent e) {
			if (e.getSource() == ObreZoErrorInScreen.this)
				connEtoC1(e);
		};
		public void windowDeactivated(java.awt.event.WindowEvent e) {
		};
		public void windowDeiconified(java.awt.event.WindowEvent e) {
		};
		public void windowIconified(java.awt.event.WindowEvent e) {
		};
		public void windowOpened(java.awt.event.WindowEvent e) {
		};
	};

/**
 * @param owner java.awt.Dialog
 */
public ObreZoErrorInScreen(Dialog owner) {
	super(owner);
}
/**
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 */
public ObreZoErrorInScreen(Dialog owner, String title) {
	super(owner, title);
}
/**
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 * @param modal boolean
 */
public ObreZoErrorInScreen(Dialog owner, String title, boolean modal) {
	super(owner, title, modal);
}
/**
 * @param owner java.awt.Frame
 */
public ObreZoErrorInScreen(Frame owner) {
	// The only constructor that builds the text area and wires OK and close to dispose.
	super(owner);
	initialize();
}
/**
 * @param owner java.awt.Frame
 * @param title java.lang.String
 */
public ObreZoErrorInScreen(Frame owner, String title) {
	super(owner, title);
}
/**
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean
 */
public ObreZoErrorInScreen(Frame owner, String title, boolean modal) {
	super(owner, title, modal);
}
/**
 * @param owner java.awt.Frame
 * @param modal boolean
 */
public ObreZoErrorInScreen(Frame owner, boolean modal) {
 	super(owner, modal);
}
/**
 * connEtoC1:  (window.windowClosing(java.awt.event.WindowEvent) --> dispose())
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoC1(java.awt.event.WindowEvent arg1) {
	try {
		this.dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (OkButton.action.actionPerformed(java.awt.event.ActionEvent) --> dispose())
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		this.dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the ButtonPane property value.
 * @return java.awt.Panel
 */
private Panel getButtonPane() {
	if (ivjButtonPane == null) {
		try {
			ivjButtonPane = new java.awt.Panel();
			ivjButtonPane.setName("ButtonPane");
			ivjButtonPane.setLayout(new java.awt.FlowLayout());
			getButtonPane().add(getOkButton(), getOkButton().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonPane;
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private Panel getContentsPane() {
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new BorderLayout());
			getContentsPane().add(getButtonPane(), "South");
			getContentsPane().add(getTextPane(), "Center");
			getContentsPane().add(getIconPane(), "West");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the ErrorMessage property value.
 * @return java.awt.TextArea
 */
public java.awt.TextArea getErrorMessage() {
	if (ivjErrorMessage == null) {
		try {
			// Empty text with rows and columns 0 lets the layout size it; scrollbar style 1 shows
			// only a vertical scrollbar.
			ivjErrorMessage = new java.awt.TextArea("", 0, 0, 1);
			ivjErrorMessage.setName("ErrorMessage");
			// Not editable, so the user can read and copy the message but not change it.
			ivjErrorMessage.setEditable(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjErrorMessage;
}
/**
 * Return the IconPane property value.
 * @return java.awt.Panel
 */
private Panel getIconPane() {
	if (ivjIconPane == null) {
		try {
			ivjIconPane = new java.awt.Panel();
			ivjIconPane.setName("IconPane");
			ivjIconPane.setLayout(new java.awt.FlowLayout());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjIconPane;
}
/**
 * Return the OkButton property value.
 * @return java.awt.Button
 */
private Button getOkButton() {
	if (ivjOkButton == null) {
		try {
			ivjOkButton = new java.awt.Button();
			ivjOkButton.setName("OkButton");
			ivjOkButton.setFont(new java.awt.Font("dialog.bold", 1, 14));
			ivjOkButton.setLabel("OK");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton;
}
/**
 * Return the TextPane property value.
 * @return java.awt.Panel
 */
private Panel getTextPane() {
	if (ivjTextPane == null) {
		try {
			ivjTextPane = new java.awt.Panel();
			ivjTextPane.setName("TextPane");
			ivjTextPane.setLayout(new java.awt.BorderLayout());
			// The text area fills the center and takes any space the OK button leaves free.
			getTextPane().add(getErrorMessage(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTextPane;
}
/**
 * Called whenever the part throws an exception; the exception is ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	this.addWindowListener(ivjEventHandler);
	getOkButton().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		// This component name differs from the class name, so lookups by name must use this
		// string.
		setName("ObreZoErrorEnIngresos");
		setLayout(new java.awt.BorderLayout());
		setSize(330, 169);
		setTitle("ObreZo Message Error");
		add(getContentsPane(), "Center");
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		/* Create the Dialog */
		ObreZoErrorInScreen aObreZoErrorInScreen;
		aObreZoErrorInScreen = new ObreZoErrorInScreen(new Frame());
		aObreZoErrorInScreen.setModal(true);
		// Closing the window both disposes the dialog and ends the process.
		aObreZoErrorInScreen.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		aObreZoErrorInScreen.setVisible(true);
		aObreZoErrorInScreen.getOwner().dispose();
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of java.awt.Dialog");
		exception.printStackTrace(System.out);
	}
}
}
