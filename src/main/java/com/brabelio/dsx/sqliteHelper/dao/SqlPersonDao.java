/*
 * Stores user profiles in the Person table and caches images in the Images table keyed by their
 * url, using the same MySQLiteOperHelper as the activity DAO. An image is written as PNG bytes
 * only when no row exists yet for its url. Reading an image back decodes the stored bytes into a
 * Bitmap. The profile methods each open a writable database, run one statement and close it.
 */
package com.brabelio.dsx.sqliteHelper.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brabelio.dsx.bean.PersonResult;
import com.brabelio.dsx.sqliteHelper.MySQLiteOperHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SqlPersonDao {
	private MySQLiteOperHelper helper=null;

	public SqlPersonDao(Context context){
		helper=new MySQLiteOperHelper(context);

	}
	/*
	 * 将一个图片存入数据库
	 * url 图片的链接
	 * bitmap 图片对象
	 * */
	public void  saveImageDate(String url,Bitmap bitmap){
		SQLiteDatabase db = helper.getWritableDatabase();//获得数据库
		String mSelect=   "select * from Images where imageurl = ?";

		String mSql =  "INSERT INTO Images (imageurl,iamge)"
				+ " VALUES (?,?)";
		/**查询表中是否存在该数据*/
		Cursor mCursor = db.rawQuery(mSelect,new String[]{String.valueOf(url)});
		// The insert runs only when the lookup finds no row, so a second save for the same url
		// keeps the first image rather than replacing it.
		if((mCursor==null || !mCursor.moveToFirst())){
			/**将bitmap对象转化为字节数组 插入到数据库中*/
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality of 100 has no effect; the whole bitmap goes into the
			// iamge column as a byte array.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			Object[] args = {String.valueOf(url),baos.toByteArray()};
			db.execSQL(mSql,args);
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(mCursor!=null){
			mCursor.close();
		}
	}
	/*根据图片的连接url获得一个图片
	 *若表中已存在 则直接取出
	 * 返回 (Bitmap)图片对象
	 * url (String) 图片连接
	 * */
	public Bitmap getImageByUrl(String url){
		SQLiteDatabase db = helper.getWritableDatabase();

		String mSelect=   "select * from Images where imageurl = ?";
		Cursor mCursor = db.rawQuery(mSelect,new String[]{String.valueOf(url)});
		Bitmap bitmap = null;
		// Returns null when the url has no stored row; a blob that BitmapFactory cannot decode
		// also ends up as null.
		if(mCursor!=null&&mCursor.moveToFirst()){
			byte[] image = mCursor.getBlob(mCursor.getColumnIndex("iamge"));
			bitmap = BitmapFactory.decodeByteArray(image,0,image.length);
		}
		if(mCursor!=null){
			mCursor.close();
		}
		return bitmap;
	}
	/**
	 * Eleven values bind in column order. The column Id is capitalised here and in find, so both
	 * places must change together.
	 */
	public void add(PersonResult person){
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into Person(Id,name,avatar_url,username,birthday,sex,school_name,professional,entrance_time,mobile,signature) values (?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{person.getId(),person.getName(),
				person.getAvatar_url(),person.getUsername(),
				person.getBirthday(),person.getSex(),
				person.getSchool_name(),person.getProfessional(),
				person.getEntrance_time(), person.getMobile(),person.getSignature()
				});
		db.close();
	}

	//删除Person里的信息
	public void delete(String username) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes only the profile rows for this username; the other overload clears the table.
		db.execSQL("delete from Person where username = ?", new Object[]{username});
		db.close();
	}

	//删除全部信息
	public void delete(){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("Delete from Person where 1=1");
		db.close();
	}

	//通过username去查询出个人信息
	public PersonResult find(String username){
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from Person where username = ?", new String[]{username});
		try{
			PersonResult person=null;
			if (cursor.moveToNext()) {
				person = new PersonResult();
				person.setId(cursor.getString(cursor.getColumnIndex("Id")));
				person.setName(cursor.getString(cursor.getColumnIndex("name")));
				person.setAvatar_url(cursor.getString(cursor.getColumnIndex("avatar_url")));
				person.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				person.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				person.setSex(cursor.getString(cursor.getColumnIndex("sex")));
				person.setSchool_name(cursor.getString(cursor.getColumnIndex("school_name")));
				person.setProfessional(cursor.getString(cursor.getColumnIndex("professional")));
				person.setEntrance_time(cursor.getString(cursor.getColumnIndex("entrance_time")));
				person.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				person.setSignature(cursor.getString(cursor.getColumnIndex("signature")));

			}
			return person;
		}finally {
			cursor.close();
			db.close();
		}


	}
}
