/*
 * Robolectric tests that drive the app from screen to screen against StandInDevice objects. They
 * cover searching, the advertising filter, the device list, connecting, profile sync with its sum
 * check, the transfer watchdog, idle probes, frames the device sends on its own, and leaving
 * through settings or back. Each test moves through screens and time with Flow and waits on
 * conditions with Flow.waitFor. The helpers read the app's state: online from
 * Constant.BLUETOOTH_DEVICE_LIST, offline from the device list's adapter, and count from the
 * frames a device received.
 */
package com.zalnenix.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.common.DownLoadDialog;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.SaveObjectUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.BleConnectInfo;
import com.zalnenix.keyboard.enitity.GridItem;
import com.zalnenix.keyboard.enitity.SysProfileListItem;
import com.zalnenix.keyboard.enitity.bledata.KeyboardProfile;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;
import com.zalnenix.keyboard.stubs.StandInDevice;
import com.zalnenix.keyboard.ui.BleSearchActivity;
import com.zalnenix.keyboard.ui.DeviceActivity;
import com.zalnenix.keyboard.ui.MainActivity;
import com.zalnenix.keyboard.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * The address given to the first device in most tests; online and offline results are compared
     * against it.
     */
    static final String A = "AA:BB:CC:DD:EE:01";

    @After
    public void end() {
        // Runs after every test, whether it passed or failed.
        Flow.end();
    }

    static Context ctx() {
        // The search activity held by Flow serves as the context for strings and preferences.
        return Flow.search;
    }

    static String text(int id) {
        return ctx().getString(id);
    }

    static List<String> online() {
        List<String> out = new ArrayList<>();
        // Addresses are kept in list order, so the list assertions also check the order in which
        // devices were added.
        for (BluetoothDevice d : Constant.BLUETOOTH_DEVICE_LIST) out.add(d.getAddress());
        return out;
    }

    static List<String> offline(DeviceActivity list) {
        ListView view = list.findViewById(R.id.offline_listview);
        List<String> out = new ArrayList<>();
        // Each adapter item is cast to BleConnectInfo, so the offline list must hold those rows.
        for (int i = 0; i < view.getAdapter().getCount(); i++) out.add(((BleConnectInfo) view.getAdapter().getItem(i)).getMac());
        return out;
    }

    static long count(StandInDevice dev, int code, int b1) {
        // Counts frames whose first and second bytes, read unsigned, equal code and b1; for
        // example, count(dev, 0x98, 0x20) counts frames that start 98 20.
        return dev.received.stream().filter(f -> (f[0] & 0xFF) == code && (f[1] & 0xFF) == b1).count();
    }

    /** The app gave up: it showed the toast and every screen is closing, with the search screen started. */
    static BleSearchActivity backToSearch(MainActivity main, int toast) {
        // Waits until the toast has been shown before checking that main is finishing.
        Flow.waitFor("toast", () -> ShadowToast.showedToast(text(toast)));
        assertTrue(main.isFinishing());
        // Returns the search screen started from main, so the caller can search again from it.
        return Flow.next(main, BleSearchActivity.class);
    }

    @Test
    public void searchFindsTheAdapterOrSaysNoneFound() throws Exception {
        // Clicking search turns the button into cancel; with no device present, the search ends
        // with the no-device toast, the label returns to search and no screen is started.
        TextView button = Flow.launch().findViewById(R.id.searchBtn);
        button.performClick();
        assertEquals(text(R.string.blesearch_cancel), button.getText().toString());
        Flow.run(1000);
        button.performClick(); // cancels
        button.performClick(); // searches again: the cancelled search's timeout does not end this one
        // Even with 1000 and then 1500 run since the first click, the restarted search still shows
        // cancel.
        Flow.run(1500);
        assertEquals(text(R.string.blesearch_cancel), button.getText().toString());
        Flow.waitFor("no device", () -> ShadowToast.showedToast(text(R.string.ble_no_found)));
        assertEquals(text(R.string.blesearch_search), button.getText().toString());
        assertEquals(null, shadowOf(Flow.search).getNextStartedActivity());

        // With a device present, a search cancelled at once must not open the device list, even
        // after 2500 more.
        new StandInDevice(A, "Adapter");
        button.performClick();
        button.performClick(); // cancels
        assertEquals(text(R.string.blesearch_search), button.getText().toString());
        Flow.run(2500);
        assertEquals(null, shadowOf(Flow.search).getNextStartedActivity());

        // A search left to run with the device present opens the device list with A online.
        button.performClick();
        Flow.next(Flow.search, DeviceActivity.class);
        assertEquals(List.of(A), online());

        button.performClick();
        Flow.search.onBackPressed(); // leaves while searching: the search ends there
        Flow.run(2500);
        assertEquals(null, shadowOf(Flow.search).getNextStartedActivity());
    }

    /** Only manufacturer data of the reversed address then 0059 is listed, on both scanning screens. */
    @Test
    public void advertisingFilter() throws Exception {
        // The devices ending 02, 03, 04 and 08 must all be rejected: 02 carries 0058 instead of
        // 0059, 03 carries an address other than its own, 04 has no manufacturer data, and 08's
        // data stops after one byte.
        new StandInDevice(A, "Adapter");
        new StandInDevice("AA:BB:CC:DD:EE:02", "Other company").scanRecord = StandInDevice.record(0x0058, "AA:BB:CC:DD:EE:02");
        new StandInDevice("AA:BB:CC:DD:EE:03", "Other address").scanRecord = StandInDevice.record(0x0059, "AA:BB:CC:DD:EE:09");
        new StandInDevice("AA:BB:CC:DD:EE:04", "No data").scanRecord = new byte[] {2, 1, 6};
        new StandInDevice("AA:BB:CC:DD:EE:08", "Short data").scanRecord = new byte[] {2, (byte) 0xFF, 0x59};
        // The first scanning screen has already filtered, so only A is online when the list opens.
        DeviceActivity list = Flow.deviceList();
        assertEquals(List.of(A), online());

        // The device list keeps scanning: the new matching device ending 05 joins, while 06 with
        // 0058 stays out.
        new StandInDevice("AA:BB:CC:DD:EE:05", "Second");
        new StandInDevice("AA:BB:CC:DD:EE:06", "Other company").scanRecord = StandInDevice.record(0x0058, "AA:BB:CC:DD:EE:06");
        Flow.waitFor("second adapter", () -> online().size() == 2);
        // Runs 300 more so that any later, wrongly accepted device would show up in the check.
        Flow.run(300);
        assertEquals(List.of(A, "AA:BB:CC:DD:EE:05"), online());
        // The recycler view's adapter holds one row for each of the two online devices.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void deviceListShowsOnlineAndEarlierDevicesAndRefreshes() throws Exception {
        Flow.launch();
        UseDataBase db = AppState.getAppState().getDb();
        for (String mac : new String[] {A, "AA:BB:CC:DD:EE:07"}) { // earlier connections, saved as the app saves them
            ContentValues v = new ContentValues();
            v.put("macaddress", mac);
            v.put("name", "Earlier");
            // Rows are keyed by macaddress, so A and the device ending 07 exist in tBleConnect
            // before any scan.
            db.updateBleConnect("tBleConnect", v, "macaddress=?", mac);
        }
        StandInDevice a = new StandInDevice(A, "Adapter");
        DeviceActivity list = Flow.searchFrom(Flow.search);
        assertEquals(List.of(A), online());
        // A is both saved and online, so the offline list shows only 07: online devices are left
        // out of it.
        assertEquals(List.of("AA:BB:CC:DD:EE:07"), offline(list));

        // After A leaves range and 05 appears, the refresh empties the online list at once and
        // refills it from a new scan; A, now offline, joins 07 in that order.
        a.outOfRange();
        new StandInDevice("AA:BB:CC:DD:EE:05", "Second");
        list.onRefresh();
        assertEquals(List.of(), online());
        Flow.waitFor("second adapter", () -> online().size() == 1);
        Flow.run(300);
        assertEquals(List.of("AA:BB:CC:DD:EE:05"), online());
        assertEquals(List.of(A, "AA:BB:CC:DD:EE:07"), offline(list));
    }

    @Test
    public void connectTurnsOnNotificationsSavesTheConnectionAndOpensMain() throws Exception {
        StandInDevice dev = new StandInDevice(A, "Adapter");
        Flow.deviceList();
        // Connecting to the first list entry must enable notifications on both the write and
        // notify characteristics, show ble_test, store the address in preferences and save exactly
        // one tBleConnect row with the device's name.
        Flow.connect(0);
        assertTrue(dev.isConnected());
        assertEquals(Set.of(StandInDevice.WRITE, StandInDevice.NOTIFY), dev.notifying);
        assertTrue(ShadowToast.showedToast(text(R.string.ble_test)));
        assertEquals(A, PreferenceUtil.getStringData(ctx(), Constant.DEVICE_ADDRESS));
        UseDataBase db = AppState.getAppState().getDb();
        List<BleConnectInfo> rows = db.queryBleConnectAll();
        assertEquals(1, rows.size());
        assertEquals(A, rows.get(0).getMac());
        assertEquals("Adapter", rows.get(0).getName());
        // The raw column is queried because BleConnectInfo has no getter for lastcontime; the
        // database is opened and closed around the query.
        db.opendb(ctx());
        String time = DatabaseUtils.stringForQuery(db.sqlitedatabase, "SELECT lastcontime FROM tBleConnect WHERE macaddress=?", new String[] {A});
        db.closedb(ctx());
        // The time string doubles as the failure message, so a mismatch shows the value.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void syncStoresTheDeviceProfilesAndShowsThoseOfItsMode() throws Exception {
        StandInDevice dev = new StandInDevice(A, "Adapter");
        // The device reports mode 3, version 2.10, active slots 2 and 5, pid 007D and a name.
        dev.mode = 3;
        dev.major = 2;
        dev.minor = 10;
        dev.activeXone = 2;
        dev.activeKeyboard = 5;
        dev.pid = 0x007D;
        dev.name = "Desk adapter";
        MainActivity main = Flow.connected(dev);

        // Mode 3 yields all sixteen profiles: ids 0 to 7 are XOne 1 to 8 and ids 8 to 15 are
        // Keyboard 1 to 8, while modes 0 and 1 each select the eight rows whose id / 8 equals the
        // mode.
        List<SysProfileListItem> rows = AppState.getAppState().getDb().querySysProfile(3);
        assertEquals(16, rows.size());
        for (int type = 0; type < 2; type++) {
            assertEquals(8, AppState.getAppState().getDb().querySysProfile(type).size());
            for (SysProfileListItem row : AppState.getAppState().getDb().querySysProfile(type)) assertEquals(type, row.getId() / 8);
        }
        for (int i = 0; i < 16; i++) {
            SysProfileListItem row = rows.get(i);
            String name = i < 8 ? "XOne " + (i + 1) : "Keyboard " + (i - 7);
            assertEquals(i, row.getId());
            assertEquals(name, row.getName());
            // The flag marks the active slot in each group: activeXone 2 is id 2, and
            // activeKeyboard 5 is id 8 + 5 = 13.
            assertEquals(i == 2 || i == 13 ? 1 : 0, row.getFlag());
            // Each profile is stored in the file system_system_ followed by name, an underscore
            // and the id, under the key "key"; for id 8 that is system_system_Keyboard 1_8.
            SaveObjectUtil saved = new SaveObjectUtil(main, "system_system_" + name + "_" + i);
            int[] image = i < 8 ? ProfileUtil.Profile2Ints(saved.getObject("key", XOneProfile.class))
                    : ProfileUtil.Profile2Ints(saved.getObject("key", KeyboardProfile.class));
            byte[] sent = i < 8 ? dev.xone[i] : dev.keyboard[i - 8];
            // Every byte the device sent for the slot, read unsigned, must equal the profile's int
            // image at the same index.
            for (int j = 0; j < sent.length; j++) assertEquals(name + " byte " + j, sent[j] & 0xFF, image[j]);
        }
        // Mode 3 is stored under both device type keys and the version is stored as major.minor;
        // pid 007D gives mouse type 2 and DPI 400.
        assertEquals(3, PreferenceUtil.getIntData(main, Constant.DEVICE_TYPE));
        assertEquals(3, PreferenceUtil.getIntData(main, Constant.MY_DEVICE_TYPE));
        assertEquals("Desk adapter", PreferenceUtil.getStringData(main, "name"));
        assertEquals("2.10", PreferenceUtil.getStringData(main, "Firm_Version"));
        assertEquals(2, PreferenceUtil.getIntData(main, Constant.MOUSE_TYPE));
        assertEquals(400, PreferenceUtil.getIntData(main, Constant.DPI_TYPE));

        // The last dialog created is a DownLoadDialog, and it is closed once the sync ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The home grid lists the eight keyboard profiles, with only index 5, the active keyboard
        // slot, flagged.
        GridView grid = main.findViewById(R.id.fragment_main_gridview);
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            GridItem item = (GridItem) grid.getAdapter().getItem(i);
            assertEquals("Keyboard " + (i + 1), item.getProfoleName());
            assertEquals(i == 5 ? 1 : 0, item.getFlag());
        }
    }

    /** A profile whose end frame's sum is wrong is asked for again, three times at most. */
    @Test
    public void profileSumCheckAndRetry() throws Exception {
        StandInDevice dev = new StandInDevice(A, "Adapter");
        // With four bad sums, the first request and all three repeats fail, so 98 00 goes out four
        // times, 98 20 never, and the app gives up with continuity_three_times.
        dev.badSums = 4;
        Flow.deviceList();
        MainActivity main = Flow.connect(0);
        BleSearchActivity search = backToSearch(main, R.string.continuity_three_times);
        assertEquals(4, count(dev, 0x98, 0x00));
        assertEquals(0, count(dev, 0x98, 0x20));

        // Frames from the first attempt are cleared so the counts start again from zero.
        dev.received.clear();
        // With three bad sums, the fourth request succeeds, 98 20 goes out once and all sixteen
        // profiles are stored.
        dev.badSums = 3;
        Flow.searchFrom(search);
        Flow.connect(0);
        Flow.synced(dev);
        assertEquals(4, count(dev, 0x98, 0x00));
        assertEquals(1, count(dev, 0x98, 0x20));
        assertEquals(16, AppState.getAppState().getDb().querySysProfile(3).size());
    }

    /** While a transfer runs, a device that stops answering for a 4 s window ends the connection. */
    @Test
    public void transferWatchdog() throws Exception {
        StandInDevice dev = new StandInDevice(A, "Adapter");
        // The device answers nothing, so only the app's first frame is recorded before the app
        // gives up with ble_data_error.
        dev.goSilent();
        Flow.deviceList();
        MainActivity main = Flow.connect(0);
        backToSearch(main, R.string.ble_data_error);
        assertEquals(1, dev.received.size());
    }

    @Test
    public void idleProbesKeepTheConnectionUntilTheDeviceGoesSilent() throws Exception {
        StandInDevice dev = new StandInDevice(A, "Adapter");
        MainActivity main = Flow.connected(dev);
        // the device list under the main screen is paused and resumed: it still relays each probe once
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(Flow.devices);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(Flow.devices);
        // C4 00 is the probe frame; a count of exactly one right after the pause and resume is the
        // check.
        Flow.waitFor("first probe", () -> count(dev, 0xC4, 0) == 1);
        Flow.run(100);
        dev.goSilent();
        // the first probe was answered, so the tick that sends the second one keeps the connection
        Flow.waitFor("second probe", () -> count(dev, 0xC4, 0) == 2);
        assertFalse(main.isFinishing());
        assertFalse(ShadowToast.showedToast(text(R.string.ble_disconnected)));
        // The second probe goes unanswered, so the connection ends with ble_disconnected.
        backToSearch(main, R.string.ble_disconnected);
    }

    @Test
    public void framesTheDeviceSendsUnasked() throws Exception {
        StandInDevice dev = new StandInDevice(A, "Adapter");
        MainActivity main = Flow.connected(dev);
        // Unplugging the mouse shows mouse_quit and resets mouse type to 1 and DPI to 100;
        // plugging in one with pid 0080 sets type 3 and DPI 200.
        dev.plugMouse(false);
        Flow.waitFor("mouse out", () -> ShadowToast.showedToast(text(R.string.mouse_quit)));
        assertEquals(1, PreferenceUtil.getIntData(main, Constant.MOUSE_TYPE));
        assertEquals(100, PreferenceUtil.getIntData(main, Constant.DPI_TYPE));
        dev.pid = 0x0080;
        dev.plugMouse(true);
        Flow.waitFor("mouse in", () -> ShadowToast.showedToast(text(R.string.mouse_insert)));
        assertEquals(3, PreferenceUtil.getIntData(main, Constant.MOUSE_TYPE));
        assertEquals(200, PreferenceUtil.getIntData(main, Constant.DPI_TYPE));

        // A new info frame naming XOne slot 4 as active moves the flag from id 0 to id 4.
        dev.activeXone = 4;
        dev.sendInfo();
        Flow.waitFor("active slot moved", () -> AppState.getAppState().getDb().querySysProfileById(4).getFlag() == 1);
        assertEquals(0, AppState.getAppState().getDb().querySysProfileById(0).getFlag());

        // A refused mode change only shows a toast; an actual change to mode 3 closes main, and
        // the device list starts the search screen.
        dev.refuseModeChange();
        Flow.waitFor("mode refused", () -> ShadowToast.showedToast(text(R.string.canot_change_mode)));
        assertFalse(main.isFinishing());
        dev.changeMode(3);
        Flow.waitFor("closed", main::isFinishing);
        Flow.next(Flow.devices, BleSearchActivity.class);
    }

    /**
     * Opens the fourth tab, clicks its disconnect row, then clicks the given button in the
     * QuitDialog that the row opens.
     */
    static void quit(MainActivity main, int button) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        Flow.run(100);
        main.findViewById(R.id.setting_disconnectLL).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Search again wipes the device's profiles and searches; a new connection syncs again; exit leaves. */
    @Test
    public void disconnectFromSettings() throws Exception {
        StandInDevice dev = new StandInDevice(A, "Adapter");
        MainActivity main = Flow.connected(dev);
        // as on Android, the old device list's unbindService does not call onServiceDisconnected
        shadowOf(main.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // Search again removes the mode 3 profiles and closes main, leading to the search screen.
        quit(main, R.id.dialog_quit_searchTV);
        assertEquals(0, AppState.getAppState().getDb().querySysProfile(3).size());
        assertTrue(main.isFinishing());
        BleSearchActivity search = Flow.next(main, BleSearchActivity.class);

        dev.received.clear();
        Flow.searchFrom(search);
        main = Flow.connect(0);
        Flow.synced(dev);
        assertEquals(16, AppState.getAppState().getDb().querySysProfile(3).size());

        // System.exit is caught by a SecurityManager that allows every permission but turns the
        // exit call into an exception carrying its status; the previous manager is restored in
        // finally.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            quit(main, R.id.dialog_quit_exitTV);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(host);
        }
        // Exit also removes the profiles before leaving.
        assertEquals(0, AppState.getAppState().getDb().querySysProfile(3).size());
        assertTrue(main.isFinishing());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeave() throws Exception {
        MainActivity main = Flow.connected(new StandInDevice(A, "Adapter"));
        // The first press only shows the hori_exit toast.
        main.onBackPressed();
        assertEquals(text(R.string.hori_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2100 have passed, beyond the two-second window, the next press counts as a first
        // press again; the reset makes the next check see only the new toast.
        Flow.run(2100);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(text(R.string.hori_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press within the window finishes both main and the device list beneath it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(Flow.devices.isFinishing());
    }
}
