package QuadeDex;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The desktop program's main window: the appointments, the progress notes and the row count of
 * each table of the PC database, read once when the window is built, with a status line under
 * them that shows the grid row under the pointer or the one last clicked. The parts are built
 * lazily by their getters; the grids' mouse events and the window's closing reach this class
 * through the Grid...Adapter classes and ConnEtoC1Adapter.
 */
public class CF extends Frame {
	/** The conduit's PC database: driver, address and user as in LanroRen_2.getConnection. */
	static final String DRIVER = "org.hsql.jdbcDriver";
	/**
	 * The database server must already be running at this address; otherwise getConnection fails
	 * and readPcDatabase shows the error.
	 */
	static final String URL = "jdbc:HypersonicSQL:hsql://localhost";
	static final String USER = "sa";
	static final String PASSWORD = "";

	/** The tables of the PC database (src/main/resources/obrezo.sql), in the schema's order. */
	static final String[] TABLES = { "CfAppointDB", "CfBasDatDB", "CfCarCatDB", "CfDiaTraDB",
			"CfEcoDopDB", "CfEkgrDB", "CfExaHolDB", "CfPhyExaDB", "CfProNotDB", "CfRadGraDB",
			"CfStrTessDB", "CfSurgeryDB", "CFUSERDB" };

	private JTable ivjGridAppoint = null;
	private JTable ivjGridProNot = null;
	private JTable ivjGridStatistics = null;
	private Panel ivjGridsPane = null;
	private Label ivjStatusLine = null;

	public CF() {
		super();
		// initialize catches every Throwable, so the constructor doesn't throw. A failure is
		// printed and construction goes on.
		initialize();
	}

