/*
 * Drives the sign-up flow through Robolectric screens: choose a user level, then for a block user
 * a district and block, then name, mobile and the password twice. Each test checks the dialog text
 * the app shows and, by a lookup on the mobile number, what reached user_table.
 */
package com.example.lsbaschooltoiletdatacapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;

public class SignupTest extends AppTestBase {

    /**
     * Scans the spinner's positions in order and selects the first entry equal to item. settle
     * runs afterwards so anything the selection triggers is finished before the caller goes on. An
     * item not in the list fails the test.
     */
    static void choose(android.app.Activity screen, int spinner, String item) throws InterruptedException {
        Spinner list = screen.findViewById(spinner);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(item)) {
                list.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(item + " is not in the list");
    }

    // Sign up, on the start screen
    static signup_page1 signUp() throws InterruptedException {
        login_page login = start(login_page.class, null);
        click(login, R.id.btn_login_page_signup);
        return next(login, signup_page1.class);
    }

    /**
     * The last two arguments are the password and its repeat, so passing different values
     * exercises the mismatch check.
     */
    static void submit(signup_page3 user, String name, String mobile, String password, String again) throws InterruptedException {
        type(user, R.id.txt_signup_page3_banksakhi_nm, name);
        type(user, R.id.txt_signup_page3_banksakhi_mob, mobile);
        type(user, R.id.txt_signup_page3_banksakhi_pwd1, password);
        type(user, R.id.txt_signup_page3_banksakhi_pwd2, again);
        click(user, R.id.btn_signup_page3_submit);
    }

    @Test
    public void aBlockUserSignsUpInactiveWithDistrictAndBlock() throws Exception {
        signup_page1 level = signUp();
        ((RadioButton) level.findViewById(R.id.rdo_signup_page1_block)).setChecked(true);
        click(level, R.id.btn_signup_page1_next);
        signup_page2 place = next(level, signup_page2.class);
        // The row expected below ties Patna to district code 10 and Danapur to block code 102.
        choose(place, R.id.cmb_signup_page2_dist, "Patna");
        choose(place, R.id.cmb_signup_page2_block, "Danapur");
        click(place, R.id.btn_signup_page2_next);
        signup_page3 user = next(place, signup_page3.class);
        submit(user, "Mohan", "9000000005", "secret", "secret");

        assertEquals("Successfully User Created.", dialogMessage());
        // concat_ws joins the six columns with spaces; the trailing 0 in active means the new
        // block user is stored but starts inactive.
        assertEquals("Mohan block 10 102 secret 0", value(
                "select concat_ws(' ',user_name,ulevel,dist_code,block_code,password,active) from user_table where mobile=?", "9000000005"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        next(user, login_page.class);
    }

    @Test
    public void passwordsThatDifferStoreNothing() throws Exception {
        signup_page1 level = signUp();
        ((RadioButton) level.findViewById(R.id.rdo_signup_page1_state)).setChecked(true);
        click(level, R.id.btn_signup_page1_next);
        // A state user skips the district and block screen and goes straight to the third screen.
        signup_page3 user = next(level, signup_page3.class);
        submit(user, "Asha", "9000000006", "one", "two");

        assertEquals("पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है |", dialogMessage());
        // The mismatch must stop the insert, so no row with this mobile may exist.
        assertNull(value("select mobile from user_table where mobile=?", "9000000006"));
    }

    @Test
    public void eachScreenChecksItsChoices() throws Exception {
        signup_page1 level = signUp();
        // With no level chosen, next shows a dialog and starts no screen.
        click(level, R.id.btn_signup_page1_next);
        assertEquals("अपना यूजर लेवल को चूनें", dialogMessage());
        assertNull(shadowOf(level).getNextStartedActivity());

        ((RadioButton) level.findViewById(R.id.rdo_signup_page1_block)).setChecked(true);
        click(level, R.id.btn_signup_page1_next);
        signup_page2 place = next(level, signup_page2.class);
        choose(place, R.id.cmb_signup_page2_dist, "Gaya");
        // Only a district is set, so the missing block alone must hold this step back.
        click(place, R.id.btn_signup_page2_next);
        assertEquals("Select District and Block first.", dialogMessage());
        assertNull(shadowOf(place).getNextStartedActivity());
    }
}
