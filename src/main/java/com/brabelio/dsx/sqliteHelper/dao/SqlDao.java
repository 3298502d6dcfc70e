/*
 * Reads and writes activity records in two local SQLite tables, games and manager, using a
 * database supplied by MySQLiteOperHelper. Each method opens a writable database from the helper
 * and stores it in the shared db field. It then runs one insert, delete, query or update and
 * closes the database before returning. Inserts stamp each row with the userName fixed at
 * construction, and find filters on it, while findJoin and findZan take the user as an argument.
 * The two update methods change the same id in both tables, so the praise and apply flags stay in
 * step between them.
 */
package com.brabelio.dsx.sqliteHelper.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brabelio.dsx.bean.ACTIVITY_DETIAL;
import com.brabelio.dsx.sqliteHelper.MySQLiteOperHelper;

import java.util.ArrayList;
import java.util.List;

public class SqlDao {
	/**
	 * Created once per instance; every method asks it for a fresh writable database instead of
	 * keeping one open across calls.
	 */
	private MySQLiteOperHelper helper=null;
	/**
	 * Reassigned at the start of each method and closed before that method returns, so it holds no
	 * open connection between calls.
	 */
	private SQLiteDatabase db;
	private String userName;
	private Context context;
	public SqlDao(Context context,String userName){
		this.context=context;
		helper=new MySQLiteOperHelper(context);
		// A null user name becomes the literal "name", so rows added and looked up by such an
		// instance all share that one value instead of binding null.
		if(userName!=null){
		this.userName=userName;
		}else{
			this.userName="name";
		}
	}


	//活动信息添加到games表
	public void add(ACTIVITY_DETIAL detail){
			
			db=helper.getWritableDatabase();
			
			// Values bind by position: the 16 array entries must stay in the same order as the 16
			// column names, with userName in the tenth slot where a getter would otherwise go.
			db.execSQL("insert into games "
					+ "(id,apply_way,img_url,is_praise,praise_number,"
					+ "activity_end_status,is_apply,name,surplus_apply_places,username,"
					+ "credential,activity_apply_end_status,activity_apply_begin_status,"
					+ "activity_site,activity_time,activity_apply_status)"
					+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[]{detail.getId(),detail.getApply_way(),
					detail.getImg_url(),
					detail.getIs_praise(),detail.getPraise_number(),
					detail.getActivity_end_status(),detail.getIs_apply(),
					detail.getName(),detail.getSurplus_apply_places(),
					userName,detail.getCredential(),
					detail.getActivity_apply_end_status(),detail.getActivity_apply_begin_status(),
					detail.getActivity_site(),detail.getActivity_time(),detail.getActivity_apply_status()});
			db.close();	
		}
	//活动信息添加到manager表
	public void addManager(ACTIVITY_DETIAL detail){
			
		// Binds 14 values in column order, again with userName tenth; adding or removing a column
		// means changing both the list and the array.
		db=helper.getWritableDatabase();
				
				// This writes the columns that add uses except site and time. The manager rows it
				// creates have no site or time.
				db.execSQL("insert into manager "
						+ "(id,apply_way,img_url,is_praise,praise_number,"
						+ "activity_end_status,is_apply,name,surplus_apply_places,username,"
						+ "credential,activity_apply_end_status,activity_apply_begin_status,activity_apply_status)"
						+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[]{detail.getId(),detail.getApply_way(),
						detail.getImg_url(),
						detail.getIs_praise(),
						detail.getPraise_number(),
						detail.getActivity_end_status(),
						detail.getIs_apply(),
						detail.getName(),
						detail.getSurplus_apply_places(),
						userName,detail.getCredential(),
						detail.getActivity_apply_end_status(),detail.getActivity_apply_begin_status(),
						detail.getActivity_apply_status()});
				db.close();	
			}
	//删除活动全部信息
	public void deleteJoin(){
		db=helper.getWritableDatabase();
		// The condition 1=1 matches every row, so this empties the whole manager table for all
		// user names, not just userName.
		db.execSQL("Delete from manager where 1=1");
		db.close();
	}
	//删除活动全部信息
	public void delete(){
		db=helper.getWritableDatabase();
		// Same as deleteJoin but for games: every row for every user name is removed.
		db.execSQL("Delete from games where 1=1");
		db.close();
	}

