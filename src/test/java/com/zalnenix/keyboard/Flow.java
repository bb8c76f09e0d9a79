package com.zalnenix.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zalnenix.keyboard.stubs.Host;
import com.zalnenix.keyboard.stubs.StandInDevice;
import com.zalnenix.keyboard.ui.BleSearchActivity;
import com.zalnenix.keyboard.ui.DeviceActivity;
import com.zalnenix.keyboard.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Reusable steps through the app's own screens with the stand-in device. Call end() in @After. */
public final class Flow {
    private static final List<ActivityController<?>> started = new ArrayList<>();
    public static BleSearchActivity search;
    public static DeviceActivity devices;
    public static MainActivity main;

    private Flow() {
    }

    /** Idles the main looper (moving its clock) and sleeps, until cond holds or 20 s pass. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            run(50);
        }
    }

    /** Lets the app and the devices run for about ms milliseconds. */
    public static void run(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        close(true);
    }

    /**
     * Destroys the screens that finished (all of them unless finishedOnly), as Android would: the
     * latest first, each after what was sent to it arrived (Robolectric, unlike Android, still
     * delivers a broadcast to a receiver unregistered after it was sent).
     */
    private static void close(boolean finishedOnly) {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> c = started.get(i);
            if (finishedOnly && !c.get().isFinishing()) continue;
            shadowOf(Looper.getMainLooper()).idle();
            started.remove(i);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The next screen the activity started, checked to be of that type, then opened. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return start(type, next[0]);
    }

    public static BleSearchActivity launch() throws Exception {
        ActivityController<?> c = Host.launch();
        started.add(c);
        return search = (BleSearchActivity) c.get();
    }

    /** Launch, tap search, and open the device list it starts. */
    public static DeviceActivity deviceList() throws Exception {
        return searchFrom(launch());
    }

    /** Taps search on that search screen and opens the device list it starts. */
    public static DeviceActivity searchFrom(BleSearchActivity screen) {
        search = screen;
        screen.findViewById(R.id.searchBtn).performClick();
        devices = next(screen, DeviceActivity.class);
        run(100);
        return devices;
    }

    /** Taps the row of the online list at position and opens the main screen it starts. */
    public static MainActivity connect(int position) {
        RecyclerView list = devices.findViewById(R.id.recycler_view);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bledeviewLL).performClick();
        return main = next(devices, MainActivity.class);
    }

    /** Waits until the main screen's sync with the device has ended (its exit reply came). */
    public static void synced(StandInDevice device) {
        waitFor("sync", () -> !DeviceActivity.transDataFlag && device.received.stream()
                .anyMatch(f -> (f[0] & 0xFF) == 0x9E && f[2] == 0x55));
        run(100);
    }

    /** Launch, search, connect to the first device found and sync: the main screen. */
    public static MainActivity connected(StandInDevice device) throws Exception {
        deviceList();
        connect(0);
        synced(device);
        return main;
    }

    public static void end() {
        close(false);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
