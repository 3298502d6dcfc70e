/*
 * Runs the edit screen for a user's profile, covering name, sex, entrance time, school, major,
 * mobile and avatar. It fills the fields from a PersonResult passed in the intent and keeps copies
 * of the starting values so that leaving can detect unsaved edits. A new avatar comes from the
 * camera or the gallery and is passed to the crop activity, and the returned bitmap is kept until
 * saving. Saving posts the avatar, if one was cropped, and the text fields as two separate POST
 * requests through network(). A successful reply replaces the locally stored person record for the
 * logged-in user and closes the screen.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.bean.PersonResult;
import com.brabelio.dsx.bean.PersonRoot;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.sqliteHelper.dao.SqlPersonDao;
import com.brabelio.dsx.utils.BitmapUtils;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.DateDialog;
import com.brabelio.dsx.views.SixDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Locale;

public class PersonalActivity extends Activity implements View.OnClickListener{

	private RelativeLayout back,photoPanel,disaply,toPhoto,title;
	private EditText mname;
	private TextView  msex,school_time,school_name;
	private EditText subject,tnumber;
	private LinearLayout person_all;
	private FileInputStream stream;
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	private InputMethodManager imm;
	private DateDialog dateDialog;
	/**
	 * Mirrors whether photoPanel, the camera-or-gallery chooser, is visible. Every branch that
	 * hides or shows the panel updates this flag too, so the iv_pic toggle stays in step.
	 */
	private boolean show=false;
	private Context context;
	private ImageView upload;
	private ProgressBar pb;
	/**
	 * name1 through tnumber1 hold the values loaded in rootData and are used only for the
	 * unsaved-changes check on backBtn. Without a result extra they stay null, and since
	 * equals(null) is false, backBtn then always asks before leaving.
	 */
	private String name1,sex1,birthday1,tv_school1,subject1,tnumber1,userName;
	private CircleImageView person;
	private RelativeLayout rl_photo;
	/**
	 * Set only after a crop returns a bitmap. Non-null means submit uploads an avatar, and network
	 * finishes only on the avatar reply.
	 */
	private String address;
	private final String IMAGE_TYPE= "image/*";
	/**
	 * PHOTO_REQUEST_CUT and IMAGE_CODE are the request codes for the crop activity and the gallery
	 * pick; onActivityResult tells the results apart by them.
	 */
	private int PHOTO_REQUEST_CUT=200,IMAGE_CODE=10;
	/**
	 * CAMERA is the request code for the capture intent, and RESULTBACK is the result code this
	 * screen returns when the hardware back key closes it.
	 */
	private int CAMERA=1,IMAGE_REQUEST=0,RESULTBACK=2;
	/**
	 * file is the JPEG that BitmapUtils writes from croppedBitmap for the avatar upload.
	 */
	private File tempFile,file;//照相摄取的照片文件
	private Bitmap croppedBitmap;
	SqlPersonDao dao;

	/**
	 * year and month hold the two halves of the date picker's choice. Each picker callback
	 * rewrites the label from both, so a field not yet picked shows its int default. Picking year
	 * 2015 first shows "2015年0月".
	 */
	private int year;
	private int month;

	private int SECOND=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		context=this;
		// Key of the cached person record that a successful save deletes before inserting the
		// server's copy.
		userName=GMZSharedPreference.getUserName(PersonalActivity.this);
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		dao=new SqlPersonDao(PersonalActivity.this);

		initView();

		initData();
	}


	private void initData() {
		title.setOnClickListener(this);
		back.setOnClickListener(this);
		disaply.setOnClickListener(this);
		toPhoto.setOnClickListener(this);
		person_all.setOnClickListener(this);
		msex.setOnClickListener(this);
		school_time.setOnClickListener(this);
		school_name.setOnClickListener(this);
		upload.setOnClickListener(this);
		rl_photo.setOnClickListener(this);
		rootData();
	}


	/**
	 * The profile arrives as a Serializable "result" inside the bundle extra "key". If either is
	 * absent, the fields stay as the layout defines them.
	 */
	private void rootData(){
		if(getIntent().getBundleExtra("key")!=null){
			if(getIntent().getBundleExtra("key").getSerializable("result")!=null){
			    PersonResult result=(PersonResult) getIntent().getBundleExtra("key").getSerializable("result");
			    name1=result.getName();
			    sex1=result.getSex();
			    birthday1=result.getEntrance_time();
			    tv_school1=result.getSchool_name();
			    subject1=result.getProfessional();
			    tnumber1=result.getMobile();
			    mname.setText(result.getName().trim());
			    msex.setText(result.getSex());
			    school_time.setText(result.getEntrance_time());
			    school_name.setText(result.getSchool_name());
			    subject.setText(result.getProfessional());
			    tnumber.setText(result.getMobile());
			    // The placeholder behind the avatar follows the sex text. It uses one drawable for
			    // the man string, another for the women string, and a default for anything else.
			    if(result.getSex().equals(getResources().getString(R.string.man))){
			    	rl_photo.setBackgroundResource(R.drawable.man);
			    }else if(result.getSex().equals(getResources().getString(R.string.women))){
			    	rl_photo.setBackgroundResource(R.drawable.lady);
			    }else{
			    	rl_photo.setBackgroundResource(R.drawable.mine_ceshi);
			    }
				// An empty or null avatar URL leaves the placeholder background showing.
				if(result.getAvatar_url()!=null&&result.getAvatar_url().length()>0){
					imageLoader.displayImage(result.getAvatar_url(),person);
				}
			}

		}
	}







	private void initView() {
		// The title, the save icon (upload_sceene) and the back button are looked up inside the
		// included title bar, not the activity root.
		View view=findViewById(R.id.title_bar);
		TextView titleText=(TextView) view.findViewById(R.id.title_bar_title);
		titleText.setText(R.string.personal_title);
		upload=(ImageView) view.findViewById(R.id.upload_sceene);
		upload.setVisibility(View.VISIBLE);
		upload.setBackgroundResource(R.drawable.personal_save);
		back=(RelativeLayout) view.findViewById(R.id.backBtn);

		pb=(ProgressBar) findViewById(R.id.progressbar);
		rl_photo=(RelativeLayout) findViewById(R.id.iv_pic);
		person=(CircleImageView) findViewById(R.id.iv_pi);
		photoPanel=(RelativeLayout) findViewById(R.id.rl_photo);
		disaply=(RelativeLayout) findViewById(R.id.person_disaply);
		toPhoto=(RelativeLayout) findViewById(R.id.rl2);
		msex=(TextView) findViewById(R.id.setup_tv_si);//性别
		school_time=(TextView) findViewById(R.id.setup_tv_time);//入学时间
		school_name=(TextView) findViewById(R.id.setup_tv_school);//毕业学校
		subject=(EditText) findViewById(R.id.setup_tv_msubject);//专业选择
		tnumber=(EditText) findViewById(R.id.setup_tv_mailnum);//手机号
		mname=(EditText) findViewById(R.id.person_tv_name);//用户名称
		person_all=(LinearLayout) findViewById(R.id.person_all);
		title=(RelativeLayout) findViewById(R.id.titleLyout);
		//限制名字长度
		mname.setFilters(OtherTools.setEdittextLength(context, 8));
		//限制手机号码
		tnumber.setFilters(OtherTools.setEdittextLength(context, 11));


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key returns RESULTBACK and finishes without the unsaved-changes prompt
		// that backBtn shows.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(RESULTBACK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			// All six fields must equal the values loaded at start for backBtn to leave at once.
			// Any single difference opens the confirm dialog instead.
			if(mname.getText().toString().equals(name1)&&msex.getText().toString().equals(sex1)&&
					(school_time.getText().toString().equals(birthday1)&&
							subject.getText().toString().equals(subject1)&&tnumber.getText().toString().equals(tnumber1)&&
							school_name.getText().toString().equals(tv_school1))){
				finish();
			}else{
				AlertDialog.Builder builder=new AlertDialog.Builder(PersonalActivity.this);
				builder.setTitle("尚未保存是否退出");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				AlertDialog dialog =builder.create();
				dialog.show();

			}


			break;
		case R.id.person_all:
			// Tapping the page body only hides the chooser; it never opens it.
			if(show==true){
				show=!show;
				photoPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.upload_sceene:
			String mobile=tnumber.getText().toString().trim();

			// A name rejected by OtherTools.isAllowedName blocks saving entirely.
			if(!OtherTools.isAllowedName(mname.getText().toString().trim())){
				OtherTools.ShowToast(context, "此昵称已被麦芽菌霸占~");
			}else{
				// An empty mobile number is saved as is. A non-empty one that fails isMobile asks
				// first, and that dialog's positive button still calls submit.
				if(!OtherTools.isMobile(mobile)&&mobile.length()!=0){

					showDialogPhone();
				}else{
					submit();
				}
			}
			break; 
		case R.id.setup_tv_school:
			Intent intent=new Intent(context,SearchSchoolActivity.class);
			// The chosen school comes back with result code 25, which onActivityResult checks
			// instead of this request code 5.
			startActivityForResult(intent, 5);
			break;
		case R.id.setup_tv_si:
			show=false;
			photoPanel.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			final SixDialog dialog=new SixDialog(this);
			dialog.show();
			// doConfirm sets the man string and doConfirm2 sets the women string, and each closes
			// the dialog.
			dialog.setClicklistener2(new SixDialog.ClickListenerInterface2() {
				public void doConfirm2() {
					msex.setText(getResources().getString(R.string.women));
					dialog.dismiss();
				}

				public void doConfirm() {
					msex.setText(getResources().getString(R.string.man));
					dialog.dismiss();
				}
			});
			// The window attributes are changed after show(), making the sheet span the full width
			// and sit at the bottom of the screen.
			WindowManager.LayoutParams layoutParams =  dialog.getWindow().getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(layoutParams);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			break;
		case R.id.setup_tv_time:
			show=false;
			photoPanel.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			dateDialog=new DateDialog(this);
			//获得日期选择器弹出框

			dateDialog.show();


			// doConfirm delivers the year and doConfirm2 the month; each updates only its own half
			// before the label is rebuilt.
			dateDialog.setClicklistener(new DateDialog.ClickListenerInterface() {

				@Override
				public void doConfirm(int value) {
					year= value;
					school_time.setText(year+"年"+month+"月");
				}

				@Override
				public void doConfirm2(int value) {
					month=value;
					school_time.setText(year+"年"+month+"月");
				}

			});

		
			WindowManager.LayoutParams layoutParams2 =  dateDialog.getWindow().getAttributes();
			layoutParams2.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams2.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dateDialog.getWindow().setAttributes(layoutParams2);
			dateDialog.getWindow().setGravity(Gravity.BOTTOM);

			break;
		case R.id.iv_pic:
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// The avatar area toggles the chooser panel, and the show flag flips with it.
			if(show==false){
				show=true;
				photoPanel.setVisibility(View.VISIBLE);

			}else{
				show=false;
				photoPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.titleLyout:
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			photoPanel.setVisibility(View.GONE);
			show=false;
			break;
		case R.id.person_disaply:
			show=false;
			photoPanel.setVisibility(View.GONE);
			// The camera writes to a timestamp-named file under crash/pic on external storage. The
			// CAMERA result crops tempFile rather than the returned intent, so tempFile must
			// survive until then. If storage is not mounted, the tap only hides the panel.
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{
				String path2=Environment.getExternalStorageDirectory()+"/crash/pic";
				File file2=new File(path2);
				if(!file2.exists()){
					file2.mkdirs();
				}
				tempFile=new File(file2, String.valueOf(System.currentTimeMillis())+ ".jpg");
				Uri imageUri = Uri.fromFile(tempFile);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(openCameraIntent, CAMERA);
			}
			break;
		case R.id.rl2:
			show=false;
			photoPanel.setVisibility(View.GONE);
			// ACTION_PICK with an image type lets the user choose an existing picture; the
			// returned Uri goes straight to crop.
			Intent intent2=new Intent(Intent.ACTION_PICK,null);
			intent2.setType(IMAGE_TYPE);
			startActivityForResult(intent2, IMAGE_CODE);
			break;
		default:
			break;
		}
	}
	/**
	 *手机号码验证提示框
	 */
	private void showDialogPhone(){
		AlertDialog.Builder builder;
		builder=new AlertDialog.Builder(PersonalActivity.this);
		builder.setMessage("您输入的手机号不正确，是否保存");
		builder.setPositiveButton("仍然保存",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				submit();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("立即修改",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog=builder.create();
		dialog.show();
	}
	/**
	 * 提交信息
	 */
	private void submit(){
		// name is sent untrimmed while the other fields are trimmed.
		String name=mname.getText().toString(),sex=msex.getText().toString().trim(),time=school_time.getText().toString().trim(),
				school1=school_name.getText().toString().trim(),
				subject1=subject.getText().toString().trim(),tnumber1=tnumber.getText().toString().trim();
		pb.setVisibility(View.VISIBLE);
		RequestParams params=new RequestParams();

		RequestParams params2=new RequestParams();
	
		try {
			if(address!=null){
				// The upload file name is the part of address between the last "/" and the last
				// ".", so "/abc.jpg" gives "abc", written as SDPATH + "abc.JPEG".
				String baseName=address.substring(address.lastIndexOf("/")+1, address.lastIndexOf("."));
				BitmapUtils.writeBitmap(croppedBitmap, baseName,context);
				file=new File(BitmapUtils.SDPATH+baseName+".JPEG");
				stream = new FileInputStream(file);
				params2.addBodyParameter("file", stream, file.length(),file.getName());
				// The avatar request is sent before the profile fields. A failure while preparing
				// it sends neither, since the profile's answer waits for the avatar's to finish.
				network(params2, avatarUrl);
			}

		} catch (Exception e) {
			e.printStackTrace();
			OtherTools.ShowToast(PersonalActivity.this,"保存失败");
			pb.setVisibility(View.GONE);
			return;
		}

		// The profile fields go in a second, independent request. With an avatar both replies can
		// arrive in either order, and network decides by URL which one completes the save.
		params.addBodyParameter("name", name);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("schoolName", school1);
		params.addBodyParameter("professional", subject1);
		params.addBodyParameter("mobile", tnumber1);
		params.addBodyParameter("entrance_time", time);
		network(params, profileUrl);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//如果在当前活动修改了学校
		if(resultCode==25&&data.getStringExtra("search_school")!=null){
			school_name.setText(data.getStringExtra("search_school"));
		}
		// A gallery result is cropped whenever data is present, without checking resultCode; the
		// camera branch requires RESULT_OK.
		if(requestCode==IMAGE_CODE){
			if(data!=null){
				Uri uri = data.getData();
				crop(uri);
			}
		}else if(requestCode==CAMERA&&resultCode==RESULT_OK){
			crop(Uri.fromFile(tempFile));
		}else if(requestCode==PHOTO_REQUEST_CUT){
			if(data!=null){
				croppedBitmap= data.getParcelableExtra("data");
				person.setImageBitmap(croppedBitmap);
				String name=DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
				address="/"+name;
				try {
					// tempFile is null when the picture came from the gallery and the camera was
					// never used here; the catch also absorbs that case.
					tempFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}		
	/**
	 * network compares its url argument with avatarUrl to tell the two replies apart, so both
	 * strings must stay distinct.
	 */
	String profileUrl=Constant.HOST+"user/me",avatarUrl=Constant.HOST+"user/me/avatar";

	private void network(RequestParams params,final String url){
		// Saving stays disabled while a request is in flight so the button cannot fire duplicate
		// posts. A failure or a refusal turns it back on, because only success finishes the activity.
		upload.setClickable(false);
		// Every request carries the app version and the stored login token as headers.
		params.addHeader("clientVersion", Constant.VERSION);
		params.addHeader("token", GMZSharedPreference.getTooken(this));
		HttpConnection.requestByUrl(url,params, HttpRequest.HttpMethod.POST, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("personnal","onFailure");
				upload.setClickable(true);
				OtherTools.ShowToast(PersonalActivity.this,"保存失败，请检查网络");
				pb.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("personnal", "onSuccess"+responseInfo.result);
				PersonRoot root=new Gson().fromJson(responseInfo.result, PersonRoot.class);
				// A success value of "0" means the server refused the save. checkError reports the
				// error code and the button is enabled again.
				if(root!=null&&root.getSuccess().equals("0")){
					OtherTools.checkError(context, root.getErrorCode());
					upload.setClickable(true);
					pb.setVisibility(View.GONE);
				}else if(root==null){
					pb.setVisibility(View.GONE);
				}else{

					// An empty result list does nothing, leaving the progress bar visible. When an
					// avatar was cropped, only the avatar reply stores the record, saves its
					// avatar URL and finishes, and the profile reply is ignored. Without an avatar
					// the profile reply does this.
					if(root.getResult().size()>0){
						if(address!=null){
							if(avatarUrl.equals(url)){
								// Delete then add replaces the cached record for this user with
								// the first record the server returned.
								dao.delete(userName);
								dao.add(root.getResult().get(0));
								GMZSharedPreference.setUrl(root.getResult().get(0).getAvatar_url(),PersonalActivity.this);
								OtherTools.ShowToast(getApplicationContext(),"保存成功");
								finish();
							}
						}else{
							dao.delete(userName);
							dao.add(root.getResult().get(0));
							OtherTools.ShowToast(getApplicationContext(),"保存成功");
							finish();
						}

					}
				}
			}

		});

	}
	@Override
	protected void onDestroy() {
		// The cropped bitmap stays in the avatar view until the screen goes, so it is released
		// only here; a save after a failed one writes it again.
		if(croppedBitmap!=null&&!croppedBitmap.isRecycled()){
			croppedBitmap.recycle();
			croppedBitmap=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {

		// getCurrentFocus can be null when no view holds focus, and the keyboard is hidden only
		// through a focused view's token.
		if(imm!=null&&this.getCurrentFocus()!=null){
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}

		super.onStop();
	}


	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to 250 by 250 and returned inline
	 * as a bitmap. The result is handled under PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri){
		Intent intent=new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_TYPE);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY",250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
