/*
 * Tests login. An active user reaches the menu, titled with name, district, block and level, and
 * the main thread needs no database once the background login work has ended. An inactive user, a
 * wrong password and an empty form are each refused in their own way.
 */
package com.example.lsbaschooltoiletdatacapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

public class LoginTest extends AppTestBase {

    @Test
    public void anActiveUserOpensTheMenuTitledWithNameAndLevel() throws Exception {
        user("9000000001", "Ravi", "block", "10", "101", 1);
        login_page login = start(login_page.class, null);
        type(login, R.id.txt_login_page_user_id, "9000000001");
        type(login, R.id.txt_login_page_pwd, "pw");
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The completed count is taken before the click, so the loop waits for the login task
        // itself to finish.
        long done = pool.getCompletedTaskCount();
        login.findViewById(R.id.btn_login_page_submit).performClick();
        while (pool.getCompletedTaskCount() == done) {
            Thread.sleep(10);
        }
        // the server is gone once the background work has ended: the UI thread must not need it
        String url = System.getProperty("lsba.db.url");
        // Port 1 cannot be reached, so any database call made while settling would fail the login.
        System.setProperty("lsba.db.url", "jdbc:jtds:sqlserver://localhost:1/lsba");
        try {
            settle();
        } finally {
            System.setProperty("lsba.db.url", url);
        }
        // For a block user the title is name->district->block(level).
        assertEquals("Ravi->Patna->Bihta(block)", next(login, after_login_page.class).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void inactiveWrongAndEmptyLoginsAreRefused() throws Exception {
        // The user is inactive, and block_code holds the text "null".
        user("9000000002", "Sita", "district", "10", "null", 0);
        login_page login = start(login_page.class, null);

        type(login, R.id.txt_login_page_user_id, "9000000002");
        type(login, R.id.txt_login_page_pwd, "pw");
        click(login, R.id.btn_login_page_submit);
        // The right password still leads to a refusal, because the user is not active.
        assertEquals("User is not active, Please contact super admin.", dialogMessage());

        type(login, R.id.txt_login_page_pwd, "wrong");
        click(login, R.id.btn_login_page_submit);
        assertEquals("Invalid User ID or Password.", dialogMessage());

        // The dialog shown is kept so the test can check that an empty password shows no new
        // dialog.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        type(login, R.id.txt_login_page_pwd, "");
        click(login, R.id.btn_login_page_submit);
        // An empty password is refused with a toast, no dialog is shown, and no screen is started.
        assertEquals("Invalid user id or password.", ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
