/*
 * Tests the block user's screens, each run as the active block user 9000000001 of block 101 in
 * district 10. An entry is saved only with a panchayat and all three photos, and it keeps the
 * device position. The block report lists only this block's entries. Rejected photos are taken
 * again, and the entry then goes back to waiting for a verdict.
 */
package com.example.lsbaschooltoiletdatacapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BlockUserTest extends AppTestBase {

    @Override
    public void resetDatabase() throws Exception {
        super.resetDatabase();
        // Added after super.resetDatabase() because the base class empties user_table.
        user("9000000001", "Ravi", "block", "10", "101", 1);
    }

    @Test
    public void aSchoolIsEnteredWithThreePhotosAndThePosition() throws Exception {
        // With permission granted and a GPS fix of 25.5, 85.25 set, GpsTracker has a position,
        // which the saved entry must carry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.5);
        here.setLongitude(85.25);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        after_login_page menu = login("9000000001", "pw");
        click(menu, R.id.btn_after_login_page_insert_record);
        ActivityController<data_entry_page> screen = opened(menu, data_entry_page.class);
        click(screen.get(), R.id.btn_data_entry_page_save_data);
        // With nothing filled in, the missing panchayat is the first thing reported.
        assertEquals("Panchayat is not selected.", dialogMessage());

        photo(screen.get(), R.id.img_data_entry_page_img1);
        // The second photo is taken across a recreate, and the later "all three images" check
        // shows that both earlier photos survive it.
        photoAcrossRecreate(screen, R.id.img_data_entry_page_img2);
        data_entry_page entry = screen.get();
        // Three items, although block 101 has only two seeded panchayats, Amhara and Bihta North.
        assertEquals(3, ((Spinner) entry.findViewById(R.id.cmb_data_entry_page_panch_nm)).getCount());
        SignupTest.choose(entry, R.id.cmb_data_entry_page_panch_nm, "Bihta North");
        type(entry, R.id.txt_data_entry_page_vill_nm, "Kanpa");
        type(entry, R.id.txt_data_entry_page_school_nm, "Middle School");
        click(entry, R.id.btn_data_entry_page_save_data);
        // With two photos the save is refused, and the next line checks that no row was written.
        assertEquals("Capture Three Images of School toilet", dialogMessage());
        assertNull(value("select sl_no from data_capture"));

        photo(entry, R.id.img_data_entry_page_img3);
        click(entry, R.id.btn_data_entry_page_save_data);
        assertEquals("Successfully Saved Data.", dialogMessage());
        // concat_ws joins with spaces, so the position 25.5, 85.25 must be stored in lat_val and
        // long_val.
        assertEquals("Bihta North Kanpa Middle School 10 101 9000000001 25.5 85.25", value(
                "select concat_ws(' ',panchayat_name,village_name,school_name,dist_code,block_code,entry_by,lat_val,long_val) from data_capture"));
        // The three images are non-empty, and verified_img_by_dpm is null, so the new entry waits
        // for a verdict.
        assertEquals("1", value("select count(*) from data_capture where image1>'' and image2>'' and image3>'' and verified_img_by_dpm is null"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        next(entry, after_login_page.class);
    }

    @Test
    public void theBlockReportListsTheBlocksEntriesWithTheirDate() throws Exception {
        // Two entries in block 101 and one in block 201. The report must show only the two from
        // block 101.
        String first = entry("Amhara", "Kanpa", "Primary School", "10", "101", null);
        entry("Bihta North", "Sadisopur", "High School", "10", "101", "Accept");
        entry("Bakraur", "Bodh", "Girls School", "20", "201", null);

        after_login_page menu = login("9000000001", "pw");
        click(menu, R.id.btn_after_login_page_show_report);
        block_level_report report = next(menu, block_level_report.class);

        assertEquals(2, rows(report, R.id.lst_show_block_level_report_lv1));
        View row = row(report, R.id.lst_show_block_level_report_lv1, 0);
        assertEquals("Bihta", text(row, R.id.txt_template_show_block_level_report_block));
        assertEquals("Primary School", text(row, R.id.txt_template_show_block_level_report_school));
        // The fixed entry time from entry() is shown as day-month-year.
        assertEquals("05-03-2026", text(row, R.id.txt_template_show_block_level_report_entry_date));
        ListView list = report.findViewById(R.id.lst_show_block_level_report_lv1);
        list.performItemClick(row, 0, 0);
        // Clicking a row shows its sl_no in the dialog.
        assertEquals(first, dialogMessage());
    }

    @Test
    public void rejectedPhotosAreTakenAgainAndWaitForAVerdict() throws Exception {
        // Two rejected entries and one accepted entry, all in block 101. The list holds only the
        // two rejected ones.
        String rejected = entry("Amhara", "Kanpa", "Primary School", "10", "101", "Reject");
        entry("Bihta North", "Sadisopur", "High School", "10", "101", "Reject");
        entry("Bihta North", "Sadisopur", "Girls School", "10", "101", "Accept");

        after_login_page menu = login("9000000001", "pw");
        click(menu, R.id.btn_after_login_page_show_rejected_image);
        show_records_rejected_image list = next(menu, show_records_rejected_image.class);
        assertEquals(2, rows(list, R.id.lst_show_records_rejected_image_lv1));
        row(list, R.id.lst_show_records_rejected_image_lv1, 0).findViewById(R.id.lbl_template_show_records_rejected_image_school_nm).performClick();
        ActivityController<updated_record_rejected_image> screen = opened(list, updated_record_rejected_image.class);
        photo(screen.get(), R.id.img_update_record_rejected_image_img1);
        photoAcrossRecreate(screen, R.id.img_update_record_rejected_image_img2);
        updated_record_rejected_image update = screen.get();
        assertEquals("Primary School", text(update.getWindow().getDecorView(), R.id.lbl_update_record_rejected_image_school_nm));
        click(update, R.id.btn_update_record_rejected_image_update);
        assertEquals("Capture Three Images of School toilet", dialogMessage());
        photo(update, R.id.img_update_record_rejected_image_img3);
        // image1 is read before the update so the check after it can show that the photo was
        // replaced.
        String old = value("select image1 from data_capture where sl_no=?", rejected);
        click(update, R.id.btn_update_record_rejected_image_update);
        assertEquals("Successfully Updated Images.", dialogMessage());
        // The update clears the verdict, so the entry waits for verification again.
        assertNull(value("select verified_img_by_dpm from data_capture where sl_no=?", rejected));
        // Count 0 means image1 no longer holds the old Base64 text.
        assertEquals("0", value("select count(*) from data_capture where sl_no=? and image1=?", rejected, old));

        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Once the entry is no longer rejected, the reopened list shows one row.
        assertEquals(1, rows(next(update, show_records_rejected_image.class), R.id.lst_show_records_rejected_image_lv1));
    }
}
