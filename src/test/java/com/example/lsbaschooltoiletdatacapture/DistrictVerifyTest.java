/*
 * Tests the district user's path through verification for district user Sita of district 10. It
 * goes from the per-block list to one block's counts, then to the unverified entries, and sets an
 * Accept verdict. Once an entry is accepted, it opens read-only.
 */
package com.example.lsbaschooltoiletdatacapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;

public class DistrictVerifyTest extends AppTestBase {

    /**
     * Gives the accepted, rejected, not verified and total counts, joined by spaces.
     */
    static String counts(Activity block) {
        View screen = block.getWindow().getDecorView();
        return text(screen, R.id.lbl_block_level_img_verification_accepted, R.id.lbl_block_level_img_verification_rejected,
                R.id.lbl_block_level_img_verification_not_verified, R.id.lbl_block_level_img_verification_tot_entry);
    }

    @Test
    public void aDistrictUserAcceptsAnEntryOfOneOfItsBlocks() throws Exception {
        user("9000000002", "Sita", "district", "10", "0", 1);
        // Block 101 has one unverified entry and one rejected entry. The third entry is in
        // district 20, so it must not appear.
        String school = entry("Amhara", "Kanpa", "Primary School", "10", "101", null);
        entry("Bihta North", "Sadisopur", "High School", "10", "101", "Reject");
        entry("Bakraur", "Bodh", "Girls School", "20", "201", null);

        after_login_page menu = login("9000000002", "pw");
        click(menu, R.id.btn_after_login_page_verify_image);
        dist_level_img_verification blocks = next(menu, dist_level_img_verification.class);
        // Only Bihta is listed: Danapur has no entries, and Bodh Gaya belongs to Gaya.
        assertEquals(1, rows(blocks, R.id.lst_dist_level_img_verification_lv1));
        View bihta = row(blocks, R.id.lst_dist_level_img_verification_lv1, 0);
        assertEquals("Bihta", text(bihta, R.id.txt_template_dist_level_img_verify_block_nm));
        assertEquals("1", text(bihta, R.id.txt_template_dist_level_img_verify_not_verify));
        ((ListView) blocks.findViewById(R.id.lst_dist_level_img_verification_lv1)).performItemClick(bihta, 0, 0);
        block_level_img_verification block = next(blocks, block_level_img_verification.class);
        // 0 accepted, 1 rejected, 1 not verified, 2 in total.
        assertEquals("0 1 1 2", counts(block));

        click(block, R.id.lin_block_level_img_verification_not_verified);
        verify_image_block_level unverified = next(block, verify_image_block_level.class);
        assertEquals(1, rows(unverified, R.id.lst_verify_image_block_level_lv1));
        row(unverified, R.id.lst_verify_image_block_level_lv1, 0).findViewById(R.id.img_template_verify_image_block_level_img1).performClick();
        verify_selected_images verify = next(unverified, verify_selected_images.class);
        assertEquals("Primary School", text(verify.getWindow().getDecorView(), R.id.lbl_verify_selected_images_school_nm));
        ((RadioButton) verify.findViewById(R.id.rdo_verify_selected_images_accept)).setChecked(true);
        click(verify, R.id.btn_verify_selected_images_submit);
        assertEquals("Successfully Saved Data.", dialogMessage());
        assertEquals("Accept", value("select verified_img_by_dpm from data_capture where sl_no=?", school));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Pressing OK after saving closes the verify screen.
        assertTrue(verify.isFinishing());

        unverified.onBackPressed();
        // Going back from the list reopens the block screen, whose counts are read again: 1 1 0 2.
        block = next(unverified, block_level_img_verification.class);
        assertEquals("1 1 0 2", counts(block));
        click(block, R.id.lin_block_level_img_verification_accepted);
        image_accepted_report_block accepted = next(block, image_accepted_report_block.class);
        assertEquals(1, rows(accepted, R.id.lst_image_accepted_report_block_lv1));
        row(accepted, R.id.lst_image_accepted_report_block_lv1, 0).findViewById(R.id.lbl_template_image_accepted_block_school_nm).performClick();
        verify = next(accepted, verify_selected_images.class);
        // An accepted entry opens with Accept checked, Reject disabled and no submit button, so
        // its verdict cannot be changed here.
        assertTrue(((RadioButton) verify.findViewById(R.id.rdo_verify_selected_images_accept)).isChecked());
        assertFalse(verify.findViewById(R.id.rdo_verify_selected_images_reject).isEnabled());
        assertEquals(View.GONE, verify.findViewById(R.id.btn_verify_selected_images_submit).getVisibility());
    }
}
