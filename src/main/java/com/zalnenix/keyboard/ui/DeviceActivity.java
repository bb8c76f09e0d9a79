/*
 * Scans for nearby BLE devices, lists those whose advertising data passes a MAC-and-id check as
 * online and saved connections not seen in the scan as offline, and connects the tapped one
 * through the bound BluetoothLeService. After GATT service discovery it picks a read and a write
 * characteristic, enables notifications and opens MainActivity. It then stays registered as the
 * link's hub: its receiver turns incoming frames, keyed by first byte, into broadcasts for other
 * screens, and turns their request broadcasts into writes. A 4-second watchdog comparing startTime
 * and endTime sends the user back to BleSearchActivity when replies stop.
 */
package com.zalnenix.keyboard.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.BleDeviceAdapter;
import com.zalnenix.keyboard.adapter.RefreshBleDeviceAdapter;
import com.zalnenix.keyboard.ble.BluetoothLeService;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.BleConnectInfo;
import com.zalnenix.keyboard.inter.BleDeviceListner;
import com.zalnenix.keyboard.ui.fragment.Fragment_main;
import com.zalnenix.keyboard.ui.fragment.Fragment_normal;
import com.zalnenix.keyboard.util.ButtonUtils;
import com.zalnenix.keyboard.util.CommonTools;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.HoriLog;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 连接前：搜索附近设备
 */