	/**
	 * Called when the window closes: the frame is disposed. As in the dialogs, main adds the
	 * listener that then ends the process, so a frame built by other code only goes away.
	 */
	void connEtoC1(WindowEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	void connGridAppointClicked(MouseEvent e) {
		selectRowAt(getGridAppoint(), e);
	}

	void connGridAppointDragged(MouseEvent e) {
		showRowAt(getGridAppoint(), e);
	}

	void connGridAppointExited(MouseEvent e) {
		getStatusLine().setText("");
	}

	void connGridAppointMoved(MouseEvent e) {
		showRowAt(getGridAppoint(), e);
	}

	void connGridProNotClicked(MouseEvent e) {
		selectRowAt(getGridProNot(), e);
	}

	void connGridProNotDragged(MouseEvent e) {
		showRowAt(getGridProNot(), e);
	}

	void connGridProNotExited(MouseEvent e) {
		getStatusLine().setText("");
	}

	void connGridProNotMoved(MouseEvent e) {
		showRowAt(getGridProNot(), e);
	}

	void connGridStatisticsClicked(MouseEvent e) {
		selectRowAt(getGridStatistics(), e);
	}

	void connGridStatisticsDragged(MouseEvent e) {
		showRowAt(getGridStatistics(), e);
	}

	void connGridStatisticsExited(MouseEvent e) {
		getStatusLine().setText("");
	}

	void connGridStatisticsMoved(MouseEvent e) {
		showRowAt(getGridStatistics(), e);
	}

	/**
	 * Return the GridAppoint property value: the appointments of CfAppointDB.
	 * @return javax.swing.JTable
	 */
	private JTable getGridAppoint() {
		// The grid is built once. initConnections and readPcDatabase both call this getter and
		// must get the same table that getGridsPane shows.
		if (ivjGridAppoint == null) {
			try {
				ivjGridAppoint = newGrid("GridAppoint", new String[] { "Date", "Time", "Card number", "Patient" });
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGridAppoint;
	}

	/**
	 * Return the GridProNot property value: the progress notes of CfProNotDB.
	 * @return javax.swing.JTable
	 */
	private JTable getGridProNot() {
		if (ivjGridProNot == null) {
			try {
				ivjGridProNot = newGrid("GridProNot", new String[] { "Card number", "Date", "Observation",
						"Next appointment", "Next time" });
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGridProNot;
	}

	/**
	 * Return the GridStatistics property value: each table of the PC database and its rows.
	 * @return javax.swing.JTable
	 */
	private JTable getGridStatistics() {
		if (ivjGridStatistics == null) {
			try {
				ivjGridStatistics = newGrid("GridStatistics", new String[] { "Table", "Rows" });
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGridStatistics;
	}

	/**
	 * Return the GridsPane property value: the three grids, one above the other, each under its
	 * title.
	 * @return java.awt.Panel
	 */
	private Panel getGridsPane() {
		if (ivjGridsPane == null) {
			try {
				ivjGridsPane = new Panel();
				ivjGridsPane.setName("GridsPane");
				// Three rows of equal height with a 4-pixel gap, one row per grid.
				ivjGridsPane.setLayout(new GridLayout(3, 1, 0, 4));
				// ivjGridsPane is already assigned here, so these getGridsPane calls return it
				// instead of building another pane.
				getGridsPane().add(titled("Appointments", getGridAppoint()));
				getGridsPane().add(titled("Progress notes", getGridProNot()));
				getGridsPane().add(titled("Statistics", getGridStatistics()));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjGridsPane;
	}

	/**
	 * Return the StatusLine property value.
	 * @return java.awt.Label
	 */
	private Label getStatusLine() {
		if (ivjStatusLine == null) {
			try {
				ivjStatusLine = new Label();
				ivjStatusLine.setName("StatusLine");
				ivjStatusLine.setFont(new Font("dialog", Font.PLAIN, 12));
				ivjStatusLine.setText("");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjStatusLine;
	}

	/**
	 * Called whenever the part throws an exception; it is printed, not dropped.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(Throwable exception) {
		exception.printStackTrace(System.err);
	}

	/**
	 * Initializes connections
	 */
	private void initConnections() throws Exception {
		// ConnEtoC1Adapter routes the window's closing to connEtoC1, and the grid adapters route
		// mouse events to the conn methods above.
		this.addWindowListener(new ConnEtoC1Adapter(this));
		getGridAppoint().addMouseListener(new GridAppointClickedAdapter(this));
		getGridAppoint().addMouseMotionListener(new GridAppointDraggedAdapter(this));
		getGridAppoint().addMouseListener(new GridAppointExitedAdapter(this));
		getGridAppoint().addMouseMotionListener(new GridAppointMovedAdapter(this));
		getGridProNot().addMouseListener(new GridProNotClickedAdapter(this));
		getGridProNot().addMouseMotionListener(new GridProNotDraggedAdapter(this));
		getGridProNot().addMouseListener(new GridProNotExitedAdapter(this));
		getGridProNot().addMouseMotionListener(new GridProNotMovedAdapter(this));
		getGridStatistics().addMouseListener(new GridStatisticsClickedAdapter(this));
		getGridStatistics().addMouseMotionListener(new GridStatisticsDraggedAdapter(this));
		getGridStatistics().addMouseListener(new GridStatisticsExitedAdapter(this));
		getGridStatistics().addMouseMotionListener(new GridStatisticsMovedAdapter(this));
	}

	/**
	 * Initialize the class: builds the parts, wires them and reads the PC database.
	 */
	private void initialize() {
		try {
			setName("CF");
			setLayout(new BorderLayout());
			setSize(760, 600);
			setTitle("ObreZo");
			add(getGridsPane(), "Center");
			add(getStatusLine(), "South");
			initConnections();
			// This runs after the parts are built and wired. On failure it only queues the error
			// dialog for the window's first opening.
			readPcDatabase();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Fills the grids from the PC database. When it can't be reached (no driver, no server), the
	 * grids stay empty and the message is shown in an ObreZoErrorInScreen owned by this frame, once
	 * the frame has opened: shown before it, the dialog could end up under the frame.
	 */
	private void readPcDatabase() {
		Connection connection = null;
		Statement statement = null;
		try {
			// Loading the driver class registers it with DriverManager; without it, getConnection
			// finds no driver for the URL.
			Class.forName(DRIVER);
			connection = DriverManager.getConnection(URL, USER, PASSWORD);
			// One statement serves every query, so each result set is read to the end and closed
			// before the next executeQuery.
			statement = connection.createStatement();
			// The selected columns must be in the grid's column order, since fill copies them by
			// position.
			fill(getGridAppoint(), statement.executeQuery(
					"SELECT DATEAPPOINT, TIMEAPPOINT, CARDNUMBER, PATIENT FROM CfAppointDB"
							+ " ORDER BY DATEAPPOINT, TIMEAPPOINT"));
			fill(getGridProNot(), statement.executeQuery(
					"SELECT CARDNUMBER, PDATE, OBSERV, NEXTDATEAPP, NEXTTIMEAPP FROM CfProNotDB"
							+ " ORDER BY CARDNUMBER, PDATE"));
			DefaultTableModel statistics = (DefaultTableModel) getGridStatistics().getModel();
			for (int i = 0; i < TABLES.length; i++) {
				// The table names go into the SQL text as they are, so each entry of TABLES must
				// be a table of the schema.
				ResultSet rs = statement.executeQuery("SELECT COUNT(*) FROM " + TABLES[i]);
				try {
					// COUNT(*) always yields exactly one row, so the result of next() isn't
					// checked.
					rs.next();
					statistics.addRow(new Object[] { TABLES[i], Integer.valueOf(rs.getInt(1)) });
				} finally {
					rs.close();
				}
			}
		} catch (SQLException e) {
			// Rows added before the failure stay in the grids; the remaining grids stay empty.
			showError(e);
		} catch (ClassNotFoundException e) {
			showError(e);
		} finally {
			try {
				// The statement is closed before its connection.
				if (statement != null)
					statement.close();
				if (connection != null)
					connection.close();
			} catch (SQLException e) {
				handleException(e);
			}
		}
	}

	/**
	 * Shows why the PC database can't be reached in an ObreZoErrorInScreen, once this frame has
	 * opened.
	 */
	private void showError(Exception e) {
		final ObreZoErrorInScreen error = new ObreZoErrorInScreen(this);
		error.getErrorMessage().setText(
				"The PC database at " + URL + " can't be reached:\n" + e.getMessage());
		// The dialog waits for windowOpened, which comes with main's setVisible(true).
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent opened) {
				// The listener removes itself, so the dialog shows only once even if the window
				// opens again.
				removeWindowListener(this);
				error.setLocationRelativeTo(CF.this);
				error.setVisible(true);
			}
		});
	}

	/**
	 * Adds each row of rs to the grid's model, times as hh:mm and empty columns as "".
	 */
	private static void fill(JTable grid, ResultSet rs) throws SQLException {
		try {
			DefaultTableModel model = (DefaultTableModel) grid.getModel();
			int columns = model.getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					// JDBC columns count from 1 and grid columns from 0.
					Object value = rs.getObject(i + 1);
					// java.sql.Time prints as hh:mm:ss, so its first five characters are hh:mm:
					// 09:45:00 shows as 09:45. A null column shows as an empty cell.
					row[i] = value == null ? ""
							: value instanceof Time ? value.toString().substring(0, 5)
							: value.toString();
				}
				model.addRow(row);
			}
		} finally {
			rs.close();
		}
	}

	/**
	 * A grid with the given columns whose cells can't be edited and one row at a time is selected.
	 */
	private static JTable newGrid(String name, String[] columns) {
		JTable grid = new JTable(new DefaultTableModel(columns, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		grid.setName(name);
		// Only one row can be selected, matching the one-row interval that selectRowAt sets.
		grid.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return grid;
	}

	/**
	 * Selects the grid row under the event's point and shows it; clicking under the last row
	 * clears the selection and the status line.
	 */
	private void selectRowAt(JTable grid, MouseEvent e) {
		int row = showRowAt(grid, e);
		// rowAtPoint gives -1 below the last row, which clears the selection.
		if (row >= 0)
			grid.setRowSelectionInterval(row, row);
		else
			grid.clearSelection();
	}

	/**
	 * Shows the grid row under the event's point in the status line as "column: value" pairs, or
	 * clears it when the point is under no row.
	 * @return the row, or -1
	 */
	private int showRowAt(JTable grid, MouseEvent e) {
		int row = grid.rowAtPoint(e.getPoint());
		StringBuffer text = new StringBuffer();
		// With no row under the point the loop never runs, and the status line is cleared.
		for (int column = 0; row >= 0 && column < grid.getColumnCount(); column++) {
			if (column > 0)
				text.append(", ");
			// rowAtPoint and getValueAt both use view indices, so the value shown matches the row
			// under the pointer.
			text.append(grid.getColumnName(column)).append(": ").append(grid.getValueAt(row, column));
		}
		getStatusLine().setText(text.toString());
		return row;
	}

	/**
	 * A panel with the title above the grid, the grid in a scroll pane that shows its header.
	 */
	private static Panel titled(String title, JTable grid) {
		Panel pane = new Panel(new BorderLayout());
		pane.setName(grid.getName() + "Pane");
		Label label = new Label(title);
		label.setFont(new Font("dialog.bold", Font.BOLD, 14));
		pane.add(label, "North");
		pane.add(new JScrollPane(grid), "Center");
		return pane;
	}

	/**
	 * Starts the desktop program: opens the main window; closing it ends the process.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			CF aCF;
			aCF = new CF();
			// main adds this listener after the constructor's own, so closing the window ends the
			// process rather than only disposing the frame.
			aCF.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				};
			});
			aCF.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of java.awt.Frame");
			exception.printStackTrace(System.out);
		}
	}
}
