/*
 * A scripted adapter for the tests. The constructor hooks the GATT connection of a Robolectric
 * BluetoothDevice and posts a repeating 100 ms advertisement to the main looper. On connect,
 * attach() builds one service with a write and a notify characteristic and wraps the app's
 * callback, so every frame the app writes reaches receive(). receive() logs the frame in received
 * and answers through send(), with replies built from the public fields the tests set (mode,
 * slots, live images, flash, refuse). The reply code is the request with bit 7 cleared plus one,
 * for example 0xA0 becomes 0x21.
 */
package com.zalnenix.keyboard.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the adapter, a device this project does not rebuild: it advertises to the app's LE
 * scan and answers the app's 20-byte GATT frames from its own state (see README, device-protocol).
 */
public final class StandInDevice {
    public static final UUID SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID WRITE = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID NOTIFY = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String address;
    public final BluetoothDevice device;
    public String name;
    public byte[] scanRecord;
    /** 2 XOne, 3 keyboard; firmware major.minor; active slots (-1 none). */
    public int mode = 2, major = 1, minor = 1, activeXone = 0, activeKeyboard = 0;
    public final byte[][] xone = new byte[8][], keyboard = new byte[8][];
    public boolean mouse = true;
    public int vid = 0x0F0D, pid = 0x00CB, mouseMajor = 1, mouseMinor = 0;
    public volatile boolean inRange = true, silent, keyMap;
    /** End frames of profile transfers still to send with a wrong sum; firmware page sums and CRCs to answer wrongly. */
    public int badSums, badPageSums, badCrcs;
    /** Every frame the app wrote, in order; the client config descriptors it turned on. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
    public final Set<UUID> notifying = Collections.synchronizedSet(new HashSet<>());
    /** Slots entered with 9C / 9E AA (-1 none), the firmware pages written to flash. */
    public int enteredXone = -1, enteredKeyboard = -1;
    public final byte[] flash = new byte[115 * 512];
    /** The XOne and keyboard profiles it runs while no slot is entered (a local profile pushed whole); frames of code refuse are refused. */
    public final byte[] live = new byte[404], liveKeyboard = new byte[256];
    public int refuse;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private final byte[] nameBuf = new byte[64], page = new byte[512], burn = new byte[404];
    private int burnSum;