public class DeviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = DeviceActivity.class.getSimpleName();

    /**
     * Public static gate for device-info frames (first byte 3, second byte 1). The stopTimer
     * action clears it and startTimer sets it, so those frames are ignored while the watchdog is
     * stopped.
     */
    public static boolean transDataFlag = true;

    /**
     * Action of the ordered broadcast the handler sends with a whole device-info frame when a
     * frame with first byte 4 and second byte 1 arrives.
     */
    public static String UPDATE_DEVICE_INFO = "com.hori.device.manager.device.info";

    /**
     * Action of the broadcast carrying "mouse_type": the value from Util.judgePidVid when a mouse
     * is inserted, or 100 when it is removed.
     */
    public static String UPDATE_MOUSE_INFO = "com.hori.device.manager.mouse.info";

    /**
     * Action the receiver listens for; its "bytes_20" extra is written to the device once no
     * earlier write is still awaiting a reply.
     */
    public static String KEYMAP = "com.hori.device.manager.enter_or.exit.keymap";

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView offline_listview;
    private RecyclerView recyclerView;
    /**
     * Backs the clickable recycler list of devices found in the current scan.
     */
    private RefreshBleDeviceAdapter adapter;
    private BleDeviceAdapter offadapter;

    /**
     * Built in the same order as Constant.BLUETOOTH_DEVICE_LIST, because the click handler reads
     * that list at the tapped position to pick the device to connect.
     */
    private List<BleConnectInfo> onLineBleConnectInfoList = new ArrayList<>();
    /**
     * Saved connections from the database minus any whose MAC matches a scanned device. It is
     * shown in a list that does not take clicks.
     */
    private List<BleConnectInfo> offLineBleConnectInfoList = new ArrayList<>();

    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothLeService mBluetoothLeService;
    /**
     * Set on a tap or, on a restart, from the DEVICE_ADDRESS preference. The connected broadcast
     * keys the database update on it, and service discovery stores it back to that preference.
     */
    private String mDeviceAddress;
    private UseDataBase db;
    /**
     * Filled on service discovery. writeCharacteristic is also the lock for every write, so no
     * write request can be handled before discovery has set it.
     */
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Display name saved with the connection row. It falls back to the unknown-name string when
     * the device reports none.
     */
    String name = "";

    private String tac_name = "";
    /**
     * Holds four 16-byte name chunks at offsets 0, 16, 32 and 48; the fourth chunk turns it into
     * tac_name.
     */
    private byte[] tac_name_bytes = new byte[64];

    /**
     * Index of the next name chunk, 0 to 3. It returns to 0 after the fourth chunk.
     */
    private int pos = 0;

    /**
     * Next write index into profile_bytes for the profile transfer now in progress. An end frame
     * resets it to 0.
     */
    private int xonePos = 0;
    /**
     * Running sum of the unsigned payload bytes of the current transfer. The end frame compares it
     * with the sum the device sends.
     */
    private int checkSum = 0;
    /**
     * Type of the last profile request, copied from its intent just before the write. Responses
     * are tagged with it; -1 marks a failed transfer.
     */
    private int typeInt = -1;

    /**
     * Receives profile payload chunks. 404 is the cap the length check enforces, and each end
     * frame replaces the array.
     */
    private byte[] profile_bytes = new byte[404];

    /**
     * Set when a chunk is longer than 16 bytes or would pass index 404. The next end frame then
     * reports failure and clears it.
     */
    private boolean dataErrorFlag = false;

    /**
     * Runs the watchdog task. stopTimer and startTimer set it to null and replace it, so each
     * later use checks for null.
     */
    private Timer mTimer = new Timer();

    private TimerTask mTimerTask;

    /**
     * startTime is stamped when a frame is written. Both are stamped when any data frame arrives,
     * and each watchdog tick resets endTime to 0.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Lets the watchdog raise a timeout. startTimer sets it; stopTimer and a raised timeout clear
     * it.
     */
    private boolean timerFlag = false;

    private boolean broadcastReceiverFlag = false;

    /**
     * Main-thread handler for work posted from the timer thread (what -1) and from the worker
     * thread that forwards first-byte-4 frames (what 3).
     */
    private Handler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        // Created without a Looper argument inside onCreate, so it binds to the main thread's
        // looper, and its messages can touch views and start activities.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Case 0 reports that Bluetooth must be turned off and on, then removes this
                    // activity from the app's activity stack.
                    case 0:
                        ToastUtil.showShort(DeviceActivity.this, R.string.close_open_ble);
                        AppState.getAppState().popOneActivity(DeviceActivity.this);
                        break;
                    // Watchdog timeout: it stops the timer, closes any loading dialog, finishes
                    // every activity and reopens the search screen.
                    case -1:
                        HoriLog.e("ble","bleError!");
                        timerFlag = false;
                        if (mTimer != null){
                            mTimer.cancel();
                        }
                        mTimerTask = null;
			// Logs the elapsed time and end time that the watchdog task put in the bundle, plus
			// the main-screen wait flag.
			HoriLog.e("long",""+msg.getData().getLong("long"));
			HoriLog.e("endtime",""+msg.getData().getLong("endtime"));
			HoriLog.e("MainTimerFlag",""+Fragment_main.MainTimerFlag);
                        Util.closeLoadingDialog();
                        ToastUtil.showShort(DeviceActivity.this, R.string.ble_data_error);
                        AppState.getAppState().finishAllActivity();
                        startActivity(new Intent(DeviceActivity.this, BleSearchActivity.class));
                        break;
                    // Frames with first byte 4 arrive here; data[1] selects device info (1) or a
                    // mouse event (2), and other values do nothing.
                    case 3:
                        byte[] data = msg.getData().getByteArray("data");
                        switch (data[1] & 0xff) {
                            case 1:
                                // Reads data[2] through data[19], so this branch needs a frame of
                                // at least 20 bytes.
                                int[] tac_info = new int[18];
                                for (int i = 0; i < 18; i++) {
                                    tac_info[i] = (data[i + 2] & 0xff);
                                }
                                Intent intent_device_info = new Intent(UPDATE_DEVICE_INFO);
                                intent_device_info.putExtra("data", data);
                                sendOrderedBroadcast(intent_device_info, null);
                                // data[12] is a signed byte, so a raw 0xFF is stored as -1.
                                PreferenceUtil.setIntData(DeviceActivity.this, Constant.DEVICE_TYPE, data[12]);

                                // Clears the flag on tSysprofile rows 0 to 15 first, so afterwards
                                // only the rows named by data[13] and data[14] can be flagged.
                                ContentValues contentValues_zero = new ContentValues();
                                contentValues_zero.put("flag", 0);
                                for (int i = 0; i < 16; i++) {
                                    AppState.getAppState().getDb().updateSysProFlag("tSysprofile", contentValues_zero, i);
                                }
                                // A byte of -1 (raw 0xFF) in data[13] leaves every row unflagged;
                                // any other value is used directly as the row index.
                                if (data[13] != -1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("flag", 1);
                                    AppState.getAppState().getDb().updateSysProFlag("tSysprofile", contentValues, data[13]);
                                }

                                // data[14] is offset by 8, so a value of 2 flags row 10; -1 flags
                                // nothing.
                                if (data[14] != -1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("flag", 1);
                                    AppState.getAppState().getDb().updateSysProFlag("tSysprofile", contentValues, data[14] + 8);
                                }
                                break;
                            case 2:
                                // data[2] is 1 for mouse insertion. A value of 2, or any other, is
                                // treated as removal.
                                switch (data[2] & 0xff) {
                                    case 1:
                                        // Each id is the hex text of the later byte followed by
                                        // that of the earlier one, e.g. pid is data[6]'s text then
                                        // data[5]'s.
                                        String pid = Util.byte2Hex(data[6]) + Util.byte2Hex(data[5]);
                                        String vid = Util.byte2Hex(data[4]) + Util.byte2Hex(data[3]);
                                        PreferenceUtil.setIntData(DeviceActivity.this, Constant.MOUSE_TYPE, Util.judgePidVid(vid, pid));
                                        // Passes the two unsigned bytes at data[7] and data[8]
                                        // with the ids so the util can set the DPI preference.
                                        Util.judgeDpi(DeviceActivity.this, vid, pid, data[7] & 0xff, data[8] & 0xff);
                                        ToastUtil.showShort(DeviceActivity.this, R.string.mouse_insert);
                                        Intent intent_mouse_type = new Intent(UPDATE_MOUSE_INFO);
                                        intent_mouse_type.putExtra("mouse_type", Util.judgePidVid(vid, pid));
                                        sendBroadcast(intent_mouse_type);
                                        break;
                                    case 2:
                                        ToastUtil.showShort(DeviceActivity.this, R.string.mouse_quit);
                                        // Removal resets DPI_TYPE to 100 and MOUSE_TYPE to 1, and
                                        // broadcasts mouse_type 100.
                                        PreferenceUtil.setIntData(DeviceActivity.this, Constant.DPI_TYPE, 100);
                                        PreferenceUtil.setIntData(DeviceActivity.this, Constant.MOUSE_TYPE, 1);
                                        Intent intent_mouse_type_out = new Intent(UPDATE_MOUSE_INFO);
                                        intent_mouse_type_out.putExtra("mouse_type", 100);
                                        sendBroadcast(intent_mouse_type_out);
                                        break;
                                    // Any other data[2] value is handled exactly like removal.
                                    default:
                                        ToastUtil.showShort(DeviceActivity.this, R.string.mouse_quit);
                                        PreferenceUtil.setIntData(DeviceActivity.this, Constant.DPI_TYPE, 100);
                                        PreferenceUtil.setIntData(DeviceActivity.this, Constant.MOUSE_TYPE, 1);
                                        Intent intent_mouse_type_out_default = new Intent(UPDATE_MOUSE_INFO);
                                        intent_mouse_type_out_default.putExtra("mouse_type", 100);
                                        sendBroadcast(intent_mouse_type_out_default);
                                        break;
                                }
                                break;
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // initView must run first: it creates the adapters the scan callback notifies and fills
        // the lists it edits.
        initView();
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        //初始化本地的蓝牙适配器
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // mBluetoothLeService stays null until onServiceConnected runs, and the tap and restart
        // paths use it to connect.
        scanLeDevice(true);

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binding lasts until onDestroy unbinds
        // it.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Sets up the toolbar, the pull-to-refresh list and both device lists. Devices already in the
     * static Constant.BLUETOOTH_DEVICE_LIST, which outlives this activity, are shown at once.
     */
    public void initView() {
        setmTitle(R.string.device_title, true, false);
        initToolBar();
        offline_listview = (ListView) findViewById(R.id.offline_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        swipeRefreshLayout.setEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.main_color);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Saved rows are loaded only when devices are already known; otherwise the offline list
        // stays empty until a refresh reloads it.
        if (!EmptyUtil.isEmptyList(Constant.BLUETOOTH_DEVICE_LIST)) {
            db = AppState.getAppState().getDb();
            offLineBleConnectInfoList = db.queryBleConnectAll();
            if (!EmptyUtil.isEmptyList(offLineBleConnectInfoList)) {
                for (BluetoothDevice device : Constant.BLUETOOTH_DEVICE_LIST) {
                    // Walks backwards so removing entry i does not shift entries still to be
                    // checked.
                    for (int i = offLineBleConnectInfoList.size() - 1; i >= 0; i--) {
                        // A saved row with no MAC, or any listed device with no address, causes
                        // the row to be removed.
                        if (offLineBleConnectInfoList.get(i).getMac() == null || device.getAddress() == null) {
                            offLineBleConnectInfoList.remove(offLineBleConnectInfoList.get(i));
                        } else {
                            if (offLineBleConnectInfoList.get(i).getMac().equals(device.getAddress())) {
                                offLineBleConnectInfoList.remove(offLineBleConnectInfoList.get(i));
                            }
                        }
                    }
                }
            }
            // Mirrors the static device list into the online list entry for entry, preserving
            // order for the tap handler.
            for (int i = 0; i < Constant.BLUETOOTH_DEVICE_LIST.size(); i++) {
                BleConnectInfo info = new BleConnectInfo();
                info.setName(Constant.BLUETOOTH_DEVICE_LIST.get(i).getName());
                info.setMac(Constant.BLUETOOTH_DEVICE_LIST.get(i).getAddress());
                onLineBleConnectInfoList.add(info);
            }
        }

        adapter = new RefreshBleDeviceAdapter(this, onLineBleConnectInfoList, new BleDeviceListner() {
            @Override
            public void onClick(int postion) {
                // The double-tap guard is keyed on the recycler's id, so a quick second tap
                // anywhere in the list is dropped.
                if (!ButtonUtils.isFastDoubleClick(R.id.recycler_view)) {
                    // The tapped position indexes Constant.BLUETOOTH_DEVICE_LIST, relying on the
                    // online list holding the same order.
                    BluetoothDevice device = Constant.BLUETOOTH_DEVICE_LIST.get(postion);
                    if (EmptyUtil.isEmpty(device.getName())) {
                        name = getResources().getString(R.string.device_unknowname);
                    } else {
                        name = device.getName();
                    }
                    // Stops scanning before connecting. The result comes back as broadcasts
                    // handled in mGattUpdateReceiver, and the loading dialog is closed there.
                    scanLeDevice(false);
                    mDeviceAddress = device.getAddress();
                    mBluetoothLeService.connect(mDeviceAddress);
                    Util.showLoadingDialog(DeviceActivity.this, false, false);
                }
            }
        });
        offadapter = new BleDeviceAdapter(this, offLineBleConnectInfoList);
        recyclerView.setAdapter(adapter);

        offline_listview.setAdapter(offadapter);
        // Offline entries are only shown; taps on them start nothing.
        offline_listview.setClickable(false);
    }

    /**
     * Passes the same callback object to start and stop, because stopLeScan stops only the scan
     * begun with that callback.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Turns on the update flag and the three red-point flags together. The firmware version check
     * calls it when the bundled version is newer than the device's.
     */
    private void initRedPoint() {
        PreferenceUtil.setBooleanData(this, Constant.ISNEEDUPDATE, true);
        PreferenceUtil.setBooleanData(this, Constant.RED_POINT_SETTINGS, true);
        PreferenceUtil.setBooleanData(this, Constant.RED_POINT_ABOUT, true);
        PreferenceUtil.setBooleanData(this, Constant.RED_POINT_CHECK, true);
    }

    /**
     * Turns off the same four flags when the device's firmware is at least the bundled version.
     */
    private void initnullPoint() {
        PreferenceUtil.setBooleanData(this, Constant.ISNEEDUPDATE, false);
        PreferenceUtil.setBooleanData(this, Constant.RED_POINT_SETTINGS, false);
        PreferenceUtil.setBooleanData(this, Constant.RED_POINT_ABOUT, false);
        PreferenceUtil.setBooleanData(this, Constant.RED_POINT_CHECK, false);
    }

    /**
     * Called on a Bluetooth thread for every advertisement; the work is posted to the main thread
     * because it edits the lists and adapters.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     final byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Handles each device only once per list lifetime. BluetoothDevice
                            // equality compares addresses, and refresh clears the list.
                            if (!Constant.BLUETOOTH_DEVICE_LIST.contains(device)) {
                                Map<Integer, String> map = Util.ParseRecord(scanRecord);
                                // Reads the entry Util.ParseRecord stores under key -1. Only when
                                // it has at least four characters is it split into a leading part
                                // and a four-character trailing id.
                                String companyString = map.get(-1);
                                if (!EmptyUtil.isEmpty(companyString) && companyString.length() >= 4) {
                                    String CompanyId = companyString.substring(companyString.length()-4, companyString.length());
                                    companyString = companyString.substring(0,companyString.length()-4);
                                    String macString = device.getAddress();
                                    // Joins the address octets in reverse, e.g.
                                    // "AA:BB:CC:DD:EE:FF" gives "FFEEDDCCBBAA", which the leading
                                    // part must equal exactly.
                                    String[] mac = macString.split(":");
                                    String cmpMac = "";
                                    for (int i = mac.length-1; i >= 0; i--) {
                                        cmpMac += mac[i];
                                    }
                                    // A device is listed only if its advertised text carries its
                                    // own address reversed and its trailing id equals "0059". Any
                                    // other device is ignored.
                                    if (companyString.equals(cmpMac) && "0059".equals(CompanyId)){
                                            Constant.BLUETOOTH_DEVICE_LIST.add(device);
                                            if (!EmptyUtil.isEmptyList(offLineBleConnectInfoList)) {
                                                // Once a device is listed, drops offline rows whose
                                                // non-empty MAC matches any listed device, so one
                                                // device does not appear in both lists.
                                                for (BluetoothDevice device : Constant.BLUETOOTH_DEVICE_LIST) {
                                                    for (int i = 0; i < offLineBleConnectInfoList.size(); i++) {
                                                        if (!EmptyUtil.isEmpty(offLineBleConnectInfoList.get(i).getMac()) && offLineBleConnectInfoList.get(i).getMac().equals(device.getAddress())) {
                                                            offLineBleConnectInfoList.remove(offLineBleConnectInfoList.get(i));
                                                        }
                                                    }
                                                }
                                            }
                                            // Appends online entries for listed devices that lack
                                            // one, in the static list's order, so tap positions
                                            // still line up.
                                            for (int i = 0; i < Constant.BLUETOOTH_DEVICE_LIST.size(); i++) {
                                                Boolean flag = false;
                                                for (int j = 0; j < onLineBleConnectInfoList.size(); j++) {
                                                    if (onLineBleConnectInfoList.get(j).getMac() == Constant.BLUETOOTH_DEVICE_LIST.get(i).getAddress()) {
                                                        flag = true;
                                                        break;
                                                    }
                                                }
                                                if (!flag) {
                                                    BleConnectInfo info = new BleConnectInfo();
                                                    info.setName(Constant.BLUETOOTH_DEVICE_LIST.get(i).getName());
                                                    info.setMac(Constant.BLUETOOTH_DEVICE_LIST.get(i).getAddress());
                                                    onLineBleConnectInfoList.add(info);
                                                }
                                            }
                                            // Both lists can change in one callback, so both
                                            // adapters are refreshed.
                                            adapter.notifyDataSetChanged();
                                            offadapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
                }
            };

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restarts discovery from scratch: it stops the scan, empties the static list and both display
     * lists, and reloads every saved connection as offline until the new scan finds it again.
     */
    @Override
    public void onRefresh() {
        scanLeDevice(false);
        Constant.BLUETOOTH_DEVICE_LIST.clear();
        onLineBleConnectInfoList.clear();
        offLineBleConnectInfoList.clear();
        if (db == null) {
            db = AppState.getAppState().getDb();
        }
        // Copies every row the database returns. The query is made again for each bound check and
        // each get.
        for (int i = 0;i<db.queryBleConnectAll().size();i++){
            offLineBleConnectInfoList.add(db.queryBleConnectAll().get(i));
        }
        scanLeDevice(true);
        // Shows the spinner for 200 ms only; results keep arriving from the restarted scan
        // afterwards.
        swipeRefreshLayout.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on the first resume only: the receiver stays on while other screens cover
        // this one, since it relays their requests, and onDestroy unregisters it.
        if (broadcastReceiverFlag) {
            return;
        }
        broadcastReceiverFlag = true;
        // The export-flag overload of registerReceiver exists only from API 33.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Before API 33 the
        // app's own signature permission (see the manifest) does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Stops scanning and the watchdog, and disconnects and closes the GATT link before unbinding,
     * so no callbacks or timeouts reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanLeDevice(false);
        // mTimer may already be null after a stopTimer broadcast.
        if (mTimer != null){
            mTimer.cancel();
            mTimerTask = null;
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService.close();
        }
        unbindService(mServiceConnection);
        // Relies on onResume having registered the receiver, which happens on the first resume.
        unregisterReceiver(mGattUpdateReceiver);
        mBluetoothLeService = null;
    }

    // 管理服务连接的状态
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // The cast to LocalBinder works only because the service runs in this process and returns
        // that binder.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            //连接成功时
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            //看看是不是可以初始化蓝牙
            if (!mBluetoothLeService.initialize()) {
                HoriLog.e("Test", "Unable to initialize Bluetooth");
                ToastUtil.showShort(DeviceActivity.this, R.string.initialize_ble_fail);
                AppState.getAppState().finishAllActivity();
                startActivity(new Intent(DeviceActivity.this, BleSearchActivity.class));
            }
            HoriLog.i("Service_Connected", "Service Connected");
            //根据Mac地址，去连接谋设备
            if (PreferenceUtil.getBooleanData(DeviceActivity.this, Constant.RESTART)) {
                scanLeDevice(false);
                mDeviceAddress = PreferenceUtil.getStringData(DeviceActivity.this, Constant.DEVICE_ADDRESS);
                mBluetoothLeService.connect(mDeviceAddress);
                Util.showLoadingDialog(DeviceActivity.this, false, false);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            HoriLog.e("DeviceActivity", "Service Disconnected");
			Util.closeLoadingDialog();
			scanLeDevice(true);
			ToastUtil.showShort(DeviceActivity.this, R.string.service_discovered);
			AppState.getAppState().finishAllActivity();
		}
    };

    // 广播接收器，负责接收BluetoothLeService类发送的数据
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.hori.device.manager.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // On a user-chosen connection (not a restart), updates the database row for this
                // MAC with the name, connect time and state 0.
                if (!PreferenceUtil.getBooleanData(DeviceActivity.this, Constant.RESTART)) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("macaddress", mDeviceAddress);
					contentValues.put("name", name);
					contentValues.put("lastcontime", CommonTools.getCurrentTime());
					contentValues.put("state", 0);
                    AppState.getAppState().getDb().updateBleConnect("tBleConnect", contentValues, "macaddress=?", mDeviceAddress);
                }
                HoriLog.e("db",AppState.getAppState().getDb().toString());
                HoriLog.e("mDeviceAddress",mDeviceAddress);
            } else if ("com.hori.device.manager.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                PreferenceUtil.setBooleanData(DeviceActivity.this, Constant.RESTART, false);
                ToastUtil.showShort(DeviceActivity.this, R.string.main_disconnect);
                Util.closeLoadingDialog();
                AppState.getAppState().finishAllActivity();
                startActivity(new Intent(DeviceActivity.this, BleSearchActivity.class));
            } else if ("com.hori.device.manager.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Util.closeLoadingDialog();
                ToastUtil.showShort(DeviceActivity.this, R.string.ble_test);
                int serviceNum = mBluetoothLeService.getSupportedGattServices().size();
                List<BluetoothGattService> gattService = mBluetoothLeService.getSupportedGattServices();
                // Scans every discovered service for the one with this UUID and takes its two
                // characteristics by UUID. Without a match, the fields keep their earlier values.
                for (int i = 0; i < serviceNum; i++) {
                    if (gattService.get(i).getUuid().equals(UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E"))) {
                        readCharacteristic = gattService.get(i).getCharacteristic(UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E"));
                        writeCharacteristic = gattService.get(i).getCharacteristic(UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E"));
                    }
                }
                

                // If either characteristic is still null, the link is closed and MainActivity is
                // not opened.
                if (readCharacteristic == null || writeCharacteristic == null) {
                    ToastUtil.showShort(DeviceActivity.this, R.string.close_open_ble);
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.close();
                    }
                }else {
                    // Stores the address only once the link is usable, so a restart reconnects to
                    // a device known to have both characteristics.
                    PreferenceUtil.setStringData(DeviceActivity.this, Constant.DEVICE_ADDRESS, mDeviceAddress);
                    mBluetoothLeService.readCharacteristic(readCharacteristic);

                    mBluetoothLeService.setCharacteristicNotification(readCharacteristic, true);
                    HoriLog.e("readCharacteristic_success", "readCharacteristic_success");
                    // Waits 250 ms between the two notification requests, blocking the main thread
                    // for that time.
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mBluetoothLeService.setCharacteristicNotification(writeCharacteristic, true);
                    // Set before MainActivity starts, so that screen can see a request is pending
                    // when it opens.
                    Fragment_main.requestPending = true;
                    Intent intent_main = new Intent(DeviceActivity.this, MainActivity.class);
                    DeviceActivity.this.startActivity(intent_main);
                    if (PreferenceUtil.getBooleanData(DeviceActivity.this, Constant.RESTART)){

                    }
                }
            } else if ("com.hori.device.manager.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                if (intent != null) {
                    // Any incoming frame counts as a reply: it clears MainTimerFlag, letting
                    // waiting writer threads proceed.
                    Fragment_main.successFlag = true;
                    Fragment_main.MainTimerFlag = false;
		    	// Setting both stamps to now leaves endTime non-zero and their difference 0, so
		    	// the next watchdog tick sees a fresh reply and raises nothing.
		    	endTime = System.currentTimeMillis();
                    	startTime = endTime;
                    final byte[] data = intent.getByteArrayExtra("com.hori.device.manager.bluetooth.le.EXTRA_DATA");
                    // The unsigned first byte selects the handler; an undefined value falls to the
                    // default toast.
                    int data_0 = data[0] & 0xff;
                    switch (data_0) {
                        // First bytes 67, 87, 83, 89, 93, 91, 95 and 113 are all passed on
                        // unchanged as ordered broadcasts to
                        // SettingAboutActivity.enterUpdateResponse.
                        case 67:
                            Intent intent_67 = new Intent(SettingAboutActivity.enterUpdateResponse);
                            intent_67.putExtra("data", data);
                            sendOrderedBroadcast(intent_67, null);
                            break;
                        case 87:
                            Intent intent_87 = new Intent(SettingAboutActivity.enterUpdateResponse);
                            intent_87.putExtra("data", data);
                            sendOrderedBroadcast(intent_87, null);
                            break;
                        case 83:
                            Intent intent_83 = new Intent(SettingAboutActivity.enterUpdateResponse);
                            intent_83.putExtra("data", data);
                            sendOrderedBroadcast(intent_83, null);
                            break;
                        case 89:
                            Intent intent_89 = new Intent(SettingAboutActivity.enterUpdateResponse);
                            intent_89.putExtra("data", data);
                            sendOrderedBroadcast(intent_89, null);
                            break;
                        case 93:
                            Intent intent_93 = new Intent(SettingAboutActivity.enterUpdateResponse);
                            intent_93.putExtra("data", data);
                            sendOrderedBroadcast(intent_93, null);
                            break;
                        case 91:
                            Intent intent_91 = new Intent(SettingAboutActivity.enterUpdateResponse);
                            intent_91.putExtra("data", data);
                            sendOrderedBroadcast(intent_91, null);
                            break;
                        case 95:
                            Intent intent_95 = new Intent(SettingAboutActivity.enterUpdateResponse);
                            intent_95.putExtra("data", data);
                            sendOrderedBroadcast(intent_95, null);
                            break;
                        case 113:
                            Intent intent_113 = new Intent(SettingAboutActivity.enterUpdateResponse);
                            intent_113.putExtra("data", data);
                            sendOrderedBroadcast(intent_113, null);
                            break;
                        // First bytes 29 and 33 go to ENTER_XONE_PROFILE, and 31 and 35 to
                        // ENTER_KEYBOARD_PROFILE, each with the whole frame.
                        case 29:
                            Intent intent_29 = new Intent(MainActivity.ENTER_XONE_PROFILE);
                            intent_29.putExtra("data", data);
                            sendOrderedBroadcast(intent_29, null);
                            break;
                        case 31:
                            Intent intent_31 = new Intent(MainActivity.ENTER_KEYBOARD_PROFILE);
                            intent_31.putExtra("data", data);
                            sendOrderedBroadcast(intent_31, null);
                            break;
                        case 33:
                            Intent intent_33 = new Intent(MainActivity.ENTER_XONE_PROFILE);
                            intent_33.putExtra("data", data);
                            sendOrderedBroadcast(intent_33, null);
                            break;
                        case 35:
                            Intent intent_35 = new Intent(MainActivity.ENTER_KEYBOARD_PROFILE);
                            intent_35.putExtra("data", data);
                            sendOrderedBroadcast(intent_35, null);
                            break;
                        // One frame of a multi-frame profile transfer: payload frames append to
                        // profile_bytes, and an end frame checks the sum and publishes the result.
                        case 27:
                            // Bytes 2 and 3 both 0xFF mark the end frame, whose bytes 4 to 7 hold
                            // the sender's sum with the lowest byte first.
                            if ((data[2] & 0xff) == 255 && (data[3] & 0xff) == 255) {
                                int data_4 = data[4] & 0xff;
                                int data_5 = data[5] & 0xff;
                                int data_6 = data[6] & 0xff;
                                int data_7 = data[7] & 0xff;
                                // For example, bytes 4 to 7 of 0x10, 0x02, 0x00, 0x00 give 16 +
                                // 2*256 = 528, which must equal checkSum.
                                long mycheck = data_5 * 256 + data_4 + 65536 * data_6 + 16777216 * data_7;
                                HoriLog.e("checkSum", checkSum + "----" + (data[4] & 0xff) + "----" + (data[5] & 0xff));
                                // On a match with no flagged error, profile_bytes is sent tagged
                                // with the requested typeInt. Otherwise it is sent with -1 and the
                                // error flag is cleared for the next transfer.
                                if (!dataErrorFlag && mycheck == checkSum) {
                                    Intent intent_keyboard_profile = new Intent(MainActivity.responseProfile);
                                    intent_keyboard_profile.putExtra("typeInt", typeInt);
                                    intent_keyboard_profile.putExtra("bytes", profile_bytes);
                                    sendBroadcast(intent_keyboard_profile);
                                } else {
                                    Intent intent_error = new Intent(MainActivity.responseProfile);
                                    intent_error.putExtra("typeInt", -1);
                                    intent_error.putExtra("bytes", profile_bytes);
                                    sendBroadcast(intent_error);
                                    dataErrorFlag = false;
                                }
                                // Resets the index and sum and replaces the buffer, so the next
                                // transfer starts at index 0 in a zeroed 404-byte array.
                                xonePos = 0;
                                checkSum = 0;
                                profile_bytes = new byte[404];
                                break;
                            }
                            // The low five bits of data[1] give the payload length, 0 to 31; e.g.
                            // data[1] = 0x2C has low bits 01100, so the length is 12.
                            int lengthBit0 = (((data[1] & 0xff) >> 0) & 0x01);
                            int lengthBit1 = (((data[1] & 0xff) >> 1) & 0x01);
                            int lengthBit2 = (((data[1] & 0xff) >> 2) & 0x01);
                            int lengthBit3 = (((data[1] & 0xff) >> 3) & 0x01);
                            int lengthBit4 = (((data[1] & 0xff) >> 4) & 0x01);
                            int dataLength = Integer.parseInt("" + lengthBit4 + lengthBit3 + lengthBit2 + lengthBit1 + lengthBit0, 2);
                            HoriLog.e("dataLength", dataLength + "====" + dataLength);
                            // Accepts a chunk only if it is at most 16 bytes and still fits in
                            // 404. The payload starts at data[4], so the frame needs length + 4
                            // bytes.
                            if (dataLength <= 16 && (xonePos + dataLength) <= 404) {
                                for (int i = 4; i < dataLength + 4; i++) {
                                    profile_bytes[xonePos] = data[i];
                                    // Adds each byte as unsigned (0 to 255), matching how the end
                                    // frame's sum is built.
                                    checkSum = checkSum + (data[i] & 0xff);
                                    xonePos++;
                                }
                            } else {
                                // An oversized chunk is dropped whole, and the transfer is marked
                                // failed. Later chunks still append until the end frame reports
                                // the failure.
                                dataErrorFlag = true;
                            }
                            break;
                        // Same transfer logic as first byte 27, sharing the same buffer, index,
                        // sum and error flag.
                        case 25:
                            if ((data[2] & 0xff) == 255 && (data[3] & 0xff) == 255) {
                                int data_4 = data[4] & 0xff;
                                int data_5 = data[5] & 0xff;
                                int data_6 = data[6] & 0xff;
                                int data_7 = data[7] & 0xff;
                                long mycheck = data_5 * 256 + data_4 + 65536 * data_6 + 16777216 * data_7;
                                HoriLog.e("checkSum", checkSum + "----" + (data[4] & 0xff) + "----" + (data[5] & 0xff));
                                if (!dataErrorFlag && mycheck == checkSum) {
                                    Intent intent_xone_profile = new Intent(MainActivity.responseProfile);
                                    intent_xone_profile.putExtra("typeInt", typeInt);
                                    intent_xone_profile.putExtra("bytes", profile_bytes);
                                    sendBroadcast(intent_xone_profile);
                                } else {
                                    Intent intent_error = new Intent(MainActivity.responseProfile);
                                    intent_error.putExtra("typeInt", -1);
                                    intent_error.putExtra("bytes", profile_bytes);
                                    sendBroadcast(intent_error);
                                    dataErrorFlag = false;
                                }
                                xonePos = 0;
                                checkSum = 0;
                                profile_bytes = new byte[404];
                                break;
                            }
                            int lengthBit0_XONE = (((data[1] & 0xff) >> 0) & 0x01);
                            int lengthBit1_XONE = (((data[1] & 0xff) >> 1) & 0x01);
                            int lengthBit2_XONE = (((data[1] & 0xff) >> 2) & 0x01);
                            int lengthBit3_XONE = (((data[1] & 0xff) >> 3) & 0x01);
                            int lengthBit4_XONE = (((data[1] & 0xff) >> 4) & 0x01);
                            int dataLength_XONE = Integer.parseInt("" + lengthBit4_XONE + lengthBit3_XONE + lengthBit2_XONE + lengthBit1_XONE + lengthBit0_XONE, 2);
                            HoriLog.e("dataLength", dataLength_XONE + "====" + dataLength_XONE);
                            if (dataLength_XONE <= 16 && (xonePos + dataLength_XONE) <= 404) {
                                for (int i = 4; i < dataLength_XONE + 4; i++) {
                                    profile_bytes[xonePos] = data[i];
                                    checkSum = checkSum + (data[i] & 0xff);
                                    xonePos++;
                                }
                            } else {
                                dataErrorFlag = true;
                            }
                            break;
                        // First bytes 19 and 17 go to SYSTEM_PROFILE_GAMESETTING_RESPONSE as
                        // ordered broadcasts.
                        case 19:
                            Intent intent_19 = new Intent(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
                            intent_19.putExtra("data", data);
                            sendOrderedBroadcast(intent_19, null);
                            break;
                        case 17:
                            Intent intent_17 = new Intent(MainActivity.SYSTEM_PROFILE_GAMESETTING_RESPONSE);
                            intent_17.putExtra("data", data);
                            sendOrderedBroadcast(intent_17, null);
                            break;
                        // First bytes 14 and 69 are only acknowledged: they still clear the wait
                        // flag and refresh the watchdog stamps set above.
                        case 14:
                        case 69:
                            break;
                        case 12:
                            ToastUtil.showLong(DeviceActivity.this, R.string.canot_change_mode);
                            break;
                        // A mode switch tears the link down: it cancels the watchdog, closes the
                        // GATT link and returns to the search screen.
                        case 10:
                            HoriLog.i("tac_status", "切换模式中...");
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimerTask = null;
                            }
			    if (mBluetoothLeService != null) {
                            	mBluetoothLeService.close();
                            }
                            AppState.getAppState().finishAllActivity();
                            startActivity(new Intent(DeviceActivity.this, BleSearchActivity.class));
                            break;
                        // First byte 9 goes to SYSTEM_DEVICE_RENAME and 6 to TAC_ONE_KEYMAP, as
                        // plain broadcasts.
                        case 9:
                            Intent intent_9 = new Intent(MainActivity.SYSTEM_DEVICE_RENAME);
                            intent_9.putExtra("data", data);
                            sendBroadcast(intent_9);
                            break;
                        case 6:
                            Intent intent_6 = new Intent(MainActivity.TAC_ONE_KEYMAP);
                            intent_6.putExtra("data", data);
                            sendBroadcast(intent_6);
                            break;
                        case 8:
                            // While Fragment_main.resetFlag stays true, further reset frames are
                            // ignored, so only the first opens MainActivity with the "reset"
                            // extra.
                            if (!Fragment_main.resetFlag) {
                                Fragment_main.resetFlag = true;
                                Intent intent_8 = new Intent(DeviceActivity.this, MainActivity.class);
                                intent_8.putExtra("reset", "reset");
                                HoriLog.e("reset","reset");
                                DeviceActivity.this.startActivity(intent_8);
                            }
                            break;
                        case 4:
                            // The frame is passed to mHandler as message 3, so the database and
                            // preference updates above run on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 3;
                                    Bundle bundle = new Bundle();
                                    bundle.putByteArray("data", data);
                                    message.setData(bundle);
                                    mHandler.sendMessage(message);
                                }
                            }).start();
                            break;
                        // data[1] selects device info (1), a mouse event (2) or a name chunk (3);
                        // the device-info branch runs only while transDataFlag is set.
                        case 3:
                            switch (data[1] & 0xff) {
                                case 1:
                                    if (transDataFlag) {
                                        int[] tac_info = new int[18];
                                        for (int i = 0; i < 18; i++) {
                                            tac_info[i] = (data[i + 2] & 0xff);
                                        }
                                        // Sends the whole frame as "bytes" under responseProfile,
                                        // tagged with the last requested typeInt.
                                        Intent intent_deviceInfo = new Intent(MainActivity.responseProfile);
                                        intent_deviceInfo.putExtra("typeInt", typeInt);
                                        intent_deviceInfo.putExtra("bytes", data);
                                        sendBroadcast(intent_deviceInfo);
                                        if (data[1] == 0x01) {
                                            // Stores data[12] as both DEVICE_TYPE and
                                            // MY_DEVICE_TYPE.
                                            PreferenceUtil.setIntData(DeviceActivity.this, Constant.DEVICE_TYPE, data[12]);
                                            PreferenceUtil.setIntData(DeviceActivity.this, Constant.MY_DEVICE_TYPE, data[12]);
                                        }
                                        // Major and minor are the hex text of data[6] and data[7],
                                        // parsed as decimal; the stored version keeps the minor's
                                        // text, e.g. "1.05".
                                        int version_oneInt = Integer.parseInt(Util.byte2Hex(data[6]));
                                        String version_two = Util.byte2Hex(data[7]);
                                        int version_twoInt = Integer.parseInt(version_two);
                                        PreferenceUtil.setStringData(DeviceActivity.this, Constant.FIRM_VERSION, version_oneInt + "." + version_two);
                                        try {
                                            // Reads up to 256 bytes of the bundled version.txt
                                            // from the classpath. trim then strips the zero
                                            // padding, and the text is split on dots into major
                                            // and minor.
                                            InputStream is = getClass().getClassLoader().getResourceAsStream("assets/data/version.txt");
                                            byte[] buf = new byte[256];
                                            is.read(buf);
                                            String versionString = new String(buf, 0, buf.length).trim();
                                            String local_version[] = versionString.split("\\.");
                                            // The red-point flags are set when the bundled major
                                            // part exceeds the device's. Failing that, they are
                                            // set when the majors match and the bundled minor part
                                            // exceeds the device's. Otherwise they are cleared.
                                            if (Integer.parseInt(local_version[0]) > version_oneInt) {
                                                initRedPoint();
                                            } else if (Integer.parseInt(local_version[0]) == version_oneInt && Integer.parseInt(local_version[1]) > version_twoInt) {
                                                initRedPoint();
                                            } else {
                                                initnullPoint();
                                            }
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    break;
                                case 2:
                                    // Mouse insertion (data[2] == 1) stores the mouse type and
                                    // DPI; any other value resets DPI_TYPE to 100 and MOUSE_TYPE
                                    // to 1.
                                    switch (data[2] & 0xff) {
                                        case 1:
                                            String pid = Util.byte2Hex(data[6]) + Util.byte2Hex(data[5]);
                                            String vid = Util.byte2Hex(data[4]) + Util.byte2Hex(data[3]);
                                            PreferenceUtil.setIntData(DeviceActivity.this, Constant.MOUSE_TYPE, Util.judgePidVid(vid, pid));
                                            Util.judgeDpi(DeviceActivity.this, vid, pid, data[7] & 0xff, data[8] & 0xff);
                                            break;
                                        case 2:
                                            PreferenceUtil.setIntData(DeviceActivity.this, Constant.DPI_TYPE, 100);
                                            PreferenceUtil.setIntData(DeviceActivity.this, Constant.MOUSE_TYPE, 1);
                                            HoriLog.e("mouse", "" + data[0] + ":" + data[1] + ":" + data[2]);
                                            break;
                                        default:
                                            PreferenceUtil.setIntData(DeviceActivity.this, Constant.DPI_TYPE, 100);
                                            PreferenceUtil.setIntData(DeviceActivity.this, Constant.MOUSE_TYPE, 1);
                                            HoriLog.e("typeInt", "" + typeInt);
                                            HoriLog.e("mouse", "" + data[0] + ":" + data[1] + ":" + data[2]);
                                            break;
                                    }
                                    // Each mouse frame of this kind is also passed on whole under
                                    // responseProfile, tagged with typeInt.
                                    Intent intent_mouseInfo = new Intent(MainActivity.responseProfile);
                                    intent_mouseInfo.putExtra("typeInt", typeInt);
                                    intent_mouseInfo.putExtra("bytes", data);
                                    sendBroadcast(intent_mouseInfo);
                                    break;
                                case 3:
                                    // pos picks the chunk offset: data[3..18] lands at 0, 16, 32
                                    // or 48. For example, with pos 1, i = 3 writes index 16.
                                    switch (pos) {
                                        case 0:
                                            for (int i = 3; i < 19; i++) {
                                                tac_name_bytes[i - 3] = data[i];
                                            }
                                            pos++;
                                            break;
                                        case 1:
                                            for (int i = 3; i < 19; i++) {
                                                tac_name_bytes[i + 13] = data[i];
                                            }
                                            pos++;
                                            break;
                                        case 2:
                                            for (int i = 3; i < 19; i++) {
                                                tac_name_bytes[i + 29] = data[i];
                                            }
                                            pos++;
                                            break;
                                        case 3:
                                            for (int i = 3; i < 19; i++) {
                                                tac_name_bytes[i + 45] = data[i];
                                            }
                                            pos = 0;
                                            // The fourth chunk completes all 64 bytes. trim
                                            // removes zero padding before the name is stored and
                                            // broadcast, and pos returns to 0 for the next name.
                                            tac_name = new String(tac_name_bytes, 0, tac_name_bytes.length).trim();
                                            PreferenceUtil.setStringData(DeviceActivity.this, Constant.TAC_NAME, tac_name);
                                            HoriLog.e("tac_name", tac_name);
                                            Intent intent_deviceName = new Intent(MainActivity.responseProfile);
                                            intent_deviceName.putExtra("typeInt", typeInt);
                                            intent_deviceName.putExtra("bytes", tac_name_bytes);
                                            sendBroadcast(intent_deviceName);
                                            break;
                                    }
                                    break;
                            }
                            break;
                        default:
                            // Shows a notice that the data is not defined; the frame is otherwise
                            // dropped.
                            ToastUtil.showShort(DeviceActivity.this, R.string.data_not_define);
                            break;
                    }
                }
            } else {
                // Request actions from other screens are written on background threads so that
                // waiting for the previous reply does not block the main thread.
                if (action == Fragment_main.requestProfile) {
                    if (intent != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Polls every 200 ms while MainTimerFlag is set; it is cleared
                                // when any data frame arrives, so each write waits for the
                                // previous reply.
                                while (Fragment_main.MainTimerFlag) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // typeInt is set just before the write so the matching response
                                // can be tagged with the type that was requested. Threads released
                                // together take turns, so each writes its own value.
                                synchronized (writeCharacteristic) {
                                    typeInt = intent.getIntExtra("typeInt", -1);
                                    writeFrame(intent.getByteArrayExtra("bytes_20"));
                                }
                                // Stamps the write time that the watchdog compares against the
                                // last reply.
                                startTime = System.currentTimeMillis();
                            }
                        }).start();                    }
                }else if(action == SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND){
                    if (intent!=null){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (Fragment_main.MainTimerFlag) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                writeFrame(intent.getByteArrayExtra("bytes_20"));
                                startTime = System.currentTimeMillis();
                            }
                        }).start();
                    }
                }else if (action == Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST){
                    if (intent!=null){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (Fragment_main.MainTimerFlag) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                writeFrame(intent.getByteArrayExtra("bytes_20"));
                                startTime = System.currentTimeMillis();
                            }
                        }).start();
                    }
                }else if (action == SettingDeviceNameActivity.SYSTEM_DEVICE_SEND_RENAME){
                    if (intent!=null){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (Fragment_main.MainTimerFlag) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                writeFrame(intent.getByteArrayExtra("bytes_20"));
                                startTime = System.currentTimeMillis();
                            }
                        }).start();
                    }
                }else if (action == KEYMAP){
                    if (intent!=null){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (Fragment_main.MainTimerFlag) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                writeFrame(intent.getByteArrayExtra("bytes_20"));
                                startTime = System.currentTimeMillis();
                            }
                        }).start();
                    }
                }else if (action == MainActivity.TEST_BLE){
                    // TEST_BLE sets the wait flag before writing, so request threads started after
                    // it hold their writes until a frame arrives.
                    Fragment_main.MainTimerFlag = true;
                    // Written directly on the main thread, with no wait for an earlier reply.
                    writeFrame(intent.getByteArrayExtra("bytes_20"));
                    startTime = System.currentTimeMillis();
                }else if(action == Fragment_main.stopTimer) {
                    // Stops the watchdog and pauses device-info handling. mTimer is set to null so
                    // startTimer builds a new one.
                    timerFlag = false;
                    transDataFlag = false;
                    HoriLog.e("timer_status",""+transDataFlag);
                    if (mTimer != null){
                        mTimer.cancel();
                        mTimerTask = null;
                        mTimer = null;
                    }
                }else if (action == Fragment_main.startTimer){
                    // Re-enables the watchdog and device-info handling.
                    timerFlag = true;
                    transDataFlag = true;
                    HoriLog.e("timer_status",""+transDataFlag);
                    // A cancelled java.util.Timer cannot schedule again, so any old timer is
                    // cancelled and a new Timer and task are created.
                    if (mTimer != null){
                        mTimer.cancel();
                        mTimerTask = null;
                        mTimer = null;
                    }
                    mTimerTask = new mTimerTask();
                    mTimer = new Timer();
                    // The first check runs 4000 ms after start, then every 4000 ms.
                    mTimer.schedule(mTimerTask,4000,4000);
                }
            }
        }
    };

    /**
     * Sets the shared write characteristic to frame and writes it as one step, so writer threads
     * released together take turns and each sends its own frame.
     */
    private void writeFrame(byte[] frame) {
        // The request-profile thread already holds this lock when it calls here; Java monitors are
        // reentrant, so the nested lock does not block.
        synchronized (writeCharacteristic) {
            writeCharacteristic.setValue(frame);
            mBluetoothLeService.writeCharacteristic(writeCharacteristic);
        }
    }

    /**
     * Static because it uses no instance state. The priority affects only the delivery order of
     * ordered broadcasts among receivers of the same action.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(666);
        // The four GATT events come from BluetoothLeService; the other actions are requests and
        // timer control from other screens.
        intentFilter.addAction("com.hori.device.manager.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.hori.device.manager.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.hori.device.manager.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.hori.device.manager.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction(SysProfileDetailsActivity.SYSTEM_PROFILE_DETAILS_SEND);
        intentFilter.addAction(SettingDeviceNameActivity.SYSTEM_DEVICE_SEND_RENAME);
        intentFilter.addAction(Fragment_main.requestProfile);
        intentFilter.addAction(Fragment_normal.SYSTEM_PROFILE_GAMESETTING_REQUEST);
        intentFilter.addAction(KEYMAP);
        intentFilter.addAction(MainActivity.TEST_BLE);
        intentFilter.addAction(Fragment_main.stopTimer);
        intentFilter.addAction(Fragment_main.startTimer);
        return intentFilter;
    }

    /**
     * Runs on the Timer's own thread and hands timeouts to mHandler, which does the UI work on the
     * main thread.
     */
    class mTimerTask extends TimerTask{
        @Override
        public void run() {
            HoriLog.e("TimerTask","log TimerTask!"+timerFlag+"---"+endTime+"---"+startTime+"--------"+(endTime - startTime));
            if (timerFlag){
                // For example, with ticks at 4000 and 8000 ms and no frame between them, the first
                // tick resets endTime to 0, so the second tick posts message -1.
                if (endTime == 0 || (endTime - startTime) > 4000){
                    Message message = new Message();
                    message.what = -1;
                    Bundle bundle = new Bundle();
                    bundle.putLong("long",endTime - startTime);
                    bundle.putLong("endtime",endTime);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }
            // Clearing endTime on each tick means a reply must arrive within every 4-second period
            // while the watchdog is enabled.
            endTime = 0;
        }
    }
}
