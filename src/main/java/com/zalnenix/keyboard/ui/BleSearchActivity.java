/*
 * Scans for nearby BLE devices and hands the matching ones to DeviceActivity. onCreate applies the
 * saved language, builds the views and the handler, and gets the Bluetooth adapter. onResume then
 * works through enabling Bluetooth and the location and storage permissions, resets the device
 * list and prepares the database. A tap starts a scan and a timer thread; the scan callback keeps
 * devices whose manufacturer data matches their own address. When the timer's message reaches the
 * handler, the list is published to Constant.BLUETOOTH_DEVICE_LIST and DeviceActivity starts, or a
 * not-found toast is shown. The callback and the timer both hand their work to the main thread, so
 * flag and lists change only there.
 */
package com.zalnenix.keyboard.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.util.EmptyUtil;
import com.zalnenix.keyboard.util.PreferenceUtil;
import com.zalnenix.keyboard.util.ToastUtil;
import com.zalnenix.keyboard.util.UpdateProfileInfo;
import com.zalnenix.keyboard.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BleSearchActivity
 * scanning for BLE device main interface
 */

public class BleSearchActivity extends BaseActivity {
    /**
     * search button
     */
    private TextView searchBtn;
    /**
     * Hint text, hidden while a scan runs and shown again when a scan ends with nothing found.
     */
    private TextView searchTextView;


    /**
     * Spinner image; the loading animation runs on it only while a scan is in progress.
     */
    private ImageView progressBar;

    /**
     * Loading animation
     */
    private Animation animation;


    /**
     * Search state
     */
    private Boolean flag = true;

    /**
     * Search for timeout
     */
    private int timeout = 2000;

    /**
     * Bluetooth object
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Turn on Bluetooth request code
     */
    private final int REQUEST_ENABLE_BT = 1;

    /**
     * Read and write permissions
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Positioning permission
     */
    private final int REQUEST_LOCATION = 10;

    /**
     * The what code of the timer message; the handler ignores every other code.
     */
    private final int STARTACTIVITY = 0;

    /**
     * handler
     */
    private Handler mHandler;
    /**
     * List of searched Bluetooth devices
     */

    private List<BluetoothDevice> lists;

    /**
     * Set true in onCreate, and onResume requests storage permission only while it is true. The
     * location-granted callback clears it and requests storage itself, so onResume does not make
     * the request again.
     */
    private Boolean writeReadFlag = false;

