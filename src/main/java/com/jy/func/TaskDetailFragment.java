/*
 * Shows the detail screen for one app task, downloads its APK and tracks whether the user then
 * uses that app. onCreateView builds the view once from the launching intent's extras and asks the
 * server for details, and TaskDetailJsonHandler passes the reply to bindTaskModel, which fills in
 * the reward rows, screenshots and action button. The button's tag chooses what onClick does. The
 * dialog listeners, mHandler and bindTaskModel retag it as the state moves from download to
 * install to open. A background thread streams the file into a .tmp file and posts progress to
 * mHandler, and the shared cancelled flag stops it. onPause, onResume and a one-second poll use
 * AppConstants.enabled and the bound service to report usage.
 */
package com.jy.func;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy.func.adapter.AccountHelper;
import com.jy.func.adapter.AppConstants;
import com.jy.func.adapter.DimenUtil;
import com.jy.func.adapter.PackageUtils;
import com.jy.func.adapter.SharedPrefs;
import com.jy.func.adapter.TaskProgressView;
import com.jy.func.coding.ApiClient;
import com.jy.func.coding.ApiInvocationHandler;
import com.jy.func.coding.RequestWithArgs;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.jy.func.imageloader.ImageLoader;
import com.jy.func.view.ConfirmDialog;
import com.jy.func.view.HeadBannerView;
import com.jy.func.view.PicturePreviewDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class TaskDetailFragment extends Fragment implements View.OnClickListener {

	/**
	 * Stays -1 when the "ID" extra is missing. It is sent with each server request and each
	 * report.
	 */
	private int softId = -1;
	private String softName = null;
	/**
	 * Always apkBaseName plus ".apk". It is package-visible so ConfirmDialogCallback can build the
	 * install path.
	 */
	String apkFileName = null;
	private String imageUrl = null;
	String packageName = null;

	private String score = null;
	private String size = null;
	String downloadUrl = null;
	private String apkBaseName = null;

	/**
	 * A retained instance keeps rootView, the download state and the service binding across
	 * configuration changes, and onCreateView relies on this to reuse rootView.
	 */
	public TaskDetailFragment() {
		super();
		setRetainInstance(true);
	}

	private ImageView iconView;
	private TextView nameView;
	private TextView scoreView;
	private TextView sizeView;
	/**
	 * Its Integer tag, an R.id value or 0 while downloading, selects the branch in onClick. It is
	 * package-visible so the dialog listeners can change it.
	 */
	Button actionButton;
	LinearLayout taskListLayout;
	ImageView picView1;
	ImageView picView2;
	WebView webView;
	private Button moreButton;
	private RelativeLayout introLayout;

	private static final int MSG_ERROR = 0;
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DONE = 2;

	private Dialog progressDialog;
	private ProgressBar progressBar;
	private TextView progressText;
	private int progress;
	private Thread downloadThread;
	/**
	 * Raised by both cancel listeners and by onDestroy, and cleared by startDownload. The download
	 * loop checks it after writing each chunk.
	 */
	boolean cancelled = false;

	Context mContext;
	private String apkPath = null;
	private String tmpApkPath = null;
	private String totalSizeText = null;
	private String downloadedSizeText = null;

	/**
	 * A single buffer shared by every createRewardRow call, which empties it first.
	 */
	private StringBuffer rewardBuilder = new StringBuffer();
	private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
			Color.RED);

	private boolean serviceBound = false;

	/**
	 * The true argument makes this a daemon timer, so its thread does not keep the process alive.
	 * onDestroy cancels it for good.
	 */
	private Timer timer = new Timer(true);
	private TimerTask timerTask = null;

	/**
	 * Static, so it is shared by every instance. It stays -1 until bindTaskModel sets it or
	 * reportExperience loads it from preferences, and onResume compares AppConstants.counter
	 * against it.
	 */
	static int requiredTime = -1;
	/**
	 * Counts the poll task's ticks. The task stops itself after 16 ticks or once the app is found
	 * in front.
	 */
	private static int pollCount = 0;

	private ConfirmDialog confirmDialog;
	private View rootView;

	ImageLoader imageLoader;

	/**
	 * A value of 1 makes onClick send an extra request before downloading. Any other value
	 * switches bindTaskModel to the sign-in labels and a fixed requiredTime of 30.
	 */
	int pageNum = 1;
	ArrayList<String> picUrls = new ArrayList<String>();

	private Intent serviceIntent = null;

	/**
	 * Null until onServiceConnected runs. onDestroy checks for null before using it.
	 */
	private JYService.ServiceBinder service;
	private static String downloadDirName = "JYDownLoad";
	/**
	 * The external storage root, then JYDownLoad, then a trailing separator, so callers append
	 * apkFileName directly. For example, a root of /sdcard gives /sdcard/JYDownLoad/.
	 */
	String downloadDir = new StringBuffer(Environment
			.getExternalStorageDirectory().getAbsolutePath())
			.append(File.separator).append(downloadDirName)
			.append(File.separator).toString();

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			TaskDetailFragment.this.service = (JYService.ServiceBinder) service;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A retained fragment reaches this again after rotation. The cached view is then detached
		// from its old parent, because adding a view that still has a parent throws
		// IllegalStateException.
		if (rootView == null) {
			mContext = getActivity();
			initData();
			rootView = initView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initData() {
		Bundle data = getActivity().getIntent().getExtras();
		if (data != null) {
			softId = data.getInt("ID", -1);
			apkBaseName = fileNameOnly(data.getString("SoftAPKname"));
			// String.valueOf turns a missing name into "null", so apkFileName becomes "null.apk"
			// rather than null.
			apkFileName = new StringBuffer(String.valueOf(apkBaseName))
					.append(".apk").toString();
			softName = data.getString("SoftName");
			packageName = data.getString("SoftPackName");
			size = data.getString("SoftSize");
			imageUrl = data.getString("SoftImg");
			score = data.getString("SoftScore");
			pageNum = data.getInt("PageNum", 1);
		}
	}

	/**
	 * Stacks a 45dp header banner above the task card. Views are bound and the request is sent
	 * only after that, because the reply's handler writes into the bound views.
	 */
	private View initView() {
		imageLoader = new ImageLoader(mContext);
		LinearLayout mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		HeadBannerView mHeadBannerView = new HeadBannerView(mContext);
		mHeadBannerView.getBackButton().setOnClickListener(this);
		mHeadBannerView.getRightButton().setVisibility(View.INVISIBLE);
		mHeadBannerView.getTitleView().setText(softName);
		mLinearLayout.addView(mHeadBannerView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(
						mContext, 45.0F)));

		AppTaskCardView taskDetailView = new AppTaskCardView(mContext);
		mLinearLayout.addView(taskDetailView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bindViews(taskDetailView);
		bindDetailData();
		requestTaskDetail();
		return mLinearLayout;
	}

	private void bindViews(AppTaskCardView taskDetailView) {
		iconView = taskDetailView.getIconView();
		nameView = taskDetailView.getTitleView();
		scoreView = taskDetailView.getCoinView();
		sizeView = taskDetailView.getSizeView();
		actionButton = taskDetailView.getDownloadButton();
		taskListLayout = taskDetailView.getTaskContainer();
		picView1 = taskDetailView.getScreenshotLeft();
		picView2 = taskDetailView.getScreenshotRight();
		webView = taskDetailView.getIntroWebView();
		moreButton = taskDetailView.getMoreButton();
		introLayout = taskDetailView.getIntroLayout();

		actionButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		picView1.setOnClickListener(this);
		picView2.setOnClickListener(this);
	}

	private void bindDetailData() {
		imageLoader.displayImage(imageUrl, iconView);
		nameView.setText(softName);
		scoreView.setText(score);
		// A size of "12" shows as "12MB", and a missing size shows as "nullMB".
		sizeView.setText(new StringBuffer(String.valueOf(size)).append("MB").toString());
	}

	/**
	 * Keeps only the last path segment, so "a/b/game" becomes "game". Null stays null.
	 */
	private static String fileNameOnly(String name) {
		return name == null ? null : new File(name).getName();
	}

	private void loadIntentExtras() {
		Bundle data = getActivity().getIntent().getExtras();
		if (data != null) {
			softId = data.getInt("ID", -1);
			apkBaseName = fileNameOnly(data.getString("SoftAPKname"));
			apkFileName = new StringBuffer(String.valueOf(apkBaseName))
					.append(".apk").toString();
			softName = data.getString("SoftName");
			packageName = data.getString("SoftPackName");
			size = data.getString("SoftSize");
			imageUrl = data.getString("SoftImg");
			score = data.getString("SoftScore");
			pageNum = data.getInt("PageNum", 1);
		}
	}

	/**
	 * Takes the URL from the proxy that ApiInvocationHandler builds around requestArgs and sends
	 * softId with pageNum. TaskDetailJsonHandler receives the reply.
	 */
	private void requestTaskDetail() {
		RequestWithArgs requestArgs = new RequestWithArgs(mContext);
		ApiInvocationHandler apiInvocationHandler = new ApiInvocationHandler(
				requestArgs);
		ApiClient apiClient = apiInvocationHandler.createProxy();

		HttpClient.request(apiClient.getUrl(),
				requestArgs.buildParams(softId, pageNum),
				new TaskDetailJsonHandler(this));
	}

	public void onClick(View v) {
		// Dispatches on the view's tag, not its id. A clicked view without an Integer tag would
		// throw while unboxing.
		switch ((Integer) v.getTag()) {
		case R.id.btn_leave:
			((Activity) mContext).finish();
			return;
		case R.id.layout_pic_left:
			// Does nothing until bindTaskModel has collected at least one screenshot URL.
			if (picUrls.size() > 0) {
				PicturePreviewDialog mPicturePreviewDialog = PicturePreviewDialog
						.create(mContext);
				mPicturePreviewDialog.setPictures(picUrls);
				mPicturePreviewDialog.show();
			}
			return;
		case R.id.frame_main:
			// Setting the flag before the installer opens makes the coming onPause report the
			// experience.
			AppConstants.enabled = true;
			actionButton.setText("正在安装..");
			PackageUtils.installApk(mContext, new StringBuffer(downloadDir)
					.append(apkFileName).toString());
			return;
		case R.id.btn_more:
			// Lets the intro block grow to its full height, with 10dp side margins and 15dp top
			// and bottom margins, then hides the button that expanded it.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = DimenUtil.dpToPx(mContext, 10.0F);
			layoutParams.rightMargin = DimenUtil.dpToPx(mContext, 10.0F);
			layoutParams.topMargin = DimenUtil.dpToPx(mContext, 15.0F);
			layoutParams.bottomMargin = DimenUtil.dpToPx(mContext, 15.0F);
			introLayout.setLayoutParams(layoutParams);
			moreButton.setVisibility(View.GONE);
			return;
		case R.id.btn_time_limit:
			Toast.makeText(mContext, "测试状态不给予下载!", Toast.LENGTH_LONG).show();
			return;
		case R.id.btn_sim_error:
			Toast.makeText(mContext, "手机卡状态异常,请稍后再试!", Toast.LENGTH_LONG).show();
			return;
		// 开始下载
		case R.id.frame_install:
			// For pageNum 1 the same request is sent with 3 in place of pageNum, and its reply is
			// ignored.
			if (pageNum == 1) {
				RequestWithArgs requestArgs = new RequestWithArgs(mContext);
				ApiInvocationHandler apiInvocationHandler = new ApiInvocationHandler(
						requestArgs);
				ApiClient apiClient = apiInvocationHandler
						.createProxy();
				HttpClient.request(apiClient.getUrl(), requestArgs
						.buildParams(softId, 3), new JsonHttpResponseHandler() {

				});
			}
			actionButton.setText("正在下载..");
			// Tag 0 matches no case, so clicks do nothing until a cancel listener or mHandler
			// retags the button.
			actionButton.setTag(0);
			startDownload();
			return;
		case R.id.btn_open:
			launchOrInstall(packageName);
			return;
		default:
		}
	}

	/**
	 * Needs mounted external storage, otherwise it only shows a toast. It resolves the folder
	 * through getExternalStoragePublicDirectory, while the thread writes into downloadDir. Both
	 * append JYDownLoad to the external storage root.
	 */
	private void startDownload() {
		String sdCardStatus = Environment.getExternalStorageState();
		if (!sdCardStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Toast downloadToast = Toast
					.makeText(mContext, "需要SD卡。", Toast.LENGTH_LONG);
			downloadToast.setGravity(Gravity.CENTER, 0, 0);
			downloadToast.show();
			return;
		}
		File downloadDir = Environment
				.getExternalStoragePublicDirectory("JYDownLoad");
		if (!downloadDir.exists() || !downloadDir.isDirectory()) {
			downloadDir.mkdirs();
		}
		File apkFile = new File(downloadDir, apkFileName);
		if (apkFile.exists()) {
			// Deleting the earlier APK means the .apk exists again only after this run's rename
			// succeeds.
			apkFile.delete();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载...");
		TaskProgressView v = new TaskProgressView(mContext);
		progressBar = v.getProgressBar();
		progressText = v.getTextView();
		builder.setView(v);
		builder.setNegativeButton("取消", new CancelDownloadClickListener(
				this));
		builder
				.setOnCancelListener(new CancelDownloadListener(this));
		progressDialog = builder.create();
		// Taps outside the dialog do not cancel it, but the back key still reaches
		// CancelDownloadListener.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Must be cleared before the thread starts, or an earlier cancel would stop the new loop
		// after its first chunk.
		cancelled = false;
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载...");
		TaskProgressView v = new TaskProgressView(mContext);
		progressBar = v.getProgressBar();
		progressText = v.getTextView();
		builder.setView(v);
		builder.setNegativeButton("取消", new CancelDownloadClickListener(
				this));
		builder
				.setOnCancelListener(new CancelDownloadListener(this));
		progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		cancelled = false;
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	private void startDownloadThread() {
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	/**
	 * Tries three paths in order: launch the app if appDataExists reports it, otherwise install an
	 * APK already on disk, otherwise download it.
	 */
	private void launchOrInstall(String softPackName) {
		if (PackageUtils.appDataExists(softPackName)) {
			AppConstants.enabled = true;
			Intent intent = mContext.getPackageManager()
					.getLaunchIntentForPackage(softPackName);
			startActivity(intent);
		} else {
			AppConstants.enabled = true;
			File apkFile = new File(new StringBuffer(downloadDir).append(
					apkFileName).toString());
			if (apkFile.exists()) {
				Intent intent = PackageUtils.createInstallIntent(apkFile);
				mContext.startActivity(intent);
			} else {
				startDownload();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The user is leaving for the installed app or the installer, so the counter is reset and
		// the report starts at once.
		if (AppConstants.enabled) {
			AppConstants.counter = 0;
			Toast.makeText(mContext, "立即体验,将获得对应奖励", Toast.LENGTH_LONG)
					.show();
			reportExperience();
			return;
		}
		if (!TextUtils.isEmpty(packageName)) {
			// A cancelled TimerTask cannot be scheduled again, so the old one is stopped and a new
			// one is made. This keeps a single poll running.
			if (timerTask != null) {
				timerTask.cancel();
			}
			timerTask = new TimerTask() {

				@Override
				public void run() {
					boolean isInstalledAppOnTop = isAppOnTop(mContext,
							packageName);
					if (isInstalledAppOnTop) {
						AppConstants.enabled = true;
						AppConstants.counter = 0;
						reportExperience();
						pollCount = 0;
						timerTask.cancel();
					}
					pollCount++;
					if (pollCount > 15) {
						pollCount = 0;
						timerTask.cancel();
					}
				}
			};
			// Runs at once and then every 1000ms. With the 15 cap this gives 16 checks spanning
			// about 15 seconds.
			timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
		}
	}

	/**
	 * Reloads requiredTime from preferences when the static is still -1, for example in a fresh
	 * process. It syncs the service, saves the task fields, and only then asks the service to
	 * report.
	 */
	private void reportExperience() {
		if (requiredTime == -1) {
			requiredTime = SharedPrefs.getInt(mContext, "0x111133");
		}
		service.syncState();
		saveReportParams(softId, pageNum, packageName, apkBaseName, softName);
		service.reportTask(requiredTime, softId, pageNum, packageName,
				apkBaseName, softName, actionButton);
	}

	private void saveReportParams(int softID, int pageNum,
			String strSoftPackName, String strApkOnlyName, String strSoftName) {
		SharedPrefs.putInt(mContext, "0x111128", softID);
		SharedPrefs.putInt(mContext, "0x111129", pageNum);
		SharedPrefs.putString(mContext, "0x111130", strSoftPackName);
		SharedPrefs.putString(mContext, "0x111131", strApkOnlyName);
		SharedPrefs.putString(mContext, "0x111132", strSoftName);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag shows that the user went to the app. For example, counter 20 against
		// requiredTime 30 gives the not-enough toast. Either way the button becomes open.
		if (AppConstants.enabled) {
			AppConstants.enabled = false;
			service.syncState();
			if (AppConstants.counter < requiredTime)
				Toast.makeText(mContext, "您体验的时间不够，需继续体验!",
						Toast.LENGTH_LONG).show();
			else {
				Toast.makeText(mContext, "体验成功，详细信息，请查看任务记录",
						Toast.LENGTH_LONG).show();
			}
			actionButton.setText("继续体验");
			actionButton.setTag(R.id.btn_open);
		}
	}

	// 判断应用是否在前台运行
	private static boolean isAppOnTop(Context context, String appPackageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		String topActivityClassName = null;
		String topActivityPackageName = null;
		if (runningTaskInfos != null) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
			topActivityPackageName = topActivity.getPackageName();
		}
		if (appPackageName != null && topActivityClassName != null
				&& topActivityPackageName != null) {
			if (topActivityClassName.startsWith(appPackageName)
					|| topActivityPackageName.startsWith(appPackageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Created on the thread that builds the fragment, so the download thread's messages change
	 * views on that thread. It reads progress and the size texts when a message is handled, so it
	 * may show a later chunk's values.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				progressDialog.dismiss();
				Toast.makeText(mContext, "无法下载安装文件，请检查SD卡是否挂载", 3000)
						.show();
				break;
			case MSG_PROGRESS:
				progressBar.setProgress(progress);
				progressText.setText(new StringBuffer(downloadedSizeText)
						.append("/").append(totalSizeText).toString());
				break;
			case MSG_DONE:
				// The button moves to install, a notification is posted, and the confirm dialog
				// offers to install now.
				progressDialog.dismiss();
				actionButton.setText("安装");
				actionButton.setTag(R.id.frame_main);
				PackageUtils
						.showNotification(mContext, softName, 1);
				showSuccessDialog();
				break;
			}
		};
	};

	/*
	 * 下载线程
	 */
	private Runnable downloadRunnable = new Runnable() {
		@Override
		public void run() {
			// Paths are recomputed only while storage is mounted. apkPath keeps an earlier run's
			// value, so it is null only if no run has seen storage mounted.
			try {
				String apkName = new StringBuffer(String.valueOf(apkBaseName)).append(".apk")
						.toString();
				String tmpApk = new StringBuffer(String.valueOf(apkBaseName)).append(".tmp")
						.toString();
				// 判断SD卡是否存在，并且是否具有读写权限
				String sdCardExist = Environment.getExternalStorageState();
				if (sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
					File dir = new File(downloadDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					apkPath = new StringBuffer(downloadDir).append(apkName)
							.toString();
					tmpApkPath = new StringBuffer(downloadDir).append(tmpApk)
							.toString();

				}
				if (apkPath == null || apkPath == "") {
					mHandler.sendEmptyMessage(MSG_ERROR);
				} else {
					File apkFile = new File(apkPath);
					File tmpFile = new File(tmpApkPath);
					// The download goes into the .tmp file and is renamed only at the end, so the
					// .apk exists only once complete.
					FileOutputStream fos = new FileOutputStream(tmpFile);
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// getContentLength returns -1 when the server sends no length.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					DecimalFormat netFormat = new DecimalFormat("0.00");
					// For example, a length of 5242880 bytes formats as "5.00MB".
					totalSizeText = new StringBuffer(
							netFormat.format(length / 1024f / 1024f)).append(
							"MB").toString();
					int count = 0;
					byte buf[] = new byte[1024];
					do {
						int numread = is.read(buf);
						count += numread;
						downloadedSizeText = new StringBuffer(
								netFormat.format(count / 1024f / 1024f))
								.append("MB").toString();
						// For example, 2621440 of 5242880 bytes gives 50.
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(MSG_PROGRESS);
						// read returns -1 at end of stream, and that leads here. MSG_DONE is sent
						// only if the rename succeeds.
						if (numread <= 0) {
							// 下载完成通知安装
							if (tmpFile.renameTo(apkFile)) {
								mHandler.sendEmptyMessage(MSG_DONE); // 下载完了，开始安装
							}
							break;
						}
						fos.write(buf, 0, numread);
					} while (!cancelled);// 点击取消按钮，停止下载
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MSG_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MSG_ERROR);
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// pollCount is reset because it is static and a later instance starts counting from it.
		if (timerTask != null) {
			pollCount = 0;
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		if (service != null)
			service.syncState();
		// Stops a running download after its current chunk.
		cancelled = true;
	}

	private void showSuccessDialog() {
		confirmDialog = new ConfirmDialog(mContext, "恭喜您下载成功!",
				new ConfirmDialogCallback(this));
		confirmDialog.setButtonTexts("取消", "安装");
		confirmDialog.show();
	}

	/*
	 * 刷数据
	 */
	void bindTaskModel(AdInfo taskDM) {
		try {
			float rate = Float.valueOf(SharedPrefs.getStringOr(mContext,
					"0x111126", "1"));
			String strUnit = SharedPrefs.getStringOr(mContext,
					"0x111127", "趣币");
			// 描述
			taskListLayout.addView(createRewardRow(1, "", taskDM.getAdArticle(),
					new StringBuffer().append(
							Float.valueOf(taskDM.getAdPrice()) * rate)
							.toString(), strUnit));
			// 各级任务
			for (int i = 1; i < taskDM.getLevelNum() + 1; i++) {
				switch (i + 1) {
				case 2:
					taskListLayout.addView(createRewardRow(i + 1, taskDM
							.getLevelTitle1(), taskDM.getLevelContent1(),
							new StringBuffer().append(
									Float.valueOf(taskDM.getLevelPrice1())
											* rate).toString(), strUnit));
					break;
				case 3:
					taskListLayout.addView(createRewardRow(i + 1, taskDM
							.getLevelTitle2(), taskDM.getLevelContent2(),
							new StringBuffer().append(
									Float.valueOf(taskDM.getLevelPrice2())
											* rate).toString(), strUnit));

					break;
				case 4:
					taskListLayout.addView(createRewardRow(i + 1, taskDM
							.getLevelTitle3(), taskDM.getLevelContent3(),
							new StringBuffer().append(
									Float.valueOf(taskDM.getLevelPrice3())
											* rate).toString(), strUnit));

					break;
				case 5:
					taskListLayout.addView(createRewardRow(i + 1, taskDM
							.getLevelTitle4(), taskDM.getLevelContent4(),
							new StringBuffer().append(
									Float.valueOf(taskDM.getLevelPrice4())
											* rate).toString(), strUnit));

					break;
				case 6:
					taskListLayout.addView(createRewardRow(i + 1, taskDM
							.getLevelTitle5(), taskDM.getLevelContent5(),
							new StringBuffer().append(
									Float.valueOf(taskDM.getLevelPrice5())
											* rate).toString(), strUnit));
					break;
				case 7:
					taskListLayout.addView(createRewardRow(i + 1, taskDM
							.getLevelTitle6(), taskDM.getLevelContent6(),
							new StringBuffer().append(
									Float.valueOf(taskDM.getLevelPrice6())
											* rate).toString(), strUnit));
					break;
				}
			}
			// 截屏加载
			picUrls.clear();
			// Only the first two screenshots get views. Pictures 3 to 5 are added to the preview
			// list only while each earlier one is present.
			String strPicUrl = taskDM.getAdPic1();
			if (!TextUtils.isEmpty(strPicUrl)) {
				picUrls.add(strPicUrl);
				imageLoader.displayImage(strPicUrl, picView1);
			}
			strPicUrl = taskDM.getAdPic2();
			if (!TextUtils.isEmpty(strPicUrl)) {
				picUrls.add(strPicUrl);
				imageLoader.displayImage(strPicUrl, picView2);
			}
			strPicUrl = taskDM.getAdPic3();
			if (!TextUtils.isEmpty(strPicUrl)) {
				picUrls.add(strPicUrl);
				strPicUrl = taskDM.getAdPic4();
				if (!TextUtils.isEmpty(strPicUrl)) {
					picUrls.add(strPicUrl);
					strPicUrl = taskDM.getAdPic5();
					if (!TextUtils.isEmpty(strPicUrl)) {
						picUrls.add(strPicUrl);
					}
				}
			}
			// 介绍
			webView.loadDataWithBaseURL("file://", taskDM.getContent(),
					"text/html", "UTF-8", "about:blank");
			downloadUrl = taskDM.getAdUrl();
			boolean isPackageExist = PackageUtils.isPackageListed(mContext,
					packageName);
			boolean isApkExist = PackageUtils.fileExists(new StringBuffer(
					downloadDir).append(apkFileName).toString());
			String openBtnText = "打开";
			String installNowText = "立即安装";
			String firstInstallText = "免费下载";
			String strUserType = SharedPrefs.getString(mContext, "0x111123");
			// A missing user type throws here and the catch ends binding. Type "3" keeps the
			// button in test state and skips all further setup.
			if (strUserType.equals("3")) {
				actionButton.setText("测试状态");
				actionButton.setTag(R.id.btn_time_limit);
				return;
			} else if (pageNum == 1) {
				requiredTime = taskDM.getAdSecond();
				SharedPrefs.putInt(mContext, "0x111133", requiredTime);
			} else {
				openBtnText = "签到";
				firstInstallText = "签到下载";
				installNowText = "签到安装";
				requiredTime = 30;
				SharedPrefs.putInt(mContext, "0x111133", requiredTime);
			}
			// Covers all four cases. If the app is installed it opens, if only the APK exists it
			// installs, and if neither exists it downloads.
			if (isPackageExist && !isApkExist) {
				actionButton.setText(openBtnText);
				actionButton.setTag(R.id.btn_open);
			} else if (isApkExist) {
				if (isPackageExist) {
					actionButton.setText(openBtnText);
					actionButton.setTag(R.id.btn_open);
				} else {
					actionButton.setText(installNowText);
					actionButton.setTag(R.id.frame_main);
				}
			} else if (!isPackageExist && !isApkExist) {
				actionButton.setText(firstInstallText);
				actionButton.setTag(R.id.frame_install);
			}
			// Checked last, so it overrides only the tag and the button keeps its label.
			if (AccountHelper.getInstance(mContext).isSimAbnormal()) {
				actionButton.setTag(R.id.btn_sim_error);
			}
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Builds "n.", then either the day label around level or the first-time label when n is 1,
	 * then the description, the reward text, the score and the unit. The score is coloured red.
	 */
	private TextView createRewardRow(int i, String level, String taskdesc,
			String score, String strUnit) {
		rewardBuilder.delete(0, rewardBuilder.length());
		rewardBuilder.append(i);
		if (i != 1) {
			rewardBuilder.append(".第");
			rewardBuilder.append(level);
			rewardBuilder.append("天");
		} else {
			rewardBuilder.append(".首次");
		}
		rewardBuilder.append(taskdesc);
		rewardBuilder.append(",可获得");
		rewardBuilder.append(score);
		rewardBuilder.append(strUnit);
		TextView scoreTextView = new TextView(mContext);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DimenUtil.dpToPx(mContext, 6.0F);
		layoutParams.leftMargin = DimenUtil.dpToPx(mContext, 20F);
		layoutParams.rightMargin = DimenUtil.dpToPx(mContext, 20F);
		scoreTextView.setLayoutParams(layoutParams);
		scoreTextView.setTextSize(14.0F);

		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
				rewardBuilder);
		// Offsets are counted from the end because score and unit are appended last. For example,
		// score "1.0" with a two-character unit in 20 characters spans 15 to 18.
		int start = rewardBuilder.length() - score.length() - strUnit.length();
		int end = rewardBuilder.length() - strUnit.length();
		spanBuilder.setSpan(highlightSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		scoreTextView.setText(spanBuilder);
		return scoreTextView;
	}

	private TextView createEmptyRow() {
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DimenUtil.dpToPx(mContext, 6.0F);
		layoutParams.leftMargin = DimenUtil.dpToPx(mContext, 20F);
		layoutParams.rightMargin = DimenUtil.dpToPx(mContext, 20F);
		textView.setLayoutParams(layoutParams);
		textView.setTextSize(14.0F);
		return textView;
	}

	/**
	 * The service is started before it is bound, so it outlives the unbind until onDetach stops
	 * it. It receives the activity's extras.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		serviceIntent = new Intent(activity, JYService.class);
		Bundle data = activity.getIntent().getExtras();
		serviceIntent.putExtras(data);
		activity.startService(serviceIntent);
		serviceBound = activity.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unbinds only when bindService returned true, then clears the flag so a second detach
		// does not unbind again.
		if (serviceBound) {
			mContext.unbindService(serviceConnection);
			serviceBound = false;
		}
		if (serviceIntent != null)
			mContext.stopService(serviceIntent);
	}
}
