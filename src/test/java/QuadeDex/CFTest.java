/*
 * Tests the main window CF against the HypersonicSQL PC database that PcDatabase starts. The first
 * test fills it with appointments, progress notes and one user, then checks the grids' sorted
 * contents and per-table row counts. It then sends mouse events to each grid and checks what the
 * status line says or clears. The second test stops the database, checks that CF shows an owned
 * error dialog with the URL and the driver's reason, and restarts the database for later tests.
 * Window work goes through onEdt, and windows are found by name with find and showing, both shared
 * from DialogsTest.
 */
package QuadeDex;

import static QuadeDex.DialogsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import support.PcDatabase;

/**
 * The main window on a PC database with a few appointments and progress notes, and without one.
 */
class CFTest
{
    @AfterEach
    void disposeAll() throws Exception
    {
        // Disposes every window, so a window left over cannot be found by showing in a later test.
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    void showsTheAppointmentsNotesAndCountsAndTellsTheRowUnderThePointer() throws Exception
    {
        try (Connection connection = PcDatabase.start(); Statement st = connection.createStatement())
        {
            // Emptied first, so the counts and rows below are exactly the ones inserted here.
            PcDatabase.empty(connection);
            // Inserted out of order; the grid must show them sorted by date, then time.
            st.executeUpdate("INSERT INTO CfAppointDB (DATEAPPOINT, TIMEAPPOINT, CARDNUMBER, PATIENT) VALUES"
                    + " ('2024-05-03', '08:00:00', '103', 'Carla Diaz'),"
                    + " ('2024-05-02', '10:15:00', '101', 'Ana Ruiz'),"
                    + " ('2024-05-02', '09:30:00', '102', 'Bruno Sosa')");
            st.executeUpdate("INSERT INTO CfProNotDB (CARDNUMBER, PDATE, OBSERV, NEXTDATEAPP, NEXTTIMEAPP) VALUES"
                    + " ('102', '2024-04-02', 'Chest pain', NULL, NULL),"
                    + " ('101', '2024-04-01', 'Stable', '2024-05-02', '10:15:00')");
            st.executeUpdate("INSERT INTO CFUSERDB (NAME) VALUES ('Dr. Who')");

            AtomicReference<CF> ref = new AtomicReference<>();
            onEdt(() -> ref.set(new CF()));
            CF cf = ref.get();
            assertEquals("ObreZo", cf.getTitle());
            // When the database answers, CF creates no owned window, unlike the second test.
            assertEquals(0, cf.getOwnedWindows().length, "no error dialog");
            onEdt(() -> cf.setVisible(true));

            JTable appoint = find(cf, "GridAppoint", JTable.class);
            JTable proNot = find(cf, "GridProNot", JTable.class);
            JTable statistics = find(cf, "GridStatistics", JTable.class);
            Label status = find(cf, "StatusLine", Label.class);

            // Times show as HH:mm, so the stored 10:15:00 appears as 10:15.
            assertRows(appoint,
                    "2024-05-02|09:30|102|Bruno Sosa",
                    "2024-05-02|10:15|101|Ana Ruiz",
                    "2024-05-03|08:00|103|Carla Diaz");
            assertRows(proNot,
                    "101|2024-04-01|Stable|2024-05-02|10:15",
                    "102|2024-04-02|Chest pain||");
            // The count cell is compared as an object, so it must hold an Integer equal to the
            // expected int.
            assertEquals(13, statistics.getRowCount());
            for (int row = 0; row < 13; row++)
            {
                String table = statistics.getValueAt(row, 0).toString();
                int expected = table.equals("CfAppointDB") ? 3 : table.equals("CfProNotDB") ? 2
                        : table.equals("CFUSERDB") ? 1 : 0;
                assertEquals(expected, statistics.getValueAt(row, 1), table);
            }

            // The grids' own mouse events reach the handlers through the adapters.
            mouse(appoint, MouseEvent.MOUSE_MOVED, 1);
            assertEquals("Date: 2024-05-02, Time: 10:15, Card number: 101, Patient: Ana Ruiz",
                    status.getText());
            assertEquals(-1, appoint.getSelectedRow(), "moving selects nothing");
            mouse(appoint, MouseEvent.MOUSE_EXITED, 1);
            assertEquals("", status.getText());
            mouse(appoint, MouseEvent.MOUSE_CLICKED, 2);
            assertEquals(2, appoint.getSelectedRow());
            assertTrue(status.getText().endsWith("Patient: Carla Diaz"), status.getText());
            // Row 99 puts the pointer below the three rows, which must clear the status line.
            mouse(appoint, MouseEvent.MOUSE_MOVED, 99);
            assertEquals("", status.getText(), "under the last row");

            // A drag updates the status line like a move; the NULL next date and time of card 102
            // show as empty text.
            mouse(proNot, MouseEvent.MOUSE_DRAGGED, 1);
            assertEquals("Card number: 102, Date: 2024-04-02, Observation: Chest pain,"
                    + " Next appointment: , Next time: ", status.getText());
            mouse(proNot, MouseEvent.MOUSE_CLICKED, 0);
            assertEquals(0, proNot.getSelectedRow());
            assertTrue(status.getText().startsWith("Card number: 101,"), status.getText());
            mouse(proNot, MouseEvent.MOUSE_EXITED, 0);
            assertEquals("", status.getText());

            // The statistics rows come in a fixed order: CfAppointDB at 0, CfProNotDB at 8,
            // CFUSERDB at 12.
            mouse(statistics, MouseEvent.MOUSE_MOVED, 0);
            assertEquals("Table: CfAppointDB, Rows: 3", status.getText());
            mouse(statistics, MouseEvent.MOUSE_DRAGGED, 8);
            assertEquals("Table: CfProNotDB, Rows: 2", status.getText());
            mouse(statistics, MouseEvent.MOUSE_CLICKED, 12);
            assertEquals(12, statistics.getSelectedRow());
            assertEquals("Table: CFUSERDB, Rows: 1", status.getText());
            mouse(statistics, MouseEvent.MOUSE_EXITED, 12);
            assertEquals("", status.getText());

            onEdt(() -> closeBox(cf));
            // The close box alone must dispose the window.
            assertFalse(cf.isDisplayable(), "closing disposes the window");

            PcDatabase.empty(connection);
        }
    }

    @Test
    void withoutPcDatabaseShowsTheErrorDialog() throws Exception
    {
        // Stopped so that CF cannot connect; the finally block restarts it for later tests.
        PcDatabase.stop();
        try
        {
            String reason = null;
            // The driver's own failure message is captured first, so the dialog's text can be
            // checked against it.
            Class.forName("org.hsql.jdbcDriver");
            try (Connection c = DriverManager.getConnection("jdbc:HypersonicSQL:hsql://localhost", "sa", ""))
            {
                fail("the PC database still answers");
            }
            catch (SQLException e)
            {
                reason = e.getMessage();
            }

            AtomicReference<CF> ref = new AtomicReference<>();
            onEdt(() -> ref.set(new CF()));
            CF cf = ref.get();
            // The grids are empty before the window is even shown.
            assertEquals(0, find(cf, "GridAppoint", JTable.class).getRowCount());
            assertEquals(0, find(cf, "GridStatistics", JTable.class).getRowCount());
            onEdt(() -> cf.setVisible(true));

            // The error dialog appears only after setVisible, and its owner must be cf.
            ObreZoErrorInScreen error = (ObreZoErrorInScreen) showing(ObreZoErrorInScreen.class);
            assertSame(cf, error.getOwner());
            String message = error.getErrorMessage().getText();
            assertTrue(message.contains("jdbc:HypersonicSQL:hsql://localhost"), message);
            assertTrue(message.contains(reason), message);
            onEdt(cf::dispose);
            // Disposing the owner must dispose the owned error dialog with it.
            assertFalse(error.isDisplayable(), "goes with its main window");
        }
        finally
        {
            // start opens a connection that is not needed here, so it is closed at once.
            PcDatabase.start().close();
        }
    }

    private static void assertRows(JTable grid, String... rows)
    {
        // Row count first, so the loop below never reads past the grid.
        assertEquals(rows.length, grid.getRowCount(), grid.getName());
        for (int row = 0; row < rows.length; row++)
        {
            StringBuilder text = new StringBuilder();
            for (int column = 0; column < grid.getColumnCount(); column++)
            {
                // append prints a null cell as "null", so an expected empty field means the grid
                // itself holds empty text.
                text.append(column > 0 ? "|" : "").append(grid.getValueAt(row, column));
            }
            assertEquals(rows[row], text.toString(), grid.getName() + " row " + row);
        }
    }

    /** Dispatches a mouse event of the given id at the middle of the row (below the grid for 99). */
    private static void mouse(JTable grid, int id, int row) throws Exception
    {
        onEdt(() ->
        {
            Rectangle cell = grid.getCellRect(row, 0, true);
            // For a row past the end, y is rowHeight × (row + 1); with 16 px rows, row 99 gives
            // 1600, well below the last row.
            int y = row < grid.getRowCount() ? (int) cell.getCenterY() : grid.getRowHeight() * (row + 1);
            // A drag carries BUTTON1_DOWN_MASK, as a real drag would; the other events carry no
            // modifiers.
            grid.dispatchEvent(new MouseEvent(grid, id, System.currentTimeMillis(),
                    id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
                    (int) cell.getCenterX(), y, 1, false));
        });
    }
}
