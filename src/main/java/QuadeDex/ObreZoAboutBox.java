package QuadeDex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Fixed-text about dialog whose parts are built lazily by their getters; it is closed by OK or the
 * window close box.
 */
public class ObreZoAboutBox extends Dialog {
	private Label ivjAppName = null;
	private Panel ivjButtonPane = null;
	private Panel ivjContentsPane = null;
	private Label ivjCopyright = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private Panel ivjIconPane = null;
	private Button ivjOkButton = null;
	private Label ivjSpacer = null;
	private Panel ivjTextPane = null;
	private GridLayout ivjTextPaneGridLayout = null;
	private Label ivjUserName = null;
	private Label ivjVersion = null;

	/**
	 * One handler serves both the OK button and the window, so each callback checks the event
	 * source before acting.
	 */
	class IvjEventHandler implements ActionListener, WindowListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == ObreZoAboutBox.this.getOkButton())
				connEtoM1(e);
		};
		public void windowActivated(WindowEvent e) {
		};
		public void windowClosed(WindowEvent e) {
		};
		public void windowClosing(WindowEvent e) {
			if (e.getSource() == ObreZoAboutBox.this) {
				connEtoC1(e);
			}
		};
		public void windowDeactivated(WindowEvent e) {
		};
		public void windowDeiconified(WindowEvent e) {
		};
		public void windowIconified(WindowEvent e) {
		};
		public void windowOpened(WindowEvent e) {
		};
	};

	/**
	 * @param owner java.awt.Dialog
	 */
	public ObreZoAboutBox(Dialog owner) {
		super(owner);
	}
	/**
	 * @param owner java.awt.Dialog
	 * @param title java.lang.String
	 */
	public ObreZoAboutBox(Dialog owner, String title) {
		super(owner, title);
	}
	/**
	 * @param owner java.awt.Dialog
	 * @param title java.lang.String
	 * @param modal boolean
	 */
	public ObreZoAboutBox(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}
	/**
	 * @param owner java.awt.Frame
	 */
	public ObreZoAboutBox(Frame owner) {
		// This is the only constructor that builds the contents and wires OK and close to dispose.
		super(owner);
		initialize();
	}
	/**
	 * @param owner java.awt.Frame
	 * @param title java.lang.String
	 */
	public ObreZoAboutBox(Frame owner, String title) {
		super(owner, title);
	}
	/**
	 * @param owner java.awt.Frame
	 * @param title java.lang.String
	 * @param modal boolean
	 */
	public ObreZoAboutBox(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
	/**
	 * @param owner java.awt.Frame
	 * @param modal boolean
	 */
	public ObreZoAboutBox(Frame owner, boolean modal) {
 		super(owner, modal);
	}

	/**
	 * Called when the window closes; the dialog is disposed, not just hidden, so it cannot be
	 * shown again.
	 */
	private void connEtoC1(WindowEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Return the AppName property value.
	 * @return java.awt.Label
	 */
	private Label getAppName() {
		// Each getter creates its part once and reuses it on later calls, so the layout code can
		// call it repeatedly.
		if (ivjAppName == null) {
			try {
				ivjAppName = new Label();
				ivjAppName.setName("AppName");
				ivjAppName.setFont(new Font("dialog.bold", 1, 18));
				ivjAppName.setAlignment(Label.CENTER);
				ivjAppName.setText("ObreZo Desktop for Java");
				ivjAppName.setForeground(Color.red);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAppName;
	}
	/**
	 * Return the ButtonPane property value.
	 * @return java.awt.Panel
	 */
	private Panel getButtonPane() {
		if (ivjButtonPane == null) {
			try {
				ivjButtonPane = new Panel();
				ivjButtonPane.setName("ButtonPane");
				ivjButtonPane.setLayout(new FlowLayout());
				// Calling getButtonPane here is safe because the field is already set, so the null
				// check returns the same panel.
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
				// BorderLayout keeps one component per region; adding a second one to the same
				// region would replace the first.
				getContentsPane().add(getButtonPane(), "South");
				getContentsPane().add(getTextPane(), "Center");
				getContentsPane().add(getIconPane(), "West");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjContentsPane;
	}
	/**
	 * Return the Copyright property value.
	 * @return java.awt.Label
	 */
	private Label getCopyright() {
		if (ivjCopyright == null) {
			try {
				ivjCopyright = new Label();
				ivjCopyright.setName("Copyright");
				ivjCopyright.setAlignment(Label.CENTER);
				ivjCopyright.setFont(new Font("dialog.bold", 1, 14));
				ivjCopyright.setText("(c) Copyright 2001");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCopyright;
	}
	/**
	 * Return the IconPane property value.
	 * @return java.awt.Panel
	 */
	private Panel getIconPane() {
		if (ivjIconPane == null) {
			try {
				ivjIconPane = new Panel();
				ivjIconPane.setName("IconPane");
				ivjIconPane.setLayout(new FlowLayout());
			} catch (Throwable ivjExc) {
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
				ivjOkButton = new Button();
				ivjOkButton.setName("OkButton");
				ivjOkButton.setFont(new Font("dialog.bold", 1, 14));
				ivjOkButton.setLabel("OK");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOkButton;
	}
	/**
	 * Return the Spacer property value.
	 * @return java.awt.Label
	 */
	private Label getSpacer() {
		if (ivjSpacer == null) {
			try {
				ivjSpacer = new Label();
				ivjSpacer.setName("Spacer");
				ivjSpacer.setAlignment(Label.CENTER);
				ivjSpacer.setFont(new Font("dialog", 0, 14));
				ivjSpacer.setText("http://www.homepage.example");
				ivjSpacer.setForeground(Color.black);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSpacer;
	}
	/**
	 * Return the TextPane property value.
	 * @return java.awt.Panel
	 */
	private Panel getTextPane() {
		if (ivjTextPane == null) {
			try {
				ivjTextPane = new Panel();
				ivjTextPane.setName("TextPane");
				// The grid has five rows of one column, matching the five labels added below in
				// display order.
				ivjTextPane.setLayout(getTextPaneGridLayout());
				getTextPane().add(getAppName(), getAppName().getName());
				getTextPane().add(getVersion(), getVersion().getName());
				getTextPane().add(getSpacer(), getSpacer().getName());
				getTextPane().add(getCopyright(), getCopyright().getName());
				getTextPane().add(getUserName(), getUserName().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTextPane;
	}
	/**
	 * Return the TextPaneGridLayout property value.
	 * @return java.awt.GridLayout
	 */
	private GridLayout getTextPaneGridLayout() {
		// This local hides the field, so the field stays null and each call returns a new layout.
		GridLayout ivjTextPaneGridLayout = null;;
		try {
			/* Create part */
			ivjTextPaneGridLayout = new GridLayout(5, 1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		};
		return ivjTextPaneGridLayout;
	}
	/**
	 * Return the UserName property value.
	 * @return java.awt.Label
	 */
	private Label getUserName() {
		if (ivjUserName == null) {
			try {
				ivjUserName = new Label();
				ivjUserName.setName("UserName");
				ivjUserName.setAlignment(Label.CENTER);
				ivjUserName.setFont(new Font("dialog.bold", 1, 14));
				ivjUserName.setText("John Doe / jdoe@mail.example");
				ivjUserName.setForeground(Color.blue);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUserName;
	}
	/**
	 * Return the Version property value.
	 * @return java.awt.Label
	 */
	private Label getVersion() {
		if (ivjVersion == null) {
			try {
				ivjVersion = new Label();
				ivjVersion.setName("Version");
				ivjVersion.setFont(new Font("dialog", 0, 14));
				ivjVersion.setAlignment(Label.CENTER);
				ivjVersion.setText("Version 1.0.2");
				ivjVersion.setForeground(Color.blue);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjVersion;
	}
	/**
	 * Called whenever the part throws an exception; the exception is ignored.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
	}
	/**
	 * Initializes connections
	 */
	private void initConnections() throws java.lang.Exception {
		// Listeners are added once, during initialize, so OK and close each lead to a single
		// dispose.
		this.addWindowListener(ivjEventHandler);
		this.getOkButton().addActionListener(ivjEventHandler);
	}
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("ObreZoAboutBox");
			setLayout(new BorderLayout());
			// The size is fixed at 330 by 169 pixels and not computed from the labels, so longer
			// text may be cut off.
			setSize(330, 169);
			setTitle("ObreZo About..");
			add(getContentsPane(), "Center");
			initConnections();
		} catch (Throwable ivjExc) {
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
			ObreZoAboutBox aObreZoAboutBox;
			// The parent Frame is never shown; it exists only to own the dialog, and is disposed
			// when the dialog closes so that the program can end.
			aObreZoAboutBox = new ObreZoAboutBox(new Frame());
			aObreZoAboutBox.setModal(true);
			// Added on top of the built-in handler, so closing disposes the dialog and then ends
			// the process.
			aObreZoAboutBox.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				};
			});
			aObreZoAboutBox.setVisible(true);
			aObreZoAboutBox.getOwner().dispose();
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of java.awt.Dialog");
			exception.printStackTrace(System.out);
		}
	}
}
