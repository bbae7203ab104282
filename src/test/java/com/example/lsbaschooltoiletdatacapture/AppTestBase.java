/*
 * Base for the Robolectric tests: before each test it clears the tables and loads two districts,
 * three blocks and three panchayats. Helpers insert users and entries, then drive screens by
 * typing, clicking and following the intents each screen starts. After each action, settle() waits
 * until the AsyncTasks and the main looper are idle. Tests read results straight from the database
 * through db, the same database that Connectivity reaches by lsba.db.url.
 */
package com.example.lsbaschooltoiletdatacapture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;

import sqlserver.StandInDriver;

// The app as Android starts it, against the SQL Server stand-in, with districts, blocks and panchayats in it
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Connection db;

    @Before
    public void resetDatabase() throws Exception {
        // Connects with the same lsba.db.url that Connectivity reads, so the app and the test see
        // the same rows.
        db = new StandInDriver().connect(System.getProperty("lsba.db.url"), new Properties());
        // Tables that hold district, block or panchayat codes are emptied before the master
        // tables, and m_district is emptied last.
        for (String table : new String[]{"data_capture", "user_table", "m_panchayat", "m_block", "m_district"}) {
            db.createStatement().executeUpdate("delete from " + table);
        }
        // Patna (10) has the blocks Bihta (101) and Danapur (102), and Gaya (20) has Bodh Gaya
        // (201). Amhara and Bihta North are under Bihta, and Bakraur is under Bodh Gaya.
        sql("insert into m_district values(?,?),(?,?)", "10", "Patna", "20", "Gaya");
        sql("insert into m_block values(?,?,?),(?,?,?),(?,?,?)", "101", "Bihta", "10", "102", "Danapur", "10", "201", "Bodh Gaya", "20");
        sql("insert into m_panchayat values(?,?,?),(?,?,?),(?,?,?)", "1001", "Amhara", "101", "1002", "Bihta North", "101", "2001", "Bakraur", "201");
    }

    void sql(String sql, Object... values) throws Exception {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are numbered from 1.
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
        }
    }

    String value(String sql, Object... values) throws Exception {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            ResultSet rs = st.executeQuery();
            // Gives null when the query returns no row, which tests use to assert that nothing was
            // saved.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    void user(String mobile, String name, String level, String dist, String block, int active) throws Exception {
        // Every user gets the password "pw", and active is 1 for an active user or 0 for an
        // inactive one.
        sql("insert into user_table(mobile,user_name,ulevel,dist_code,block_code,password,active) values(?,?,?,?,?,?,?)",
                mobile, name, level, dist, block, "pw", active);
    }

    // An entry in data_capture, with a photo in each image column; gives its sl_no
    String entry(String panchayat, String village, String school, String dist, String block, String verdict) throws Exception {
        // The Base64 of the school name makes each image non-empty, and entries for different
        // schools get different images.
        String photo = java.util.Base64.getEncoder().encodeToString(school.getBytes());
        // Every entry has the same fixed entry time and is entered by 9000000001. A null verdict
        // means the entry is still waiting for verification.
        sql("insert into data_capture(panchayat_name,village_name,school_name,image1,image2,image3,dist_code,block_code,entry_date,entry_by,verified_img_by_dpm)"
                + " values(?,?,?,?,?,?,?,?,?,?,?)", panchayat, village, school, photo, photo, photo, dist, block,
                java.sql.Timestamp.valueOf("2026-03-05 10:00:00"), "9000000001", verdict);
        // The newest row has the largest sl_no, so this returns the key of the insert just made,
        // as text.
        return value("select max(sl_no) from data_capture");
    }

    // The camera: a tap on the image view asks for IMAGE_CAPTURE, and the photo comes back in "data"
    static void photo(Activity screen, int imageView) throws InterruptedException {
        screen.findViewById(imageView).performClick();
        // Fails if the click started nothing for a result. It also takes that intent off the
        // queue, so the next started activity is checked fresh.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("expected the camera, got " + camera);
        }
        // Hands RESULT_OK and the picture back as if the camera had returned.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, picture());
        settle();
    }

    static Intent picture() {
        // An 8x8 green bitmap, sent as a thumbnail in the "data" extra the way the camera sends
        // it.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        return new Intent().putExtra("data", picture);
    }

    // The camera is open when Android makes the screen anew (a turn, low memory); the photo comes back to the new one
    static void photoAcrossRecreate(ActivityController<? extends Activity> screen, int imageView) throws InterruptedException {
        screen.get().findViewById(imageView).performClick();
        // The screen is rebuilt while the camera is open. The result then goes to the new
        // instance, with request code 0, rather than to the one that asked.
        screen.recreate();
        settle();
        shadowOf(screen.get()).callOnActivityResult(0, Activity.RESULT_OK, picture());
        settle();
    }

    // Row i of a screen's list, as its adapter makes it
    static View row(Activity screen, int list, int i) {
        ListView view = screen.findViewById(list);
        // Passing null as the convertView makes the adapter build a fresh row, so this works even
        // for rows that are not laid out on screen.
        return view.getAdapter().getView(i, null, view);
    }

    static int rows(Activity screen, int list) {
        ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
        // Counts 0 while the screen has not yet set an adapter.
        return adapter == null ? 0 : adapter.getCount();
    }

    // Runs the AsyncTasks that the screens start until the main looper has nothing left to do
    static void settle() throws InterruptedException {
        // Assumes the AsyncTask pool is a ThreadPoolExecutor, so its active count and queue can be
        // checked.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At most 500 rounds of 10 ms, about five seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Results of background tasks are posted to the main looper and may start further
            // tasks. That is why the looper is idled before each check and the check is repeated.
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the screens' background work did not end");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        return launch(screen, intent).get();
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, as Android does at
        // launch.
        ActivityController<T> activity = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return activity;
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        return opened(from, screen).get();
    }

    // The screen that the given one started, started as Android would; its controller can make it anew
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) throws InterruptedException {
        // Takes the started intent off the queue, giving null when the screen started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return launch(screen, intent);
    }

    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    // The texts of the given views, joined by spaces
    static String text(View view, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // For example, four labels showing 0, 1, 1 and 2 give "0 1 1 2".
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) view.findViewById(id)).getText());
        }
        return texts.toString();
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no dialog has been shown yet. Otherwise it gives the latest dialog,
        // which may still be one from an earlier step.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static void clickDialog(int which) throws InterruptedException {
        // which is one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        settle();
    }

    // Logs in at the start screen and gives the menu that opens
    static after_login_page login(String mobile, String password) throws InterruptedException {
        login_page login = start(login_page.class, null);
        type(login, R.id.txt_login_page_user_id, mobile);
        type(login, R.id.txt_login_page_pwd, password);
        click(login, R.id.btn_login_page_submit);
        return next(login, after_login_page.class);
    }
}
