/*
 * Runs the launch screen: it gates first use behind a privacy consent dialog, then after a
 * one-second delay routes to a guide screen, a cached advertisement or the main screen. onCreate
 * and onNewIntent both call checkPrivacyAndStart and then handleIntent, so a deep link in the
 * launch extras can replace the normal route. The consent flow stores a marker version, asks for
 * the phone-state permission and starts the SDKs. Every path then posts message 0 to
 * SplashHandler, whose handleMessage picks the next screen. The shouldStart flag and
 * removeMessages(0) together make sure only one of these routes runs.
 */
package com.app.bfb.start_up.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.start_up.entities.AdvertisementInfo;
import com.app.bfb.start_up.widget.dialog.PrivacyContentDialog;
import com.app.bfb.start_up.widget.dialog.PrivacyDialog;
import com.app.bfb.user_setting.activity.GuideActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.PrivacyWebViewActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.mob.tools.utils.Hashon;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppConfig;
import unnamed.AppUtils2;
import unnamed.LogUtils;
import unnamed.LoginChecker;
import unnamed.StoragePaths;
import unnamed.SystemUtils;
import unnamed.TimeUtils;
import unnamed.ToastHelper;

public class SplashActivity extends BaseActivity {
	/**
	 * Set to false by the first path that posts the delayed message, so later calls from
	 * onNewIntent or a second dialog callback do not queue another route.
	 */
	private Boolean shouldStart = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is not the task root but was started from the launcher, the app's task
		// already holds other screens, so finishing here returns the user to them instead of
		// restarting the launch flow.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& Intent.ACTION_MAIN.equals(action)) {
				finish();
				return;
			}
		}

		LogUtils.log("----------SplashActivity----------onCreate");
		setContentView(R.layout.activity_splash);

		// Must be created before checkPrivacyAndStart and handleIntent, because both use
		// splashHandler.
		splashHandler = new SplashHandler(this);
		checkPrivacyAndStart();

		handleIntent(getIntent());

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.log("----------SplashActivity----------onNewIntent");
		setIntent(intent);

		checkPrivacyAndStart();
		handleIntent(getIntent());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.log("----------SplashActivity----------onDestroy");
	}

	/**
	 * Looks for a "schemeData" extra holding JSON whose "schemeUrl" becomes the URI of an
	 * ACTION_VIEW intent, and passes all the original extras on to that intent.
	 */
	private void handleIntent(Intent intent) {
		try {

			if (intent != null && intent.getExtras() != null) {
				LogUtils.log("----------SplashActivity----------" + intent);
				LogUtils.log("----------SplashActivity----------"
						+ intent.getExtras());
				Bundle bundle = intent.getExtras();
				for (String key : bundle.keySet()) {
					if (key.equals("schemeData")) {
						LogUtils.log("----------SplashActivity----------removeMessages");
						HashMap<String, Object> schemeMap = new Hashon()
								.fromJson((String) bundle.get(key));
						Intent schemeIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(String.valueOf(schemeMap
										.get("schemeUrl"))));
						schemeIntent.putExtras(bundle);
						// The link is opened only when every activity that matches it is exported.
						// Pending message 0 is then removed so the splash route does not also fire
						// after the link opens. If the check fails, the normal delayed route still
						// runs.
						if (resolvesOnlyToExported(schemeIntent)) {
							startActivity(schemeIntent);
							splashHandler.removeMessages(0);
							finish();
						}
					}
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a failed start is only printed, so a bad link falls back to the
			// normal route.
			e.printStackTrace();
		}

	}

	/**
	 * Returns true when no activity matches, because the loop has nothing to reject. In that case
	 * startActivity in handleIntent would throw, and the catch block there handles it.
	 */
	private boolean resolvesOnlyToExported(Intent intent) {
		for (ResolveInfo info : getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY)) {
			if (info.activityInfo != null && !info.activityInfo.exported) {
				return false;
			}
		}
		return true;
	}

	private void checkPrivacyAndStart() {

		int versionCode = LoginChecker.getStoredVersion();
		// A stored version below 136 means consent was never given, so the privacy content is
		// fetched and shown. Accepting stores 136, so later launches skip this branch and go
		// straight to the one-second delayed message.
		if (136 > versionCode) {
			fetchPrivacyContent();
		} else {

			if (shouldStart) {
				shouldStart = false;
				LogUtils.log("----------SplashActivity----------sendEmptyMessageDelayed1");
				splashHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	private void showPrivacyDialog() {
		new PrivacyDialog(this, new PrivacyDialog.PrivacyLinkListener() {
			@Override
			public void onLinkClick(int type) {
				openAgreement(type);
			}

			@Override
			public void onPositiveClick(Dialog dialog) {
				dialog.dismiss();

				LoginChecker.setStoredVersion(136);
				// Whether the permission is granted or denied, the SDKs are started and the route
				// is posted, so a refusal does not block the app.
				if (PermissionUtils.isGranted(requiredPermissions)) {
					MainApplication.sInstance.initOnSdkVersion();
					MainApplication.sInstance.initSdks();
					if (shouldStart) {
						shouldStart = false;
						LogUtils.log("----------SplashActivity----------sendEmptyMessageDelayed3");
						splashHandler.sendEmptyMessageDelayed(0, 1000);
					}
				} else {
					PermissionUtils.permission(requiredPermissions).callback(new PermissionUtils.SimpleCallback() {
						@Override
						public void onGranted() {
							MainApplication.sInstance.initOnSdkVersion();
							MainApplication.sInstance.initSdks();
							if (shouldStart) {
								shouldStart = false;
								LogUtils.log("----------SplashActivity----------sendEmptyMessageDelayed1");
								splashHandler.sendEmptyMessageDelayed(0, 1000);
							}
						}

						@Override
						public void onDenied() {
							MainApplication.sInstance.initOnSdkVersion();
							MainApplication.sInstance.initSdks();
							if (shouldStart) {
								shouldStart = false;
								LogUtils.log("----------SplashActivity----------sendEmptyMessageDelayed1");
								splashHandler.sendEmptyMessageDelayed(0, 1000);
							}
						}
					}).request();
				}


			}

			@Override
			public void onNegativeClick(Dialog dialog) {
				dialog.dismiss();
				showDisagreeDialog();
			}
		}).show();
	}

	private void showDisagreeDialog() {
		Map<String, String> contentMap = new LinkedHashMap<>();
		contentMap.put(HintDialogV2.KEY_CONTENT,
				"您需要同意《云帆用户协议和隐私政策》我们才能继续为您提供服务");
		final HintDialogV2.Builder builder = new HintDialogV2.Builder();
		builder.setContent(contentMap);
		builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
		builder.setCancelText("暂不同意");
		builder.setConfirmText("再次查看");
		HintDialogV2.OnButtonClickListener onClickListener = new HintDialogV2.OnButtonClickListener() {
			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();
				showPrivacyDialog();
			}

			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
				finish();
				// Declining ends the process completely rather than just closing this screen.
				System.exit(0);

			}
		};
		new HintDialogV2(this, builder, onClickListener).show();


	}


	private void openAgreement(final int type) {
		if (null != progressHud) {
			progressHud.show();
		}
		Map<String, String> queryMap = new TreeMap<>();
		// A single request fetches all three agreement URLs as one comma-joined name, and type
		// then picks one of them: 0 is the user agreement, 2 is the third-party SDK list, and any
		// other value is the privacy policy.
		queryMap.put("name", "url_user_agreement,url_privacy_policy,url_privacy_third_sdk");
		ApiManager.getInstance().getConfiguration(queryMap,
				new ApiCallback<BasicResult<ConfigurationInfo>>() {
					@Override
					public void onSuccess(BasicResult<ConfigurationInfo> result) {
						if (null != progressHud) {
							progressHud.dismiss();
						}
						// A meta code other than 200 shows the server message instead of opening a
						// page.
						if (result.meta.code == 200) {
							if (type == 0) {
								PrivacyWebViewActivity.start(SplashActivity.this, result.results.url_user_agreement);
							} else if (type == 2) {
								PrivacyWebViewActivity.start(SplashActivity.this, result.results.url_privacy_third_sdk);
							} else {
								PrivacyWebViewActivity.start(SplashActivity.this, result.results.url_privacy_policy);
							}
						} else {
							ToastHelper.showToast(result.meta.msg);
						}
					}

					@Override
					public void onFailure(String message) {
						if (null != progressHud) {
							progressHud.dismiss();
						}
						ToastHelper.showToast(message);
					}
				});


	}

	/**
	 * Any failure, whether a non-200 code or a network error, falls back to the PrivacyDialog, so
	 * the user always gets a consent prompt.
	 */
	private void fetchPrivacyContent() {
		Map<String, String> queryMap = new TreeMap<>();
		queryMap.put("name", "privacy_policy_content");
		ApiManager.getInstance().getConfiguration(queryMap,
				new ApiCallback<BasicResult<ConfigurationInfo>>() {
					@Override
					public void onSuccess(BasicResult<ConfigurationInfo> result) {
						if (null != progressHud) {
							progressHud.dismiss();
						}
						if (result.meta.code == 200) {
							showPrivacyContent(result.results.privacy_policy_content);
						} else {
							showPrivacyDialog();
						}
					}

					@Override
					public void onFailure(String message) {
						if (null != progressHud) {
							progressHud.dismiss();
						}
						showPrivacyDialog();
					}
				});
	}

	private void showPrivacyContent(String content) {
		new PrivacyContentDialog(this, content, new PrivacyContentDialog.LinkClickListener() {
			@Override
			public void onLinkClick(int type) {
				openAgreement(type);
			}

			@Override
			public void onPositiveClick(Dialog dialog) {
				dialog.dismiss();
				LoginChecker.setStoredVersion(136);
				// The device id is stored as the token as soon as consent is given, before the
				// permission request, so it is set even if the permission is denied.
				AppConfig.getInstance().token = SystemUtils.getDeviceId();
				if (PermissionUtils.isGranted(requiredPermissions)) {
					MainApplication.sInstance.initOnSdkVersion();
					MainApplication.sInstance.initSdks();
					if (shouldStart) {
						shouldStart = false;
						LogUtils.log("----------SplashActivity----------sendEmptyMessageDelayed3");
						splashHandler.sendEmptyMessageDelayed(0, 1000);
					}
				} else {
					PermissionUtils.permission(requiredPermissions).callback(new PermissionUtils.SimpleCallback() {
						@Override
						public void onGranted() {
							MainApplication.sInstance.initOnSdkVersion();
							MainApplication.sInstance.initSdks();
							if (shouldStart) {
								shouldStart = false;
								LogUtils.log("----------SplashActivity----------sendEmptyMessageDelayed1");
								splashHandler.sendEmptyMessageDelayed(0, 1000);
							}
						}

						@Override
						public void onDenied() {
							MainApplication.sInstance.initOnSdkVersion();
							MainApplication.sInstance.initSdks();
							if (shouldStart) {
								shouldStart = false;
								LogUtils.log("----------SplashActivity----------sendEmptyMessageDelayed1");
								splashHandler.sendEmptyMessageDelayed(0, 1000);
							}
						}
					}).request();
				}

			}

			@Override
			public void onNegativeClick(Dialog dialog) {
				dialog.dismiss();
				showDisagreeDialog();
			}
		}).show();
	}

	private Handler splashHandler;
	private final static String[] requiredPermissions = {
			Manifest.permission.READ_PHONE_STATE,
	};

	/**
	 * Starts MainActivity when no ad info is cached or its image list is empty. Otherwise it tries
	 * random images until one can be shown. showGuide true also stores the current version code,
	 * while the handler calls this with false.
	 */
	public static void showAdOrMain(final Activity activity, boolean showGuide) {
		AdvertisementInfo advertisementInfo = LoginChecker.getAdvertisementInfo();
		if (advertisementInfo == null || advertisementInfo.image.isEmpty()) {
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} else {
			Iterator<AdvertisementInfo.ImageBean> imageBeanIterator = advertisementInfo.image.iterator();
			while (imageBeanIterator.hasNext()) {
				imageBeanIterator.next();
				final int minimum = 0;
				final int max = advertisementInfo.image.size();
				final Random random = new Random();

				// The modulo by max + 1 never changes a value below max, so result ranges from 0
				// to size - 1; for example, with 3 images nextInt(3) gives 0, 1 or 2.
				final int result = minimum + ((random.nextInt(max) % (max - minimum + 1)) + minimum);
				File v2ImageFile = new File(StoragePaths.adImageDir, advertisementInfo.image.get(result).img_id);
				// A missing image file ends the search and goes straight to MainActivity.
				if (v2ImageFile.exists()) {
					// An image is shown only while its stored show count is below 3; for example,
					// a count of 3 drops the image.
					if (LoginChecker.getAdShowCount(advertisementInfo.image.get(result).img_id) < 3) {

						final int timeNow = TimeUtils.currentTimestampSeconds();
						final long timeExpire = advertisementInfo.image.get(result).timestamp;
						Date dateNow = new Date(timeNow);
						Date dateExpire = new Date(timeExpire);
						// The image is shown while the current time is at or before its timestamp;
						// otherwise the entry is dropped and another random pick is tried.
						if (dateNow.getTime() <= dateExpire.getTime()) {
							Advertisement.start(activity, advertisementInfo.image.get(result));
							activity.finish();
							break;

						} else {
							if (imageBeanIterator.hasNext()) {
								// Iterator.remove drops the entry last returned by next(), which
								// may differ from the entry at result, and this shrinks the list
								// that the next pick uses.
								imageBeanIterator.remove();
								continue;
							} else {
								// When no entries are left, the last failed check falls through to
								// MainActivity.
								activity.startActivity(new Intent(activity, MainActivity.class));
								activity.finish();
								activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						}
					} else {
						if (imageBeanIterator.hasNext()) {
							imageBeanIterator.remove();
						} else {
							activity.startActivity(new Intent(activity, MainActivity.class));
							activity.finish();
							activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}

					}
				} else {
					activity.startActivity(new Intent(activity, MainActivity.class));
					activity.finish();
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				}

			}
		}
		if (showGuide) {
			LoginChecker.setStoredVersion(AppUtils2.getVersionCode(activity));
		}
	}

	/**
	 * Holds the activity through a WeakReference, so the pending one-second message does not keep
	 * a destroyed activity alive; if it has been collected, the message is ignored.
	 */
	static class SplashHandler extends Handler {
		WeakReference<Activity> activityRef;

		SplashHandler(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			try {
				Activity activity = activityRef.get();
				if (activity != null && msg.what == 0) {
					LogUtils.log("----------SplashActivity----------进入首页");

					// An empty login account sends the user to the first-launch guide. Otherwise
					// the result of comparing the app version code with the login account,
					// together with shouldShowGuide, decides between the returning guide and
					// showAdOrMain.
					if (!TextUtils.isEmpty(LoginChecker.getLoginAccount())
					) {
						if (AppUtils2.compareVersion(
								AppUtils2.getVersionCode(activity),
								LoginChecker.getLoginAccount()) == 1 && shouldShowGuide()) {
							GuideActivity.start(activity, GuideActivity.MODE_RETURNING);
							activity.finish();
						} else {

							showAdOrMain(activity, false);
						}
					} else {
						GuideActivity.start(activity, GuideActivity.MODE_FIRST_LAUNCH);
						activity.finish();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Routing errors are caught and reported to Bugly instead of crashing, which
				// leaves the user on the splash screen.
				CrashReport.postCatchedException(e);
			}
		}

		private boolean shouldShowGuide() {
			return false;
		}
	}
}
