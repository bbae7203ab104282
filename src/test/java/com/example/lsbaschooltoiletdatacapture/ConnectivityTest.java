/*
 * Checks how Connectivity answers: its row and column joining, empty text when there is no row,
 * and "1" for any update that runs. It also checks that a failure comes back as a non-empty
 * message and that no active network gives an empty network type.
 */
package com.example.lsbaschooltoiletdatacapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

public class ConnectivityTest extends AppTestBase {

    @Test
    public void rowsAndColumnsComeBackJoinedAndNoRowGivesEmptyText() {
        String dist = "select DISTRICT_ID,DISTRICT_NAME from m_district order by DISTRICT_NAME";
        // Ordered by name, Gaya comes first even though its id is larger.
        assertEquals("20__Gaya:::10__Patna", Connectivity.get_records_sql(dist));
        assertEquals("20__Gaya", Connectivity.get_one_row_sql(dist));
        assertEquals("20", Connectivity.find_one_record_sql(dist));
        String none = "select DISTRICT_ID,DISTRICT_NAME from m_district where DISTRICT_ID='0'";
        // All three methods give "" when no row matches.
        assertEquals("", Connectivity.get_records_sql(none));
        assertEquals("", Connectivity.get_one_row_sql(none));
        assertEquals("", Connectivity.find_one_record_sql(none));
    }

    @Test
    public void failuresComeBackAsTheirMessage() {
        // The name is already Patna, so no data changes, yet "1" comes back.
        assertEquals("1", Connectivity.save_record_sql("update m_district set DISTRICT_NAME='Patna' where DISTRICT_ID='10'"));
        // District 10 already exists, so the duplicate key is refused and its message comes back.
        String refused = Connectivity.save_record_sql("insert into m_district values('10','Patna')");
        assertFalse(refused.equals("1"));
        assertTrue(refused, refused.toLowerCase().contains("primary key"));

        String url = System.getProperty("lsba.db.url");
        // Port 1 makes the connection fail. Because connect() reads the property on every call,
        // the change takes effect at once, and finally restores it for the rest of the test.
        System.setProperty("lsba.db.url", "jdbc:jtds:sqlserver://localhost:1/lsba");
        try {
            String unreachable = Connectivity.get_records_sql("select DISTRICT_ID from m_district");
            assertFalse(unreachable, unreachable.isEmpty() || unreachable.contains("Patna"));
        } finally {
            System.setProperty("lsba.db.url", url);
        }
    }

    @Test
    public void noActiveNetworkGivesNoNetType() throws Exception {
        login_page screen = start(login_page.class, null);
        // With no active network the type is the empty string.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("", Utility.get_internet_type_mobile(screen));
    }
}
