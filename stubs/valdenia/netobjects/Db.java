/*
 * Stand-in for the proxy framework: the database behind the caches, MariaDB reached with Connector/J.
 * Settings (system properties): valdenia.db.url, valdenia.db.user, valdenia.db.password; the defaults
 * name the database that stubs/setup-db.sh makes on this machine.
 */
package valdenia.netobjects;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class Db {
    private static Connection connection;

    private static Connection connection() throws SQLException {
        if (connection == null || !connection.isValid(2)) {
            connection = DriverManager.getConnection(
                    System.getProperty("valdenia.db.url", "jdbc:mariadb://localhost:3306/valdenia"),
                    System.getProperty("valdenia.db.user", "valdenia"),
                    System.getProperty("valdenia.db.password", "valdenia"));
        }
        return connection;
    }

    /** The rows of a query, each a Hashtable from column name to its text ("" for NULL). */
    public static synchronized Vector rows(String sql, Object... params) {
        try (PreparedStatement st = connection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            ResultSet rs = st.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            Vector rows = new Vector();
            while (rs.next()) {
                Hashtable row = new Hashtable();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String value = rs.getString(i);
                    row.put(md.getColumnLabel(i), value == null ? "" : value);
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new RuntimeException(sql, e);
        }
    }

    public static synchronized int update(String sql, Object... params) {
        try (PreparedStatement st = connection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            return st.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(sql, e);
        }
    }

    static int count(String sql) {
        return Integer.parseInt((String) ((Hashtable) rows(sql).get(0)).values().iterator().next());
    }

    static Hashtable first(String sql, Object... params) {
        Vector rows = rows(sql, params);
        return rows.isEmpty() ? null : (Hashtable) rows.get(0);
    }
}