    /**
     * Device Scan Callback
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                // Called for each advertisement received, many times per device during a scan. The
                // body is moved onto the main thread so that lists is only touched on the same
                // thread the handler reads it on.
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     final byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips devices that were already accepted, since the same device
                            // keeps advertising.
                            if (!lists.contains(device)) {
                                Map<Integer, String> map = Util.ParseRecord(scanRecord);

                                // Accept only devices whose manufacturer data holds the reversed
                                // MAC address followed by company id 0059
                                String companyString = map.get(-1);
                                // Strings shorter than 4 characters cannot hold the id, so they
                                // are skipped, which also keeps substring from throwing.
                                if (!EmptyUtil.isEmpty(companyString) && companyString.length() >= 4) {
                                    String CompanyId = companyString.substring(companyString.length() - 4, companyString.length());
                                    companyString = companyString.substring(0, companyString.length() - 4);
                                    String adddessStrings[] = device.getAddress().split(":");
                                    String companyCompare = "";
                                    int len = adddessStrings.length;
                                    // Joins the address octets in reverse order without
                                    // separators, for example AA:BB:CC:DD:EE:FF becomes
                                    // FFEEDDCCBBAA.
                                    for (int i = len - 1; i >= 0; i--) {
                                        companyCompare = companyCompare + adddessStrings[i];
                                    }
                                    // With that address, a device is accepted only when the parsed
                                    // string is exactly FFEEDDCCBBAA0059; the comparison is
                                    // case-sensitive.
                                    if (companyString.equals(companyCompare) && "0059".equals(CompanyId)) {
                                        lists.add(device);
                                    }

                                }

                            }
                        }
                    });
                }
            };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Multilingual support
        String strLanguage = PreferenceUtil.getStringData(BleSearchActivity.this, "app_language");
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // An empty preference behaves like Auto, while an unknown non-empty value hits default and
        // leaves the configuration unchanged.
        if (!EmptyUtil.isEmpty(strLanguage)) {
            switch (strLanguage) {

                case "Auto":
                    // Automatic
                    config.locale = Locale.getDefault();
                    resources.updateConfiguration(config, dm);
                    break;
                case "English":
                    // English
                    config.locale = Locale.ENGLISH;
                    resources.updateConfiguration(config, dm);
                    break;
                case "Francais":
                    // French
                    config.locale = Locale.FRANCE;
                    resources.updateConfiguration(config, dm);
                    break;
                case "Deutsch":
                    // German
                    config.locale = Locale.GERMANY;
                    resources.updateConfiguration(config, dm);
                    break;
                case "Japanese":
                    //日本語
                    config.locale = Locale.JAPAN;
                    resources.updateConfiguration(config, dm);
                    break;
                case "Chinese":
                    // Chinese
                    config.locale = Locale.TRADITIONAL_CHINESE;
                    resources.updateConfiguration(config, dm);
                    break;
                default:
                    break;
            }
        } else {
            // Automatic
            config.locale = Locale.getDefault();
            resources.updateConfiguration(config, dm);
        }
        // The layout is set after the locale update so that its strings resolve in the chosen
        // language.
        setContentView(R.layout.activity_blesearch);
        writeReadFlag = true;
        initview();

        // When the launcher starts a second copy on top of an existing task, this copy is removed
        // through AppState, and onCreate returns before the handler and the adapter are set up.
        if (!this.isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                AppState.getAppState().popOneActivity(this);
                return;
            }
        }
        // Created on the main thread, so timer messages are handled there alongside the click
        // listener.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case STARTACTIVITY:
                        // flag is false only while a scan is active, so a timer message that
                        // arrives after the user cancelled does nothing.
                        if (!flag) {
                            if (lists != null && lists.size() > 0) {
                                // Before leaving, it stops the scan and resets the button and
                                // spinner, then publishes the list in a static field and starts
                                // DeviceActivity.
                                mScanning = false;
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                searchBtn.setText(R.string.blesearch_search);
                                searchBtn.setTextColor(getResources().getColor(R.color.main_color));
                                progressBar.clearAnimation();
                                progressBar.setVisibility(View.INVISIBLE);
                                flag = true;
                                scanLeDevice(false);
                                Constant.BLUETOOTH_DEVICE_LIST = lists;
                                startActivity(new Intent(BleSearchActivity.this, DeviceActivity.class));
                            } else {
                                // The BLE device is not found.
                                ToastUtil.showShort(BleSearchActivity.this, R.string.ble_no_found);
                                searchBtn.setText(R.string.blesearch_search);
                                searchBtn.setTextColor(getResources().getColor(R.color.main_color));
                                searchTextView.setVisibility(View.VISIBLE);
                                progressBar.clearAnimation();
                                progressBar.setVisibility(View.INVISIBLE);
                                flag = true;
                                scanLeDevice(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Check if ble is supported
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Initialize the bluetooth adapter.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Check if the device supports Bluetooth.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Finds the button, hint and spinner views and wires the button as a toggle between starting
     * and cancelling a scan; the layout must already be set.
     */
    public void initview() {


        searchBtn = (TextView) findViewById(R.id.searchBtn);
        searchTextView = (TextView) findViewById(R.id.searchTextView);

        searchBtn.setTextColor(getResources().getColor(R.color.main_color));
        progressBar = (ImageView) findViewById(R.id.progressbar);

        // Load animation
        animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);

