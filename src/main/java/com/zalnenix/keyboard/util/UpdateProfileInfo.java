/*
 * Writes fixed seed rows into four local tables through the database object returned by
 * AppState.getAppState().getDb(). updateLocalOffical fills tGameLib with thirteen game titles and
 * then writes one profile-position row per title into tNewXoneProfilePos, after a DEFAULT row. It
 * also writes a single DEFAULT row into tNewKeyboardProfilePos. updateLocalPos separately writes
 * one row into tLocalProfilePos. Neither method reads back or checks any result, and the two
 * methods share no state besides that database.
 */
package com.zalnenix.keyboard.util;

import android.content.ContentValues;

import com.zalnenix.keyboard.common.AppState;

// Seeds the local database with the built-in game list and profile positions
public class UpdateProfileInfo
{

    /**
     * Every row is built as a fresh ContentValues map and handed to insert straight away, so no
     * map is ever reused between tables. The rows for the two Xone tables must stay in step: each
     * game added to tGameLib needs a matching tNewXoneProfilePos row.
     */
    public static void updateLocalOffical()
    {
        // tGameLib is the only table passed to delete before inserting. tNewXoneProfilePos and
        // tNewKeyboardProfilePos get no delete call here, so running this method again sends the
        // same ids to them a second time.
        AppState.getAppState().getDb().delete("tGameLib");
        // tGameLib ids run from 1 to 13 in insertion order, and every game row carries type 1.
        ContentValues Xone_GameName_1 = new ContentValues();
        Xone_GameName_1.put("id", 1);
        Xone_GameName_1.put("GameName", "CALL OF DUTY_GHOSTS");
        Xone_GameName_1.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_1);
        ContentValues Xone_GameName_2 = new ContentValues();
        Xone_GameName_2.put("id", 2);
        Xone_GameName_2.put("GameName", "BATTLEFIELD 4");
        Xone_GameName_2.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_2);
        ContentValues Xone_GameName_3 = new ContentValues();
        Xone_GameName_3.put("id", 3);
        Xone_GameName_3.put("GameName", "HALO 5_GUARDIANS");
        Xone_GameName_3.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_3);
        ContentValues Xone_GameName_4 = new ContentValues();
        Xone_GameName_4.put("id", 4);
        Xone_GameName_4.put("GameName", "RAINBOW SIX_SIEGE");
        Xone_GameName_4.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_4);
        ContentValues Xone_GameName_5 = new ContentValues();
        Xone_GameName_5.put("id", 5);
        Xone_GameName_5.put("GameName", "HALO_CE ANNIVERSARY");
        Xone_GameName_5.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_5);
        ContentValues Xone_GameName_6 = new ContentValues();
        Xone_GameName_6.put("id", 6);
        Xone_GameName_6.put("GameName", "HALO 2");
        Xone_GameName_6.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_6);

        ContentValues Xone_GameName_7 = new ContentValues();
        Xone_GameName_7.put("id", 7);
        Xone_GameName_7.put("GameName", "HALO 3");
        Xone_GameName_7.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_7);
        ContentValues Xone_GameName_8 = new ContentValues();
        Xone_GameName_8.put("id", 8);
        Xone_GameName_8.put("GameName", "HALO 4");
        Xone_GameName_8.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_8);
        ContentValues Xone_GameName_9 = new ContentValues();
        Xone_GameName_9.put("id", 9);
        Xone_GameName_9.put("GameName", "BATTLEFIELD 1");
        Xone_GameName_9.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_9);
        // This is the one tGameLib row whose variable name does not carry its number. Its id is
        // still the next in sequence, 10.
        ContentValues Xone_GameName_Flight = new ContentValues();
        Xone_GameName_Flight.put("id", 10);
        Xone_GameName_Flight.put("GameName", "BATTLEFIELD 1(Aerobat)");
        Xone_GameName_Flight.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_Flight);

        ContentValues Xone_GameName_TITAN2 = new ContentValues();
        Xone_GameName_TITAN2.put("id", 11);
        Xone_GameName_TITAN2.put("GameName", "TITANFALL 2");
        Xone_GameName_TITAN2.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_TITAN2);
        ContentValues Xone_GameName_COD = new ContentValues();
        Xone_GameName_COD.put("id", 12);
        Xone_GameName_COD.put("GameName", "COD_INFINITE WARFARE");
        Xone_GameName_COD.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_COD);

        ContentValues Xone_GameName_STAR = new ContentValues();
        Xone_GameName_STAR.put("id", 13);
        Xone_GameName_STAR.put("GameName", "STAR WARS BATTLEFRONT");
        Xone_GameName_STAR.put("type", 1);
        AppState.getAppState().getDb().insert("tGameLib", Xone_GameName_STAR);
        // In tNewXoneProfilePos, id 1 is taken by DEFAULT, so each game's id here is its tGameLib
        // id plus one. For example, HALO 2 is id 6 in tGameLib and id 7 here. prfix repeats
        // GameName exactly, so renaming a game means editing both strings.
        ContentValues DefaultPro_xone = new ContentValues();
        DefaultPro_xone.put("id", 1);
        DefaultPro_xone.put("nowPosition", 1);
        DefaultPro_xone.put("prfix", "DEFAULT");
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", DefaultPro_xone);
        // Every profile-position row written by this class starts with nowPosition set to 1.
        ContentValues offical_xone_1 = new ContentValues();
        offical_xone_1.put("id", 2);
        offical_xone_1.put("nowPosition", 1);
        offical_xone_1.put("prfix", "CALL OF DUTY_GHOSTS");
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_1);
        ContentValues offical_xone_2 = new ContentValues();
        offical_xone_2.put("id", 3);
        offical_xone_2.put("nowPosition", 1);
        offical_xone_2.put("prfix", "BATTLEFIELD 4");
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_2);

        ContentValues offical_xone_3 = new ContentValues();
        offical_xone_3.put("id", 4);
        offical_xone_3.put("nowPosition", 1);
        offical_xone_3.put("prfix", "HALO 5_GUARDIANS");
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_3);
        // From this row on, prfix is put before nowPosition. ContentValues is a key-value map, so
        // the order of put calls does not change the row that is inserted.
        ContentValues offical_xone_4 = new ContentValues();
        offical_xone_4.put("id", 5);
        offical_xone_4.put("prfix", "RAINBOW SIX_SIEGE");
        offical_xone_4.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_4);
        ContentValues offical_xone_5 = new ContentValues();
        offical_xone_5.put("id", 6);
        offical_xone_5.put("prfix", "HALO_CE ANNIVERSARY");
        offical_xone_5.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_5);
        ContentValues offical_xone_6 = new ContentValues();
        offical_xone_6.put("id", 7);
        offical_xone_6.put("prfix", "HALO 2");
        offical_xone_6.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_6);
        ContentValues offical_xone_7 = new ContentValues();
        offical_xone_7.put("id", 8);
        offical_xone_7.put("prfix", "HALO 3");
        offical_xone_7.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_7);
        ContentValues offical_xone_8 = new ContentValues();
        offical_xone_8.put("id", 9);
        offical_xone_8.put("prfix", "HALO 4");
        offical_xone_8.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_8);
        ContentValues offical_xone_9 = new ContentValues();
        offical_xone_9.put("id", 10);
        offical_xone_9.put("prfix", "BATTLEFIELD 1");
        offical_xone_9.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_9);
        ContentValues offical_xone_Flight = new ContentValues();
        offical_xone_Flight.put("id", 11);
        offical_xone_Flight.put("prfix", "BATTLEFIELD 1(Aerobat)");
        offical_xone_Flight.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_Flight);

        ContentValues offical_xone_TITAN2 = new ContentValues();
        offical_xone_TITAN2.put("id", 12);
        offical_xone_TITAN2.put("prfix", "TITANFALL 2");
        offical_xone_TITAN2.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_TITAN2);
        ContentValues offical_xone_COD = new ContentValues();
        offical_xone_COD.put("id", 13);
        offical_xone_COD.put("prfix", "COD_INFINITE WARFARE");
        offical_xone_COD.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_COD);

        // This is the last Xone row: STAR WARS BATTLEFRONT is id 13 in tGameLib, so it gets 13 + 1
        // = 14 here.
        ContentValues offical_xone_STAR = new ContentValues();
        offical_xone_STAR.put("id", 14);
        offical_xone_STAR.put("prfix", "STAR WARS BATTLEFRONT");
        offical_xone_STAR.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tNewXoneProfilePos", offical_xone_STAR);

        // tNewKeyboardProfilePos receives only the DEFAULT row with id 1, and no per-game rows.
        ContentValues DefaultPro_keyboard = new ContentValues();
        DefaultPro_keyboard.put("id", 1);
        DefaultPro_keyboard.put("nowPosition", 1);
        DefaultPro_keyboard.put("prfix", "DEFAULT");
        AppState.getAppState().getDb().insert("tNewKeyboardProfilePos", DefaultPro_keyboard);
    }
    /**
     * This method inserts a single row, id 1 with nowPosition 1, into tLocalProfilePos. Unlike the
     * other position tables, this row has no prfix column, and no delete runs first.
     */
    public static void updateLocalPos()
    {
        ContentValues DefaultleftPro = new ContentValues();
        DefaultleftPro.put("id", 1);
        DefaultleftPro.put("nowPosition", 1);
        AppState.getAppState().getDb().insert("tLocalProfilePos", DefaultleftPro);
    }
}
