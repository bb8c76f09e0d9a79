/*
 * Robolectric tests of the app's local profile lists: creating XOne profiles from the game library
 * tab, blank XOne and keyboard profiles from the profile tab's new button, the row menu's copy,
 * paste, default and delete, number reuse and id renumbering, and renaming. Each test starts from
 * a main screen opened in openMain and drives it by clicking tabs, rows and dialog buttons, idling
 * the main looper after each click so that posted work runs before the next check. Results are
 * read back from three places: the names the list adapters hold, the profile objects stored
 * through SaveObjectUtil under each profile's name, and the counters and freed-number strings in
 * the database. Flow.end destroys every tracked screen after each test.
 */
package com.zalnenix.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.ui.GameSetingsActivity;
import com.zalnenix.keyboard.ui.KeyboardGameSetingsActivity;
import com.zalnenix.keyboard.ui.KeyboardProfileDetailsActivity;
import com.zalnenix.keyboard.ui.KeyboardProfileNameActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.ui.ProfileDetailsActivity;
import com.zalnenix.keyboard.ui.ProfileNameActivity;
import com.zalnenix.keyboard.ui.fragment.Fragment_profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalProfilesTest {
    /**
     * Names the app generates: a game profile is the game's name plus "_(n)", and a blank profile
     * is "DEFAULT(kind)(n)".
     */
    static final String GAME = "BATTLEFIELD 4", XONE1 = "DEFAULT(XBOX_ONE)(1)";
    static final String KEY1 = "DEFAULT(KEYBOARD)(1)", KEY2 = "DEFAULT(KEYBOARD)(2)";
    private Application app;
    private MainActivity main;
    private FragmentTabHost tabs;
    private UseDataBase db;

    @Before
    public void openMain() throws Exception {
        // These are static, so values left by an earlier test in the same class loader would
        // change which profile page opens or what a paste copies.
        Fragment_profile.currentItem = 0;
        Constant.COPYNAME = "";
        Constant.KEYBOARD_COPYNAME = "";
        // Flow tracks the launch screen before main, and Flow.end destroys screens latest first,
        // so main is torn down before it.
        Flow.launch();
        app = RuntimeEnvironment.getApplication();
        // Flow.start runs the controller's setup (create, start, resume) and registers main for
        // teardown.
        main = Flow.start(MainActivity.class, new Intent(app, MainActivity.class));
        // Runs the work that creation posted before the database and views are read.
        idle();
        db = AppState.getAppState().getDb();
        tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    @After
    public void end() {
        Flow.end();
    }

    /**
     * Runs the tasks that are due on the main looper without moving its clock, unlike Flow.run,
     * which advances the clock and sleeps.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The idle lets the click's handler and any list refresh it posts finish before the caller
     * asserts.
     */
    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    ListView list(int id) {
        return (ListView) main.findViewById(id);
    }

    /**
     * getView with a null convertView builds a fresh row, and pos is passed as both position and
     * id, so the list's item listener sees the same values a real tap would give it.
     */
    static void tapRow(ListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
    }

    /**
     * Names are read from the adapter in its order, which is the display order, so rows that are
     * not laid out are counted too.
     */
    static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ProfileListItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The template with the profile's name in its name field (bytes 4..67). */
    static int[] image(String file, String name) throws Exception {
        // Copies the name's bytes (default charset) into bytes 4..67 and zero-fills the rest; for
        // "My Game", bytes 4..10 hold the name and 11..67 are zero. A name longer than 64 bytes is
        // cut off.
        int[] data = ProfileImageTest.asset(file);
        byte[] b = name.getBytes();
        for (int i = 0; i < 64; i++) data[4 + i] = i < b.length ? b[i] : 0;
        return data;
    }

    /**
     * Reads the object saved under the profile's name and turns it into an int image, so it can be
     * compared with image() as an array.
     */
    int[] storedXone(String name) {
        return ProfileUtil.Profile2Ints(new SaveObjectUtil(app, name).getObject("key", XOneProfile.class));
    }

    int[] storedKeyboard(String name) {
        return ProfileUtil.Profile2Ints(new SaveObjectUtil(app, name).getObject("key", KeyboardProfile.class));
    }

    /**
     * Tab 1 is the game library: a row opens the type dialog, and its XOne button creates
     * "<game>_(n)". Position 2 is GAME.
     */
    void gameProfile(int pos) {
        tabs.setCurrentTab(1);
        idle();
        tapRow(list(R.id.fragment_gamelib_gridView), pos);
        click(ShadowDialog.getLatestDialog(), R.id.type_dialog_xone);
    }

    /**
     * Tab 2's save button opens the same type dialog; kind is the id of the button to press in it.
     */
    void newProfile(int kind) {
        tabs.setCurrentTab(2);
        idle();
        main.findViewById(R.id.save).performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), kind);
    }

    void menu(int listId, int pos, int action) {
        ListView rows = list(listId);
        // The more button of a freshly built row view opens the row's menu dialog; action is the
        // id of the menu button to press.
        rows.getAdapter().getView(pos, null, rows).findViewById(R.id.profile_item_more).performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), action);
    }

    /** Game library tab: a game offers only its kinds; XOne makes "Game_(n)" from its template. */
    @Test
    public void gameLibraryCreatesGameProfile() throws Exception {
        tabs.setCurrentTab(1);
        idle();
        ListView games = list(R.id.fragment_gamelib_gridView);
        assertEquals(13, games.getAdapter().getCount());
        tapRow(games, 2);
        Dialog type = ShadowDialog.getLatestDialog();
        // For this game the keyboard kind cannot be clicked, so only XOne is offered.
        assertFalse(type.findViewById(R.id.type_dialog_keyboard).isClickable());
        assertTrue(type.findViewById(R.id.type_dialog_xone).isClickable());
        click(type, R.id.type_dialog_xone);

        // Creating a profile switches to the profile tab and to page 0, the XOne page.
        assertEquals(2, tabs.getCurrentTab());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.fragment_profile_viewpage)).getCurrentItem());
        assertEquals(Arrays.asList(GAME + "_(1)"), shown(list(R.id.fragment_xbox_listview)));
        assertArrayEquals(image(GAME + ".txt", GAME + "_(1)"), storedXone(GAME + "_(1)"));
        // Both counters hold the next number to hand out: after "_(1)" the game's counter is 2,
        // and the local position, which is shared by every profile, is 2 as well.
        assertEquals(2, db.queryXonePositionInfo(GAME).getNowPosition());
        assertEquals(2, db.queryLocalProfilePos().getNowPosition());
    }

    /** Profile tab's new button: blank XOne and keyboard profiles, listed at once on their pages. */
    @Test
    public void newBlankProfiles() throws Exception {
        newProfile(R.id.type_dialog_xone);
        assertEquals(Arrays.asList(XONE1), shown(list(R.id.fragment_xbox_listview)));
        assertArrayEquals(image("xone_default.txt", XONE1), storedXone(XONE1));

        newProfile(R.id.type_dialog_keyboard);
        // A keyboard profile turns the pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.fragment_profile_viewpage)).getCurrentItem());
        assertEquals(Arrays.asList(KEY1), shown(list(R.id.fragment_keyboard_listview)));
        assertArrayEquals(image("keyboard_default.txt", KEY1), storedKeyboard(KEY1));
        // The shared counter has counted both profiles, whatever their kind: 1, 2, so the next is
        // 3.
        assertEquals(3, db.queryLocalProfilePos().getNowPosition());
    }

    /** The pages are titled by kind and list their own kind, newest first. */
    @Test
    public void profileListsByKindNewestFirst() {
        newProfile(R.id.type_dialog_xone);
        newProfile(R.id.type_dialog_keyboard);
        gameProfile(2);
        newProfile(R.id.type_dialog_xone);
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_profile_viewpage);
        assertEquals("Xbox One", pager.getAdapter().getPageTitle(0));
        assertEquals("Keyboard", pager.getAdapter().getPageTitle(1));
        // The last profile made is on top, and the keyboard profile created in between stays on
        // its own page.
        assertEquals(Arrays.asList("DEFAULT(XBOX_ONE)(2)", GAME + "_(1)", XONE1), shown(list(R.id.fragment_xbox_listview)));
        assertEquals(Arrays.asList(KEY1), shown(list(R.id.fragment_keyboard_listview)));
    }

    /** Row menu: copy, paste (target takes the copy under its name and moves up), default, delete. */
    @Test
    public void rowMenuCopyPasteDefaultDelete() throws Exception {
        gameProfile(2);
        newProfile(R.id.type_dialog_xone);
        int xone = R.id.fragment_xbox_listview;
        assertEquals(Arrays.asList(XONE1, GAME + "_(1)"), shown(list(xone)));
        // Copies row 0 (XONE1, the newest) and pastes it onto row 1: GAME_(1) takes XONE1's data
        // under its own name and moves to the top.
        menu(xone, 0, R.id.profile_operation_copy);
        menu(xone, 1, R.id.profile_operation_paste);
        assertEquals(Arrays.asList(GAME + "_(1)", XONE1), shown(list(xone)));
        assertArrayEquals(image("xone_default.txt", GAME + "_(1)"), storedXone(GAME + "_(1)"));
        menu(xone, 0, R.id.profile_operation_default);
        // Default restores the target's own template, the game's file, rather than the data that
        // was pasted into it.
        assertArrayEquals(image(GAME + ".txt", GAME + "_(1)"), storedXone(GAME + "_(1)"));
        menu(xone, 0, R.id.profile_operation_delete);
        assertEquals(Arrays.asList(XONE1), shown(list(xone)));
        assertNull(new SaveObjectUtil(app, GAME + "_(1)").getObject("key", XOneProfile.class));
        // Deleting a generated name frees its number, which is recorded as "1".
        assertEquals("1", db.queryXonePositionInfo(GAME).getDeletePostion());

        newProfile(R.id.type_dialog_keyboard);
        newProfile(R.id.type_dialog_keyboard);
        int keyboard = R.id.fragment_keyboard_listview;
        KeyboardProfile edited = new SaveObjectUtil(app, KEY1).getObject("key", KeyboardProfile.class);
        // Flipping one mode bit makes KEY1 differ from the template, so a paste that did not copy
        // it would fail the comparison.
        edited.setLR3DPMode(edited.getLR3DPMode() ^ 1);
        new SaveObjectUtil(app, KEY1).setObject("key", edited);
        // The list is [KEY2, KEY1], so row 1 is KEY1 and row 0 is KEY2.
        menu(keyboard, 1, R.id.profile_operation_copy);
        menu(keyboard, 0, R.id.profile_operation_paste);
        int[] pasted = ProfileUtil.Profile2Ints(edited);
        // The expected result is KEY1's edited data with KEY2's name field.
        System.arraycopy(image("keyboard_default.txt", KEY2), 4, pasted, 4, 64);
        assertArrayEquals(pasted, storedKeyboard(KEY2));
        menu(keyboard, 1, R.id.profile_operation_default);
        // Default on KEY1 restores the template and, as this order shows, also moves KEY1 to the
        // top.
        assertEquals(Arrays.asList(KEY1, KEY2), shown(list(keyboard)));
        assertArrayEquals(image("keyboard_default.txt", KEY1), storedKeyboard(KEY1));
        menu(keyboard, 0, R.id.profile_operation_delete);
        assertEquals(Arrays.asList(KEY2), shown(list(keyboard)));
        assertNull(new SaveObjectUtil(app, KEY1).getObject("key", KeyboardProfile.class));
        // Keyboard numbers are kept under the "DEFAULT" group in the keyboard position table.
        assertEquals("1", db.queryKeyboardPositionInfo("DEFAULT").getDeletePostion());
    }

    /** Freed numbers are reused, smallest first (Util.getMin), before the counter grows. */
    @Test
    public void freedNumbersReusedBeforeCounter() {
        int xone = R.id.fragment_xbox_listview;
        for (int i = 0; i < 3; i++) gameProfile(2);
        // Three profiles are listed [_(3), _(2), _(1)]. Row 0 deletes _(3), then row 1 of [_(2),
        // _(1)] deletes _(1), so the freed numbers are kept as "3:1" in deletion order.
        menu(xone, 0, R.id.profile_operation_delete);
        menu(xone, 1, R.id.profile_operation_delete);
        assertEquals("3:1", db.queryXonePositionInfo(GAME).getDeletePostion());
        gameProfile(2);
        // The two new profiles take 1 and then 3, the smallest freed number first, which empties
        // the string; only the next one comes from the counter, 4, and the counter moves to 5.
        gameProfile(2);
        assertEquals("", db.queryXonePositionInfo(GAME).getDeletePostion());
        gameProfile(2);
        assertEquals(Arrays.asList(GAME + "_(4)", GAME + "_(3)", GAME + "_(1)", GAME + "_(2)"), shown(list(xone)));
        assertEquals(5, db.queryXonePositionInfo(GAME).getNowPosition());

        // In the DEFAULT group, deleting row 1 (XONE1) frees 1. The next blank profile takes it
        // again, and the counter stays at 3.
        newProfile(R.id.type_dialog_xone);
        newProfile(R.id.type_dialog_xone);
        menu(xone, 1, R.id.profile_operation_delete);
        newProfile(R.id.type_dialog_xone);
        assertEquals(Arrays.asList(XONE1, "DEFAULT(XBOX_ONE)(2)"), shown(list(xone)).subList(0, 2));
        assertEquals(3, db.queryXonePositionInfo("DEFAULT").getNowPosition());
    }

    /** Delete closes the gap in the shared ids on both pages and lowers the counter. */
    @Test
    public void deleteRenumbersLaterRows() {
        // Ids are shared across both pages: XONE1 gets 1, KEY1 2, XONE(2) 3 and KEY2 4.
        newProfile(R.id.type_dialog_xone);
        newProfile(R.id.type_dialog_keyboard);
        newProfile(R.id.type_dialog_xone);
        newProfile(R.id.type_dialog_keyboard);
        // Deleting KEY1 (id 2) moves the later ids down, 3 to 2 and 4 to 3, and lowers the counter
        // from 5 to 4.
        menu(R.id.fragment_keyboard_listview, 1, R.id.profile_operation_delete);
        assertEquals(2, db.queryProfileByName("DEFAULT(XBOX_ONE)(2)").getId());
        assertEquals(3, db.queryProfileByName(KEY2).getId());
        assertEquals(4, db.queryLocalProfilePos().getNowPosition());
        // Deleting XONE1 (id 1) shifts the ids again, to 1 and 2. The next keyboard profile reuses
        // the name KEY1 and takes id 3.
        menu(R.id.fragment_xbox_listview, 1, R.id.profile_operation_delete);
        assertEquals(1, db.queryProfileByName("DEFAULT(XBOX_ONE)(2)").getId());
        assertEquals(2, db.queryProfileByName(KEY2).getId());
        newProfile(R.id.type_dialog_keyboard);
        assertEquals(3, db.queryProfileByName(KEY1).getId());
        assertEquals(Arrays.asList(KEY1, KEY2), shown(list(R.id.fragment_keyboard_listview)));
    }

    /**
     * Returns the started intent without starting it and without waiting, unlike Flow.next.
     */
    static Intent next(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A row tap opens its details with the name; the settings row opens the editor. */
    @Test
    @SuppressWarnings("unchecked")
    public void detailsOpenEditor() {
        gameProfile(2);
        newProfile(R.id.type_dialog_keyboard);
        Object[][] pages = {{R.id.fragment_xbox_listview, ProfileDetailsActivity.class, GameSetingsActivity.class, GAME + "_(1)"},
                {R.id.fragment_keyboard_listview, KeyboardProfileDetailsActivity.class, KeyboardGameSetingsActivity.class, KEY1}};
        for (Object[] page : pages) {
            tapRow(list((Integer) page[0]), 0);
            // Tapping a row marks that profile's state as 1 in the database.
            assertEquals(1, db.queryProfileByName((String) page[3]).getState());
            Activity details = Flow.start((Class<? extends Activity>) page[1], next(main, (Class<?>) page[1]));
            assertEquals(page[3], ((TextView) details.findViewById(R.id.profile_name)).getText().toString());
            details.findViewById(R.id.profile_settingRL).performClick();
            Intent editor = next(details, (Class<?>) page[2]);
            assertEquals(page[3], editor.getStringExtra("name"));
            assertEquals("local_profile", editor.getStringExtra("type"));
            assertEquals(1, editor.getIntExtra("number", 0));
        }
    }

    /**
     * Opens row 0's details, taps its name row, and starts the rename screen that this tap asks
     * for.
     */
    Activity nameScreen(int listId, Class<? extends Activity> details, Class<? extends Activity> name) {
        tapRow(list(listId), 0);
        Activity screen = Flow.start(details, next(main, details));
        screen.findViewById(R.id.profile_nameRL).performClick();
        return Flow.start(name, next(screen, name));
    }

    static String save(Activity screen, String name) {
        // The toast record is reset first, so a null result means that saving showed no toast.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.profile_name)).setText(name);
        screen.findViewById(R.id.save).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Rename from details: row and stored object take the new name, a generated number is freed. */
    @Test
    public void renameMovesProfile() throws Exception {
        gameProfile(2);
        newProfile(R.id.type_dialog_keyboard);
        tapRow(list(R.id.fragment_xbox_listview), 0);
        Activity details = Flow.start(ProfileDetailsActivity.class, next(main, ProfileDetailsActivity.class));
        details.findViewById(R.id.profile_nameRL).performClick();
        Intent ask = next(details, ProfileNameActivity.class);
        Activity screen = Flow.start(ProfileNameActivity.class, ask);
        save(screen, "My Game");
        assertTrue(screen.isFinishing());
        // The rename screen's result is handed to the details screen by hand with receiveResult,
        // so its onActivityResult runs and it shows the new name.
        shadowOf(details).receiveResult(ask, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("My Game", ((TextView) details.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("My Game", db.queryProfileByName("My Game").getPrefrenceName());
        // A lookup by the old name returns a row whose name is null.
        assertNull(db.queryProfileByName(GAME + "_(1)").getName());
        assertArrayEquals(image(GAME + ".txt", "My Game"), storedXone("My Game"));
        assertNull(new SaveObjectUtil(app, GAME + "_(1)").getObject("key", XOneProfile.class));
        assertEquals("1", db.queryXonePositionInfo(GAME).getDeletePostion());

        screen = nameScreen(R.id.fragment_keyboard_listview, KeyboardProfileDetailsActivity.class, KeyboardProfileNameActivity.class);
        save(screen, "My Keys");
        assertTrue(screen.isFinishing());
        assertArrayEquals(image("keyboard_default.txt", "My Keys"), storedKeyboard("My Keys"));
        assertNull(new SaveObjectUtil(app, KEY1).getObject("key", KeyboardProfile.class));
        assertEquals("1", db.queryKeyboardPositionInfo("DEFAULT").getDeletePostion());
        assertEquals("My Keys", db.queryProfileByName("My Keys").getPrefrenceName());
    }

    /** The rename screens' own checks, and back asking before leaving. */
    @Test
    public void renameChecks() {
        gameProfile(2);
        newProfile(R.id.type_dialog_xone);
        newProfile(R.id.type_dialog_keyboard);
        Activity[] screens = {nameScreen(R.id.fragment_xbox_listview, ProfileDetailsActivity.class, ProfileNameActivity.class),
                nameScreen(R.id.fragment_keyboard_listview, KeyboardProfileDetailsActivity.class, KeyboardProfileNameActivity.class)};
        for (Activity screen : screens) {
            // An empty name shows no toast.
            assertNull(save(screen, ""));
            EditText edit = (EditText) screen.findViewById(R.id.profile_name);
            edit.setText("abc");
            // Appending past 29 characters is refused: the text stays "abc", a length toast is
            // shown, and the counter reads (3/29).
            edit.append("0123456789012345678901234567");
            assertEquals("abc", edit.getText().toString());
            assertEquals(app.getString(R.string.textview_length_error), ShadowToast.getTextOfLatestToast());
            assertEquals("(3/29)", ((TextView) screen.findViewById(R.id.length_textview)).getText().toString());
            assertEquals(app.getString(R.string.profile_name_tip), save(screen, GAME + "_(1)"));
            // Names shaped like generated ones are refused, in any case and with either bracket
            // style.
            for (String reserved : new String[]{"Mine_(7)", "x_<2>", "default(xbox_one)(9)", "DEFAULT(KEYBOARD)(3)"}) {
                assertEquals(app.getString(R.string.profile_name_style_tip), save(screen, reserved));
            }
            screen.onBackPressed();
            click(ShadowDialog.getLatestDialog(), R.id.dialog_main_cancelTV);
            assertFalse(screen.isFinishing());
            screen.onBackPressed();
            click(ShadowDialog.getLatestDialog(), R.id.dialog_main_yesTV);
            assertTrue(screen.isFinishing());
        }
        assertEquals(Arrays.asList(XONE1, GAME + "_(1)"), shown(list(R.id.fragment_xbox_listview)));
        assertEquals(Arrays.asList(KEY1), shown(list(R.id.fragment_keyboard_listview)));
        Activity same = nameScreen(R.id.fragment_xbox_listview, ProfileDetailsActivity.class, ProfileNameActivity.class);
        // Saving the profile's own name again closes the screen silently and frees no number.
        assertNull(save(same, XONE1));
        assertTrue(same.isFinishing());
        assertNull(db.queryXonePositionInfo("DEFAULT").getDeletePostion());
    }
}
