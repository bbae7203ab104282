/*
 * Runs SQL against the SQL Server database named by the lsba.db.* properties, opening a new jTDS
 * connection for each call and closing it before the call returns. The three query methods share
 * read(), which differs only in how many rows and columns it keeps and whether it binds values.
 * save_record_sql runs an update through a plain Statement. No state is kept between calls, so a
 * changed property applies to the next call.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.os.StrictMode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

//Sends the screens' SQL to the SQL Server database and gives the results back as text:
//columns joined by "__", rows by ":::". A failure comes back as its message. A query's ? take the values after it.
//The server is set by the system properties lsba.db.url, lsba.db.user and lsba.db.password.
public class Connectivity {
    static {
        // Registers the jTDS driver so DriverManager can resolve jdbc:jtds URLs. If the class is
        // missing, only the stack trace is printed, and each later connect fails with a message
        // that comes back as the method's text.
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    static Connection connect() throws Exception {
        // Lets network I/O run on whichever thread calls, including the main thread, without
        // StrictMode stopping it. It loosens the policy for that whole thread from here on.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // The properties are read on every call, so a test can point the next call at another
        // server by setting lsba.db.url.
        return DriverManager.getConnection(System.getProperty("lsba.db.url", "jdbc:jtds:sqlserver://localhost:1433/lsba"),
                System.getProperty("lsba.db.user", "sa"), System.getProperty("lsba.db.password", ""));
    }

    public static String get_records_sql(String sql) {
        // Keeps every row and every column, for example "20__Gaya:::10__Patna" for two districts.
        return read(sql, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public static String get_one_row_sql(String sql, String... values) {
        // Each of values is bound as a string to the next ? in order. Only the first row is kept,
        // with all its columns.
        return read(sql, 1, Integer.MAX_VALUE, values);
    }

    public static String find_one_record_sql(String sql) {
        // Keeps the first column of the first row, so "20__Gaya:::10__Patna" would give "20".
        return read(sql, 1, 1);
    }

    public static String save_record_sql(String sql) {
        try (Connection con = connect(); Statement st = con.createStatement()) {
            st.executeUpdate(sql);
            // Gives "1" whenever the statement runs, even if it changes no row.
            return "1";
        } catch (Exception e) {
            // String.valueOf turns an exception with no message into "null".
            return String.valueOf(e.getMessage());
        }
    }

    static String read(String sql, int max_rows, int max_cols, String... values) {
        StringBuilder res = new StringBuilder();
        try (Connection con = connect(); PreparedStatement st = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setString(i + 1, values[i]);
            }
            ResultSet rs = st.executeQuery();
            // Capping the column count at max_cols is what lets find_one_record_sql keep only
            // column 1.
            int cols = Math.min(rs.getMetaData().getColumnCount(), max_cols);
            // The row limit is checked before rs.next(), so the cursor never moves past the last
            // row that is kept. A query with no rows leaves res empty and returns "".
            for (int row = 0; row < max_rows && rs.next(); row++) {
                if (row > 0) {
                    res.append(":::");
                }
                for (int i = 1; i <= cols; i++) {
                    if (i > 1) {
                        res.append("__");
                    }
                    String val = rs.getString(i);
                    // A SQL NULL adds nothing between the separators, so a null in the middle
                    // column gives "a____c".
                    res.append(val == null ? "" : val);
                }
            }
        } catch (Exception e) {
            // Any text built before the failure is thrown away; only the message comes back.
            return String.valueOf(e.getMessage());
        }
        return res.toString();
    }
}
