package support;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the PC database once for the tests, in-process, as the README's command does (schema
 * loaded, data in a new temporary folder), and empties its tables between tests.
 */
public class PcDatabase
{
    /**
     * The server is kept running across the tests of this JVM. stop() clears it, so the next start
     * creates a new server in a new temporary folder.
     */
    private static org.hsqldb.server.Server server;

    /**
     * Starts the server when it isn't running yet and returns a connection made the conduit's way.
     */
    public static synchronized Connection start() throws Exception
    {
        if (server == null)
        {
            server = org.hsql.Server.start(Files.createTempDirectory("pcdata").toString());
        }

        // Loading the class runs the static block that registers the driver.
        Class.forName("org.hsql.jdbcDriver");
        return DriverManager.getConnection("jdbc:HypersonicSQL:hsql://localhost", "sa", "");
    }

    /**
     * Stops the server, so that the conduit and CF find no PC database.
     */
    public static synchronized void stop()
    {
        if (server != null)
        {
            server.shutdown();
            server = null;
        }
    }

    public static void empty(Connection connection) throws SQLException
    {
        List<String> tables = new ArrayList<>();

        try (Statement statement = connection.createStatement())
        {
            // All the table names are collected before any delete runs, because executing another
            // statement on the same Statement closes this ResultSet.
            ResultSet rs = statement.executeQuery(
                    "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'");
            while (rs.next())
            {
                tables.add(rs.getString(1));
            }

            for (String table : tables)
            {
                statement.executeUpdate("DELETE FROM " + table);
            }
        }
    }
}
