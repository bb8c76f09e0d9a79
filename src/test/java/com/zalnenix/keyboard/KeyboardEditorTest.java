package com.zalnenix.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.KeyboardUtil;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.enitity.KeyMoveInfo;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.stubs.StandInDevice;
import com.zalnenix.keyboard.ui.KeyboardGameSetingsActivity;
import com.zalnenix.keyboard.ui.KeyboardProfileDetailsActivity;
import com.zalnenix.keyboard.ui.KeyboardSysProDetailsActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.util.ButtonUtils;
import com.zalnenix.keyboard.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardEditorTest {
    static final String KEY1 = "DEFAULT(KEYBOARD)(1)", KEY2 = "DEFAULT(KEYBOARD)(2)";
    /** Key J with left shift, and K alone, as KeyboardDialog offers them. */
    static final int J = 0x0D, SHIFT = 0xF1, K = 0x0E;
    StandInDevice dev;
    MainActivity main;
    KeyboardProfileDetailsActivity details;
    KeyboardGameSetingsActivity ed;

    @After
    public void end() {
        Flow.end();
    }

    void connect(int mode, int mousePid) throws Exception {
        dev = new StandInDevice("AA:BB:CC:DD:EE:01", "Adapter");
        dev.mode = mode;
        dev.pid = mousePid;
        main = Flow.connected(dev);
    }

    /** The profile tab's new button: a keyboard profile from the template, listed first. */
    void newProfile() {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Flow.run(50);
        main.findViewById(R.id.save).performClick();
        Flow.run(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.type_dialog_keyboard).performClick();
        Flow.run(50);
    }

    /** Row of the keyboard profile list, its details, then the settings row: the editor. */
    KeyboardGameSetingsActivity open(int row) {
        ListView rows = main.findViewById(R.id.fragment_keyboard_listview);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        details = Flow.next(main, KeyboardProfileDetailsActivity.class);
        return reopen();
    }

    KeyboardGameSetingsActivity reopen() {
        ShadowToast.reset();
        dev.received.clear();
        details.findViewById(R.id.profile_settingRL).performClick();
        return ed = Flow.next(details, KeyboardGameSetingsActivity.class);
    }

    /** Opens a local profile in keyboard mode and waits until it was pushed. */
    KeyboardGameSetingsActivity openPushed(int row) {
        open(row);
        toast(R.string.keyboard_send_success);
        return ed;
    }

    void toast(int id) {
        Flow.waitFor(main.getString(id), () -> ShadowToast.showedToast(main.getString(id)));
        Flow.run(50);
    }

    /** Taps a view of the editor, waits for the toast its writes end with, and gives those writes as hex. */
    List<String> tap(int view, int toast) {
        return act(() -> ed.findViewById(view).performClick(), toast);
    }

    List<String> act(Runnable action, int toast) {
        ShadowToast.reset();
        dev.received.clear();
        ButtonUtils.isFastDoubleClick(0);
        action.run();
        Flow.run(50);
        toast(toast);
        return writes();
    }

    /** Frames the adapter got (its probes left out), as hex. */
    List<String> writes() {
        List<String> out = new ArrayList<>();
        synchronized (dev.received) {
            for (byte[] f : dev.received) if ((f[0] & 0xFF) != 0xC4) out.add(hex(f, 0, 20));
        }
        return out;
    }

    /** Picks key and modifier by their labels in the KeyboardDialog showing, then OK. */
    static void pick(String title, String key, String modifier) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) d.findViewById(R.id.dialog_keyboard_title)).getText().toString());
        select((Spinner) d.findViewById(R.id.dialog_keyboard_key), key);
        select((Spinner) d.findViewById(R.id.dialog_keyboard_modifier), modifier);
        d.findViewById(R.id.dialog_keyboard_yesTV).performClick();
    }

    static void select(Spinner s, String label) {
        for (int i = 0; i < s.getCount(); i++) if (label.equals(s.getItemAtPosition(i))) s.setSelection(i);
        assertEquals(label, s.getSelectedItem());
    }

    void tapRow(int pos, String key, String modifier) {
        ListView rows = ed.findViewById(R.id.keyboard_keymove_listView);
        rows.performItemClick(rows.getAdapter().getView(pos, null, rows), pos, pos);
        pick(((KeyMoveInfo) rows.getAdapter().getItem(pos)).getButtonName(), key, modifier);
    }

    String rowKey(int pos) {
        ListView rows = ed.findViewById(R.id.keyboard_keymove_listView);
        View row = rows.getAdapter().getView(pos, null, rows);
        return ((TextView) row.findViewById(R.id.key_move_item_name)).getText() + "=" + ((TextView) row.findViewById(R.id.key_move_item_key)).getText();
    }

    int[] stored(String pref) {
        return ProfileUtil.Profile2Ints(new SaveObjectUtil(main, pref).getObject("key", KeyboardProfile.class));
    }

    void store(String pref, int[] image) {
        new SaveObjectUtil(main, pref).setObject("key", KeyboardUtil.Byte2Profile(image));
    }

    static String hex(byte[] b, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to; i++) s.append(String.format("%02X", b[i] & 0xFF));
        return s.toString();
    }

    static String hex(int[] b, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to; i++) s.append(String.format("%02X", b[i] & 0xFF));
        return s.toString();
    }

    /** A 92 write: length, address (little-endian), data, zero padding to 20 bytes. */
    static String write(int length, int address, String data) {
        String f = String.format("92%02X%02X%02X", length, address & 0xFF, address >> 8) + data;
        while (f.length() < 40) f += "00";
        return f;
    }

    static int[] image(byte[] b) {
        int[] out = new int[b.length];
        for (int i = 0; i < b.length; i++) out[i] = b[i] & 0xFF;
        return out;
    }

    /** A key's label is its own name alone, with the modifier in front (keys shown in the list and the dialog). */
    @Test
    public void keyLabels() {
        assertEquals("Num0", Util.keyMove2Key(new int[]{0x62, 0}));
        assertEquals("L-SHIFT+F17", Util.keyMove2Key(new int[]{0x6C, 0xF1}));
        assertEquals("カタカナ/ひらがな", Util.keyMove2Key(new int[]{0x88, 0}));
        assertEquals("Power", Util.initKeyMove2Key(new int[]{0x66, 0}));
        assertEquals("Num.", Util.keyMove2CommonKey(0x63));
    }

    /**
     * Job 1: in keyboard mode a local profile is pushed whole as it opens: 16 A2 frames of 16 bytes
     * at offsets 0..240, then the trailer with the sum of all 256 bytes (little-endian); the
     * adapter checks the sum and takes the profile. The screen shows the stored profile and folds
     * its sections. A refused frame ends the push with keyboard_send_fail.
     */
    @Test
    public void openPushesTheLocalProfileWholeAndShowsIt() throws Exception {
        connect(3, 0x00CB);
        newProfile();
        int[] image = stored(KEY1);
        openPushed(0);
        List<String> expected = new ArrayList<>();
        int sum = 0;
        for (int p = 0; p < 16; p++) {
            expected.add(String.format("A210%02X00", p * 16) + hex(image, p * 16, p * 16 + 16));
            for (int i = 0; i < 16; i++) sum += image[p * 16 + i];
        }
        assertTrue(sum > 0xFF);
        expected.add(String.format("A200FFFF%02X%02X0000", sum & 0xFF, sum >> 8) + "000000000000000000000000");
        assertEquals(expected, writes());
        assertArrayEquals(image, image(dev.liveKeyboard));

        ListView rows = ed.findViewById(R.id.keyboard_keymove_listView);
        assertEquals(22, rows.getAdapter().getCount());
        assertEquals(Arrays.asList("View=Tab", "Button1=Spacebar", "Button2=C", "Button21=Enter"),
                Arrays.asList(rowKey(0), rowKey(1), rowKey(2), rowKey(21)));
        int[][] pairs = {{R.id.SB_center, 42}, {R.id.sb_up, 62}, {R.id.sb_down, 64}, {R.id.sb_left, 66}, {R.id.sb_right, 68},
                {R.id.sb_ul, 70}, {R.id.sb_dl, 72}, {R.id.sb_ur, 74}, {R.id.sb_dr, 76}, {R.id.mouse_left, 44}, {R.id.mouse_right, 46},
                {R.id.scroll_press, 48}, {R.id.mouse_forward, 50}, {R.id.mouse_after, 52}, {R.id.scroll_up, 58}, {R.id.scroll_down, 60}};
        for (int[] p : pairs) {
            assertArrayEquals(new int[]{image[84 + p[1]], image[85 + p[1]]}, (int[]) ed.findViewById(p[0]).getTag());
        }
        assertEquals("L-SHIFT", ((TextView) ed.findViewById(R.id.SB_center)).getText().toString());
        assertEquals("L_Click", ((TextView) ed.findViewById(R.id.mouse_left)).getText().toString());
        assertEquals(image[181] == 1, ((Switch) ed.findViewById(R.id.backlight_hold)).isChecked());

        int[][] sections = {{R.id.keyboard_assign_keyboardRL, R.id.keyboard_keyboard_onoff, R.id.assign_pad_keyboardLL},
                {R.id.keyboard_assign_joystickRL, R.id.keyboard_assign_joystick_onoff, R.id.assign_pad_joystickLL},
                {R.id.keyboard_assign_mouseRL, R.id.keyboard_assign_mouse_onoff, R.id.assign_pad_mouseLL}};
        for (int[] s : sections) {
            for (int open : new int[]{1, 0}) {
                ed.findViewById(s[0]).performClick();
                assertEquals(open == 1 ? View.VISIBLE : View.GONE, ed.findViewById(s[2]).getVisibility());
                assertEquals(open == 1 ? R.mipmap.on_small : R.mipmap.off_small,
                        shadowOf(((ImageView) ed.findViewById(s[1])).getDrawable()).getCreatedFromResId());
            }
        }

        ed.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_yesTV).performClick();
        Flow.waitFor("closed", ed::isFinishing);
        Flow.run(50);
        dev.refuse = 0xA2;
        Arrays.fill(dev.liveKeyboard, (byte) 0);
        reopen();
        toast(R.string.keyboard_send_fail);
        assertEquals(1, writes().size());
        assertEquals(0, dev.liveKeyboard[84]);

        // paused and resumed as it opens (screen off and on): the push still goes whole and in order
        dev.refuse = 0;
        ed.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_yesTV).performClick();
        Flow.waitFor("closed", ed::isFinishing);
        Flow.run(50);
        reopen();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ed);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ed);
        toast(R.string.keyboard_send_success);
        assertEquals(expected, writes());
    }

    /** packBag's four writes of a key table: slots 0..20 and the stick centre's first half, then the View pair. */
    static List<String> packBag(int[] t) {
        return Arrays.asList(write(16, 0x54, hex(t, 0, 16)), write(16, 0x64, hex(t, 16, 32)), write(10, 0x74, hex(t, 32, 42)),
                write(2, 0xA2, hex(t, 78, 80)));
    }

    static int[] table(int[] image) {
        return Arrays.copyOfRange(image, 84, 180);
    }

    /**
     * Job 2: a row, a stick button and a mouse button open KeyboardDialog; the choice shows and goes
     * to the adapter at its key-table address (0x54 + 2 x slot), acked 13. A row goes as the whole
     * key list; the View pair's write (2 bytes) leaves the mouse keys after it as they were.
     */
    @Test
    public void keysShowAndGoToTheAdapterAtTheirAddress() throws Exception {
        connect(3, 0x00CB);
        newProfile();
        int[] image = stored(KEY1);
        openPushed(0);
        image[84 + 4] = J;
        image[84 + 5] = SHIFT;
        assertEquals(packBag(table(image)), act(() -> tapRow(3, "J", "L-SHIFT"), R.string.parameter_success));
        assertEquals("Button3=L-SHIFT+J", rowKey(3));
        assertArrayEquals(image, image(dev.liveKeyboard));

        assertEquals(Arrays.asList(write(2, 0x9E, "0E00")), act(() -> {
            ed.findViewById(R.id.sb_ur).performClick();
            pick("up_right", "K", "None");
        }, R.string.parameter_success));
        assertArrayEquals(new int[]{K, 0}, (int[]) ed.findViewById(R.id.sb_ur).getTag());
        assertEquals(Arrays.asList(write(2, 0x88, "0D00")), act(() -> {
            ed.findViewById(R.id.mouse_after).performClick();
            pick("mouse_after", "J", "None");
        }, R.string.parameter_success));
        assertEquals("J", ((TextView) ed.findViewById(R.id.mouse_after)).getText().toString());
        image[84 + 74] = K;
        image[84 + 52] = J;
        image[84 + 53] = 0;
        assertArrayEquals(image, image(dev.liveKeyboard));

        dev.refuse = 0x92;
        act(() -> {
            ed.findViewById(R.id.SB_center).performClick();
            pick("center", "J", "None");
        }, R.string.parameter_fail);
        assertArrayEquals(image, image(dev.liveKeyboard));
    }

    /**
     * Job 3: recovery (the stored profile), default (the template) and delete (zeros) of the key
     * list, the stick and the mouse keys, each sent as its writes and reported by its toast.
     */
    @Test
    public void blocksSendRecoveryDefaultOrZeros() throws Exception {
        connect(3, 0x00CB);
        newProfile();
        int[] mine = stored(KEY1), template = table(mine);
        for (int i : new int[]{0, 42, 62, 44, 82}) mine[84 + i] = J;
        store(KEY1, mine);
        openPushed(0);
        int[] t = table(mine), zeros = t.clone();
        Arrays.fill(zeros, 0, 42, 0);
        zeros[78] = zeros[79] = 0;
        assertEquals(packBag(zeros), tap(R.id.pad_delete, R.string.delete_success));
        assertEquals("Button1=NC", rowKey(1));
        assertEquals(packBag(template), tap(R.id.pad_default, R.string.default_success));
        assertEquals("Button1=Spacebar", rowKey(1));
        assertEquals(packBag(t), tap(R.id.pad_recovery, R.string.recovery_success));
        assertEquals("Button1=J", rowKey(1));

        assertEquals(Arrays.asList(write(2, 0x7E, hex(template, 42, 44)), write(16, 0x92, hex(template, 62, 78))),
                tap(R.id.pad_joystick_default, R.string.default_success));
        assertArrayEquals(Arrays.copyOfRange(template, 62, 64), (int[]) ed.findViewById(R.id.sb_up).getTag());
        assertEquals(Arrays.asList(write(2, 0x7E, hex(t, 42, 44)), write(16, 0x92, hex(t, 62, 78))),
                tap(R.id.pad_joystick_recovery, R.string.recovery_success));
        List<String> mouse = Arrays.asList(write(16, 0x80, hex(template, 44, 60)), write(2, 0x90, hex(template, 60, 62)),
                write(8, 0xA6, hex(template, 82, 90)));
        assertEquals(mouse, tap(R.id.pad_mouse_default, R.string.default_success));
        assertEquals("L_Click", ((TextView) ed.findViewById(R.id.mouse_left)).getText().toString());
        assertEquals(Arrays.asList(write(16, 0x80, hex(t, 44, 60)), write(2, 0x90, hex(t, 60, 62)), write(8, 0xA6, hex(t, 82, 90))),
                tap(R.id.pad_mouse_recovery, R.string.recovery_success));
        assertArrayEquals(mine, image(dev.liveKeyboard));

        dev.refuse = 0x92;
        tap(R.id.pad_delete, R.string.delete_fail);
        assertArrayEquals(mine, image(dev.liveKeyboard));
    }

    /** Job 4: only a user's toggle of the backlight switch writes 92 01 B5 00 v; save keeps it. */
    @Test
    public void backlightSwitchWritesB5AndIsSaved() throws Exception {
        connect(3, 0x00CB);
        newProfile();
        openPushed(0);
        Switch light = ed.findViewById(R.id.backlight_hold);
        assertTrue(light.isChecked());
        for (int v : new int[]{0, 1, 0}) {
            assertEquals(Arrays.asList(write(1, 0xB5, String.format("%02X", v))), act(() -> {
                light.setPressed(true);
                light.performClick();
                light.setPressed(false);
            }, R.string.parameter_success));
            assertEquals(v, dev.liveKeyboard[181]);
        }
        ed.findViewById(R.id.save).performClick();
        Flow.waitFor("closed", ed::isFinishing);
        assertEquals(0, stored(KEY1)[181]);
    }

    String shown(int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(ed.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        return s.toString();
    }

    /**
     * Job 5: the mouse buttons follow the adapter's mouse: none (type 1), volume keys (type 2),
     * volume up and right 1..3 (type 3), labelled from the profile; right 3 is slot 43 at 0xAA.
     */
    @Test
    public void mouseButtonsFollowTheAdaptersMouse() throws Exception {
        connect(3, 0x00CB);
        newProfile();
        openPushed(0);
        int[] extras = {R.id.volume_add, R.id.volume_minus, R.id.mouse_right_1, R.id.mouse_right_2, R.id.mouse_right_3};
        assertEquals("00000", shown(extras));
        dev.pid = 0x007D;
        dev.plugMouse(true);
        Flow.waitFor("volume keys", () -> shown(extras).equals("11000"));
        assertEquals("Volume +", ((TextView) ed.findViewById(R.id.volume_add)).getText().toString());
        assertEquals("Volume -", ((TextView) ed.findViewById(R.id.volume_minus)).getText().toString());
        dev.plugMouse(false);
        Flow.waitFor("no extras", () -> shown(extras).equals("00000"));
        dev.pid = 0x0080;
        dev.plugMouse(true);
        Flow.waitFor("right keys", () -> shown(extras).equals("10111"));
        assertEquals(Arrays.asList("F1", "F2", "F3"), Arrays.asList(((TextView) ed.findViewById(R.id.mouse_right_1)).getText().toString(),
                ((TextView) ed.findViewById(R.id.mouse_right_2)).getText().toString(), ((TextView) ed.findViewById(R.id.mouse_right_3)).getText().toString()));
        assertEquals(Arrays.asList(write(2, 0xAA, "0D00")), act(() -> {
            ed.findViewById(R.id.mouse_right_3).performClick();
            pick("mouse_right_3", "J", "None");
        }, R.string.parameter_success));
        assertEquals(J, dev.liveKeyboard[84 + 86]);
    }

    /**
     * Job 6: Back asks first; save stores the table and shows name_alter_success. In keyboard mode
     * a local profile moves to the top and is closed on the adapter (9E 55), a device slot is saved
     * (9E CC), and the screen closes on the 1F ack.
     */
    @Test
    public void saveStoresAndClosesOnTheAdapter() throws Exception {
        connect(3, 0x00CB);
        newProfile();
        newProfile();
        openPushed(1);
        ed.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_cancelTV).performClick();
        Flow.run(50);
        assertFalse(ed.isFinishing());
        act(() -> tapRow(1, "J", "L-SHIFT"), R.string.parameter_success);
        assertEquals(Arrays.asList("9E2055" + zeros(17)), act(() -> ed.findViewById(R.id.save).performClick(), R.string.name_alter_success));
        Flow.waitFor("closed", ed::isFinishing);
        assertArrayEquals(new int[]{J, SHIFT}, Arrays.copyOfRange(stored(KEY1), 84, 86));
        assertEquals(2, AppState.getAppState().getDb().queryProfileByName(KEY1).getId());
        assertEquals(1, AppState.getAppState().getDb().queryProfileByName(KEY2).getId());

        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        Flow.run(50);
        GridView grid = main.findViewById(R.id.fragment_main_gridview);
        ButtonUtils.isFastDoubleClick(0);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Activity slot = Flow.next(main, KeyboardSysProDetailsActivity.class);
        Flow.waitFor("entered", () -> dev.enteredKeyboard == 2);
        dev.received.clear();
        slot.findViewById(R.id.profile_settingRL).performClick();
        ed = Flow.next(slot, KeyboardGameSetingsActivity.class);
        Flow.run(300);
        assertEquals(Arrays.asList(), writes());
        act(() -> tapRow(1, "J", "L-SHIFT"), R.string.parameter_success);
        assertEquals(J, dev.keyboard[2][84]);
        assertEquals(Arrays.asList("9E40CC" + zeros(17)), act(() -> ed.findViewById(R.id.save).performClick(), R.string.name_alter_success));
        Flow.waitFor("closed", ed::isFinishing);
        assertArrayEquals(new int[]{J, SHIFT}, Arrays.copyOfRange(stored("system_system_Keyboard 3_10"), 84, 86));
    }

    static String zeros(int n) {
        return hex(new int[n], 0, n);
    }

    /** XOne mode: a local profile is not pushed, its edits stay on the phone, and save moves it up and closes at once. */
    @Test
    public void xoneModeKeepsLocalEditsOnThePhone() throws Exception {
        connect(2, 0x00CB);
        newProfile();
        newProfile();
        open(1);
        tapRow(1, "J", "L-SHIFT");
        Flow.run(300);
        ShadowToast.reset();
        ed.findViewById(R.id.save).performClick();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.name_alter_success)));
        assertTrue(ed.isFinishing());
        Flow.run(300);
        assertEquals(Arrays.asList(), writes());
        assertArrayEquals(new int[]{J, SHIFT}, Arrays.copyOfRange(stored(KEY1), 84, 86));
        assertEquals(2, AppState.getAppState().getDb().queryProfileByName(KEY1).getId());
    }
}
