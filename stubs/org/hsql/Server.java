package org.hsql;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Stand-in for HypersonicSQL's server, the PC database that the conduit and CF reach at
 * jdbc:HypersonicSQL:hsql://localhost: starts HSQLDB's own server on localhost at its default
 * port and database, its data kept in the folder given (pcdata when none is), and creates the
 * tables of obrezo.sql that aren't there yet.
 */
public class Server
{
    public static void main(String[] args) throws Exception
    {
        start(args.length > 0 ? args[0] : "pcdata");
    }

    public static org.hsqldb.server.Server start(String folder) throws Exception
    {
        org.hsqldb.server.Server server = new org.hsqldb.server.Server();
        server.setSilent(true);
        server.setAddress("localhost");
        server.setDatabaseName(0, "");
        server.setDatabasePath(0, "file:" + folder + "/obrezo");
        server.start();

        try (InputStream in = Server.class.getResourceAsStream("/obrezo.sql");
             Connection connection = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost", "sa", "");
             Statement statement = connection.createStatement())
        {
            for (String sql : new String(in.readAllBytes()).replaceAll("--.*", "").split(";"))
            {
                if (!sql.isBlank())
                {
                    statement.execute(sql);
                }
            }
        }

        return server;
    }
}
