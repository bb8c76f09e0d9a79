/*
 * Robolectric tests that drive the app's main screen against a device object holding slot images
 * for each kind (dev.xone, dev.keyboard). The device also logs the frames it receives in
 * dev.received and takes in dev.refuse the code of a frame to refuse. Each test first calls
 * connect(), which fills the shared main and db fields that the grid, tab and menu helpers rely
 * on. The helpers tap slots, switch the mode menu or press buttons, then wait through Flow until
 * the device or the app reaches the expected state. Results are checked three ways: the frames
 * received for a code (got), the slot bytes on the device (image), and the rows and objects the
 * app stored (db, stored). A new device is built before each test and Flow.end() runs after it.
 */
package com.zalnenix.keyboard;

import static com.zalnenix.keyboard.DeviceSlotsTest.Kind.KEYBOARD;
import static com.zalnenix.keyboard.DeviceSlotsTest.Kind.XONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.KeyboardKeyMapDialog;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.common.XoneKeyMapDialog;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.GridItem;
import com.zalnenix.keyboard.enitity.SysProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.stubs.StandInDevice;
import com.zalnenix.keyboard.ui.BurnerProfileActivity;
import com.zalnenix.keyboard.ui.DeviceActivity;
import com.zalnenix.keyboard.ui.GameSetingsActivity;
import com.zalnenix.keyboard.ui.KeyboardBurnerProfileActivity;
import com.zalnenix.keyboard.ui.KeyboardSysProDetailsActivity;
import com.zalnenix.keyboard.ui.KeyboardSysProNameActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.ui.ProfileReNameActivity;
import com.zalnenix.keyboard.ui.SysProfileDetailsActivity;
import com.zalnenix.keyboard.ui.SysProfileNameActivity;
import com.zalnenix.keyboard.util.ButtonUtils;
import com.zalnenix.keyboard.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication.Wrapper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DeviceSlotsTest {
    /** The two kinds of slot: their screens; frame codes are the XOne ones (90, 9C, A0) + 2 for keyboard. */
    enum Kind {
        /**
         * Slot numbers 0..7 give row ids 0..7 for XONE and 8..15 for KEYBOARD, and each frame code
         * shifts by 2: KEYBOARD.code(0x9C) is 0x9E, code(0x90) is 0x92, code(0xA0) is 0xA2.
         */
        XONE(SysProfileDetailsActivity.class, SysProfileNameActivity.class, BurnerProfileActivity.class),
        KEYBOARD(KeyboardSysProDetailsActivity.class, KeyboardSysProNameActivity.class, KeyboardBurnerProfileActivity.class);

        /**
         * The screens a slot of this kind opens: its details, the rename screen started from
         * details, and the burner list opened by the grid item's burn button.
         */
        final Class<? extends Activity> details, rename, burner;
        final boolean xone;
        final int base; // the slot's row id is number + base

        Kind(Class<? extends Activity> details, Class<? extends Activity> rename, Class<? extends Activity> burner) {
            this.details = details;
            this.rename = rename;
            this.burner = burner;
            // The kind is told apart by its details screen, so xone is true only for XONE.
            xone = details == SysProfileDetailsActivity.class;
            base = xone ? 0 : 8;
        }

        /**
         * Maps an XOne frame code to this kind's code, e.g. 0xA0 stays 0xA0 for XONE and becomes
         * 0xA2 for KEYBOARD.
         */
        int code(int xoneCode) {
            return xone ? xoneCode : xoneCode + 2;
        }

        /**
         * Default slot names count from 1: slot 0 is "XOne 1", slot 7 of KEYBOARD is "Keyboard 8";
         * grid names, row names and preference keys are compared against it.
         */
        String name(int slot) {
            return (xone ? "XOne " : "Keyboard ") + (slot + 1);
        }
    }

    /**
     * New for each test; holds the slot images and the log of frames the app wrote.
     */
    private StandInDevice dev;
    /**
     * Set by connect(); every helper that touches the grid, tabs or menus reads it, so connect()
     * must come first.
     */
    private MainActivity main;
    /**
     * Taken from AppState only after connecting; used to read slot rows by id and local profiles
     * by name.
     */
    private UseDataBase db;

    @Before
    public void device() {
        // Same address and name for each test; only the object is new, so slot images and the
        // frame log start over.
        dev = new StandInDevice("AA:BB:CC:DD:EE:01", "Adapter");
    }

    @After
    public void end() {
        Flow.end();
    }

    void connect() throws Exception {
        main = Flow.connected(dev);
        // Read after Flow.connected returns, so it is the database of the app state this
        // connection set up.
        db = AppState.getAppState().getDb();
    }

    /**
     * Resolves a string resource through Flow.main, so static helpers such as save can use it.
     */
    static String text(int id) {
        return Flow.main.getString(id);
    }

    /**
     * Returns the device's own array for the slot, not a copy: reads see later writes, which is
     * why tests clone it before a change they compare against.
     */
    byte[] image(Kind k, int slot) {
        return (k.xone ? dev.xone : dev.keyboard)[slot];
    }

    /** Waits until the device entered the slot and the app took its ack (which stops the timer). */
    void entered(Kind k, int slot) {
        // Both must hold: the entered slot matches and DeviceActivity.transDataFlag, read at class
        // level, is false again.
        Flow.waitFor("entered", () -> (k.xone ? dev.enteredXone : dev.enteredKeyboard) == slot && !DeviceActivity.transDataFlag);
    }

    GridView grid() {
        return main.findViewById(R.id.fragment_main_gridview);
    }

    List<String> slots() {
        List<String> names = new ArrayList<>();
        // Reads each GridItem's name from the adapter in order, so index i is slot i.
        for (int i = 0; i < grid().getAdapter().getCount(); i++) names.add(((GridItem) grid().getAdapter().getItem(i)).getProfoleName());
        return names;
    }

    /** The mode button's menu: shows that kind's slots. */
    void mode(Kind k) {
        main.findViewById(R.id.fragment_main_mode).performClick();
        // The menu sits in a popup window, found as the application's latest one; item 0 is XOne,
        // item 1 keyboard.
        ListView menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_listview);
        int item = k.xone ? 0 : 1;
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        // Lets the app handle the choice before the grid is read.
        Flow.run(50);
    }

    Activity tap(int slot, Kind k) {
        ButtonUtils.isFastDoubleClick(0); // a tap elsewhere since the last one
        grid().performItemClick(grid().getAdapter().getView(slot, null, grid()), slot, slot);
        // Flow.next yields the details screen started from main; its number extra must equal the
        // slot, and a missing extra reads as -1 and fails.
        Activity screen = Flow.next(main, k.details);
        assertEquals(slot, screen.getIntent().getIntExtra("number", -1));
        return screen;
    }

    /** Taps the slot and waits until its details have entered it on the device. */
    Activity open(int slot, Kind k) {
        Activity details = tap(slot, k);
        entered(k, slot);
        return details;
    }

    /** Taps a button of a grid item (copy, burn). */
    void slotButton(int slot, int id) {
        // Builds the slot's item view from the adapter and clicks the button inside it, then lets
        // Flow run so the click's work completes.
        grid().getAdapter().getView(slot, null, grid()).findViewById(id).performClick();
        Flow.run(50);
    }

    void closed(Activity top) {
        closed(top, main);
    }

    /** The screen on top closes; Android then resumes the one under it. */
    void closed(Activity top, Activity under) {
        // Waits for the top screen to be finishing, then replays pause and resume on the one under
        // it so its resume work runs as Android would run it.
        Flow.waitFor("closed", top::isFinishing);
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(under);
        in.callActivityOnResume(under);
        // as on Android, a receiver registered again with an equal filter stays registered once
        Set<BroadcastReceiver> seen = new HashSet<>();
        // The set finds a receiver listed more than once; unregisterReceiver drops all its
        // registrations and one is added back with the same filter, leaving exactly one.
        for (Wrapper w : shadowOf(under.getApplication()).getRegisteredReceivers()) {
            if (!seen.add(w.broadcastReceiver)) {
                under.unregisterReceiver(w.broadcastReceiver);
                under.registerReceiver(w.broadcastReceiver, w.intentFilter);
            }
        }
        Flow.run(50);
    }

    static String hex(byte[] b, int from, int to) {
        StringBuilder s = new StringBuilder();
        // Masks each byte to 0..255 before formatting, so (byte) -64 prints as C0, not as a
        // negative number.
        for (int i = from; i < to; i++) s.append(String.format("%02X", b[i] & 0xFF));
        return s.toString();
    }

    /** Frames the device got with this code, as hex text of bytes 1 .. n-1. */
    List<String> got(int code, int n) {
        List<String> out = new ArrayList<>();
        // Locks the log while scanning so the scan does not interleave with writers holding the
        // same lock; byte 0 is matched unsigned, so code 0x9C equals (byte) -100.
        synchronized (dev.received) {
            // n counts from the code byte: n = 3 yields two bytes (slot byte and command), n = 20
            // yields the 19 bytes after the code.
            for (byte[] f : dev.received) if ((f[0] & 0xFF) == code) out.add(hex(f, 1, n));
        }
        return out;
    }

    static String slotByte(int slot) {
        // Keeps the low three bits and moves them to the top of the byte: slot 1 gives 20, slot 3
        // gives 60, slot 6 gives C0.
        return String.format("%02X", (slot & 7) << 5);
    }

    static String save(Activity screen, String name) {
        // Resetting first makes the result null when the save shows no toast, which tests assert
        // for silent outcomes.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.profile_name)).setText(name);
        screen.findViewById(R.id.save).performClick();
        Flow.run(100);
        return ShadowToast.getTextOfLatestToast();
    }

    int[] stored(String key, boolean xone) {
        SaveObjectUtil o = new SaveObjectUtil(main, key);
        // Reads the object saved under "key" in the store named by the preference key and turns it
        // into ints, for comparison with ints(image).
        return xone ? ProfileUtil.Profile2Ints(o.getObject("key", XOneProfile.class))
                : ProfileUtil.Profile2Ints(o.getObject("key", KeyboardProfile.class));
    }

    static int[] ints(byte[] image) {
        int[] out = new int[image.length];
        // Unsigned copy of the image, each entry 0..255, in the form that stored() results are
        // compared against.
        for (int i = 0; i < image.length; i++) out[i] = image[i] & 0xFF;
        return out;
    }

    /** The mode menu shows that kind's slots; a kind other than the adapter's greys the button and says why. */
    @Test
    public void modeShowsThatKindsSlots() throws Exception {
        connect();
        Button button = main.findViewById(R.id.fragment_main_mode);
        // Right after connecting, the grid shows the eight XOne slots.
        assertEquals(Arrays.asList("XOne 1", "XOne 2", "XOne 3", "XOne 4", "XOne 5", "XOne 6", "XOne 7", "XOne 8"), slots());
        mode(KEYBOARD);
        // Choosing keyboard stores 3 as MY_DEVICE_TYPE; choosing XOne later stores 2.
        assertEquals(3, PreferenceUtil.getIntData(main, Constant.MY_DEVICE_TYPE));
        assertEquals(Arrays.asList("Keyboard 1", "Keyboard 2", "Keyboard 3", "Keyboard 4", "Keyboard 5", "Keyboard 6", "Keyboard 7", "Keyboard 8"), slots());
        assertEquals(text(R.string.fragment_main_tac_mode_keyboard), button.getText().toString());
        // This adapter is not a keyboard one, so keyboard mode gets the unclick background and a
        // tip dialog with the reason.
        assertEquals(R.mipmap.button_mode_unclick, shadowOf(button.getBackground()).getCreatedFromResId());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertEquals(text(R.string.fragment_main_mode_keyboard_tip), shadowOf(tip).getMessage().toString());
        tip.dismiss();
        mode(XONE);
        assertEquals(2, PreferenceUtil.getIntData(main, Constant.MY_DEVICE_TYPE));
        assertEquals("XOne 1", slots().get(0));
        assertEquals(R.drawable.button_status, shadowOf(button.getBackground()).getCreatedFromResId());
        // Going back to XOne shows no new alert: the latest one is still the dismissed tip.
        assertEquals(tip, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A grid tap enters the slot (byte 1 = (number & 7) << 5) and shows its name; back exits it and closes on the ack. */
    @Test
    public void openSlotEntersAndBackExits() throws Exception {
        connect();
        for (Kind k : Kind.values()) {
            mode(k);
            // XOne slot 3 gives slot byte 60; keyboard slot 6 gives C0, sent with code 0x9E
            // instead of 0x9C.
            int slot = k.xone ? 3 : 6;
            // Cleared so only this kind's enter and exit frames are counted.
            dev.received.clear();
            Activity details = open(slot, k);
            assertEquals(k.name(slot), ((TextView) details.findViewById(R.id.profile_name)).getText().toString());
            details.onBackPressed();
            closed(details);
            // Exactly two frames: AA on entering and 55 on leaving, e.g. 60AA then 6055 for XOne
            // slot 3.
            assertEquals(Arrays.asList(slotByte(slot) + "AA", slotByte(slot) + "55"), got(k.code(0x9C), 3));
        }
        // The device now refuses the keyboard enter code; the loop left keyboard mode on, so slot
        // 7 is a keyboard slot.
        dev.refuse = 0x9E;
        closed(tap(7, KEYBOARD));
        assertTrue(ShadowToast.showedToast(text(R.string.enter_fail)));
        // The refused enter closes details with enter_fail, and the device keeps no entered slot.
        assertEquals(-1, dev.enteredKeyboard);
    }

    /**
     * Rename: the name checks, a refused write (name_alter_fail), then the new name as four writes at 4, 20, 36,
     * 52 and a save; on its ack the row, the stored object and the details take the new name.
     */
    @Test
    public void renameSlot() throws Exception {
        connect();
        for (Kind k : Kind.values()) {
            mode(k);
            // Row id is base + slot: XOne slot 6 is row 6, keyboard slot 1 is row 9.
            int slot = k.xone ? 6 : 1, id = k.base + slot;
            String name = k.xone ? "Race car" : "Desk keys";
            Activity details = open(slot, k);
            details.findViewById(R.id.profile_nameRL).performClick();
            Intent ask = shadowOf(details).getNextStartedActivity();
            Activity screen = Flow.start(k.rename, ask);
            // Empty and blank names are rejected without any toast.
            assertNull(save(screen, ""));
            assertNull(save(screen, "   "));
            EditText edit = screen.findViewById(R.id.profile_name);
            edit.setText("abc");
            // The 28 appended chars would make 31, over the 29 limit, so the whole append is
            // dropped with textview_length_error and the counter stays (3/29).
            edit.append("0123456789012345678901234567");
            assertEquals("abc", edit.getText().toString());
            assertEquals(text(R.string.textview_length_error), ShadowToast.getTextOfLatestToast());
            assertEquals("(3/29)", ((TextView) screen.findViewById(R.id.length_textview)).getText().toString());
            edit.getText().insert(1, "0123456789012345678901234567"); // too long in the middle: only that goes
            assertEquals("abc", edit.getText().toString());
            // A default slot name, even with a trailing space, counts as taken and gets
            // profile_name_tip.
            assertEquals(text(R.string.profile_name_tip), save(screen, k.name(0)));
            assertEquals(text(R.string.profile_name_tip), save(screen, k.name(0) + " "));
            // Names shaped like ones the app generates, in either case, get
            // profile_name_style_tip.
            for (String generated : new String[] {"Mine_(7)", "x_<2>", "default(xbox_one)(9)", "DEFAULT(KEYBOARD)(3)"}) {
                assertEquals(text(R.string.profile_name_style_tip), save(screen, generated));
            }
            // None of the rejected names reached the device as a name write.
            assertEquals(0, got(k.code(0x90), 2).size());
            dev.refuse = k.code(0x90);
            save(screen, name + " and more"); // a longer name first: nothing of it may stay
            Flow.waitFor("refused", () -> ShadowToast.showedToast(text(R.string.name_alter_fail)));
            // The refused name went out as just one write before the failure toast.
            assertEquals(1, got(k.code(0x90), 2).size());
            dev.refuse = 0;

            dev.received.clear();
            save(screen, name);
            closed(screen, details);
            assertTrue(ShadowToast.showedToast(text(R.string.name_alter_success)));
            // The name goes out as 64 zero-padded bytes: frame i is 10, the offset 4 + 16i as a
            // byte, 00, then bytes 16i..16i+15, so the offsets run 04, 14, 24, 34.
            byte[] padded = Arrays.copyOf(name.getBytes(), 64);
            List<String> writes = new ArrayList<>();
            for (int i = 0; i < 4; i++) writes.add(String.format("10%02X00", 4 + 16 * i) + hex(padded, 16 * i, 16 * i + 16));
            assertEquals(writes, got(k.code(0x90), 20));
            // A single CC save on the slot byte, e.g. C0CC for XOne slot 6; the AA from open() was
            // cleared before this save.
            assertEquals(Arrays.asList(slotByte(slot) + "CC"), got(k.code(0x9C), 3));
            // Image bytes 4..67 hold the padded name, so no trailing part of the longer refused
            // name remains.
            assertArrayEquals(padded, Arrays.copyOfRange(image(k, slot), 4, 68));
            SysProfileListItem row = db.querySysProfileById(id);
            assertEquals(name, row.getName());
            // The preference key becomes system_system_<name>_<id>, e.g. system_system_Desk
            // keys_9, and the object under the old default key is gone.
            assertEquals("system_system_" + name + "_" + id, row.getPrefrenceName());
            assertArrayEquals(ints(image(k, slot)), stored(row.getPrefrenceName(), k.xone));
            assertNull(new SaveObjectUtil(main, "system_system_" + k.name(slot) + "_" + id).getObject("key", Object.class));
            // Hands the rename screen's result back to details by hand; details then shows the new
            // name.
            shadowOf(details).receiveResult(ask, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            assertEquals(name, ((TextView) details.findViewById(R.id.profile_name)).getText().toString());

            details.findViewById(R.id.profile_nameRL).performClick();
            screen = Flow.next(details, k.rename);
            dev.received.clear();
            // Saving the same name again closes the screen with no toast and no name write.
            assertNull(save(screen, name)); // unchanged: closes, nothing sent
            assertTrue(screen.isFinishing());
            assertEquals(0, got(k.code(0x90), 2).size());
            closed(screen, details);
            details.onBackPressed();
            closed(details);
            // After returning to main, the grid row shows the new name.
            assertEquals(name, slots().get(slot));
        }
    }

    /** The settings row opens the slot's editor: a change is written into the entered slot at once, save sends CC. */
    @Test
    public void editSlotGoesLiveAndSaves() throws Exception {
        connect();
        // XOne slot 1: row 1, slot byte 20, preference key system_system_XOne 2_1.
        Activity details = open(1, XONE);
        details.findViewById(R.id.profile_settingRL).performClick();
        Activity editor = Flow.next(details, GameSetingsActivity.class);
        // The type extra tells the editor it edits a device profile.
        assertEquals("device_profile", editor.getIntent().getStringExtra("type"));
        // Lets pending work finish before the image snapshot is taken.
        Flow.run(300);
        byte[] before = dev.xone[1].clone();
        dev.received.clear();
        editor.findViewById(R.id.speedx_add).performClick();
        // The live write changes the slot image with no save frame: none with code 0x9C.
        Flow.waitFor("live write", () -> !Arrays.equals(before, dev.xone[1]));
        assertEquals(0, got(0x9C, 3).size());
        editor.findViewById(R.id.save).performClick();
        closed(editor, details);
        assertEquals(Arrays.asList("20CC"), got(0x9C, 3));
        // After the save, the stored object under the slot key equals the device image.
        assertArrayEquals(ints(dev.xone[1]), stored("system_system_XOne 2_1", true));
    }

    FragmentTabHost tabs() {
        return main.findViewById(android.R.id.tabhost);
    }

    /** Back on the main tab, taps the slot's copy button; a local profile of that name exists, so it asks. */
    Dialog copyAsks(int slot) {
        // Copy buttons are on the main tab's grid, so that tab is selected first.
        tabs().setCurrentTab(0);
        Flow.run(50);
        slotButton(slot, R.id.grid_item_copy);
        return ShadowDialog.getLatestDialog();
    }

    /** Copy makes a local profile of the slot (or, asked, overwrites or renames); the profile tab opens on its page. */
    @Test
    public void copySlotToLocal() throws Exception {
        connect();
        String slotKey = "system_system_XOne 2_1";
        // The first copy of XOne slot 1 makes local profile "XOne 2" of type 2, listed under
        // device type 0, and opens tab 2 on page 0.
        slotButton(1, R.id.grid_item_copy);
        ViewPager pages = main.findViewById(R.id.fragment_profile_viewpage);
        assertEquals(2, tabs().getCurrentTab());
        assertEquals(0, pages.getCurrentItem());
        assertEquals(2, db.queryProfileByName("XOne 2").getType());
        assertEquals("XOne 2", db.queryAllProfileByDeviceType(0).get(0).getName());
        assertArrayEquals(stored(slotKey, true), stored("XOne 2", true));

        // The local copy's picture ids are set to 7s so it differs from the slot before the
        // overwrite.
        XOneProfile changed = new SaveObjectUtil(main, "XOne 2").getObject("key", XOneProfile.class);
        int[] picture = new int[16];
        Arrays.fill(picture, 7);
        changed.setProfilePictureID(picture);
        new SaveObjectUtil(main, "XOne 2").setObject("key", changed);
        // Answering yes overwrites it, so both objects are equal again.
        copyAsks(1).findViewById(R.id.dialog_main_yesTV).performClick();
        Flow.run(50);
        assertArrayEquals(stored(slotKey, true), stored("XOne 2", true));

        copyAsks(1).findViewById(R.id.dialog_main_renameTV).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        Activity screen = Flow.start(ProfileReNameActivity.class, ask);
        // The rename screen rejects the taken name with rename_tip; Mine is accepted and the
        // screen closes.
        assertEquals(text(R.string.rename_tip), save(screen, "XOne 2"));
        save(screen, "Mine");
        assertTrue(screen.isFinishing());
        // The result goes back to main by hand; main then makes Mine with the slot's data.
        shadowOf(main).receiveResult(ask, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Flow.run(50);
        assertEquals(2, db.queryProfileByName("Mine").getType());
        assertArrayEquals(stored(slotKey, true), stored("Mine", true));

        copyAsks(1).findViewById(R.id.dialog_main_renameTV).performClick();
        screen = Flow.next(main, ProfileReNameActivity.class);
        // Mine is now a local profile, so the same name is refused and the screen stays open.
        assertEquals(text(R.string.profile_name_tip), save(screen, "Mine")); // a local profile's name
        assertFalse(screen.isFinishing());

        tabs().setCurrentTab(0);
        Flow.run(50);
        mode(KEYBOARD);
        // A keyboard copy opens page 1, lists under device type 1, and matches key
        // system_system_Keyboard 3_10 (row 8 + 2).
        slotButton(2, R.id.grid_item_copy);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Keyboard 3", db.queryAllProfileByDeviceType(1).get(0).getName());
        assertArrayEquals(stored("system_system_Keyboard 3_10", false), stored("Keyboard 3", false));
    }

    /** A new blank local profile of that kind, made on the profile tab; back to the main tab. */
    void newLocalProfile(Kind k) {
        tabs().setCurrentTab(2);
        Flow.run(50);
        main.findViewById(R.id.save).performClick();
        Flow.run(50);
        // The profile tab's save button asks for a type; the dialog button picks the kind.
        ShadowDialog.getLatestDialog().findViewById(k.xone ? R.id.type_dialog_xone : R.id.type_dialog_keyboard).performClick();
        Flow.run(50);
        tabs().setCurrentTab(0);
        Flow.run(50);
    }

    /** Burn lists the local profiles of the slot's kind and streams one into the slot, with the sum trailer. */
    @Test
    public void burnLocalProfileIntoSlot() throws Exception {
        connect();
        for (Kind k : Kind.values()) {
            // XOne slot 3 is row 3; keyboard slot 4 is row 12.
            int slot = k.xone ? 3 : 4, id = k.base + slot;
            // The blank profile from newLocalProfile is the only local profile of its kind, so the
            // burner list has one entry.
            String name = k.xone ? "DEFAULT(XBOX_ONE)(1)" : "DEFAULT(KEYBOARD)(1)";
            newLocalProfile(k);
            mode(k);
            dev.received.clear();
            slotButton(slot, R.id.grid_item_entering);
            Activity burner = Flow.next(main, k.burner);
            entered(k, slot);
            ListView list = burner.findViewById(R.id.burner_profile_listview);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(name, list.getAdapter().getItem(0));
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            closed(burner);
            assertTrue(ShadowToast.showedToast(text(k.xone ? R.string.xone_burner_success : R.string.keyboard_burner_success)));
            int[] profile = stored(name, k.xone);
            assertArrayEquals(profile, ints(image(k, slot)));
            long sum = 0;
            for (int b : profile) sum += b;
            List<String> stream = got(k.code(0xA0), 8);
            // e.g. a 100-byte profile streams 7 data frames plus the trailer, 8 in all.
            assertEquals((profile.length + 15) / 16 + 1, stream.size()); // 16-byte frames, then the trailer
            // The trailer carries the byte sum low byte first: a sum of 0x012345 gives
            // 00FFFF45230100.
            assertEquals(String.format("00FFFF%02X%02X%02X00", sum & 0xFF, sum >> 8 & 0xFF, sum >> 16), stream.get(stream.size() - 1));
            String b1 = slotByte(slot);
            // Enter, save, exit, in that order, on the slot byte.
            assertEquals(Arrays.asList(b1 + "AA", b1 + "CC", b1 + "55"), got(k.code(0x9C), 3));
            SysProfileListItem row = db.querySysProfileById(id);
            assertEquals(name, row.getName());
            // The slot's row takes the local profile's name, and its stored object matches the
            // burned bytes.
            assertArrayEquals(profile, stored(row.getPrefrenceName(), k.xone));
            assertEquals(name, slots().get(slot));
        }

        // a refused burn leaves the slot as it was, stops the watchdog, and a retry writes the whole profile
        for (Kind k : Kind.values()) {
            // Slots other than those burned above, so each still has its default name.
            int slot = k.xone ? 4 : 3;
            byte[] before = image(k, slot).clone();
            ShadowToast.reset();
            // Refuses the stream code, 0xA0 or 0xA2.
            dev.refuse = k.code(0xA0);
            mode(k);
            slotButton(slot, R.id.grid_item_entering);
            Activity burner = Flow.next(main, k.burner);
            entered(k, slot);
            ListView list = burner.findViewById(R.id.burner_profile_listview);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Flow.waitFor("refused", () -> ShadowToast.showedToast(text(R.string.burner_fail)));
            assertArrayEquals(before, image(k, slot));
            assertEquals(k.name(slot), db.querySysProfileById(k.base + slot).getName());
            // After the failure the transfer flag is down again, so the retry can start.
            assertFalse(DeviceActivity.transDataFlag);
            dev.refuse = 0;
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            closed(burner);
            assertTrue(ShadowToast.showedToast(text(k.xone ? R.string.xone_burner_success : R.string.keyboard_burner_success)));
            assertArrayEquals(stored((String) list.getAdapter().getItem(0), k.xone), ints(image(k, slot)));
            // The refused burn did not drop the connection.
            assertTrue(dev.isConnected());
        }
    }

    /** The key map tester starts the adapter's key reports, shows pressed keys on the active slot's mapping, stops on close. */
    @Test
    public void keyMapShowsPressedKeys() throws Exception {
        // Set before connect() so the app reads these active slots on connecting; a later change
        // needs sendInfo.
        dev.activeXone = 2;
        dev.xone[2][84] = 2; // the active slot maps button 1 to menu
        dev.activeKeyboard = 1;
        connect();
        main.findViewById(R.id.fragment_main_tac).performClick();
        // Opening the tester turns dev.keyMap on; closing it turns it off.
        Flow.waitFor("key map on", () -> dev.keyMap);
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(pad instanceof XoneKeyMapDialog);
        ImageView button1 = pad.findViewById(R.id.keymap_1);
        // Bit 0 pressed: button 1, mapped to menu, shows the pressed menu image; released, the
        // plain one.
        dev.pressKeys(1);
        Flow.run(100);
        assertEquals(R.mipmap.xone_menu_click, shadowOf(button1.getDrawable()).getCreatedFromResId());
        dev.pressKeys(0);
        Flow.run(100);
        assertEquals(R.mipmap.xone_menu, shadowOf(button1.getDrawable()).getCreatedFromResId());
        pad.findViewById(R.id.backLL).performClick();
        Flow.waitFor("key map off", () -> !dev.keyMap);
        assertFalse(pad.isShowing());

        dev.activeXone = 0xFF; // no active XOne slot: the map opens without a profile
        // Pushes the new active slot to the app before the map is opened again.
        dev.sendInfo();
        Flow.run(200);
        // Clears the fast-click guard so this click counts as a new one.
        ButtonUtils.isFastDoubleClick(0);
        main.findViewById(R.id.fragment_main_tac).performClick();
        Flow.waitFor("key map on", () -> dev.keyMap);
        ShadowDialog.getLatestDialog().findViewById(R.id.backLL).performClick();
        Flow.waitFor("key map off", () -> !dev.keyMap);

        mode(KEYBOARD);
        ButtonUtils.isFastDoubleClick(0);
        main.findViewById(R.id.fragment_main_tac).performClick();
        Flow.waitFor("key map on", () -> dev.keyMap);
        Dialog keys = ShadowDialog.getLatestDialog();
        assertTrue(keys instanceof KeyboardKeyMapDialog);
        // The keyboard map's title is the active keyboard slot's name: activeKeyboard 1 is
        // Keyboard 2.
        assertEquals("Keyboard 2", ((TextView) keys.findViewById(R.id.dialog_keyboard_keymap_titleTV)).getText().toString());
        View row3 = ((LinearLayout) keys.findViewById(R.id.dialog_keyboard_keymap_listLL)).getChildAt(4); // after View
        // Pressing bit 3 paints that key's row yellow.
        dev.pressKeys(1L << 3);
        Flow.run(100);
        assertEquals(main.getResources().getColor(R.color.yellow), ((ColorDrawable) row3.getBackground()).getColor());
        keys.findViewById(R.id.dialog_keyboard_keymap_closeTV).performClick();
        Flow.waitFor("key map off", () -> !dev.keyMap);
        // Each of the three openings sent a 0x46 frame with 01, and each close one with 00.
        assertEquals(Arrays.asList("01", "00", "01", "00", "01", "00"), got(0x46, 2));
    }
}
