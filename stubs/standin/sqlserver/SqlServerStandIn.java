// Stand-in for the app's Microsoft SQL Server (not reachable here): a JDBC driver for URLs
// "jdbc:standin:<name>" that hands on to an in-memory H2 database in MSSQLServer mode and adds only
// the SQL Server behaviours the app's SQL relies on:
// - executeQuery() on an INSERT/UPDATE/DELETE runs it, then throws as SQL Server's driver does;
// - "EXECUTE proc ?,...;SELECT @@IDENTITY" (two statements in one call, the procedure INS_Procurations_Clients);
// - FORMAT(date, 'hh:mm tt') as a function;
// - text compares without case, as SQL Server's default collation does (its columns are made case-insensitive);
// - a result set's getFetchSize() is its statement's fetch size (100 unless set), as jTDS gives it;
// - on the first connection to an empty database it creates the tables and views from schema.sql.
package standin.sqlserver;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.Logger;

public class SqlServerStandIn implements Driver {
    static final String PREFIX = "jdbc:standin:";

    static {
        try {
            DriverManager.registerDriver(new SqlServerStandIn());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // The user and password in info are never passed on, so any login is accepted, unlike SQL
        // Server, which refuses a connection with a wrong login.
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:mem:" + url.substring(PREFIX.length())
                + ";MODE=MSSQLServer;NON_KEYWORDS=MONTH,YEAR;DB_CLOSE_DELAY=-1", new Properties());
        createDatabase(h2);
        return (Connection) wrap(Connection.class, h2, null);
    }

    /** Runs schema.sql and the functions below when the database has no tables yet. */
    static synchronized void createDatabase(Connection h2) throws SQLException {
        try (Statement st = h2.createStatement();
             ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'")) {
            rs.next();
            if (rs.getInt(1) > 0) {
                return;
            }
            st.execute("SET IGNORECASE TRUE");
            st.execute("CREATE ALIAS FORMAT FOR \"standin.sqlserver.Functions.format\"");
            st.execute("CREATE ALIAS INS_Procurations_Clients FOR \"standin.sqlserver.Functions.insProcurationsClients\"");
            for (String sql : readSchema().split(";\\s*(\\r?\\n|$)")) {
                if (!sql.replaceAll("(?m)^\\s*--.*$", "").trim().isEmpty()) {
                    st.execute(sql);
                }
            }
        }
    }

    static String readSchema() {
        InputStream in = SqlServerStandIn.class.getClassLoader().getResourceAsStream("schema.sql");
        try (Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    static Object wrap(Class<?> type, Object target, String sql) {
        return Proxy.newProxyInstance(SqlServerStandIn.class.getClassLoader(), new Class<?>[]{type},
                new Behaviour(target, sql));
    }

    static boolean isWrite(String sql) {
        return sql != null && sql.trim().toUpperCase().matches("^(INSERT|UPDATE|DELETE)\\b[\\s\\S]*");
    }

    /** The calls that differ from H2's own; every other call goes straight through. */
    static class Behaviour implements InvocationHandler {
        final Object target;
        final String sql;

        Behaviour(Object target, String sql) {
            this.target = target;
            this.sql = sql;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (target instanceof Connection && name.equals("createStatement")) {
                return wrap(Statement.class, call(m, args), null);
            }
            if (target instanceof Connection && (name.equals("prepareStatement") || name.equals("prepareCall"))) {
                String query = (String) args[0];
                List<String> parts = split(query);
                if (parts.size() > 1) {
                    return wrap(CallableStatement.class, new Batch((Connection) target, parts), query);
                }
                Object[] h2Args = args.clone();
                h2Args[0] = query.replace("@@IDENTITY", "SCOPE_IDENTITY()");
                Method prepare = Connection.class.getMethod("prepareStatement", m.getParameterTypes());
                Class<?> type = name.equals("prepareCall") ? CallableStatement.class : PreparedStatement.class;
                return wrap(type, call(prepare, h2Args), query);
            }
            if (target instanceof Batch) {
                return ((Batch) target).invoke(m, args);
            }
            if (target instanceof ResultSet && name.equals("getFetchSize")) {
                Statement statement = ((ResultSet) target).getStatement();
                return statement == null ? 0 : statement.getFetchSize();
            }
            if (target instanceof Statement && name.equals("executeQuery")) {
                String query = args == null ? sql : (String) args[0];
                if (isWrite(query)) {
                    if (args == null) {
                        ((PreparedStatement) target).executeUpdate();
                    } else {
                        ((Statement) target).executeUpdate(query);
                    }
                    throw new SQLException("The statement did not return a result set.");
                }
            }
            Object result = call(m, args);
            return target instanceof Statement && result instanceof ResultSet ? wrap(ResultSet.class, result, null) : result;
        }

        Object call(Method m, Object[] args) throws Throwable {
            try {
                return m.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /** Splits "a;b" into statements, outside quoted text; a trailing ';' gives no second statement. */
    static List<String> split(String query) {
        List<String> parts = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == ';' && !quoted) {
                parts.add(query.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(query.substring(start));
        parts.removeIf(p -> p.trim().isEmpty());
        return parts;
    }

    /** Several statements in one call: each runs in turn with its share of the parameters, and the
     *  result sets come back one after another, as SQL Server sends them (a procedure sends no counts). */
    static class Batch {
        final Connection connection;
        final List<String> parts;
        final List<Object[]> params = new ArrayList<>();
        final List<ResultSet> results = new ArrayList<>();
        boolean closed;

        Batch(Connection connection, List<String> parts) {
            this.connection = connection;
            this.parts = parts;
        }

        Object invoke(Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (closed && !name.equals("close") && !name.equals("isClosed")) {
                throw new SQLException("Invalid state, the CallableStatement object is closed.");
            }
            // Only setters taking an int index and one value are recorded; a setter by parameter
            // name, or one with a third argument such as a length or calendar, falls through to
            // the exception below, whereas SQL Server's CallableStatement accepts them.
            if (name.startsWith("set") && args != null && args.length == 2 && args[0] instanceof Integer) {
                params.add(args);
                return null;
            }
            switch (name) {
                case "execute":
                    int next = 1;
                    for (String part : parts) {
                        PreparedStatement ps = connection.prepareStatement(part.replace("@@IDENTITY", "SCOPE_IDENTITY()"));
                        int count = ps.getParameterMetaData().getParameterCount();
                        for (Object[] p : params) {
                            int index = (Integer) p[0];
                            if (index >= next && index < next + count) {
                                ps.setObject(index - next + 1, p[1]);
                            }
                        }
                        next += count;
                        if (ps.execute()) {
                            results.add(ps.getResultSet());
                        }
                    }
                    return !results.isEmpty();
                case "getResultSet":
                    return results.isEmpty() ? null : results.get(0);
                case "getMoreResults":
                    if (!results.isEmpty()) {
                        results.remove(0);
                    }
                    return !results.isEmpty();
                case "getUpdateCount":
                    // Always -1, even for a part that is a plain INSERT, UPDATE or DELETE, whereas
                    // SQL Server reports that part's affected row count unless NOCOUNT is on.
                    return -1;
                case "close":
                    closed = true;
                    return null;
                case "isClosed":
                    return closed;
                default:
                    // Out parameters, executeQuery, executeUpdate and other calls all end here,
                    // though SQL Server's CallableStatement supports them.
                    throw new SQLException("Not supported by the stand-in: " + name);
            }
        }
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
        return Logger.getLogger("standin.sqlserver");
    }
}