    public StandInDevice(String address, String name) {
        this.address = address;
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
        scanRecord = record(0x0059, address);
        byte[] x = asset("profile/xone_default.txt"), k = asset("profile/keyboard_default.txt");
        for (int i = 0; i < 8; i++) {
            xone[i] = named(x, "XOne " + (i + 1));
            keyboard[i] = named(k, "Keyboard " + (i + 1));
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                advertise();
                main.postDelayed(this, 100);
            }
        });
    }

    /** Flags, then manufacturer data: company (little-endian) and the address bytes in order. */
    public static byte[] record(int company, String address) {
        byte[] r = {2, 1, 6, 9, (byte) 0xFF, (byte) company, (byte) (company >> 8), 0, 0, 0, 0, 0, 0};
        String[] a = address.split(":");
        for (int i = 0; i < 6; i++) r[7 + i] = (byte) Integer.parseInt(a[i], 16);
        return r;
    }

    /** One advertisement to every LE scan running now (the device repeats it every 100 ms). */
    public void advertise() {
        if (!inRange) return;
        for (BluetoothAdapter.LeScanCallback cb
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            cb.onLeScan(device, -60, scanRecord);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    // What a user does to a real one
    public void outOfRange() {
        inRange = false;
        if (isConnected()) shadowOf(gatt).notifyDisconnection(address);
    }

    public void goSilent() {
        silent = true;
    }

    public void plugMouse(boolean in) {
        mouse = in;
        send(mouseFrame(4));
    }

    public void changeMode(int newMode) {
        mode = newMode;
        send(frame(0x0A));
    }

    public void refuseModeChange() {
        send(frame(0x0C));
    }

    public void sendInfo() {
        send(info(4));
    }

    /** While the key map is on, reports the pressed keys (bit n = key n). */
    public void pressKeys(long mask) {
        if (!keyMap) return;
        byte[] f = frame(6);
        for (int i = 0; i < 8; i++) f[2 + i] = (byte) (mask >> (8 * i));
        send(f);
    }

    private void attach(BluetoothGatt g) {
        if (!inRange) return;
        ShadowBluetoothGatt s = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        for (BluetoothGattCharacteristic c : Arrays.asList(write, read)) {
            c.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
            s.allowCharacteristicNotification(c);
        }
        read.setValue(frame(0x45));
        s.addDiscoverableService(service);
        final BluetoothGattCallback original = s.getGattCallback();
        s.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // the stack reports connection changes later, not inside the app's own call, and not after close()
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!shadowOf(gatt).isClosed()) original.onConnectionStateChange(gatt, status, newState);
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                original.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                original.onCharacteristicRead(gatt, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                original.onCharacteristicWrite(gatt, c, status);
                receive(c.getValue().clone());
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
                if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    notifying.add(d.getCharacteristic().getUuid());
                }
                original.onDescriptorWrite(gatt, d, status);
            }
        });
        synchronized (this) {
            gatt = g;
            app = original;
            notify = read;
        }
        s.notifyConnection(address);
    }

    private synchronized void send(byte[] f) {
        if (silent || !isConnected()) return;
        notify.setValue(f);
        app.onCharacteristicChanged(gatt, notify);
    }

    private static byte[] frame(int... head) {
        byte[] f = new byte[20];
        for (int i = 0; i < head.length; i++) f[i] = (byte) head[i];
        return f;
    }

    private byte[] info(int code) {
        return frame(code, 1, 0, 0, 0, 0, bcd(major), bcd(minor), 0, 0, 0, 0, mode,
                activeXone & 0xFF, activeKeyboard & 0xFF);
    }

    private byte[] mouseFrame(int code) {
        return mouse ? frame(code, 2, 1, vid, vid >> 8, pid, pid >> 8, mouseMajor, mouseMinor) : frame(code, 2, 2);
    }

    /** Handles one frame the app wrote; every reply is computed from the state above. */
    synchronized void receive(byte[] f) {
        received.add(f);
        int code = f[0] & 0xFF, b1 = f[1] & 0xFF, b2 = f[2] & 0xFF, slot = b1 >> 5, reply = (code & 0x7F) + 1;
        int at = b2 | (f[3] & 0xFF) << 8;
        boolean trailer = b2 == 0xFF && (f[3] & 0xFF) == 0xFF;
        if (code == refuse) {
            send(frame(reply, b1, b2, f[3], 0));
            return;
        }
        switch (code) {
            case 0x82:
                if (b1 == 1) send(info(3));
                else if (b1 == 2) send(mouseFrame(3));
                else if (b1 == 3) {
                    byte[] n = Arrays.copyOf(name.getBytes(StandardCharsets.UTF_8), 64);
                    for (int i = 0; i < 4; i++) {
                        byte[] r = frame(3, 3, i);
                        System.arraycopy(n, 16 * i, r, 3, 16);
                        send(r);
                    }
                }
                break;
            case 0x98:
            case 0x9A:
                byte[] image = (code == 0x98 ? xone : keyboard)[slot];
                long sum = 0;
                for (int off = 0; off < image.length; off += 16) {
                    int n = Math.min(16, image.length - off);
                    byte[] r = frame(reply, n, off, off >> 8);
                    System.arraycopy(image, off, r, 4, n);
                    for (int i = 0; i < n; i++) sum += image[off + i] & 0xFF;
                    send(r);
                }
                if (badSums > 0) {
                    badSums--;
                    sum++;
                }
                send(frame(reply, 0, 0xFF, 0xFF, (int) sum, (int) (sum >> 8), (int) (sum >> 16), (int) (sum >> 24)));
                break;
            case 0x9C:
            case 0x9E:
                if (b2 == 0xAA || b2 == 0x55) { // enter / exit; CC saves and stays
                    if (code == 0x9C) enteredXone = b2 == 0xAA ? slot : -1;
                    else enteredKeyboard = b2 == 0xAA ? slot : -1;
                }
                send(frame(reply, b1, b2, 1));
                break;
            case 0x90:
            case 0x92:
                int s = code == 0x90 ? enteredXone : enteredKeyboard;
                byte[] target = s < 0 ? (code == 0x90 ? live : liveKeyboard) : (code == 0x90 ? xone : keyboard)[s];
                boolean ok = target != null && at + b1 <= target.length && b1 <= 16;
                if (ok) System.arraycopy(f, 4, target, at, b1);
                send(frame(reply, b1, b2, f[3], ok ? 1 : 0));
                break;
            case 0xA0:
            case 0xA2:
                int size = code == 0xA0 ? 404 : 256, into = code == 0xA0 ? enteredXone : enteredKeyboard;
                ok = true;
                if (trailer) {
                    long want = (f[4] & 0xFF) | (f[5] & 0xFF) << 8 | (f[6] & 0xFF) << 16 | (long) (f[7] & 0xFF) << 24;
                    ok = want == burnSum;
                    if (ok) System.arraycopy(burn, 0, into < 0 ? (code == 0xA0 ? live : liveKeyboard) : (code == 0xA0 ? xone : keyboard)[into], 0, size);
                    burnSum = 0;
                } else if (at + b1 <= size && b1 <= 16) {
                    System.arraycopy(f, 4, burn, at, b1);
                    for (int i = 0; i < b1; i++) burnSum += f[4 + i] & 0xFF;
                } else ok = false;
                send(frame(reply, b1, b2, f[3], ok ? 1 : 0));
                break;
            case 0x88:
                System.arraycopy(f, 3, nameBuf, 16 * (b2 & 3), 16);
                if (b2 == 3) {
                    name = new String(nameBuf, StandardCharsets.UTF_8).trim();
                    shadowOf(device).setName(name);
                }
                send(frame(reply, b1, b2, 1));
                break;
            case 0x46:
                keyMap = b1 == 1;
                if (keyMap) send(frame(6));
                break;
            case 0xC4:
                send(frame(reply));
                break;
            case 0xD8:
                System.arraycopy(f, 4, page, at & 511, 16);
                if (at == 496) {
                    long ps = 0;
                    for (byte b : page) ps += b & 0xFF;
                    if (badPageSums > 0) { badPageSums--; ps++; }
                    later(frame(reply, b1, (int) ps, (int) (ps >> 8), (int) (ps >> 16), (int) (ps >> 24)));
                }
                break;
            case 0xDA:
                if (b2 < 115) System.arraycopy(page, 0, flash, b2 * 512, 512);
                send(frame(reply, b1, b2));
                break;
            case 0xDC:
                int crc = b2 < 115 ? crc16(flash, b2 * 512, 512) : 0;
                if (badCrcs > 0) { badCrcs--; crc ^= 1; }
                send(frame(reply, b1, b2, crc, crc >> 8));
                break;
            case 0xDE:
                if (b1 == 0xAA) {
                    String[] v = new String(asset("data/version.txt"), StandardCharsets.US_ASCII).trim().split("\\.");
                    major = Integer.parseInt(v[0]);
                    minor = Integer.parseInt(v[1]);
                }
                later(frame(reply, b1));
                break;
            default: // handshake (C2 -> 43 seq "update"), D2 / D6: the frame echoed under its reply code
                byte[] r = f.clone();
                r[0] = (byte) reply;
                send(r);
        }
    }

    /** At a later connection event: the app's page sender may still be in its 40 ms pause now. */
    private void later(byte[] f) {
        CompletableFuture.delayedExecutor(60, TimeUnit.MILLISECONDS).execute(() -> send(f));
    }

    /** CRC-16/MODBUS, as the firmware image's CRC table. */
    public static int crc16(byte[] b, int off, int len) {
        int crc = 0xFFFF;
        for (int i = off; i < off + len; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc;
    }

    private static int bcd(int v) {
        return (v / 10) << 4 | v % 10;
    }

    private static byte[] named(byte[] image, String name) {
        byte[] copy = image.clone();
        Arrays.fill(copy, 4, 68, (byte) 0);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(n, 0, copy, 4, n.length);
        return copy;
    }

    static byte[] asset(String path) {
        try (InputStream in = StandInDevice.class.getClassLoader().getResourceAsStream("assets/" + path)) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }
}
