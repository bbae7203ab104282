/*
 * Checks the state-level report for an active state user with four entries. The report screen
 * first shows bare captions, then counts once its background work finishes. A count opens the list
 * of entries behind it, and a row opens a photo screen.
 */
package com.example.lsbaschooltoiletdatacapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.CompletableFuture;

public class StateReportTest extends AppTestBase {

    @Test
    public void theStateReportCountsTheEntriesAndListsTheRowsBehindACount() throws Exception {
        user("9000000009", "Anil", "state", "null", "null", 1);
        // Of the four entries one is accepted, one rejected and two have no status. That gives
        // Total 4, Verified 2 (accepted plus rejected), Not Verified 2, Accepted 1 and Rejected 1.
        entry("Amhara", "Kanpa", "Primary School", "10", "101", "Accept");
        entry("Bihta North", "Sadisopur", "High School", "10", "101", "Reject");
        entry("Amhara", "Kanpa", "Girls School", "10", "101", null);
        entry("Bakraur", "Bodh", "Middle School", "20", "201", null);

        after_login_page menu = login("9000000009", "pw");
        click(menu, R.id.btn_after_login_page_show_report);
        // the background work waits behind a held task: the screen must come up before the counts
        CompletableFuture<Void> server = new CompletableFuture<>();
        // SERIAL_EXECUTOR runs one task at a time. This task blocks on the incomplete future, so
        // it holds back any AsyncTask the report starts until complete is called.
        AsyncTask.SERIAL_EXECUTOR.execute(server::join);
        state_level_report report = Robolectric.buildActivity(state_level_report.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        String before = ((TextView) report.findViewById(R.id.btn_state_level_report_tot_entry)).getText().toString();
        // Completing before the assertion means a failed check cannot leave the executor blocked.
        server.complete(null);
        assertEquals("Total Entry", before);
        settle();
        StringBuilder counts = new StringBuilder();
        for (int id : new int[]{R.id.btn_state_level_report_tot_entry, R.id.btn_state_level_report_verified, R.id.btn_state_level_report_not_verified,
                R.id.btn_state_level_report_accepted, R.id.btn_state_level_report_rejected}) {
            // Each button shows its caption and count split by a blank line; replacing that with =
            // gives one comparable piece per button.
            counts.append(((TextView) report.findViewById(id)).getText().toString().replace("\n\n", "=")).append(';');
        }
        assertEquals("Total Entry =4;Verified=2;Not Verified=2;Accepted=1;Rejected=1;", counts.toString());

        click(report, R.id.btn_state_level_report_not_verified);
        show_tot_entry_state_level rows = next(report, show_tot_entry_state_level.class);
        assertEquals("Not Verified :2", text(rows.getWindow().getDecorView(), R.id.lbl_show_tot_entry_state_level_msg));
        assertEquals(2, rows(rows, R.id.lst_show_tot_entry_state_level_lv1));
        // Rows are expected Gaya first, then Patna; the entry with codes 20 and 201 shows as Gaya
        // and Bodh Gaya.
        View gaya = row(rows, R.id.lst_show_tot_entry_state_level_lv1, 0);
        assertEquals("Gaya Bodh Gaya Bakraur Bodh Middle School", text(gaya, R.id.lbl_template_show_tot_entry_state_level_dist_nm,
                R.id.lbl_template_show_tot_entry_state_level_block_nm, R.id.lbl_template_show_tot_entry_state_level_panch_nm,
                R.id.lbl_template_show_tot_entry_state_level_vill_nm, R.id.lbl_template_show_tot_entry_state_level_school_nm));
        assertEquals("Patna", text(row(rows, R.id.lst_show_tot_entry_state_level_lv1, 1), R.id.lbl_template_show_tot_entry_state_level_dist_nm));

        gaya.findViewById(R.id.lbl_template_show_tot_entry_state_level_school_nm).performClick();
        verify_selected_images photos = next(rows, verify_selected_images.class);
        assertEquals("Middle School", text(photos.getWindow().getDecorView(), R.id.lbl_verify_selected_images_school_nm));
        // Opened from this list, the photo screen is expected to have accept and reject disabled.
        assertFalse(photos.findViewById(R.id.rdo_verify_selected_images_accept).isEnabled());
        assertFalse(photos.findViewById(R.id.rdo_verify_selected_images_reject).isEnabled());
    }
}
