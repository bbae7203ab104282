/*
 * Checks which menu buttons each level sees and the confirmations for closing and logging out. It
 * also checks activation, where a district user sees the block users of its own district and a
 * state user sees the district users. Saving a checkbox's state writes active to user_table, and
 * an activated block user can then log in.
 */
package com.example.lsbaschooltoiletdatacapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuAndActivateTest extends AppTestBase {

    /**
     * Lists the text of each visible button, each followed by ";", in the fixed order of the ids.
     */
    static String shown(after_login_page menu) {
        StringBuilder buttons = new StringBuilder();
        for (int id : new int[]{R.id.btn_after_login_page_insert_record, R.id.btn_after_login_page_show_report, R.id.btn_after_login_page_verify_image,
                R.id.btn_after_login_page_activate_user, R.id.btn_after_login_page_show_rejected_image, R.id.btn_after_login_page_close}) {
            TextView button = menu.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                buttons.append(button.getText()).append(';');
            }
        }
        return buttons.toString();
    }

    @Test
    public void aBlockUserSeesItsButtonsAndLogsOutAfterAsking() throws Exception {
        user("9000000001", "Ravi", "block", "10", "101", 1);
        // A district user whose block_code is the empty string, used to check the title without a
        // block.
        user("9000000002", "Sita", "district", "20", "", 1);
        after_login_page menu = login("9000000001", "pw");
        assertEquals("Enter Data;Report;Rejected Images;Log out;", shown(menu));

        menu.onBackPressed();
        assertEquals("Are you sure? Want to close Application", dialogMessage());
        // Cancelling the close question leaves the menu open.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());

        click(menu, R.id.btn_after_login_page_close);
        assertEquals("Are you sure? Want to Logout?", dialogMessage());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the logout question starts no screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        click(menu, R.id.btn_after_login_page_close);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        login_page login = next(menu, login_page.class);

        type(login, R.id.txt_login_page_user_id, "9000000002");
        type(login, R.id.txt_login_page_pwd, "pw");
        click(login, R.id.btn_login_page_submit);
        // For a district user the title has no block part: name->district(level).
        assertEquals("Sita->Gaya(district)", next(login, after_login_page.class).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aDistrictUserActivatesABlockUserWhoThenLogsIn() throws Exception {
        user("9000000002", "Sita", "district", "10", "0", 1);
        // Mohan is an inactive block user in district 10, and Gita is an inactive block user in
        // district 20. Only Mohan may be listed for Sita.
        user("9000000003", "Mohan", "block", "10", "102", 0);
        user("9000000004", "Gita", "block", "20", "201", 0);
        after_login_page menu = login("9000000002", "pw");
        assertEquals("Verify Image;Activate Users;Log out;", shown(menu));
        click(menu, R.id.btn_after_login_page_activate_user);
        user_permission users = next(menu, user_permission.class);

        ListView list = users.findViewById(R.id.lst_users_activate_permission_lv1);
        assertEquals(1, list.getChildCount());
        // Each list child is a TableLayout whose first TableRow holds name, district, block and
        // mobile, with the checkbox as child 4.
        TableRow mohan = (TableRow) ((TableLayout) list.getChildAt(0)).getChildAt(0);
        assertEquals("Mohan Patna Danapur 9000000003", ((TextView) mohan.getChildAt(0)).getText() + " " + ((TextView) mohan.getChildAt(1)).getText()
                + " " + ((TextView) mohan.getChildAt(2)).getText() + " " + ((TextView) mohan.getChildAt(3)).getText());
        ((CheckBox) mohan.getChildAt(4)).setChecked(true);
        click(users, R.id.btn_users_activate_permission_save);
        // The toast text ends with a space.
        assertEquals("Successfully Activated/Deactivated. ", ShadowToast.getTextOfLatestToast());
        assertEquals("1", value("select active from user_table where mobile=?", "9000000003"));

        // The activated user now reaches the block user's menu.
        assertEquals("Enter Data;Report;Rejected Images;Log out;", shown(login("9000000003", "pw")));
    }

    @Test
    public void aStateUserSeesItsButtonsAndTheDistrictUsers() throws Exception {
        // A state user whose district and block codes hold the text "null".
        user("9000000009", "Anil", "state", "null", "null", 1);
        user("9000000002", "Sita", "district", "10", "", 1);
        user("9000000001", "Ravi", "block", "10", "101", 1);
        after_login_page menu = login("9000000009", "pw");
        // The state menu has Report, Activate Users and Log out, but no Verify Image.
        assertEquals("Report;Activate Users;Log out;", shown(menu));
        click(menu, R.id.btn_after_login_page_activate_user);
        user_permission users = next(menu, user_permission.class);

        // Only the district user is listed, not the block user.
        assertEquals(1, rows(users, R.id.lst_users_activate_permission_lv1));
        View sita = row(users, R.id.lst_users_activate_permission_lv1, 0);
        // Sita's empty block_code is shown as "***".
        assertEquals("Sita Patna *** 9000000002", text(sita, R.id.txt_template_users_activate_permission_nm,
                R.id.txt_template_users_activate_permission_dist, R.id.txt_template_users_activate_permission_block, R.id.txt_template_users_activate_permission_mob));
        CheckBox active = sita.findViewById(R.id.chk_template_users_activate_permission_active);
        // The checkbox starts checked because Sita is active.
        assertTrue(active.isChecked());

        // a row off the screen: its view is made anew, and recycled when it scrolls back
        active.performClick();
        ListView list = users.findViewById(R.id.lst_users_activate_permission_lv1);
        // Passing the old row as convertView makes the adapter reuse it. The box must then show
        // the unchecked state that the click left.
        assertFalse(((CheckBox) list.getAdapter().getView(0, sita, list).findViewById(R.id.chk_template_users_activate_permission_active)).isChecked());
        click(users, R.id.btn_users_activate_permission_save);
        // The unchecked box is saved as active 0.
        assertEquals("0", value("select active from user_table where mobile=?", "9000000002"));
    }
}
