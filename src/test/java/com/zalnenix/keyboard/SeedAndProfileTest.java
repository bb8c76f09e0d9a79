package com.zalnenix.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.KeyboardUtil;
import com.zalnenix.keyboard.common.ProfileUtil;
import com.zalnenix.keyboard.common.XoneProfileUtil;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.GameGridItem;
import com.zalnenix.keyboard.util.UpdateProfileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeedAndProfileTest {

    static int[] asset(String name) throws Exception {
        InputStream in = SeedAndProfileTest.class.getClassLoader().getResourceAsStream("assets/profile/" + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        byte[] b = out.toByteArray();
        int[] data = new int[b.length];
        for (int i = 0; i < b.length; i++) data[i] = b[i] & 0xFF;
        return data;
    }

    /** The first-launch seeding, in the order BleSearchActivity and BaseActivity run it. */
    @Test
    public void firstLaunchSeedsGamesAndPositions() throws Exception {
        AppState.getAppState().setDb(new UseDataBase(RuntimeEnvironment.getApplication()));
        UseDataBase db = AppState.getAppState().getDb();
        db.createTable();
        UpdateProfileInfo.updateLocalOffical();
        UpdateProfileInfo.updateLocalPos();

        List<GameGridItem> games = db.queryAllGame();
        assertEquals(13, games.size());
        for (GameGridItem game : games) {
            assertTrue(game.getName(), db.queryXonePositionInfo(game.getName()).getId() > 0);
            // every seeded game ships its template
            assertEquals(404, asset(game.getName() + ".txt").length);
        }
        assertTrue(db.queryXonePositionInfo("DEFAULT").getId() > 0);
        assertTrue(db.queryKeyboardPositionInfo("DEFAULT").getId() > 0);
        assertEquals(0, db.queryXonePositionInfo("NO SUCH GAME").getId());
        assertEquals(1, db.queryLocalProfilePos().getNowPosition());
    }

    /** Profile images go through the same decode / encode pair as sync and burn. */
    @Test
    public void profileImagesSurviveDecodeAndEncode() throws Exception {
        int[] xone = asset("xone_default.txt");
        assertArrayEquals(xone, ProfileUtil.Profile2Ints(XoneProfileUtil.Byte2Profile(xone)));
        int[] keyboard = asset("keyboard_default.txt");
        assertArrayEquals(keyboard, ProfileUtil.Profile2Ints(KeyboardUtil.Byte2Profile(keyboard)));
        assertNull(XoneProfileUtil.Byte2Profile(keyboard));
    }
}
