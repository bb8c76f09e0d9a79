/*
 * Drives the app's settings screens under Robolectric against a StandInDevice. The screens covered
 * are renaming the adapter, choosing a language, and updating the firmware from the About screen.
 * Each test first calls connect to set the shared fields dev and main, then opens the settings tab
 * and the screen under test. It checks the frames the app sent by reading dev.received, where the
 * first byte of each frame is its command code. Timed work runs through Flow, or through pump when
 * the app's page sender must get real time to run.
 */
package com.zalnenix.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.FirmwareUpdate;
import com.zalnenix.keyboard.common.FirmwareUpdateDialog;
import com.zalnenix.keyboard.common.UpdateDialog;
import com.zalnenix.keyboard.common.UpdateFinishDialog;
import com.zalnenix.keyboard.stubs.StandInDevice;
import com.zalnenix.keyboard.ui.BleSearchActivity;
import com.zalnenix.keyboard.ui.DeviceActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.ui.SettingAboutActivity;
import com.zalnenix.keyboard.ui.SettingDeviceNameActivity;
import com.zalnenix.keyboard.ui.SettingLanguageActivity;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static final String A = "AA:BB:CC:DD:EE:01";
    StandInDevice dev;
    MainActivity main;

    @After
    public void end() {
        Flow.end();
    }

    /**
     * The name "Adapter" has 7 characters, which is where the "(7/29)" counter checked later comes
     * from.
     */
    void connect() throws Exception {
        dev = new StandInDevice(A, "Adapter");
        main = Flow.connected(dev);
    }

    /** Opens the settings tab (again, so it shows what changed since). */
    void settings() {
        // TabHost ignores setCurrentTab for the index already shown, so selecting tab 0 first
        // makes the switch to tab 3 a real change each time.
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(3);
        Flow.run(100);
    }

    String shown(Activity on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    String text(int id) {
        return main.getString(id);
    }

    <T extends Activity> T open(int row, Class<T> type) {
        main.findViewById(row).performClick();
        return Flow.next(main, type);
    }

    /**
     * Returns the received frames whose first byte, read unsigned, equals code; for 0x88 that is
     * 136, where the signed byte would be -120.
     */
    List<byte[]> frames(int code) {
        List<byte[]> out = new ArrayList<>();
        // Loops over a copy of the list, so frames the device adds while the loop runs do not
        // disturb it.
        for (byte[] f : new ArrayList<>(dev.received)) if ((f[0] & 0xFF) == code) out.add(f);
        return out;
    }

    /**
     * Counts frames with the given code whose second and third bytes match; count(0x9C, 0, 0x55)
     * matches frames starting 9C 00 55.
     */
    long count(int code, int b1, int b2) {
        return frames(code).stream().filter(f -> (f[1] & 0xFF) == b1 && (f[2] & 0xFF) == b2).count();
    }

    void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // With a condition that is always true, the do/while runs exactly one pass: 5 ms of looper
        // time and a 2 ms sleep.
        pump("click", () -> true);
    }

    /** Like Flow.waitFor, but idles the main looper every few ms: the app's page sender hands it a shared frame every 40 ms. */
    static void pump(String what, BooleanSupplier cond) {
        // The limit is 20 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20_000;
        do {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Moves the main looper's clock forward 5 ms and runs every task due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                // A real sleep, so other threads such as the page sender can make progress between
                // passes.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!cond.getAsBoolean());
    }

    @Test
    public void adapterName() throws Exception {
        connect();
        settings();
        assertEquals("Adapter", shown(main, R.id.setting_device_name));
        SettingDeviceNameActivity screen = open(R.id.setting_device_nameLL, SettingDeviceNameActivity.class);
        EditText edit = screen.findViewById(R.id.setting_device_name_textview);
        assertEquals("Adapter", edit.getText().toString());
        // The counter shows the current length over the 29-character limit.
        assertEquals("(7/29)", shown(screen, R.id.length_textview));
        edit.setText("");
        screen.findViewById(R.id.save).performClick();
        Flow.run(300);
        // An empty name is not sent at all: no 0x88 frame appears.
        assertEquals(0, frames(0x88).size());

        // 4 + 1 + 7 + 1 + 16 = 29 characters, exactly the limit.
        String longest = "Desk adapter 0123456789ABCDEF";
        edit.setText(longest);
        assertEquals("(29/29)", shown(screen, R.id.length_textview));
        // A 30th character, whether appended or inserted at the front, is rejected with a toast
        // and the text stays as it was.
        edit.append("G");
        assertTrue(ShadowToast.showedToast(text(R.string.textview_length_error)));
        assertEquals(longest, edit.getText().toString());
        edit.getText().insert(0, "G");
        assertEquals(longest, edit.getText().toString());
        dev.refuse = 0x88;
        screen.findViewById(R.id.save).performClick();
        Flow.waitFor("refused", () -> ShadowToast.showedToast(text(R.string.name_alter_fail)));
        Flow.run(300);
        assertEquals(1, frames(0x88).size());
        assertFalse(screen.isFinishing());

        // a shorter name after the refused one, the page paused and resumed in between (screen off and on):
        // four frames of 16 bytes in order, nothing left of the longer name
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        dev.refuse = 0;
        edit.setText("Desk 2");
        screen.findViewById(R.id.save).performClick();
        Flow.waitFor("renamed", () -> ShadowToast.showedToast(text(R.string.name_alter_success)));
        assertTrue(screen.isFinishing());
        // Index 0 is the refused frame; the next four belong to the new name.
        List<byte[]> sent = frames(0x88).subList(1, 5);
        // "Desk 2" is 6 bytes, padded with zeros to 64 bytes, which is 4 chunks of 16.
        byte[] name = Arrays.copyOf("Desk 2".getBytes(), 64);
        for (int i = 0; i < 4; i++) {
            // Byte 1 is 3 and byte 2 is the chunk index 0 to 3. Bytes 3 to 18 carry the chunk, so
            // chunks 1 to 3 must be all zeros, with nothing left over from the 29-character name.
            assertEquals(3, sent.get(i)[1]);
            assertEquals(i, sent.get(i)[2]);
            assertArrayEquals(Arrays.copyOfRange(name, 16 * i, 16 * i + 16), Arrays.copyOfRange(sent.get(i), 3, 19));
        }
        assertEquals("Desk 2", dev.name);
        Flow.run(100);
        // Reopening the tab must show the name the device now holds.
        settings();
        assertEquals("Desk 2", shown(main, R.id.setting_device_name));
    }

    /**
     * Joins each row's name with "* " if its check mark is visible and " " otherwise, then trims
     * the result; for example "Auto* English ...".
     */
    static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each index.
            View row = list.getAdapter().getView(i, null, list);
            s.append(((TextView) row.findViewById(R.id.language_item_name)).getText());
            s.append(row.findViewById(R.id.language_item_check).getVisibility() == View.VISIBLE ? "* " : " ");
        }
        return s.toString().trim();
    }

    @Test
    public void languageRestartsTheAppOnTheSavedAdapter() throws Exception {
        connect();
        settings();
        assertEquals("Auto", shown(main, R.id.setting_language));
        SettingLanguageActivity screen = open(R.id.setting_languageLL, SettingLanguageActivity.class);
        ListView list = screen.findViewById(R.id.language_listview);
        assertEquals("Auto* English Français Deutsch 日本語 中文", rows(list));
        // Saving with the selection unchanged closes only the language screen; main stays open.
        screen.findViewById(R.id.save).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(main.isFinishing());

        screen = open(R.id.setting_languageLL, SettingLanguageActivity.class);
        list = screen.findViewById(R.id.language_listview);
        // as on Android, the old device list's unbindService does not call onServiceDisconnected
        shadowOf(main.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // Position 2 is Français.
        list.performItemClick(null, 2, 2);
        assertEquals("Auto English Français* Deutsch 日本語 中文", rows(list));
        screen.findViewById(R.id.save).performClick();
        // The preference holds "Francais" without the cedilla, while the list and the settings row
        // show "Français".
        assertEquals("Francais", PreferenceUtil.getStringData(screen, "app_language"));
        assertEquals(Locale.FRANCE, screen.getResources().getConfiguration().locale);
        // The language change closes main together with the device-list and search activities that
        // Flow keeps.
        assertTrue(main.isFinishing() && Flow.devices.isFinishing() && Flow.search.isFinishing());
        Flow.run(100);
        // Cleared so that only frames sent after the restart are counted.
        dev.received.clear();
        DeviceActivity devices = Flow.next(screen, DeviceActivity.class);
        main = Flow.next(devices, MainActivity.class);
        Flow.synced(dev);
        // After the restart the sync sends no 0x82 frame and exactly one 9C 00 55 frame, and the
        // restart flag is cleared.
        assertEquals(0, frames(0x82).size());
        assertEquals(1, count(0x9C, 0, 0x55));
        assertFalse(PreferenceUtil.getBooleanData(main, "restart"));
        settings();
        assertEquals("Français", shown(main, R.id.setting_language));

        // Switching main's configuration to English does not affect a newly launched activity,
        // which still gets the saved French locale.
        Configuration config = main.getResources().getConfiguration();
        config.locale = Locale.ENGLISH;
        main.getResources().updateConfiguration(config, main.getResources().getDisplayMetrics());
        assertEquals(Locale.FRANCE, Flow.launch().getResources().getConfiguration().locale);

        // Auto goes back to the phone's first language
        LocaleList.setDefault(new LocaleList(Locale.US, Locale.JAPAN));
        screen = open(R.id.setting_languageLL, SettingLanguageActivity.class);
        ((ListView) screen.findViewById(R.id.language_listview)).performItemClick(null, 0, 0);
        screen.findViewById(R.id.save).performClick();
        assertEquals(Locale.US, screen.getResources().getConfiguration().locale);
    }

    /**
     * Sets an int field declared on the object's own class through reflection. getDeclaredField
     * does not search superclasses, so a missing name throws NoSuchFieldException.
     */
    static void set(Object on, String field, int value) throws Exception {
        Field f = on.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(on, value);
    }

    /** The app's D8 frames of a page, each with its offset and that page's 16 bytes, in order. */
    void assertPageSent(int page) {
        // Keeps the D8 frames whose second byte equals page.
        List<byte[]> sent = new ArrayList<>();
        for (byte[] f : frames(0xD8)) if ((f[1] & 0xFF) == page) sent.add(f);
        // A page is 32 frames of 16 bytes, 512 bytes in all.
        assertEquals(32, sent.size());
        for (int k = 0; k < 32; k++) {
            int at = 16 * k;
            // Bytes 2 and 3 hold the offset low byte first; for k = 31 the offset is 496, sent as
            // F0 01.
            assertEquals(at, (sent.get(k)[2] & 0xFF) | (sent.get(k)[3] & 0xFF) << 8);
            // Each payload byte is expected to be (page + offset + j) & 0xFF; for page 113, k = 1,
            // j = 0 that is 129.
            for (int j = 0; j < 16; j++) assertEquals((page + at + j) & 0xFF, sent.get(k)[4 + j] & 0xFF);
        }
    }

    @Test
    public void aboutUpdatesTheFirmware() throws Exception {
        connect();
        settings();
        View aboutDot = main.findViewById(R.id.fragment_about_point);
        // The red dot on the settings tab is visible at first, and opening About hides it.
        assertEquals(View.VISIBLE, aboutDot.getVisibility());
        SettingAboutActivity about = open(R.id.setting_aboutLL, SettingAboutActivity.class);
        assertEquals(View.GONE, aboutDot.getVisibility());
        assertEquals("Current software version 1.0", shown(about, R.id.setting_about_textview));
        assertEquals("Current firmware version 1.01", shown(about, R.id.setting_about_firmversion));
        View dot = about.findViewById(R.id.fragment_check_point);
        assertEquals(View.VISIBLE, dot.getVisibility());

        set(about, "erasePos", 113); // only the last two pages: the app sends each in 32 x 40 ms
        about.findViewById(R.id.setting_about_updateLL).performClick();
        // Starting the update hides the check dot and clears RED_POINT_CHECK before the confirm
        // dialog opens.
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(PreferenceUtil.getBooleanData(about, Constant.RED_POINT_CHECK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirmwareUpdate);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_main_yesTV);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof FirmwareUpdateDialog);
        // pump instead of Flow, because the pages go out on real 40 ms steps.
        pump("update", () -> ShadowToast.showedToast(text(R.string.update_success)));
        // Five C2 frames, with sequence numbers 1 to 5, each followed by 'u', each sent once.
        for (int seq = 1; seq <= 5; seq++) assertEquals(1, count(0xC2, seq, 'u'));
        for (int page = 113; page <= 114; page++) {
            assertPageSent(page);
            // Each page gets exactly one DA AA frame and one DC AA frame carrying its page number.
            assertEquals(1, count(0xDA, 0xAA, page));
            assertEquals(1, count(0xDC, 0xAA, page));
        }
        assertEquals(1, count(0xDE, 0xAA, 0));
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_text)).getText().toString());
        // No system profiles of kind 3 remain in the database after the update.
        assertEquals(0, AppState.getAppState().getDb().querySysProfile(3).size());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof UpdateFinishDialog);
        // Confirming the finish dialog closes About and main and leads to the search screen.
        click(done, R.id.dialog_custom_yesTV);
        assertTrue(about.isFinishing() && main.isFinishing());
        Flow.next(about, BleSearchActivity.class);
        assertEquals("1.2", dev.major + "." + dev.minor);
    }

    /** A page whose sum is wrong is sent again; a wrong CRC starts the pages again; cancel sends DE 00. */
    @Test
    public void pageWithWrongSumOrCrcIsSentAgain() throws Exception {
        connect();
        settings();
        SettingAboutActivity about = open(R.id.setting_aboutLL, SettingAboutActivity.class);
        dev.badPageSums = 1;
        dev.badCrcs = 1;
        about.findViewById(R.id.setting_about_updateLL).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_main_yesTV);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits until page 1's first frame, at offset 0, has been sent.
        pump("page 1", () -> count(0xD8, 1, 0) > 0);
        // 96 / 32 = 3: page 0 goes out three times in full before page 1 starts.
        assertEquals(96, frames(0xD8).stream().filter(f -> f[1] == 0).count());
        assertEquals(2, count(0xDA, 0xAA, 0));
        assertEquals(1, count(0xDE, 0xFA, 0));
        click(progress, R.id.update_cancelBtn);
        // Waits for exactly one DE 00 00 frame and for DeviceActivity.transDataFlag to be cleared.
        pump("cancel", () -> count(0xDE, 0, 0) == 1 && !DeviceActivity.transDataFlag);
        Flow.run(300);
        // After another 300 the cancel frame has still been sent only once, and About stays open.
        assertEquals(1, count(0xDE, 0, 0));
        assertFalse(about.isFinishing());
    }

    /** Bundled 1.2: the adapter's version decides, major first, then minor (BCD digits). */
    @Test
    public void updateIsNeededOnlyWhenTheBundledFirmwareIsNewer() throws Exception {
        connect();
        // At first the connected adapter needs the update.
        assertTrue(PreferenceUtil.getBooleanData(main, Constant.ISNEEDUPDATE));
        // Each case is {major, minor, 1 if an update is expected}; 0.9 needs it, while 1.10, 2.0
        // and 1.2 do not.
        int[][] cases = {{0, 9, 1}, {1, 10, 0}, {2, 0, 0}, {1, 2, 0}};
        for (int[] c : cases) {
            dev.major = c[0];
            dev.minor = c[1];
            dev.received.clear();
            // Makes the main fragment request the version again so the sync sees the new major and
            // minor.
            Fragment_main.requestPending = true;
            ((Fragment_main) main.getSupportFragmentManager().findFragmentByTag("main")).refresh();
            Flow.synced(dev);
            String what = c[0] + "." + c[1];
            // The message, such as "0.9", names the case that failed.
            assertEquals(what, c[2] == 1, PreferenceUtil.getBooleanData(main, Constant.ISNEEDUPDATE));
            assertEquals(what, c[2] == 1, PreferenceUtil.getBooleanData(main, Constant.RED_POINT_ABOUT));
        }
        settings();
        SettingAboutActivity about = open(R.id.setting_aboutLL, SettingAboutActivity.class);
        // After the last case, 1.2, the minor number is shown with two digits.
        assertEquals("Current firmware version 1.02", shown(about, R.id.setting_about_firmversion));
        assertEquals(View.GONE, about.findViewById(R.id.fragment_check_point).getVisibility());
        about.findViewById(R.id.setting_about_updateLL).performClick();
        // With no update needed, a plain UpdateDialog appears and no C2 frame is sent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Flow.run(300);
        assertEquals(0, frames(0xC2).size());
    }

    /** With update.txt "1" the update is asked for right after the sync; cancel there closes the app. */
    @Test
    public void forcedUpdateAfterSync() throws Exception {
        // first on the test class path (Maven runs tests in the project directory), ahead of src/main/assets
        File forced = new File("target/test-classes/assets/data/update.txt");
        // Creates the missing directories so the write below can succeed.
        forced.getParentFile().mkdirs();
        Files.write(forced.toPath(), "1".getBytes());
        // The finally block removes the file so later tests do not see a forced update.
        try {
            connect();
            // The update dialog appears as soon as connect finishes.
            assertTrue(ShadowDialog.getLatestDialog() instanceof FirmwareUpdate);
            // Cancelling closes main and the device list, and sends no C2 frame.
            click(ShadowDialog.getLatestDialog(), R.id.dialog_main_cancelTV);
            assertTrue(main.isFinishing() && Flow.devices.isFinishing());
            Flow.run(100);
            assertEquals(0, frames(0xC2).size());

            // Connecting again asks again; this time the update is accepted.
            main = Flow.connected(dev);
            click(ShadowDialog.getLatestDialog(), R.id.dialog_main_yesTV);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof FirmwareUpdateDialog);
            pump("page 1", () -> count(0xD8, 1, 0) > 0);
            for (int seq = 1; seq <= 5; seq++) assertEquals(1, count(0xC2, seq, 'u'));
            // By the time page 1 starts, page 0 has been sent once, in full.
            assertPageSent(0);
            assertEquals(1, count(0xDA, 0xAA, 0));
            assertEquals(1, count(0xDC, 0xAA, 0));
            click(progress, R.id.update_cancelBtn);
            // Cancelling during a forced update closes main after one DE 00 00 frame.
            pump("closed", main::isFinishing);
            assertEquals(1, count(0xDE, 0, 0));
        } finally {
            forced.delete();
        }
    }
}