	/**
	 * Returns null when no games row has this id for the instance's userName; if several rows
	 * match, only the first is read. Credential, site and time are not copied into the result,
	 * unlike in findAll.
	 */
	public ACTIVITY_DETIAL find(String id){
		db=helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from games where id = ? and username=?",
				new String[]{
				id,	userName	
				}
				);
		// The finally block closes both the cursor and the database, whether the method returns
		// normally or a column read throws.
		try{
			ACTIVITY_DETIAL details=null;
			if(cursor.moveToNext()){
				details=new ACTIVITY_DETIAL();
				details.setId(cursor.getString(cursor.getColumnIndex("id")));
				details.setApply_way(cursor.getString(cursor.getColumnIndex("apply_way")));
				
				details.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
				details.setIs_praise(cursor.getString(cursor.getColumnIndex("is_praise")));
				
				details.setPraise_number(cursor.getString(cursor.getColumnIndex("praise_number")));
				details.setActivity_end_status(cursor.getString(cursor.getColumnIndex("activity_end_status")));
				
				details.setIs_apply(cursor.getString(cursor.getColumnIndex("is_apply")));
				details.setName(cursor.getString(cursor.getColumnIndex("name")));
				
				details.setSurplus_apply_places(cursor.getString(cursor.getColumnIndex("surplus_apply_places")));
				details.setActivity_apply_end_status(cursor.getString(cursor.getColumnIndex("activity_apply_end_status")));

				details.setActivity_apply_begin_status(cursor.getString(cursor.getColumnIndex("activity_apply_begin_status")));
				details.setActivity_apply_status(cursor.getString(cursor.getColumnIndex("activity_apply_status")));
			}
			return details;
			
		}finally{
			cursor.close();
			db.close();
		}
	}	
	
	/**
	 * Reads every games row regardless of username and copies all stored columns except username,
	 * including credential, site and time.
	 */
	public List<ACTIVITY_DETIAL> findAll(){
		db=helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from games" ,
				null
				);
		List<ACTIVITY_DETIAL> list=new ArrayList<ACTIVITY_DETIAL>();
		// The cursor starts before the first row, so this loop visits each row once; an empty
		// table gives an empty list, never null.
		while(cursor.moveToNext()){
			ACTIVITY_DETIAL details=new ACTIVITY_DETIAL();
			
			details.setId(cursor.getString(cursor.getColumnIndex("id")));
			details.setApply_way(cursor.getString(cursor.getColumnIndex("apply_way")));

			details.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
			details.setIs_praise(cursor.getString(cursor.getColumnIndex("is_praise")));

			details.setPraise_number(cursor.getString(cursor.getColumnIndex("praise_number")));
			details.setActivity_end_status(cursor.getString(cursor.getColumnIndex("activity_end_status")));

			details.setIs_apply(cursor.getString(cursor.getColumnIndex("is_apply")));
			details.setName(cursor.getString(cursor.getColumnIndex("name")));

			details.setSurplus_apply_places(cursor.getString(cursor.getColumnIndex("surplus_apply_places")));
			details.setCredential(cursor.getString(cursor.getColumnIndex("credential")));
			details.setActivity_apply_end_status(cursor.getString(cursor.getColumnIndex("activity_apply_end_status")));
			details.setActivity_apply_begin_status(cursor.getString(cursor.getColumnIndex("activity_apply_begin_status")));
			details.setActivity_site(cursor.getString(cursor.getColumnIndex("activity_site")));
			details.setActivity_time(cursor.getString(cursor.getColumnIndex("activity_time")));
			details.setActivity_apply_status(cursor.getString(cursor.getColumnIndex("activity_apply_status")));

			list.add(details);
			
		}
		db.close();	
		
		return list;
		
	}
	
	/**
	 * Selects manager rows for the given username whose is_apply is not the string "0", so values
	 * such as "1" or "2" qualify. Rows with a null is_apply are left out too, because a comparison
	 * with null is never true in SQL.
	 */
	public List<ACTIVITY_DETIAL> findJoin(String username){
		db=helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from manager where is_apply!=? and username=?",
				new String[]{
						"0",username
				}
				);
		List<ACTIVITY_DETIAL> list=new ArrayList<ACTIVITY_DETIAL>();
		while(cursor.moveToNext()){
			ACTIVITY_DETIAL details=new ACTIVITY_DETIAL();
			
			details.setId(cursor.getString(cursor.getColumnIndex("id")));
			details.setApply_way(cursor.getString(cursor.getColumnIndex("apply_way")));

			details.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
			details.setIs_praise(cursor.getString(cursor.getColumnIndex("is_praise")));

			details.setPraise_number(cursor.getString(cursor.getColumnIndex("praise_number")));
			details.setActivity_end_status(cursor.getString(cursor.getColumnIndex("activity_end_status")));

			details.setIs_apply(cursor.getString(cursor.getColumnIndex("is_apply")));
			details.setName(cursor.getString(cursor.getColumnIndex("name")));

			details.setSurplus_apply_places(cursor.getString(cursor.getColumnIndex("surplus_apply_places")));
			details.setCredential(cursor.getString(cursor.getColumnIndex("credential")));
			details.setActivity_apply_end_status(cursor.getString(cursor.getColumnIndex("activity_apply_end_status")));
			details.setActivity_apply_begin_status(cursor.getString(cursor.getColumnIndex("activity_apply_begin_status")));
			details.setActivity_apply_status(cursor.getString(cursor.getColumnIndex("activity_apply_status")));

			list.add(details);
			
		}
		db.close();	
		return list;
		
	}
	
	/**
	 * Selects manager rows for the given username whose is_praise equals the string "1". Site and
	 * time are not read from these rows.
	 */
	public List<ACTIVITY_DETIAL> findZan(String username){
		db=helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from manager where is_praise=? and username=?",
				new String[]{
						"1",username
				}
				);
		List<ACTIVITY_DETIAL> list=new ArrayList<ACTIVITY_DETIAL>();
		while(cursor.moveToNext()){
			ACTIVITY_DETIAL details=new ACTIVITY_DETIAL();
			
			details.setId(cursor.getString(cursor.getColumnIndex("id")));
			details.setApply_way(cursor.getString(cursor.getColumnIndex("apply_way")));

			details.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
			details.setIs_praise(cursor.getString(cursor.getColumnIndex("is_praise")));

			details.setPraise_number(cursor.getString(cursor.getColumnIndex("praise_number")));
			details.setActivity_end_status(cursor.getString(cursor.getColumnIndex("activity_end_status")));

			details.setIs_apply(cursor.getString(cursor.getColumnIndex("is_apply")));
			details.setName(cursor.getString(cursor.getColumnIndex("name")));

			details.setSurplus_apply_places(cursor.getString(cursor.getColumnIndex("surplus_apply_places")));
			details.setCredential(cursor.getString(cursor.getColumnIndex("credential")));
			details.setActivity_apply_end_status(cursor.getString(cursor.getColumnIndex("activity_apply_end_status")));
			details.setActivity_apply_begin_status(cursor.getString(cursor.getColumnIndex("activity_apply_begin_status")));
			details.setActivity_apply_status(cursor.getString(cursor.getColumnIndex("activity_apply_status")));

			list.add(details);
			
		}
		db.close();	
		return list;
		
	}
	/**
	 * Sets is_praise and praise_number for this id first in manager, then in games, reusing one
	 * ContentValues for both. The match is on id alone, so rows of every username with that id
	 * change. A table with no such id is simply left unchanged, with no error.
	 */
	public void updateZan(String zan,String id,String zannum){
		db=helper.getWritableDatabase();	
		String where = "id=?";//修改条件
		String[] whereValue ={id };//修改条件的参数
		ContentValues cv = new ContentValues();   //实例化ContentValues
		cv.put("is_praise", zan);
		cv.put("praise_number", zannum);
		db.update("manager", cv, where, whereValue);
		db.update("games", cv, where, whereValue);
		db.close();	
	}
	
	/**
	 * Works like updateZan but sets only is_apply, with the same id-only match across both tables.
	 */
	public void updateJoin(String join,String id){
		db=helper.getWritableDatabase();	
		String where = "id=?";//修改条件
		String[] whereValue ={id };//修改条件的参数
		ContentValues cv = new ContentValues();   //实例化ContentValues
		cv.put("is_apply", join);
		db.update("manager", cv, where, whereValue);
		db.update("games", cv, where, whereValue);
		db.close();	
	}
	
	
	

}
