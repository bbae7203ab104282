/*
 * Stand-in for Microsoft SQL Server, which these machines can't have; not part of the app (see README).
 * A JDBC driver for URLs jdbc:sqlserver-standin:<name>. It hands every statement on to an H2 in-memory
 * database <name> in H2's MSSQLServer mode, made from the app's schema (src/main/sql/schema.sql) on first
 * use. First it rewrites the two forms of the screens' SQL Server SQL that H2 rejects: a column alias
 * written as a string (count(*) 'Total Entry') and convert(varchar(n),column,105), the date as dd-mm-yyyy.
 */
package sqlserver;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInDriver implements Driver {
    static final String PREFIX = "jdbc:sqlserver-standin:";
    static final Pattern LITERAL = Pattern.compile("'(?:[^']|'')*'");
    static final Pattern CONVERT_105 = Pattern.compile("(?i)convert\\(\\s*varchar\\(\\d+\\)\\s*,\\s*([\\w.]+)\\s*,\\s*105\\s*\\)");

    static {
        try {
            DriverManager.registerDriver(new StandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:mem:" + url.substring(PREFIX.length())
                + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1", new Properties());
        synchronized (StandInDriver.class) {
            if (!h2.getMetaData().getTables(null, null, "USER_TABLE", null).next()) {
                try (Reader schema = new FileReader("src/main/sql/schema.sql")) {
                    org.h2.tools.RunScript.execute(h2, schema);
                } catch (java.io.IOException e) {
                    throw new SQLException(e);
                }
            }
        }
        return rewriting(h2, Connection.class);
    }

    // A proxy that rewrites the SQL handed to execute…, prepare… and addBatch, and the statements that it creates too
    static <T> T rewriting(T target, Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("execute") || name.startsWith("prepare") || name.equals("addBatch"))) {
                args[0] = rewrite((String) args[0]);
            }
            try {
                Object result = method.invoke(target, args);
                return name.equals("createStatement") ? rewriting((Statement) result, Statement.class) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }

    // String literals stay as they are, but a literal after a closing parenthesis is a column alias
    static String rewrite(String sql) {
        StringBuilder out = new StringBuilder();
        Matcher literal = LITERAL.matcher(sql);
        int at = 0;
        while (literal.find()) {
            String before = sql.substring(at, literal.start());
            out.append(convert105(before));
            String text = literal.group();
            out.append(before.stripTrailing().endsWith(")") ? '"' + text.substring(1, text.length() - 1) + '"' : text);
            at = literal.end();
        }
        return out.append(convert105(sql.substring(at))).toString();
    }

    static String convert105(String sql) {
        return CONVERT_105.matcher(sql).replaceAll("formatdatetime($1,'dd-MM-yyyy')");
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() {
        return Logger.getLogger("sqlserver");
    }
}
