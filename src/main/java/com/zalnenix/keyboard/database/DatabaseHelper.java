/*
 * Defines the local SQLite schema as an SQLiteOpenHelper subclass. When the database file is first
 * created, onCreate runs createTable, which issues seven CREATE TABLE IF NOT EXISTS statements
 * covering device connections, system and user profiles, per-category profile positions and a game
 * list. Upgrades do nothing. Schema changes therefore reach an existing file only when createTable
 * runs again, and that only adds missing tables; it never alters the columns of existing ones.
 */
package com.zalnenix.keyboard.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
   private static final String DATABASE_NAME = "HoriDeviceManager";
   /**
    * SQLiteOpenHelper calls onUpgrade only when this number is higher than the version stored in
    * the file. Because onUpgrade is empty, raising it would leave existing tables unchanged.
    */
   private static final int DATABASE_VERSION = 1;

   //利用构造函数提供给外面的朋友更灵活的调用
   public DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);

   }
   /**
    * Lets callers choose the file name, cursor factory and version; the one-argument constructor
    * above passes the fixed name, a null factory and version 1.
    */
   public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
      super(context, name, factory, version);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      //onCreate是SQLiteOpenHelper类中的方法,常用来建表
      createTable(db);
   }

   /**
    * Left empty, so a version bump neither migrates nor drops anything.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   /**
    * Public so UseDataBase.createTable can rerun it on an already open database. Because every
    * statement uses IF NOT EXISTS, a rerun only adds tables that are missing.
    */
   public void createTable(SQLiteDatabase db) {
      /***************tBleConnect**************************/
      String createBleConnect = "create table IF NOT EXISTS tBleConnect(macaddress text PRIMARY KEY,id text,name text,lastcontime text,state int);";
      db.execSQL(createBleConnect);

      /***************tSysprofile*************************/
      String createSysProfile = "create table IF NOT EXISTS tSysprofile(id text PRIMARY KEY,name text ,prefrenceName text,path text,state int,macaddress text,deviceType text,imageName text,imagePath text,flag int," +
              "name1 text,name2 text,name3 text,name4 text,name5 int);";
      db.execSQL(createSysProfile);

      /**************tNewXoneProfilePos*************************/
      String createNewXoneProfilePos = "create table IF NOT EXISTS tNewXoneProfilePos(id int PRIMARY KEY,nowPosition long,deletePosition text,prfix text,name1 text,name2 text,name3 int);";
      db.execSQL(createNewXoneProfilePos);

      String createNewKeyboardProfilePos = "create table IF NOT EXISTS tNewKeyboardProfilePos(id int PRIMARY KEY,nowPosition long,deletePosition text,prfix text,name1 text,name2 text,name3 int);";
      db.execSQL(createNewKeyboardProfilePos);

      /**************tProfile*******************************/
      String createProfile = "create table IF NOT EXISTS tProfile(id long,name text  PRIMARY KEY,path text,type int,deviceType text,game text,prefrenceName text,profilePos long,state int,imageName  text,imagePath text," +
              "name1 text,name2 text,name3 text,name4 text,name5 int);";
      db.execSQL(createProfile);

      /**************tLocalProfilePos**************************/
      String createLocalProfilePos = "create table IF NOT EXISTS tLocalProfilePos(id int PRIMARY KEY,nowPosition long,name1 text,name2 text,name3 int);";
      db.execSQL(createLocalProfilePos);

      String createGameLib = "create table IF NOT EXISTS tGameLib(id int PRIMARY KEY,GameName long,type int,name1 text,name2 int);";
      db.execSQL(createGameLib);

   }

}
