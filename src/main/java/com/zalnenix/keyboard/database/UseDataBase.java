/*
 * Wraps the app's reads and writes against the tables DatabaseHelper creates. Nearly every public
 * method opens the shared writable handle with opendb, runs one statement, maps cursor rows into
 * entity objects and closes the handle with closedb, usually in a finally block. opendb reuses a
 * handle that is still open, but a nested call that runs its own closedb closes that handle, and
 * the next opendb builds a fresh one. Single-row lookups return a new entity with default fields
 * when nothing matches, and take the last row when several match. Exceptions inside try blocks are
 * printed and swallowed, leaving empty or default results.
 */
package com.zalnenix.keyboard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnenix.keyboard.enitity.BleConnectInfo;
import com.zalnenix.keyboard.enitity.GameGridItem;
import com.zalnenix.keyboard.enitity.NewProfilePos;
import com.zalnenix.keyboard.enitity.ProfileListItem;
import com.zalnenix.keyboard.enitity.SysProfileListItem;

import java.util.ArrayList;
import java.util.List;

public class UseDataBase {
	/**
	 * Current handle: null until the first opendb, then kept after closedb even though it is
	 * closed, which is why opendb checks isOpen.
	 */
	public SQLiteDatabase sqlitedatabase;
	/**
	 * Rebuilt by each opendb that actually opens, and set to null by closedb. createTable depends
	 * on opendb having just assigned it.
	 */
	DatabaseHelper dbhelper;
	Context context;

	/**
	 * Only stores the context; no database is opened until the first call.
	 */
	public UseDataBase(Context _context) {
		context = _context;

	}
	/**
	 * The database is opened first so both the helper and the handle exist; createTable then adds
	 * any missing tables to an existing file before the handle is closed.
	 */
	public void createTable() {
		opendb(context);
		dbhelper.createTable(sqlitedatabase);
		closedb(context);
	}

	/**
	 * Returns at once if a handle is already open. Otherwise it creates a new helper and takes
	 * getWritableDatabase, which creates the file and runs onCreate on first use.
	 */
	public void opendb(Context _context) {
		if (sqlitedatabase != null) {
			if (sqlitedatabase.isOpen()) {
				return;
			}
		}
		dbhelper = new DatabaseHelper(_context);
		sqlitedatabase = dbhelper.getWritableDatabase();

	}

	/**
	 * Closes only a handle that is open and drops the helper; calling it twice, or before any
	 * opendb, does nothing.
	 */
	public void closedb(Context _context) {
		if (sqlitedatabase != null) {
			if (sqlitedatabase.isOpen()) {
				sqlitedatabase.close();
				dbhelper = null;
			}
		}

	}

	/**
	 * The row id that SQLiteDatabase.insert returns is not passed on to the caller.
	 */
	public void insert(String table_name, ContentValues values) {
		opendb(context);
		sqlitedatabase.insert(table_name, null, values);
		closedb(context);
	}