        // Start search
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // flag true means idle, so this tap starts a scan and turns the button into a red
                // cancel button.
                if (flag) {
                    searchBtn.setText(R.string.blesearch_cancel);
                    searchBtn.setTextColor(getResources().getColor(R.color.red));
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startAnimation(animation);
                    searchTextView.setVisibility(View.INVISIBLE);
                    flag = false;
                    scanLeDevice(true);

                } else {
                    // A tap during a scan cancels it: the UI returns to idle, and
                    // scanLeDevice(false) stops the scan and interrupts its timer before the
                    // handler can act.
                    searchBtn.setText(R.string.blesearch_search);
                    searchBtn.setTextColor(getResources().getColor(R.color.main_color));
                    progressBar.clearAnimation();
                    progressBar.setVisibility(View.INVISIBLE);
                    flag = true;
                    scanLeDevice(false);
                }
            }
        });

    }

    /**
     * Starting a scan also starts a thread that posts STARTACTIVITY after timeout ms. Stopping
     * clears mScanning, stops the scan and interrupts that thread, so a stopped scan's timeout
     * never ends a later one. The handler's flag check decides whether a timeout still applies.
     */
    private void scanLeDevice(final boolean enable) {
        // Example: a tap starts the scan, 2000 ms later the timer posts STARTACTIVITY, and the
        // handler either opens DeviceActivity or shows the not-found toast.
        if (enable) {
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            if (mScanning) {
                timer = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(timeout);
                        } catch (InterruptedException e) {
                            // The scan was stopped.
                            return;
                        }
                        // Time's up.
                        Message message = new Message();
                        message.what = STARTACTIVITY;
                        mHandler.sendMessage(message);// Send message
                    }
                });
                timer.start();
            }
        } else {
            mScanning = false;
            // Still null if no scan has ever started.
            if (timer != null) {
                timer.interrupt();
            }
            // Null if onCreate returned early or no adapter exists; the check lets back press and
            // onDestroy still call this method.
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * True between the start and the stop of a scan; changed only in scanLeDevice and the handler.
     */
    private boolean mScanning;

    /**
     * The running scan's timeout thread.
     */
    private Thread timer;

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // Stops any running scan and timer so that no STARTACTIVITY message arrives after leaving.
        super.onBackPressed();
        scanLeDevice(false);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the scan callback is unregistered and the timer
        // interrupted while the activity is still intact.
        scanLeDevice(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Make sure that Bluetooth is enabled. If not, ask the user to enable it.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {

                }
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);

            } else if (writeReadFlag) {
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                int permission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }

        }

        // A new list on every resume, so returning from DeviceActivity starts with no devices; it
        // must exist before any scan because the callback adds to it.
        lists = new ArrayList<BluetoothDevice>();

        // Create database
        AppState.getAppState().setDb(new UseDataBase(BleSearchActivity.this));
        // setDb replaces the shared database object each time this screen resumes.
        AppState.getAppState().getDb().createTable();

        // Judge whether Version code reaches the requirement.
        if (-1 != PreferenceUtil.getIntData(this, Constant.VERSION)
                && Util.getVersionCode(this) > PreferenceUtil.getIntData(this, Constant.VERSION)) {

            // Runs only when the stored version is not -1 and the installed version code is
            // higher, for example stored 3 and installed 4; saving the new code makes it run once
            // per upgrade.
            UpdateProfileInfo.updateLocalOffical();
            PreferenceUtil.setIntData(this, Constant.VERSION, Util.getVersionCode(this));

        }
        // Called last, after the permission requests and the database setup.
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled enable-Bluetooth request is handled here; every other result goes
        // straight to super.
        if (resultCode != RESULT_OK) {
            // The request to turn on Bluetooth was cancelled.
            if (resultCode == RESULT_CANCELED && requestCode == REQUEST_ENABLE_BT) {
                // Bluetooth may have been turned on some other way. If it is still off, the screen
                // closes; otherwise location is requested, just as onResume would do.
                if (!mBluetoothAdapter.isEnabled()) {
                    ToastUtil.showShort(this, R.string.use_refuse_open_ble);

                    AppState.getAppState().popOneActivity(BleSearchActivity.this);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
                }

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:  // Read and write permissions
                // Denying storage shows a tip and closes the screen through AppState.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    ToastUtil.showShort(BleSearchActivity.this, R.string.write_read_tip);

                    AppState.getAppState().popOneActivity(BleSearchActivity.this);
                }
                break;

            case REQUEST_LOCATION:  // Positioning permission
                // Granting location moves on to the storage step here, because onResume no longer
                // requests it once writeReadFlag is false.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    writeReadFlag = false;
                    String[] PERMISSIONS_STORAGE = {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };

                    int permission = ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    }

                } else {

                    // Denying location shows a tip and closes the screen through AppState.
                    ToastUtil.showShort(BleSearchActivity.this, R.string.ble_authority_tip);

                    AppState.getAppState().popOneActivity(BleSearchActivity.this);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
