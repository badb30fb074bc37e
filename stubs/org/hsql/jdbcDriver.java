package org.hsql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for HypersonicSQL's JDBC driver, which no registry serves: it accepts the
 * jdbc:HypersonicSQL: URLs the conduit and CF use and hands each connection on to the driver of
 * HSQLDB, HypersonicSQL's successor, as the same URL with jdbc:hsqldb:.
 */
public class jdbcDriver implements Driver
{
    private static final String PREFIX = "jdbc:HypersonicSQL:";

    static
    {
        try
        {
            DriverManager.registerDriver(new jdbcDriver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }

        return new org.hsqldb.jdbc.JDBCDriver().connect(
                "jdbc:hsqldb:" + url.substring(PREFIX.length()), info);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
