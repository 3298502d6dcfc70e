/*
 * Hosts a video web portal in a WebView. On first launch it also shows a guide overlay once. The
 * chrome client moves the page's full-screen video view into the videoview frame and toggles
 * landscape, window full-screen flags and the title bar. A JavaScript bridge named local_obj lets
 * the page report playback and image taps. An image tap with no stored token starts login; a
 * FROM_LOGIN result clears the cache and reloads the start page. The lifecycle callbacks pause or
 * play the page's first video element through javascript: URLs. A connectivity receiver is
 * registered in initView and unregistered in onDestroy. The back key is gated by isPortrait, which
 * only onConfigurationChanged updates, and by canGoBack.
 */
package com.brabelio.dsx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brabelio.dsx.R;
import com.brabelio.dsx.broadcastReceiver.ConnectionChangeReceiver;
import com.brabelio.dsx.utils.BrowserJsInject;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.utils.RecycleBitmap;
import com.brabelio.dsx.views.VideoEnabledWebView;

public class MaiYaTVActivity extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private FrameLayout videoview, web_frame;
    private RelativeLayout maiyatv_question_rl, guid_bg_rl;
    private int displayWidth;
    /**
     * Non-null exactly while a full-screen view from the page is attached to videoview; the chrome
     * client uses it as its "currently full screen" flag.
     */
    private View xCustomView;
    Activity mActivity;
    VideoEnabledWebView videowebview;
    String downloadUrl;
    private ImageView qa_dismiss_iv;
    private ImageView qa_text_dismiss_iv;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private String url = "http://v.videoportal.example";
    private ConnectionChangeReceiver myReceiver;
    /**
     * Set only in onConfigurationChanged, so it reflects the last reported orientation, not a
     * requested one.
     */
    private Boolean isPortrait = true;


    private ProgressDialog progress;
    /**
     * Flipped on every playing() call from the page, so it tracks odd versus even calls rather
     * than real player state.
     */
    boolean jsFullScreen = false;
    private LinearLayout rl_maiyatv_title;
    String FROM_TV = "tv";
    /**
     * Result code compared in onActivityResult to recognise a return from login.
     */
    int FROM_LOGIN = 250;
    /**
     * Set after a login reload; every link intercepted by shouldOverrideUrlLoading clears it
     * again.
     */
    boolean canGoBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maiyatv);
        mActivity = this;
        displayWidth = OtherTools.getDisplayWidth(this);// 获取屏幕分辨率
        initView();
    }

    private void initView() {
        // The flag defaults to false, so the guide shows on first launch. It is saved as true
        // immediately below, so the guide appears only once even if the user never dismisses it.
        boolean firstMaiYaTv = GMZSharedPreference.getFirstMaiYaTv(this, false);
        guid_bg_rl = (RelativeLayout) findViewById(R.id.rl_guid_bg);
        qa_dismiss_iv = (ImageView) findViewById(R.id.qa_dismiss_iv);
        qa_text_dismiss_iv = (ImageView) findViewById(R.id.qa_text_dismiss_iv);
        rl_maiyatv_title = (LinearLayout) findViewById(R.id.rl_maiyatv_title);
        maiyatv_question_rl = (RelativeLayout) findViewById(R.id.maiyatv_question_rl);
        back = (RelativeLayout) findViewById(R.id.backBtn);
        videoview = (FrameLayout) findViewById(R.id.video);
        web_frame = (FrameLayout) findViewById(R.id.web_frame);
        videowebview = (VideoEnabledWebView) findViewById(R.id.webview_maiyatv);

        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is given the web view so connectivity broadcasts can act on it; it must be
        // unregistered in onDestroy.
        myReceiver = new ConnectionChangeReceiver(videowebview);
        MaiYaTVActivity.this.registerReceiver(myReceiver, filter);
        if (!firstMaiYaTv) {
            guid_bg_rl.setVisibility(View.VISIBLE);
            guid_bg_rl.setBackgroundResource(R.drawable.guid_game_bg);
            GMZSharedPreference.setFirstMaiYaTv(this, true);
            qa_dismiss_iv.setVisibility(View.VISIBLE);
            qa_text_dismiss_iv.setVisibility(View.VISIBLE);
            qa_text_dismiss_iv
                    .setBackgroundResource(R.drawable.tv_qa_text_dismiss);
        }

        initclicklistener();
        initData();
    }

    private void initclicklistener() {
        guid_bg_rl.setOnClickListener(this);
        back.setOnClickListener(this);
        maiyatv_question_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.rl_guid_bg:
                guid_bg_rl.setVisibility(View.GONE);
                qa_dismiss_iv.setVisibility(View.GONE);
                qa_text_dismiss_iv.setVisibility(View.GONE);
                RecycleBitmap.setDrawable(guid_bg_rl, R.drawable.guid_game_bg);
                RecycleBitmap.setDrawable(qa_text_dismiss_iv,
                        R.drawable.tv_qa_text_dismiss);
                break;
            case R.id.maiyatv_question_rl:
                Intent intent = new Intent(this, MaiYaQaActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @SuppressLint("NewApi")
    private void initData() {
        WebSettings ws = videowebview.getSettings();
        ws.setJavaScriptEnabled(true);
        // Cached pages are preferred over the network, which is why the login path clears the
        // cache before reloading.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(true);
        videowebview.setWebChromeClient(new xWebChromeClient());
        videowebview.setWebViewClient(new xWebViewClient());
        // The name local_obj must match the window.local_obj calls in the injected scripts.
        videowebview.addJavascriptInterface(new LocalObject(), "local_obj");
        videowebview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait, Back walks the WebView history, and with no history it pauses the view and
        // finishes. In landscape the key is consumed and nothing else happens. When canGoBack is
        // set the activity finishes first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack)
                finish();

            if (isPortrait) {
                if (videowebview.canGoBack()) {
                    videowebview.goBack(); // goBack()表示返回WebView的上一页面
                    return true;
                }
                videowebview.onPause();
                finish();

            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        // Other orientation values leave isPortrait unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("啊webview", "   啊现在是横屏1");
            isPortrait = false;

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("啊webview", "   啊现在是竖屏1");
            isPortrait = true;

        }
    }

    @Override
    protected void onPause() {
        // The script acts on the first video element in the page; it runs in the page, and
        // super.onPause follows it.
        String js = "var aA = document.getElementsByTagName('video');";
        js += "var b = aA[0];";
        js += "b.pause();";
        videowebview.loadUrl("javascript:" + js);

        super.onPause();
    }

    @Override
    protected void onResume() {
        String js2 = "var aA = document.getElementsByTagName('video');";
        js2 += "var b = aA[0];";
        js2 += "b.play();";
        videowebview.loadUrl("javascript:" + js2);

        super.onResume();
    }

    // Workaround cho phép xoay màn hình
    public void fullScreen() {

        // Nếu hiện tại là màn hình dọc
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Requests the opposite of the current orientation: portrait becomes landscape, and
            // anything else becomes portrait.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Nếu hiện tại là màn hình ngang
        else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // Mở FullScreen
    private void setFullScreen() {
        // The title bar is hidden as well as the status bar, so the video area takes the whole
        // window.
        rl_maiyatv_title.setVisibility(View.GONE);
        MaiYaTVActivity.this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Thoát FullScreen
    private void quitFullScreen() {
        // Khởi tạo LayoutParams thông báo là không sử dụng toàn bộ màn hình
        rl_maiyatv_title.setVisibility(View.VISIBLE);
        android.view.WindowManager.LayoutParams attrs = getWindow()
                .getAttributes();

        // Only the full-screen bit is cleared; the other window flags are kept before the
        // attributes are written back.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setAttributes(attrs);

        // Xóa cờ FLAG_LAYOUT_NO_LIMITS
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    // Bắt sự kiện click vào những hình ảnh trên WebView
    private void addImageClickListner(WebView webView) {
        // Attaches an onclick to every img element present when this runs; each click calls
        // openImage through the bridge. Images added to the page later get no handler.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()  " + "    {  "
                + "        window.local_obj.openImage();  " + "    }  " + "}"
                + "})()");
    }

    @Override
    protected void onDestroy() {
        String js = "var aA = document.getElementsByTagName('video');";
        js += "var b = aA[0];";
        js += "b.pause();";
        videowebview.loadUrl("javascript:" + js);
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked before the request code. For example, login started with
        // request code 0 and returning a code other than 250 opens the school-support dialog,
        // while any result from request code 99 other than 250 is ignored.
        if (resultCode == FROM_LOGIN) {
            canGoBack = true;
            videowebview.clearCache(true);
            videowebview.loadUrl(url);
        }else if(requestCode!=99){
            showDialog();
        }
    }

    /**
     * Offers a jump to MaiYaQaActivity; cancelling only dismisses the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MaiYaTVActivity.this);
        builder.setTitle("提示");
        builder.setMessage("是否现在查询学校支持");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
               Intent intent= new Intent(MaiYaTVActivity.this, MaiYaQaActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public class LocalObject {
        // 点击播放后执行的动作，反馈到Android

        // 这里Android应执行自定义的FullScreen事件
        @JavascriptInterface
        public void playing() {
            // Starting in portrait, the first call sets jsFullScreen to true and rotates to
            // landscape. The second call sets it to false and does not rotate while isPortrait is
            // still true. In landscape, every call rotates. The title bar follows isPortrait as it
            // stands before any rotation is reported.
            Log.i("video", "=======================");
            // The page calls in on the WebView's bridge thread; the views change on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jsFullScreen = !jsFullScreen;

                    if (!isPortrait || jsFullScreen) {
                        fullScreen();
                    }

                    if (isPortrait) {
                        rl_maiyatv_title.setVisibility(View.VISIBLE);
                    } else {
                        rl_maiyatv_title.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void openImage() {
            // An empty token is taken to mean not logged in. Login is started for result with
            // request code 0 and the "tv" extra, and the outcome comes back through
            // onActivityResult.
            if (GMZSharedPreference.getTooken(mActivity).length() <= 0) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("tv", FROM_TV);
                mActivity.startActivityForResult(intent, 0);
                OtherTools.ShowToast(getApplicationContext(), mActivity.getString(R.string.login_first));
            }
        }
    }

    /**
     * Moves HTML5 full-screen video out of the page into videoview, and back again when the page
     * leaves full screen.
     */
    public class xWebChromeClient extends WebChromeClient {
        // 视频播放相关的方法
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        // 显示自定义视图

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            // 如果一个视图已经存在，那么立刻终止并新建一个
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Landscape and full screen are applied before the check. If a custom view is already
            // showing, the new one is dismissed at once through its callback and the first one
            // stays.
            setFullScreen();
            if (xCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                rl_maiyatv_title.setVisibility(View.GONE);
                videoview.addView(view);
                xCustomView = view;

                xCustomViewCallback = callback;
                // INVISIBLE rather than GONE, so the web frame keeps its layout while the video
                // covers the screen.
                web_frame.setVisibility(View.INVISIBLE);
                videoview.setVisibility(View.VISIBLE);
            }

        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            // The web frame is made visible even when no custom view was showing. Otherwise the
            // WebView is told the view is hidden before it is removed, and xCustomView is reset so
            // the next show call is accepted.
            super.onHideCustomView();
            web_frame.setVisibility(View.VISIBLE);

            if (xCustomView == null)// 不是全屏播放状态
                return;
            quitFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomViewCallback.onCustomViewHidden();

            xCustomView.setVisibility(View.GONE);

            videoview.removeView(xCustomView);

            xCustomView = null;

            videoview.setVisibility(View.GONE);

        }

        /**
         * The page title becomes the activity title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            (MaiYaTVActivity.this).setTitle(title);
        }
    }

    // WebViewClient
    public class xWebViewClient extends WebViewClient {

        @Override
        public void onFormResubmission(WebView view, Message dontResend,
                                       Message resend) {
            // Resubmits the form data without asking the user.
            resend.sendToTarget();
        }

        /**
         * Returns true only when the URL contains the marker and an external activity was started
         * for it. Otherwise the WebView loads the URL itself. canGoBack is reset for every link.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("啊webviewtest", "啊shouldOverrideUrlLoading: " + url);
            canGoBack = false;
            if (url.contains("imgotv")) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    return false; // no app takes it: the page opens it itself
                }
            } else {
                return false;
            }
            return true;
        }


        /**
         * Injects the script that BrowserJsInject builds for each finished page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("啊webviewtest", "啊: " + url);
            view.loadUrl(BrowserJsInject.fullScreenByJs(url));
            // Only a package on the portal's own host is offered, not one of a site its links lead to.
            if (url.contains("apk") && Uri.parse(MaiYaTVActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
                // Stored so the dialog's confirm button can download this URL later.
                downloadUrl = url;
                showDownloadDialog();
            }
        }
    }


    /**
     * On confirm, a horizontal progress dialog that ignores outside touches is shown and passed,
     * with downloadUrl and the "mangguo" name, to OtherTools.downloadApk.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MaiYaTVActivity.this);
        builder.setTitle("提示");
        builder.setMessage("是否立即下载芒果TV");
        builder.setPositiveButton(R.string.game_version_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        progress = new ProgressDialog(MaiYaTVActivity.this);
                        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progress.setCanceledOnTouchOutside(false);
                        progress.show();
                        OtherTools.downloadApk(downloadUrl, MaiYaTVActivity.this, progress, "mangguo");
                    }
                }).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
