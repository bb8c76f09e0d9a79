/*
 * Launches the app through Host the way the launcher would, then checks two things. The first
 * screen must be the BLE search activity and must still be open. The first launch must have seeded
 * the database: 13 games, each with an XOne position record and a 404-byte template asset, DEFAULT
 * rows in both position tables, and local profile position 1.
 */
package com.zalnenix.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.database.UseDataBase;
import com.zalnenix.keyboard.enitity.GameGridItem;
import com.zalnenix.keyboard.stubs.Host;
import com.zalnenix.keyboard.ui.BleSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher opens the search screen, and a first launch seeds the game library. */
    @Test
    public void launcherOpensSearchAndSeedsLibrary() throws Exception {
        Activity activity = Host.launch().get();
        assertTrue(activity instanceof BleSearchActivity);
        assertTrue(!activity.isFinishing());

        UseDataBase db = AppState.getAppState().getDb();
        List<GameGridItem> games = db.queryAllGame();
        assertEquals(13, games.size());
        for (GameGridItem game : games) {
            assertTrue(game.getName(), db.queryXonePositionInfo(game.getName()).getId() > 0);
            // every seeded game ships its template
            assertEquals(404, ProfileImageTest.asset(game.getName() + ".txt").length);
        }
        assertTrue(db.queryXonePositionInfo("DEFAULT").getId() > 0);
        assertTrue(db.queryKeyboardPositionInfo("DEFAULT").getId() > 0);
        // For an unknown name the query must return a record with id 0 rather than null, or the
        // getId() call would throw.
        assertEquals(0, db.queryXonePositionInfo("NO SUCH GAME").getId());
        assertEquals(1, db.queryLocalProfilePos().getNowPosition());
    }
}
