/*
 * Base Unity activity that holds back SDK startup until a storage permission request is handled,
 * then forwards lifecycle and system callbacks to SdkRoot. onCreate first lets a subclass
 * configure the SDK through setGameSdk, then either asks for the storage permissions plus any
 * permissions the subclass supplies, or goes straight to onInit. onInit registers this activity
 * with SdkRoot, initializes it and starts a receiver that reports screen-lock, unlock, screen-on
 * and Home events to Unity through SdkCallback. Each lifecycle override calls SdkRoot before the
 * framework's super method, and onDestroy also stops that receiver.
 */
package syrenix.studio.game.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.NextAction;
import com.easypermission.NextActionType;
import com.easypermission.PermissionRequestListener;
import com.easypermission.RequestPermissionRationalListener;
import com.unity3d.player.UnityPlayerActivity;

import syrenix.studio.game.sdk.SdkRoot;
import syrenix.studio.game.sdk.receiver.CFBroadcastReceiver;
import syrenix.studio.game.sdk.receiver.ScreenStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract public class PluginActivity extends UnityPlayerActivity {
	private static final String TAG = "PluginActivity";
	CFBroadcastReceiver cfReceiver;

	private final int REQUEST_CONTACT = 0x32;
	private final int REQUEST_STORAGE = 0x64;
	private final int REQUEST_CAMERA = 0xC8;

	/**
	 * Subclasses can set this to false, or override NeedHandlePermission, to skip the permission
	 * dialog and initialize at once.
	 */
	protected boolean handlePermission = true;
	/**
	 * Set by handlePermission before the request is issued, so onCreate does not ask again on an
	 * instance that has already asked.
	 */
	boolean requestedPermission = false;
	/**
	 * Extra permissions added after the two storage permissions, only when GetExtPermissions
	 * returns a non-empty list.
	 */
	protected List<String> extPermissions = new ArrayList<String>();
	boolean isReady = false;

	// 提供给子类自定义需要获取的扩展权限申请配置
	public boolean NeedHandlePermission() {
		return handlePermission;
	}

	// 提供给子类自定义需要获取的扩展权限申请配置
	public List<String> GetExtPermissions() {
		return extPermissions;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any permission or init step, so a subclass can pick its SDK settings before
		// onInit reaches SdkRoot.init.
		setGameSdk();
		if (!requestedPermission) {
			if (NeedHandlePermission()) {
				// 权限申请
				handlePermission();
			} else {
				onInit();
			}
		} else {
			onInit();
		}
	}

	public boolean IsInValidActivity() {
		return false;
	}

	public void handlePermission() {
		try {
			// Set first, so the flag is already true even if building or issuing the request
			// throws.
			requestedPermission = true;
			EasyPermission easyPermission =
					EasyPermission.with(this)
							.addPermission("android.permission.READ_EXTERNAL_STORAGE")
									.addPermission("android.permission.WRITE_EXTERNAL_STORAGE");

						easyPermission.addRequestPermissionRationaleHandler("android.permission.READ_EXTERNAL_STORAGE", new RequestPermissionRationalListener() {
								@Override
								public void onRequestPermissionRational(String permission, boolean isNext, NextAction nextAction) {
									Log.i(TAG, "RequestPermission [" + permission + "] =" + isNext);
									// Goes on with the request after logging, so no rationale
									// screen is shown for the storage permissions.
									nextAction.next(NextActionType.NEXT);
								}
						});
				easyPermission.addRequestPermissionRationaleHandler("android.permission.WRITE_EXTERNAL_STORAGE", new RequestPermissionRationalListener() {
					@Override
					public void onRequestPermissionRational(String permission, boolean isNext, NextAction nextAction) {
						Log.i(TAG, "RequestPermission [" + permission + "] =" + isNext);
						nextAction.next(NextActionType.NEXT);
					}
				});
			List<String> list = GetExtPermissions();
			if (list != null && list.size() > 0) easyPermission.addPermissions(list);
				// onInit runs from onGrant after each permission's result is logged; the results
				// are not used to decide whether to initialize, and onCancel only logs.
				easyPermission.request(new PermissionRequestListener() {
				@Override
				public void onGrant(Map<String, GrantResult> grantMap) {
					for (String s : grantMap.keySet()) {
						Log.i(TAG, "Permission Result [" + s + "] =" + grantMap.get(s));
					}
					onInit();
				}

				@Override
				public void onCancel(String permission) {
					Log.i(TAG, "Permission Cancel [" + permission + "]");
				}
			});
		} catch (Exception e) {
			// Any exception while setting up the request falls back to initializing directly, so
			// startup does not wait on the permission library.
			onInit();
		}
	}

	// 游戏初始化操作在这里进行
	public void onInit() {
		// The plugin is registered before init, and the receiver is started only after both.
		SdkRoot.setPlugin(this);
		SdkRoot.init(null);
		InitReceiver();
	}

	// 预留方法，用于子类快速在拥有Activity生命周期方法的环境下设置游戏sdk信息作为指定环境
	public void setGameSdk() {
	}

	@Override
	protected void onStart() {
		// Each lifecycle override notifies SdkRoot before calling super, so the SDK sees every
		// event before the Unity player does.
		SdkRoot.onStart();
		super.onStart();
	}

	@Override
	protected void onResume() {
		SdkRoot.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		SdkRoot.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		SdkRoot.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		SdkRoot.onDestroy();
		// SdkRoot is told first, then the screen receiver is stopped before the activity is torn
		// down.
		DestroyReceiver();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		SdkRoot.onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onRestart() {
		SdkRoot.onRestart();
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		SdkRoot.onNewIntent(intent);
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this newest intent
		// instead of the launch intent.
		setIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkRoot.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SdkRoot.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		SdkRoot.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SdkRoot.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SdkRoot.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	//锁屏、解锁、Home键广播

	public void InitReceiver() {
		cfReceiver = new CFBroadcastReceiver(this);
		// Each screen event becomes a ChangeScreenState callback to Unity, carrying a success code
		// and the matching event constant.
		cfReceiver.startObserver(new ScreenStateListener() {
			/**
			 * 表示解锁
			 */
			@Override
			public void onUserPresent() {
				SdkCallback.doScreenStateChangeCallbak(Constant.CODE_Success, Constant.ScreenEvent_UserPresent);
				Log.e(TAG, "解锁===10");
			}

			/**
			 * 表示开屏
			 */
			@Override
			public void onScreenOn() {
				SdkCallback.doScreenStateChangeCallbak(Constant.CODE_Success, Constant.ScreenEvent_ScreenOn);
				Log.e(TAG, "开屏===10");
			}

			/**
			 * 表示锁屏
			 */
			@Override
			public void onScreenOff() {
				SdkCallback.doScreenStateChangeCallbak(Constant.CODE_Success, Constant.ScreenEvent_ScreenOff);
				Log.e(TAG, "锁屏===10");
			}

			/**
			 * 表示Home键
			 */
			@Override
			public void onHomePressed() {
				SdkCallback.doScreenStateChangeCallbak(Constant.CODE_Success, Constant.ScreenEvent_HomePress);
				Log.e(TAG, "home===10");
			}
		});
	}

	public void DestroyReceiver() {
		// cfReceiver is created only in onInit, so it is still null if initialization never ran,
		// for example when the permission request was cancelled.
		if (cfReceiver != null) cfReceiver.endObserver();
	}


}
