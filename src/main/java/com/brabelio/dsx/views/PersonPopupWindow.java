/*
 * Binds the profile form inside a root view supplied by MenuActivity, tracks whether it is
 * complete, and posts it to the server. The name watcher and the two sex buttons update their
 * flags and swap the done icon. The school search, camera and gallery are all launched through
 * mActivity.startActivityForResult, so their results reach the activity rather than this class.
 * Tapping done calls submit, which may upload the avatar and then posts the profile through
 * network; a success response hides the form and stores the returned avatar URL.
 */
package com.brabelio.dsx.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.MenuActivity;
import com.brabelio.dsx.activity.SearchSchoolActivity;
import com.brabelio.dsx.bean.PersonRoot;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.utils.BitmapUtils;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;

/**
 * Drives the profile form shown over MenuActivity. The done button turns active only when all four
 * flags are true; nameFilled and sexChosen are set here, schoolChosen and avatarChosen elsewhere.
 */
public class PersonPopupWindow implements View.OnClickListener{
	/**
	 * Set in initView to the same activity passed to the constructor.
	 */
	Context context;
	View rootView;
	RelativeLayout person_root;
	public EditText name_edit;
	LinearLayout tab_man_ll ;
	LinearLayout tab_woman_ll;
	RadioButton tab_man;
	RadioButton tab_woman;
	public TextView school_tv;
	ImageView school_arrow;
	public ImageView finish_iv;
	RelativeLayout rl_photo;
	public CircleImageView camera_iv;
	private RelativeLayout toCamera,toPhoto;
	MenuActivity mActivity;
	/**
	 * Starts empty, and the done check tests sex.length(), so the form stays incomplete until a
	 * sex button is tapped.
	 */
	public String sex=new String();
	public boolean nameFilled = false;
	public boolean sexChosen = false;
	public boolean schoolChosen = false;
	public boolean avatarChosen = false;
	/**
	 * Mirrors whether rl_photo is visible; camera_iv toggles it and choosing either source resets
	 * it to false.
	 */
	private boolean show = false;
	/**
	 * Request codes sent to the activity: 22 for the camera, 10 for the gallery, and the literal 1
	 * for school search.
	 */
	int CAMERA =22;
	private int IMAGE_CODE=10;
	String userUrl = Constant.HOST+"user/me";
	String avatarUrl = Constant.HOST+"user/me/avatar";
	private File file;
	private FileInputStream stream;
	/**
	 * The camera app is told to write its photo to this path through EXTRA_OUTPUT, so after a
	 * capture it names the image file.
	 */
	public File tempFile;
	/**
	 * The activity is cast to MenuActivity, so passing any other Activity throws
	 * ClassCastException.
	 */
	public PersonPopupWindow(Activity activity,View view){
		this.mActivity = (MenuActivity) activity;
		this.rootView = view;
		initView(activity);
	}
	private void initView(Context context) {
		this.context = context;
		person_root = (RelativeLayout)rootView.findViewById(R.id.person_root);
		name_edit = (EditText)rootView.findViewById(R.id.name_edit);
		tab_man_ll = (LinearLayout)rootView.findViewById(R.id.ll_main_tab_man);
		tab_woman_ll = (LinearLayout)rootView.findViewById(R.id.ll_main_tab_woman);
		tab_man = (RadioButton)rootView.findViewById(R.id.main_tab_man);
		tab_woman = (RadioButton)rootView.findViewById(R.id.main_tab_woman);
		school_tv = (TextView)rootView.findViewById(R.id.school_edit);
		school_arrow= (ImageView)rootView.findViewById(R.id.school_arrow);
		finish_iv = (ImageView)rootView.findViewById(R.id.finish_iv);
		rl_photo = (RelativeLayout)rootView.findViewById(R.id.rl_photo);
		camera_iv = (CircleImageView)rootView.findViewById(R.id.camera_iv);
		toCamera = (RelativeLayout)rootView.findViewById(R.id.person_disaply);
		toPhoto = (RelativeLayout)rootView.findViewById(R.id.rl2);
		
		// Caps name input using the filters built by setEdittextLength with the value 8.
		name_edit.setFilters(OtherTools.setEdittextLength(context, 8));
		person_root.setOnClickListener(this);
		tab_man.setOnClickListener(this);
		tab_woman.setOnClickListener(this);
		school_tv.setOnClickListener(this);
		finish_iv.setOnClickListener(this);
		camera_iv.setOnClickListener(this);
		toCamera.setOnClickListener(this);
		toPhoto.setOnClickListener(this);
		// Runs after every edit, including deletions, so nameFilled always follows the current
		// text.
		name_edit.addTextChangedListener(new TextWatcher()
		{
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before,
		            int count) {
		    }
		 
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {
		    }
		 
		    @Override
		    public void afterTextChanged(Editable s) 
		    {
		    	// Only nameFilled tracks the name, so clearing the field greys the button again even
		    	// if the other flags are set.
		    	if(name_edit.getText().length() > 0)
		    	{
		    		nameFilled = true;
		    	}
		    	else
		    	{
		    		nameFilled = false;
		    	}
		    	// Repeated in both sex cases; any new flag must be added to all three checks.
		    	if(nameFilled && sexChosen && schoolChosen && avatarChosen )
		        {
		        	finish_iv.setBackgroundResource(R.drawable.person_window_done);
		        }
		        else
		        {
		        	finish_iv.setBackgroundResource(R.drawable.person_window_done_false);
		        }
		    }
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_root:
			Log.e("登录弹出页被点击了","登录弹出页被点击了");
			break;
		// The radio buttons are cleared and checked by hand, so only one of the two stays checked.
		case R.id.main_tab_man:
			tab_woman.setChecked(false);
			tab_man.setChecked(true);
			sex = "男";
			sexChosen = true;
			if(nameFilled && sexChosen && schoolChosen && avatarChosen)
	        {
	        	finish_iv.setBackgroundResource(R.drawable.person_window_done);
	        }
	        else
	        {
	        	finish_iv.setBackgroundResource(R.drawable.person_window_done_false);
	        }
			break;
		case R.id.main_tab_woman:
			tab_man.setChecked(false);
			tab_woman.setChecked(true);
			sex = "女";
			sexChosen = true;
			if(nameFilled && sexChosen && schoolChosen && avatarChosen)
	        {
	        	finish_iv.setBackgroundResource(R.drawable.person_window_done);
	        }
	        else
	        {
	        	finish_iv.setBackgroundResource(R.drawable.person_window_done_false);
	        }
			break;
		case R.id.school_edit:
			// Request code 1 carries the result back to MenuActivity, which must set school_tv and
			// schoolChosen.
			Intent intent = new Intent(context,SearchSchoolActivity.class);
			mActivity.startActivityForResult(intent, 1);
			break;
		case R.id.camera_iv:
			if(show){
				rl_photo.setVisibility(View.GONE);
				show = false;
			}else{
				rl_photo.setVisibility(View.VISIBLE);
				show = true;
			}
			break;
		case R.id.person_disaply:
			show = false;
			rl_photo.setVisibility(View.GONE);
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
			// When external storage is not mounted, the camera is never launched and the user gets
			// no message.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File picDir = new File(Environment.getExternalStorageDirectory() + "/crash/pic");
				if (!picDir.exists()) {
					picDir.mkdirs();
				}
				// The file is named by the current time in milliseconds, so each capture gets a
				// new name and tempFile is replaced.
				tempFile = new File(picDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
				Uri uri = Uri.fromFile(tempFile);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				mActivity.startActivityForResult(openCameraIntent, CAMERA);
			}
			break;
		case R.id.rl2:
			show = false;
			rl_photo.setVisibility(View.GONE);
			// Returns a content URI to the activity under IMAGE_CODE; nothing here reads it.
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			mActivity.startActivityForResult(pickIntent, IMAGE_CODE);
			break;
		case R.id.finish_iv:
			// Checks avatarChosen but not schoolChosen, and compares lengths directly rather than the
			// flags, so it can differ from the done icon.
			if(name_edit.getText().length() > 0 &&
				school_tv.getText().length() > 0 &&
				sex.length() > 0 && 
				avatarChosen )
			{
				submit();
			}
			else
			{
				OtherTools.ShowToast(context, "哼，不填完不让走~");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The avatar upload and the profile post are two separate requests sent one after the other
	 * without waiting; a failure while preparing the avatar skips only the upload.
	 */
	private void submit() {
		String name = name_edit.getText().toString();
		String school = school_tv.getText().toString().trim();
		RequestParams params = new RequestParams();
		RequestParams fileParams = new RequestParams();
		try {
			if(mActivity.address != null){
				// Takes the base name between the last slash and the last dot, e.g.
				// "/sdcard/DCIM/a.png" gives "a"; with no dot after the slash the substring call
				// throws and the catch below skips the upload.
				String imageName=mActivity.address.substring(mActivity.address.lastIndexOf("/") + 1,
						mActivity.address.lastIndexOf("."));
				BitmapUtils.writeBitmap(mActivity.revitionImageSize, imageName,context);
				// The bitmap is recycled only after writeBitmap has written it, and then cleared
				// so it cannot be reused.
				if(mActivity.revitionImageSize!=null&&!mActivity.revitionImageSize.isRecycled()){
					mActivity.revitionImageSize.recycle();
					mActivity.revitionImageSize = null;
				}
				// The image is read back from SDPATH plus the base name plus ".JPEG", e.g.
				// "a.JPEG", whatever the source extension was.
				file = new File(BitmapUtils.SDPATH+imageName+".JPEG");
				stream = new FileInputStream(file);
				fileParams.addBodyParameter("file",stream,file.length(),file.getName());
				network(fileParams, avatarUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addBodyParameter("name", name);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("schoolName", school);
		network(params, userUrl);
	}
	/**
	 * Both requests share this method and the done button: each call disables it, and whichever
	 * callback runs first turns it back on.
	 */
	private void network(RequestParams params, String url) {
		finish_iv.setClickable(false);
		params.addHeader("clientVersion",Constant.VERSION);
		// Both requests carry the client version and the stored token as headers.
		params.addHeader("token",GMZSharedPreference.getTooken(context));
		HttpConnection.requestByUrl(url, params,HttpRequest.HttpMethod.POST,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("personnal", "onFailure");
				finish_iv.setClickable(true);
				OtherTools.ShowToast(context, "保存失败，请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("personnal", "onSuccess" + responseInfo.result);
				finish_iv.setClickable(true);
				PersonRoot root = new Gson().fromJson(responseInfo.result,PersonRoot.class);
				// Both responses use this handler, so a success of "1" from either the avatar
				// upload or the profile post hides the form.
				if(root!=null&&root.getSuccess().equals("1")){
					// firstback is a field on MenuActivity that this sets on success.
					mActivity.firstback = true;
					rootView.setVisibility(View.GONE);
					OtherTools.ShowToast(mActivity, "填写成功");
					// Takes the avatar URL from the first element of the result list.
					GMZSharedPreference.setUrl(root.getResult().get(0).getAvatar_url(),
							mActivity);
				}else if(root!=null){
					ErrorCodeUtils.showToast(context, root.getErrorCode());
				}
			}

		});
	}
}