	/**
	 * Returns the number of changed rows but, unlike the other writers, leaves the handle open.
	 * The update helpers below therefore call closedb after it.
	 */
	public int update(String table_name, ContentValues values, String condition, String[] parameter) {
		opendb(context);
		return sqlitedatabase.update(table_name, values, condition, parameter);

	}
	/**
	 * The long id is turned into a text argument for the id=? selection; for example, 7 becomes
	 * "7".
	 */
	public void updateSysProFlag(String table_name, ContentValues values, long id) {
		opendb(context);
		update(table_name, values, "id=?", new String[] { String.valueOf(id) });
		closedb(context);
	}
	/***************删除数据库中的内容*******************************/
	public void delete(String table_name) {
		opendb(context);
		try
		{
			sqlitedatabase.delete(table_name, null, null);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
	}
	/*************************tBleConnect**********************/
	//查询数据
	public Boolean queryBleConnect(String mac) {
		Boolean isQuery=false;
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tBleConnect where macaddress=?";
			Cursor c= sqlitedatabase.rawQuery(sql, new String[]{mac});

			if (c != null) {
				while (c.moveToNext()) {
					isQuery=true;
					return isQuery;
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return isQuery;
	}
	/**
	 * Works as an upsert keyed by MAC address. An existing row is updated by macaddress, otherwise
	 * values are inserted as a new row, so for the insert branch values must itself carry the
	 * macaddress column.
	 */
	public void updateBleConnect( String table_name, ContentValues values, String key, String keyValue) {

		opendb(context);
		// queryBleConnect closes the database in its finally block, so the update or insert that
		// follows reopens it through opendb.
		if (queryBleConnect(keyValue)) {
			update(table_name, values, "macaddress=?", new String[] { keyValue });
		} else {
			insert(table_name, values);
		}

		closedb(context);
	}
	/**
	 * Returns every row in the order the query yields, or an empty list on an empty table or an
	 * error.
	 */
	public List<BleConnectInfo> queryBleConnectAll() {
		List<BleConnectInfo> bleConnectInfoList = new ArrayList<BleConnectInfo>();
		try
		{
			opendb(context);

			String sql = "SELECT * FROM tBleConnect ";
			Cursor c= sqlitedatabase.rawQuery(sql, null);
			if (null != c) {
				while (c.moveToNext()) {
					BleConnectInfo bleConnectInfo=new BleConnectInfo();
					bleConnectInfo.setMac(c.getString(c.getColumnIndex("macaddress")));
					bleConnectInfo.setName(c.getString(c.getColumnIndex("name")));
					bleConnectInfo.setLastcontime(c.getString(c.getColumnIndex("lastcontime")));
					bleConnectInfo.setState(c.getInt(c.getColumnIndex("state")));
					bleConnectInfoList.add(bleConnectInfo);
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return bleConnectInfoList;
	}

    /*************************Xone Profile Position**********************/
    public NewProfilePos queryXonePositionInfo(String gameName){

        NewProfilePos newProfilePos=new NewProfilePos();
        try
        {
            opendb(context);
            String sql = "SELECT * FROM tNewXoneProfilePos where prfix=?";
            Cursor c = sqlitedatabase.rawQuery(sql, new String[]{gameName});
            if (c != null) {
                while (c.moveToNext()) {
                    newProfilePos.setId(c.getInt(c.getColumnIndex("id")));
                    newProfilePos.setDeletePostion(c.getString(c.getColumnIndex("deletePosition")));
                    newProfilePos.setPrfix(c.getString(c.getColumnIndex("prfix")));
                    newProfilePos.setNowPosition(c.getInt(c.getColumnIndex("nowPosition")));
                }
                c.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            closedb(context);
        }
        return newProfilePos;
    }
//根据名字查询
public NewProfilePos queryXonePosInfoByName(String name){

	NewProfilePos newProfilePos=new NewProfilePos();
	try
	{
		opendb(context);
		String sql = "SELECT * FROM tNewXoneProfilePos where prfix=?";
		Cursor c = sqlitedatabase.rawQuery(sql, new String[]{name});
		if (c != null) {
			while (c.moveToNext()) {
				newProfilePos.setId(c.getInt(c.getColumnIndex("id")));
				newProfilePos.setDeletePostion(c.getString(c.getColumnIndex("deletePosition")));
				newProfilePos.setPrfix(name);
				newProfilePos.setNowPosition(c.getInt(c.getColumnIndex("nowPosition")));
			}
			c.close();
		}
	}catch (Exception e) {
		e.printStackTrace();
	}finally {
		closedb(context);
	}
	return newProfilePos;
}
    /**
     * Same lookup as the Xone version, but against tNewKeyboardProfilePos.
     */
    public NewProfilePos queryKeyboardPositionInfo(String gameName){

        NewProfilePos newProfilePos=new NewProfilePos();
        try
        {
            opendb(context);
            String sql = "SELECT * FROM tNewKeyboardProfilePos where prfix=?";
            Cursor c = sqlitedatabase.rawQuery(sql, new String[]{gameName});
            if (c != null) {
                while (c.moveToNext()) {
                    newProfilePos.setId(c.getInt(c.getColumnIndex("id")));
                    newProfilePos.setDeletePostion(c.getString(c.getColumnIndex("deletePosition")));
                    newProfilePos.setPrfix(c.getString(c.getColumnIndex("prfix")));
                    newProfilePos.setNowPosition(c.getInt(c.getColumnIndex("nowPosition")));
                }
                c.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            closedb(context);
        }
        return newProfilePos;
    }

	//根据名字查询
	public NewProfilePos queryKeyboardPosInfoByName(String name){

		NewProfilePos newProfilePos=new NewProfilePos();
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tNewKeyboardProfilePos where prfix=?";
			Cursor c = sqlitedatabase.rawQuery(sql, new String[]{name});
			if (c != null) {
				while (c.moveToNext()) {
					newProfilePos.setId(c.getInt(c.getColumnIndex("id")));
					newProfilePos.setDeletePostion(c.getString(c.getColumnIndex("deletePosition")));
					newProfilePos.setPrfix(name);
					newProfilePos.setNowPosition(c.getInt(c.getColumnIndex("nowPosition")));
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return newProfilePos;
	}

	/*************************Local Profile Position**********************/
	public NewProfilePos queryLocalProfilePos()
	{
		NewProfilePos newProfilePos=new NewProfilePos();
		Cursor c=null;
		try
		{
			opendb(context);
			String sql="SELECT * FROM tLocalProfilePos";
		   c=sqlitedatabase.rawQuery(sql, null);
			if(c!=null)
			{
				while(c.moveToNext())
				{
					newProfilePos.setId(c.getInt(c.getColumnIndex("id")));
					newProfilePos.setNowPosition(c.getInt(c.getColumnIndex("nowPosition")));
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return newProfilePos;

	}
	/***************查询id大于指定值的所有配置文件************************************************/
	public List<ProfileListItem> queryProfilesAfterId(long id)
	{
		List<ProfileListItem> listItems=new ArrayList<ProfileListItem>();
		Cursor c=null;
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tProfile where id >'"+id+"' order by id asc";
			c=sqlitedatabase.rawQuery(sql, null);
			if(c!=null)
			{
				while(c.moveToNext())
				{
					ProfileListItem profileListItem=new ProfileListItem();
					profileListItem.setId(c.getLong(c.getColumnIndex("id")));
					profileListItem.setName(c.getString(c.getColumnIndex("name")));
					profileListItem.setPath(c.getString(c.getColumnIndex("path")));
					profileListItem.setType(c.getInt(c.getColumnIndex("type")));
					profileListItem.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
					profileListItem.setPrefrenceName(c.getString(c.getColumnIndex("prefrenceName")));
					profileListItem.setImgName(c.getString(c.getColumnIndex("imageName")));
					profileListItem.setImgPath(c.getString(c.getColumnIndex("imagePath")));
					profileListItem.setGameName(c.getString(c.getColumnIndex("game")));
					profileListItem.setProfilePos(c.getLong(c.getColumnIndex("profilePos")));
					profileListItem.setState(c.getInt(c.getColumnIndex("state")));
					listItems.add(profileListItem);
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return listItems;
	}
	/**
	 * Updates by numeric id, opening and closing around update.
	 */
	public  void updateLocalProPosInfo( String table_name, ContentValues values, long id) {
		opendb(context);
		update(table_name, values, "id=?", new String[] { String.valueOf(id) });
		closedb(context);
	}
	//更新位置信息
	public  void updatePositionInfo( String table_name, ContentValues values, String idString) {
		opendb(context);
		update(table_name, values, "id=?", new String[] { idString });
		closedb(context);
	}
	//更新xOnePos位置信息
	public void updateNewXoneProPos(String table_name, ContentValues values, String gameName) {
		opendb(context);
		update(table_name, values, "prfix=?", new String[] { gameName });
		closedb(context);
	}
	//更新位置信息
	public  void updateLocalProPos( String table_name, ContentValues values, int id) {
		opendb(context);
		update(table_name, values, "id=?", new String[] { String.valueOf(id) });
		closedb(context);
	}

	//查询所有设备配置信息
	public List<ProfileListItem> queryAllProfileByDeviceType( int deviceType){
		List<ProfileListItem> list=new ArrayList<ProfileListItem>();
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tProfile where deviceType='"+deviceType+"' order by id desc";
			Cursor c= sqlitedatabase.rawQuery(sql, null);

			if (c != null) {
				while (c.moveToNext()) {
					ProfileListItem profileListItem=new ProfileListItem();
					profileListItem.setId(c.getLong(c.getColumnIndex("id")));
					profileListItem.setName(c.getString(c.getColumnIndex("name")));
					profileListItem.setPath(c.getString(c.getColumnIndex("path")));
					profileListItem.setType(c.getInt(c.getColumnIndex("type")));
					profileListItem.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
					profileListItem.setPrefrenceName(c.getString(c.getColumnIndex("prefrenceName")));
					profileListItem.setImgName(c.getString(c.getColumnIndex("imageName")));
					profileListItem.setImgPath(c.getString(c.getColumnIndex("imagePath")));
					profileListItem.setGameName(c.getString(c.getColumnIndex("game")));
					profileListItem.setProfilePos(c.getLong(c.getColumnIndex("profilePos")));
					profileListItem.setState(c.getInt(c.getColumnIndex("state")));
					list.add(profileListItem);
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return list;

	}
//根据名字查询
	public ProfileListItem queryProfileByName(String name){
		ProfileListItem profileListItem=new ProfileListItem();
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tProfile where name=?";
			Cursor c= sqlitedatabase.rawQuery(sql, new String[]{name});

			if (c != null) {
				while (c.moveToNext()) {
					profileListItem.setId(c.getLong(c.getColumnIndex("id")));
					profileListItem.setName(c.getString(c.getColumnIndex("name")));
					profileListItem.setPath(c.getString(c.getColumnIndex("path")));
					profileListItem.setType(c.getInt(c.getColumnIndex("type")));
					profileListItem.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
					profileListItem.setPrefrenceName(c.getString(c.getColumnIndex("prefrenceName")));
					profileListItem.setImgName(c.getString(c.getColumnIndex("imageName")));
					profileListItem.setImgPath(c.getString(c.getColumnIndex("imagePath")));
					profileListItem.setGameName(c.getString(c.getColumnIndex("game")));
					profileListItem.setProfilePos(c.getLong(c.getColumnIndex("profilePos")));
					profileListItem.setState(c.getInt(c.getColumnIndex("state")));
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return profileListItem;

	}
	//更新数据库
	public void updateProfileInfo(String table_name, ContentValues values, String name) {
		opendb(context);
		update(table_name, values, "name=?", new String[] { name });
		closedb(context);
	}
	//删除数据库
	public void deleteprofileInfo(String table_name,String condition, String name)
	{
		opendb(context);
		sqlitedatabase.delete(table_name, condition, new String[]{name});
		closedb(context);
	}
	//*********************tSysprofile操作*****************************************/

	/*****
	 * 查询系统profile
	 **********************************/
	public List<SysProfileListItem> querySysProfile(int deciveType) {
		List<SysProfileListItem> list = new ArrayList<SysProfileListItem>();
		try
		{
			opendb(context);
			String sql;
			if (deciveType==3){
				sql = "SELECT * FROM tSysprofile order by cast(id as int) asc";
			}else {
				sql = "SELECT * FROM tSysprofile where deviceType='"+deciveType+"'order by cast(id as int) asc";
			}
			Cursor c= sqlitedatabase.rawQuery(sql, null);

			if (c != null) {
				while (c.moveToNext()) {
					SysProfileListItem sysProfileListItem=new SysProfileListItem();
					sysProfileListItem.setName(c.getString(c.getColumnIndex("name")));
					sysProfileListItem.setId(c.getInt(c.getColumnIndex("id")));
					sysProfileListItem.setPrefrenceName(c.getString(c.getColumnIndex("prefrenceName")));
					sysProfileListItem.setState(c.getInt(c.getColumnIndex("state")));
					sysProfileListItem.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
					sysProfileListItem.setFlag(c.getInt(c.getColumnIndex("flag")));
					list.add(sysProfileListItem);
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return list;

	}
	/*****
	 * 查询系统profile
	 **********************************/
	public SysProfileListItem querySysProfileById(int id) {
		SysProfileListItem sysProfileListItem=new SysProfileListItem();
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tSysprofile where id='"+id+"'";
			Cursor c= sqlitedatabase.rawQuery(sql, null);

			if (c != null) {
				while (c.moveToNext()) {
					sysProfileListItem.setName(c.getString(c.getColumnIndex("name")));
					sysProfileListItem.setPrefrenceName(c.getString(c.getColumnIndex("prefrenceName")));
					sysProfileListItem.setState(c.getInt(c.getColumnIndex("state")));
					sysProfileListItem.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
					sysProfileListItem.setFlag(c.getInt(c.getColumnIndex("flag")));
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return sysProfileListItem;

	}
	/*****
	 * 查询选择的系统profile
	 **********************************/
	public SysProfileListItem querySysProfileByDeviceType(int DeviceTpye) {
		SysProfileListItem sysProfileListItem=new SysProfileListItem();
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tSysprofile where flag='1'and deviceType='"+DeviceTpye+"'";
			Cursor c= sqlitedatabase.rawQuery(sql, null);
			if (c != null) {
				while (c.moveToNext()) {
					sysProfileListItem.setName(c.getString(c.getColumnIndex("name")));
					sysProfileListItem.setPrefrenceName(c.getString(c.getColumnIndex("prefrenceName")));
					sysProfileListItem.setState(c.getInt(c.getColumnIndex("state")));
					sysProfileListItem.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
					sysProfileListItem.setFlag(c.getInt(c.getColumnIndex("flag")));
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return sysProfileListItem;
	}
	/*****
	 * 查询选择的系统profile
	 **********************************/
	public SysProfileListItem querySysProfileByNameType(String name,int deviceType) {
		SysProfileListItem sysProfileListItem=new SysProfileListItem();
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tSysprofile where name=? and deviceType='"+deviceType+"'";
			Cursor c= sqlitedatabase.rawQuery(sql, new String[]{name});
			if (c != null) {
				while (c.moveToNext()) {
					sysProfileListItem.setName(c.getString(c.getColumnIndex("name")));
					sysProfileListItem.setPrefrenceName(c.getString(c.getColumnIndex("prefrenceName")));
					sysProfileListItem.setState(c.getInt(c.getColumnIndex("state")));
					sysProfileListItem.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
					sysProfileListItem.setFlag(c.getInt(c.getColumnIndex("flag")));
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return sysProfileListItem;
	}
	/**
	 * Returns -1 when no game matches or the query fails; otherwise it returns the type of the
	 * last matching row.
	 */
	public int queryGameTypeByName(String name)
	{
		int type=-1;
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tGameLib where GameName=?";
			Cursor c= sqlitedatabase.rawQuery(sql, new String[]{name});
			if (c != null) {
				while (c.moveToNext()) {
					type=c.getInt(c.getColumnIndex("type"));
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return type;
	}
	//查询所有游戏名称
	public List<GameGridItem> queryAllGame(){
		List<GameGridItem> gameGridItemList=new ArrayList<GameGridItem>();
		try
		{
			opendb(context);
			String sql = "SELECT * FROM tGameLib order by GameName asc";
			Cursor c= sqlitedatabase.rawQuery(sql, null);

			if (c != null) {
				while (c.moveToNext()) {
					GameGridItem gameGridItem=new GameGridItem();
					gameGridItem.setType(c.getInt(c.getColumnIndex("type")));
					gameGridItem.setId(c.getInt(c.getColumnIndex("id")));
					gameGridItem.setName(c.getString(c.getColumnIndex("GameName")));
					gameGridItemList.add(gameGridItem);
				}
				c.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
		return gameGridItemList;

	}
	/**
	 * Deletes every row whose prfix is not "DEFAULT". Rows with a NULL prfix also stay, since NULL
	 * != 'DEFAULT' is not true in SQL. A table without a prfix column makes delete throw, and that
	 * exception is printed here.
	 */
	public void deleteSpecailData(String tableName){
		try
		{
			opendb(context);

			sqlitedatabase.delete(tableName,"prfix!=?",new String[]{"DEFAULT"});

		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			closedb(context);
		}
	}

}
