package com.zalnenix.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.stubs.StandInDevice;
import com.zalnenix.keyboard.ui.DelayActivity;
import com.zalnenix.keyboard.ui.GameSetingsActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.ui.ProfileDetailsActivity;
import com.zalnenix.keyboard.ui.fragment.Fragment_ads;
import com.zalnenix.keyboard.ui.fragment.Fragment_profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XoneEditorTest {
    /**
     * The names the profiles made by connect() are stored and listed under; stored() and top()
     * read them back by these names.
     */
    static final String XONE1 = "DEFAULT(XBOX_ONE)(1)", XONE2 = "DEFAULT(XBOX_ONE)(2)";
    /**
     * So dev.live[NORMAL + k] is byte k of set 0; for example NORMAL + 84 = 168 is the byte the
     * speed-X add button steps in the keyboard test.
     */
    static final int NORMAL = 84, ADS = 232; // where parameter sets 0 and 1 start in the 404-byte image
    /**
     * Set by connect(); the tests read its received frames and live image and change its refuse
     * and mouse fields.
     */
    StandInDevice dev;
    MainActivity main;
    /**
     * Set by open(); view() and write() find the editor's tab fragments through it.
     */
    GameSetingsActivity ed;

    @After
    public void end() {
        // JUnit runs this after each test, even a failing one, and the cleanup is left to Flow.
        Flow.end();
    }

    /** Connects to the stand-in in that mode (2 XOne, 3 keyboard) and makes that many blank XOne profiles. */
    void connect(int mode, int profiles) throws Exception {
        // The field is static, so a value left by an earlier test in the same JVM would carry over
        // unless it is reset here.
        Fragment_profile.currentItem = 0;
        dev = new StandInDevice("AA:BB:CC:DD:EE:01", "Adapter");
        dev.mode = mode;
        main = Flow.connected(dev);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Lets the tab switch finish before that tab's save button is clicked.
        Flow.run(50);
        // Each pass clicks save and picks XOne in the type dialog, creating one blank profile. The
        // newest is listed first, so after two XONE2 is on top.
        for (int i = 0; i < profiles; i++) {
            main.findViewById(R.id.save).performClick();
            Flow.run(50);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.type_dialog_xone));
        }
    }

    /** Profile tab row, its details, the settings row: the editor, with both tabs loaded. */
    void open(int row) {
        // The row view is built from the adapter so that the list's item listener gets a real
        // view, with the position also used as the id.
        ListView rows = main.findViewById(R.id.fragment_xbox_listview);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Activity details = Flow.next(main, ProfileDetailsActivity.class);
        tap(details.findViewById(R.id.profile_settingRL));
        ed = Flow.next(details, GameSetingsActivity.class);
        // The longer run gives both tab fragments time to attach, which view() depends on.
        Flow.run(300);
    }

    /** A finger on the view: pressed while it clicks, as a switch's handler requires. */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        // Released again so that a later tap on the same view starts unpressed.
        v.setPressed(false);
        Flow.run(30);
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(boolean ads, int id) {
        for (Fragment f : ed.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_ads == ads) return (T) f.getView().findViewById(id);
        }
        // Reached when no fragment of the wanted kind is attached, for example if this is called
        // before open().
        throw new AssertionError("no tab");
    }

    /** Taps the view on that tab and waits for the toast that ends its writes. */
    void write(boolean ads, int id, int toast) {
        // Clears earlier toasts, so shown() cannot be satisfied by a toast from the previous
        // write.
        ShadowToast.reset();
        tap(view(ads, id));
        shown(toast);
    }

    void shown(int toast) {
        // Matches on the resource's text rather than its id; the toasts are cleared afterwards, so
        // the next wait starts empty.
        String text = ed.getString(toast);
        Flow.waitFor(text, () -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /** Picks a key in the AssignPadDialog that is showing and closes it. */
    static void assign(int key) {
        // The latest dialog is the one the caller's tap on a key row just opened. The closing tap
        // goes through tap(), so it counts as pressed, and the caller then awaits the write with
        // shown().
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(key).performClick();
        tap(d.findViewById(R.id.dialog_assignLL));
    }

    static void row(ListView list, int pos) {
        // Same click as in open(): a real row view, with the position also used as the id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Flow.run(30);
    }

    static int[] stored(Context c, String name) {
        // Reads the profile saved under the "key" entry and flattens it with Profile2Ints, so it
        // can be compared with ints(dev.live) by assertArrayEquals.
        return ProfileUtil.Profile2Ints(new SaveObjectUtil(c, name).getObject("key", XOneProfile.class));
    }

    /** Gives both parameter sets of the stored profile a trajectory B and a headset mix off the template. */
    static void offTemplate(Context c, String name) {
        SaveObjectUtil saved = new SaveObjectUtil(c, name);
        XOneProfile p = saved.getObject("key", XOneProfile.class);
        for (Object set : p.getProfileSetDat()) {
            ((Parameter) set).setCorrection_B(9); // the mouse block's last frame
            ((Parameter) set).setHeadseMix(7); // the function block's last frame
        }
        // Stored back under the same key, so the editor opened afterwards starts from 9 at byte
        // 124 and 7 at byte 67 of each set. Recovery must return those bytes to 9 and 7, while
        // default writes give the template's 0 and 50.
        saved.setObject("key", p);
    }

    static int[] ints(byte[] b) {
        int[] out = new int[b.length];
        // Masks each byte to 0..255: for example (byte) 0xA0 is -96 and becomes 160, so the live
        // image is compared as unsigned values.
        for (int i = 0; i < b.length; i++) out[i] = b[i] & 0xFF;
        return out;
    }

    long count(int code) {
        // received is a Collections.synchronizedList, whose stream is not locked by itself.
        // Holding the list's lock keeps receive() from appending a frame while the stream runs.
        synchronized (dev.received) {
            return dev.received.stream().filter(f -> (f[0] & 0xFF) == code).count();
        }
    }

    boolean got(int... head) {
        synchronized (dev.received) {
            return dev.received.stream().anyMatch(f -> {
                for (int i = 0; i < head.length; i++) if ((f[i] & 0xFF) != head[i]) return false;
                return true;
            });
        }
    }

    /** The first row the profile page lists (its query, newest first). */
    static String top() {
        // Reads the database rather than the list view, so the order is known as soon as save has
        // stored.
        return AppState.getAppState().getDb().queryAllProfileByDeviceType(0).get(0).getName();
    }

    /**
     * Keyboard mode: the editor sends nothing; tips, the DPI row and the mouse buttons follow the
     * adapter's mouse; back asks first; save stores at once, closes and moves the profile to the top.
     */
    @Test
    public void keyboardModeEditIsStoredNotSent() throws Exception {
        // Keyboard mode with two profiles. XONE2 was made last and is on top, so row 1 below is
        // XONE1.
        connect(3, 2);
        assertEquals(XONE2, top());
        int[] before = stored(main, XONE1);
        // Cleared so the final count() checks see only frames sent once the editor has been
        // opened.
        dev.received.clear();
        open(1);
        int[][] tips = {{R.id.mouse_dpi_tip, R.string.mouse_dpi}, {R.id.mouse_speed_tip, R.string.mouse_speed},
                {R.id.mouse_dead_zone_tip, R.string.mouse_game_zone}, {R.id.mouse_yx_tip, R.string.mouse_yx},
                {R.id.mouse_ballistic_tip, R.string.mouse_ballistic}, {R.id.game_dead_zone_tip, R.string.mouse_game_dead_zone},
                {R.id.vertical_look_tip, R.string.invert_vertical_lock}, {R.id.funciton_walkBtn_tip, R.string.function_walkbtn},
                {R.id.funciton_snipeBtn_tip, R.string.function_snipebtn}, {R.id.funciton_quickBtn_tip, R.string.function_quickbtn}};
        // Each tip icon must open a dialog whose message is that tip's string; the dialog is
        // dismissed before the next icon is tapped.
        for (int[] tip : tips) {
            tap(view(false, tip[0]));
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(ed.getString(tip[1]), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
            d.dismiss();
        }

        tap(view(false, R.id.dpiRL)); // the stand-in's mouse 0F0D:00CB has DPI (400)
        assertEquals(View.VISIBLE, view(false, R.id.scaleseekbar_dpiRL).getVisibility());
        dev.plugMouse(false);
        Flow.waitFor("mouse out", () -> view(false, R.id.scaleseekbar_dpiRL).getVisibility() == View.GONE);
        ShadowToast.reset();
        tap(view(false, R.id.dpiRL));
        assertEquals(ed.getString(R.string.dpi_tip_no_mouse), ShadowToast.getTextOfLatestToast());
        // For a 0F0D:0080 mouse the editor must show mouse_right_1, hide volume_minus and refuse
        // DPI with the not-hori-mouse tip.
        dev.pid = 0x0080;
        dev.plugMouse(true);
        Flow.waitFor("mouse 3", () -> view(false, R.id.mouse_right_1).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, view(false, R.id.volume_minus).getVisibility());
        tap(view(false, R.id.dpiRL));
        assertEquals(ed.getString(R.string.dpi_tip_not_hori_mouse), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(false, R.id.scaleseekbar_dpiRL).getVisibility());

        // An unsaved step makes back ask first. Cancel keeps the editor; yes closes it without
        // storing, so XONE1 must still equal the snapshot.
        tap(view(false, R.id.speedx_add));
        ed.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_cancelTV));
        assertFalse(ed.isFinishing());
        ed.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_yesTV));
        assertTrue(ed.isFinishing());
        assertArrayEquals(before, stored(main, XONE1));

        // Reopened from the stored image, so this speed-X step is the only change saved.
        open(1);
        tap(view(false, R.id.speedx_add));
        tap(ed.findViewById(R.id.save));
        assertEquals(ed.getString(R.string.name_alter_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ed.isFinishing());
        // Byte NORMAL + 84 = 168 goes up by exactly 1, for example 50 to 51.
        before[NORMAL + 84]++;
        assertArrayEquals(before, stored(main, XONE1));
        // In keyboard mode no write (90), enter/exit (9C) or push (A0) frame may go out.
        for (int code : new int[] {0x90, 0x9C, 0xA0}) assertEquals(0, count(code));
        assertEquals(XONE1, top());
    }

    /** XOne mode: opening a local profile pushes it whole (A0 frames, sum trailer); a refused frame closes. */
    @Test
    public void xoneModeOpenPushesTheProfile() throws Exception {
        // XOne mode with one profile, so row 0 is XONE1.
        connect(2, 1);
        open(0);
        shown(R.string.xone_send_success);
        // 404 bytes in 16-byte frames makes 25 full frames and one of 4 bytes (26), plus the sum
        // trailer, for 27 in all.
        assertEquals(27, count(0xA0));
        // The 4-byte frame: offset 0x90 | 1 << 8 = 400, and 400 + 4 = 404 ends the image.
        assertTrue(got(0xA0, 4, 0x90, 1));
        assertArrayEquals(stored(main, XONE1), ints(dev.live));
        // Each tab shows its own set's speed X: 50 for set 0 and 35 for set 1.
        assertEquals(50, ((SeekBar) view(false, R.id.scaleseekbar_speedx)).getProgress());
        assertEquals(35, ((SeekBar) view(true, R.id.scaleseekbar_speedx)).getProgress());
        assertFalse(ed.isFinishing());
        ed.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_yesTV));

        dev.refuse = 0xA0;
        open(0);
        shown(R.string.burner_fail);
        assertTrue(ed.isFinishing());
    }

    /**
     * XOne mode, normal tab: each control's write lands at its field of set 0 on the adapter; save
     * closes the profile on it (9C 55) and stores what the adapter now runs.
     */
    @Test
    public void normalTabWritesReachTheAdapter() throws Exception {
        connect(2, 1);
        open(0);
        shown(R.string.xone_send_success);
        int ok = R.string.parameter_success;
        // Opens the DPI row so that its seek bar, which dpi_add steps, is showing.
        tap(view(false, R.id.dpiRL));
        // Each control's write must end in parameter_success; write() clears toasts between
        // controls, so each control's own toast is checked.
        for (int id : new int[] {R.id.speedx_add, R.id.speedy_minus, R.id.yx_add, R.id.mousedeadzone_add, R.id.dpi_add,
                R.id.deadzoneX_add, R.id.deadzoneY_add, R.id.trajetoryK_add, R.id.trajetoryB_add, R.id.walk_add,
                R.id.snipeX_add, R.id.snipeY_minus, R.id.vertical_look_hold, R.id.walk_hold, R.id.fragment_normal_assign_pad_rs}) {
            write(false, id, ok);
        }
        // Stepping ballistic X must also move the Y bar to 5; the toast is awaited after the Y
        // step instead.
        tap(view(false, R.id.ballisticX_add));
        assertEquals(5, ((SeekBar) view(false, R.id.scaleseekbar_BallisticY)).getProgress());
        write(false, R.id.ballisticY_add, ok);
        // Quick output opens a list dialog, and picking row 0 writes it (3 at byte 64).
        tap(view(false, R.id.quick_output));
        row(ShadowDialog.getLatestDialog().findViewById(R.id.output_listview), 0);
        shown(ok);
        row(view(false, R.id.xone_keyboard_listview), 0);
        assign(R.id.assign_lb);
        shown(ok);
        tap(view(false, R.id.SB_center));
        assign(R.id.assign_default); // stick mode RS: slot 47's default (15), not slot 21's (14)
        shown(ok);
        // Checked at once because the next assignment to the same stick button overwrites it with
        // A.
        assertEquals(15, dev.live[NORMAL + 47]);
        tap(view(false, R.id.SB_center));
        assign(R.id.assign_a);
        shown(ok);
        tap(view(false, R.id.mouse_left));
        assign(R.id.assign_b);
        shown(ok);

        // Save must send 9C 20 55 and close the editor, and the stored image must then match the
        // adapter's live one.
        tap(ed.findViewById(R.id.save));
        Flow.waitFor("closed", ed::isFinishing);
        assertTrue(got(0x9C, 0x20, 0x55));
        int[] image = stored(main, XONE1);
        assertArrayEquals(image, ints(dev.live));
        // Pairs of {set-0 offset, expected value}. For example speed X at 84 goes from the 50
        // shown on open to 51, and {60, 1 | 8 | 64} is 73, three flag bits together.
        int[][] fields = {{84, 51}, {86, 49}, {92, 101}, {88, 6}, {89, 3}, {118, 21}, {119, 21}, {120, 1}, {124, 1},
                {65, 51}, {62, 51}, {63, 49}, {60, 1 | 8 | 64}, {48, 2}, {98, 6}, {64, 3}, {0, 12}, {47, 4}, {22, 5}};
        for (int[] f : fields) assertEquals("set 0 byte " + f[0], f[1], image[NORMAL + f[0]]);
    }

    /**
     * Recovery / default / delete of each block send every frame they stage (mouse 12, function 10,
     * pad 2, mouse buttons 2, stick 3, line 2), the last ones too; a refused frame shows the fail toast.
     */
    @Test
    public void blockRecoveryDefaultAndDeleteSendEveryFrame() throws Exception {
        connect(2, 1);
        offTemplate(main, XONE1);
        SaveObjectUtil saved = new SaveObjectUtil(main, XONE1);
        XOneProfile p = saved.getObject("key", XOneProfile.class);
        ((Parameter) p.getProfileSetDat().get(0)).setMouse_XY(new int[] {44, 1, 0, 0}); // XY 300
        ((Parameter) p.getProfileSetDat().get(0)).getKeyMove()[27] = 4; // volume + off the template (0)
        // 44 + 1 * 256 = 300. After recovery the high byte 1 must be at byte 93, and volume +
        // (byte 27) starts at 4.
        saved.setObject("key", p);
        open(0);
        shown(R.string.xone_send_success);
        // Mouse default returns byte 124 to the template's 0, overwriting the 9 put there by
        // offTemplate.
        write(false, R.id.mouse_default, R.string.default_success);
        assertEquals(0, dev.live[NORMAL + 124]);
        write(false, R.id.funciton_default, R.string.default_success);
        // Function default gives the template's 50 at byte 67, in place of 7.
        assertEquals(50, dev.live[NORMAL + 67]);
        // Pad delete zeroes bytes 0 to 20 of set 0.
        write(false, R.id.pad_delete, R.string.delete_success);
        for (int i = 0; i < 21; i++) assertEquals(0, dev.live[NORMAL + i]);
        write(false, R.id.pad_default, R.string.default_success);
        write(false, R.id.pad_mouse_default, R.string.default_success);
        tap(view(false, R.id.volume_add)); // reset offers the key just restored (0), not the one before
        assign(R.id.assign_reset);
        shown(R.string.parameter_success);
        assertEquals(0, dev.live[NORMAL + 27]);
        write(false, R.id.pad_joystick_default, R.string.default_success);
        write(false, R.id.button_line, R.string.parameter_success);
        // Recovery restores what the editor opened with: 9 at byte 124 and 1 as XY's high byte.
        write(false, R.id.mouse_recovery, R.string.recovery_success);
        assertEquals(9, dev.live[NORMAL + 124]);
        assertEquals(1, dev.live[NORMAL + 93]); // XY's high byte
        // With 90 frames refused, function recovery must show recovery_fail; once refusing is off
        // it succeeds, so 7 is back at byte 67 when saving.
        dev.refuse = 0x90;
        write(false, R.id.funciton_recovery, R.string.recovery_fail);
        dev.refuse = 0;
        write(false, R.id.funciton_recovery, R.string.recovery_success);

        tap(ed.findViewById(R.id.save));
        Flow.waitFor("closed", ed::isFinishing);
        int[] image = stored(main, XONE1);
        assertArrayEquals(image, ints(dev.live));
        assertEquals(9, image[NORMAL + 124]);
        assertEquals(7, image[NORMAL + 67]);
    }

    /**
     * The hundreds, tens and ones pickers, for example {3, 0, 0} for 300 ms.
     */
    int[] digits(Activity delay) {
        int[] d = new int[3];
        int[] ids = {R.id.hundred_picker, R.id.ten_picker, R.id.one_picker};
        for (int i = 0; i < 3; i++) d[i] = ((NumberPicker) delay.findViewById(ids[i])).getValue();
        return d;
    }

    DelayActivity delayScreen() {
        tap(view(true, R.id.fragment_ads_delayRL));
        // Robolectric only records a start for result, so the DelayActivity is built here from the
        // editor's recorded intent.
        return Flow.start(DelayActivity.class, Shadows.shadowOf(ed).peekNextStartedActivityForResult().intent);
    }

    /**
     * ADS tab (set 1): mouse and function defaults (every staged frame), mouse recovery (both bytes
     * of a Y/X above 255), lock, "use normal" on (the live normal set, state frame) and off (the ADS
     * blocks), quick output, and the delay's digits written as ADSDelay.
     */
    @Test
    public void adsTabWritesSetOne() throws Exception {
        connect(2, 1);
        offTemplate(main, XONE1);
        SaveObjectUtil saved = new SaveObjectUtil(main, XONE1);
        XOneProfile p = saved.getObject("key", XOneProfile.class);
        ((Parameter) p.getProfileSetDat().get(1)).setMouse_XY(new int[] {44, 1, 0, 0}); // Y/X 300, two bytes
        saved.setObject("key", p);
        open(0);
        shown(R.string.xone_send_success);
        int ok = R.string.parameter_success;
        // Steps set 0's byte 65 to 51, so that turning "use normal" on can be seen copying the
        // live normal set into set 1 (ADS + 65 becomes 51).
        write(false, R.id.walk_add, ok);
        // Child 0 of the indicator is the tab row; its child 1 is the ADS tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ed.findViewById(R.id.game_setting_tab_indicator)).getChildAt(0);
        tap(tabs.getChildAt(1));
        write(true, R.id.mouse_default, R.string.default_success);
        assertEquals(0, dev.live[ADS + 124]);
        write(true, R.id.mouse_recovery, R.string.recovery_success);
        // Both bytes of 300, 44 low and 1 high, at bytes 92 and 93 of set 1.
        assertArrayEquals(new byte[] {44, 1}, new byte[] {dev.live[ADS + 92], dev.live[ADS + 93]});
        write(true, R.id.funciton_default, R.string.default_success);
        assertEquals(50, dev.live[ADS + 67]);
        write(true, R.id.fragment_ads_lock, ok);
        // Lock sets bit 32: 1 | 32 = 33.
        assertEquals(1 | 32, dev.live[ADS + 60]);
        write(true, R.id.fragment_ads_ads, ok);
        assertEquals(View.GONE, view(true, R.id.ads_use).getVisibility());
        // "Use normal" on adds bit 16 (49) and hides ads_use; the second tap clears the bit again,
        // back to 33.
        assertEquals(1 | 16 | 32, dev.live[ADS + 60]);
        write(true, R.id.fragment_ads_ads, ok);
        assertEquals(1 | 32, dev.live[ADS + 60]);
        assertEquals(51, dev.live[ADS + 65]);
        tap(view(true, R.id.quick_output));
        row(ShadowDialog.getLatestDialog().findViewById(R.id.output_listview), 0);
        shown(ok);

        // The delay screen opens at 300 ms, {3, 0, 0}.
        DelayActivity delay = delayScreen();
        assertArrayEquals(new int[] {3, 0, 0}, digits(delay));
        ((NumberPicker) delay.findViewById(R.id.hundred_picker)).setValue(2);
        // The result must be handed back to the editor by hand, after which the editor writes it
        // and shows "200ms".
        tap(delay.findViewById(R.id.save));
        Shadows.shadowOf(ed).receiveResult(Shadows.shadowOf(ed).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(delay).getResultCode(), Shadows.shadowOf(delay).getResultIntent());
        shown(ok);
        assertEquals("200ms", ((TextView) view(true, R.id.fragment_ads_delay)).getText().toString());
        delay = delayScreen();
        assertArrayEquals(new int[] {2, 0, 0}, digits(delay));
        // Default gives 300, and recovery returns to the 200 the screen opened with.
        tap(delay.findViewById(R.id.defaultImgBtn));
        assertArrayEquals(new int[] {3, 0, 0}, digits(delay));
        tap(delay.findViewById(R.id.recoveryImgBtn));
        assertArrayEquals(new int[] {2, 0, 0}, digits(delay));
        ((NumberPicker) delay.findViewById(R.id.hundred_picker)).setValue(0);
        ((NumberPicker) delay.findViewById(R.id.ten_picker)).setValue(5);
        // 0, 5, 0 is 50 ms.
        tap(delay.findViewById(R.id.save));
        Shadows.shadowOf(ed).receiveResult(Shadows.shadowOf(ed).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(delay).getResultCode(), Shadows.shadowOf(delay).getResultIntent());
        shown(ok);
        delay = delayScreen();
        tap(delay.findViewById(R.id.defaultImgBtn));
        tap(delay.findViewById(R.id.recoveryImgBtn)); // a two-digit delay after a three-digit one
        assertArrayEquals(new int[] {0, 5, 0}, digits(delay));

        tap(ed.findViewById(R.id.save));
        Flow.waitFor("closed", ed::isFinishing);
        int[] image = stored(main, XONE1);
        assertArrayEquals(image, ints(dev.live));
        // The last delay, 50, is stored as ADSDelay at byte 68 of set 1.
        assertEquals(50, image[ADS + 68]);
        // Quick output row 0 gives 3 at byte 64 of set 1, as on the normal tab.
        assertEquals(3, image[ADS + 64]);
    }
}
