/*
 * Creates and upgrades the app's local SQLite database through SQLiteOpenHelper, which calls
 * onCreate the first time the file is opened and onUpgrade when the stored version is below the
 * one given to super. There are four tables. games and manager share the activity columns, but
 * manager has no activity_time or activity_site. Person holds profile fields, and Images maps an
 * image URL to blob data in the column named iamge, which queries must spell exactly that way.
 * Only Images has a primary key, so the schema does not reject duplicate rows in the other three
 * tables.
 */
package com.brabelio.dsx.sqliteHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database "sql.db", schema version 2. All columns are stored as text except the image blob and
 * the autoincrement id.
 */
public class MySQLiteOperHelper extends SQLiteOpenHelper 
{
    /**
     * The version is checked against the one stored in the file on the first getReadableDatabase
     * or getWritableDatabase call, not when this object is built.
     */
    public MySQLiteOperHelper(Context context) 
    {
        // Raising this version runs onUpgrade, which drops and recreates every table.
        super(context, "sql.db", null,2);
    }
    
	//第一次使用数据库的时候调用创建数据库
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			//-----------创建游戏活动表------------------[游戏活动表]
			db.execSQL("CREATE TABLE IF NOT EXISTS games (id varchar(20),apply_way varchar(40),img_url varchar(160),is_praise varchar(20),praise_number varchar(20),activity_end_status varchar(40),is_apply varchar(20),is_check varchar(20),name varchar(50),surplus_apply_places varchar(20),username varchar(30),apply_number varchar(20),credential varchar(40),activity_apply_end_status varchar(20),activity_apply_begin_status varchar(20),activity_time varchar(40),activity_site varchar(10),activity_apply_status varchar(20))");
			
			//--------创建图片表-------------------------------[图片表]
			db.execSQL("CREATE TABLE IF NOT EXISTS Images (imageid integer primary key autoincrement, imageurl varchar(200), iamge blob)");
			//---------创建个人表---------------------------[个人表]
			db.execSQL("CREATE TABLE IF NOT EXISTS Person (avatar_url varchar(100),belong_company_key varchar(100),birthday varchar(100),email varchar(100),entrance_time varchar(100),Id varchar(100),is_add_friends_verify varchar(100),is_auth varchar(100),is_find_me varchar(100),is_nick_name varchar(100),last_login_time varchar(100),memberOf varchar(100),mobile varchar(100),name varchar(100),nick_name varchar(100),password varchar(100),professional varchar(100),qq_number varchar(100),school_name varchar(100),sex varchar(100),signature varchar(100),status varchar(100),username varchar(100),student_number varchar(100))");
	    	//----------------创建报名成员的表-------------	[报名表]
			db.execSQL("CREATE TABLE IF NOT EXISTS manager (id varchar(20),apply_way varchar(40),img_url varchar(160),is_praise varchar(20),praise_number varchar(20),activity_end_status varchar(40),is_apply varchar(20),is_check varchar(20),name varchar(50),surplus_apply_places varchar(20),username varchar(30),apply_number varchar(20),credential varchar(40),activity_apply_end_status varchar(20),activity_apply_begin_status varchar(20),activity_apply_status varchar(20))");
		}
		//当版本号大于创建数据库时的版本号的时候，会调用此方法
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			//如果有更新，删除原有的各个表
			db.execSQL("DROP TABLE IF EXISTS Images");	
			// No data is migrated. After the drops onCreate makes the tables again, empty.
			db.execSQL("DROP TABLE IF EXISTS games");
			db.execSQL("DROP TABLE IF EXISTS Person");
			db.execSQL("DROP TABLE IF EXISTS manager");
			// Reusing onCreate keeps the rebuilt schema the same as the one a fresh install
			// creates.
			onCreate(db);
		
		}
}
