/*
 * Runs a Bluetooth Low Energy client that a bound component drives: initialize() finds the
 * adapter, connect() opens one GATT link, and the callback turns connection changes, service
 * discovery and incoming values into broadcasts with fixed action names. Callers then fetch
 * services, enable notifications and read or write characteristics through the single
 * mBluetoothGatt, which close() releases and which unbinding also closes.
 */
package com.zalnenix.keyboard.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zalnenix.keyboard.util.HoriLog;

import java.util.List;
import java.util.UUID;

/**
 * The app's GATT client: connects to the adapter, discovers its services and hands every
 * notified frame on as a broadcast that DeviceActivity routes.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    /**
     * Receivers must filter on exactly these action strings.
     */
    public final static String ACTION_GATT_CONNECTED = "com.hori.device.manager.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.hori.device.manager.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.hori.device.manager.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.hori.device.manager.bluetooth.le.ACTION_DATA_AVAILABLE";
    /**
     * Holds the raw bytes of a read or notified value, and is absent when that value is null or
     * empty.
     */
    public final static String EXTRA_DATA = "com.hori.device.manager.bluetooth.le.EXTRA_DATA";
    /**
     * Client characteristic configuration descriptor
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Set by initialize(); while it is null, connect() refuses to run.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The one live GATT link; it is null before connect() and after close(), and every GATT helper
     * below does nothing while it is null.
     */
    private BluetoothGatt mBluetoothGatt;
    private final IBinder mBinder = new LocalBinder();

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery starts only once the link is up, and its result comes back through
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Only the event is broadcast; the GATT object stays until close() runs.
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is only logged, so listeners waiting for
            // ACTION_GATT_SERVICES_DISCOVERED hear nothing in that case.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
            } else {
                HoriLog.e(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are dropped without any broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications carry no status, so every changed value is broadcast.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }
    };

    private void broadcastUpdate(String action, byte[] data) {
        Intent intent = new Intent(action);
        // A null or zero-length value gives an intent without EXTRA_DATA; any other value is
        // cloned so the intent carries its own copy of the bytes.
        if (data != null && data.length > 0) {
            intent.putExtra(EXTRA_DATA, data.clone());
        }
        sendBroadcast(intent);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases the GATT link, so after a rebind connect() must be called again.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Returns false when the phone has no Bluetooth adapter.
     */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // True means connect() may now be used.
        return mBluetoothAdapter != null;
    }

    public boolean connect(String address) {
        // Calling connect() before a successful initialize() ends here with false.
        if (mBluetoothAdapter == null || address == null) {
            HoriLog.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Any earlier link is closed first, so the service never holds two GATT clients at once.
        close();
        // With autoConnect false this is a direct attempt whose outcome arrives later in
        // onConnectionStateChange, so true here means only that the attempt started.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // Keeps the GATT object, so the drop is reported through the callback and close() is
            // still needed to release it.
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            // Cleared so that the helpers below become no-ops until the next connect().
            mBluetoothGatt = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // The list is complete only after ACTION_GATT_SERVICES_DISCOVERED; without a link the
        // result is null.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            // The value arrives later in onCharacteristicRead and is broadcast as
            // ACTION_DATA_AVAILABLE.
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Writers on several threads share one characteristic, so the write is serialised here.
     */
    public synchronized void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            // Sends the value already set on the characteristic, so callers set it before this
            // call.
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Turns notifications on or off, and writes the client configuration descriptor where the
     * characteristic has one.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) {
            return;
        }
        // This only routes notifications locally to onCharacteristicChanged, while the descriptor
        // write below asks the peripheral to send them.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }
}
