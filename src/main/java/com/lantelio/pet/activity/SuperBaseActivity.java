/*
 * Abstract base for the app's screens. onCreate applies the configured language, runs a ROM check,
 * then calls the subclass hooks in a fixed order: getLayout, ButterKnife binding, setTitleBar,
 * then inits. Because of that order, subclasses must set their content view in getLayout before
 * any view is bound. The startActivity overloads build an explicit or action intent, add at most
 * one extra under a fixed key, and play the shared enter animation, while the finish helpers play
 * the exit animation. The class also keeps a single progress dialog, offers window-flag helpers,
 * and passes every touch to a keyboard helper.
 */
package com.lantelio.pet.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lantelio.base.config.BaseConfig;
import com.lantelio.base.utils.LanguageManager;
import com.lantelio.pet.dialog.CustomProgressDialog;
import com.lantelio.pet.tool.SystemBarTintManager;
import com.lantelio.pet.utils.KeyboardUtils;
import com.lantelio.pet.utils.RomUtils;
import com.lantelio.pet.utils.StaticUtils;

/**
 *     activity的基类
 */

public abstract class SuperBaseActivity extends FragmentActivity {

	/**
	 * Only one dialog is held here; showProgress cancels the previous one before replacing it, so
	 * an older dialog is not left on screen.
	 */
	protected CustomProgressDialog progressDialog;
	/**
	 * Assigned in onCreate before binding and inits, so subclasses can rely on it from inits
	 * onward; the touch handler also passes it to the keyboard helper.
	 */
	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before getLayout, so the layout inflated there is built after the language switch.
		LanguageManager.languageSwitch(this, BaseConfig.language);
		RomUtils.getLightStatausBarAvailableRomType();
		// Subclasses must inflate their content view here, because ButterKnife.bind two lines
		// below needs the views to exist.
		getLayout();
		mContext = this;
		ButterKnife.bind(this);
		setTitleBar();
		inits();
	}


	
	protected abstract void getLayout();

	protected abstract void setTitleBar();
	/**
	 * 处理业务逻辑
	 */
	protected abstract void inits();

	/**
	 * 普通的跳转
	 * @param claz
	 */
	protected void startActivity(Class<?> claz) {
		Intent intent = new Intent();
		intent.setClass(SuperBaseActivity.this, claz);
		startActivity(intent);
		StaticUtils.enterAnimation(this);
	}


	/**
	 * 普通的关闭
	 */
	protected void defaultFinish() {
		// Calls super.finish directly, not onDefaultFinish, then plays the exit animation.
		super.finish();
		StaticUtils.exitAnimation(this);
	}
	
	/**
	 * 带参数的跳转
	 * @param claz
	 * @param bundle
	 */
	public void startActivity(Class<?> claz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(SuperBaseActivity.this, claz);
		// A null bundle launches the target with no extras instead of failing.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		StaticUtils.enterAnimation(this);
	}
	
	/**
	 * 以指定的action打开uri
	 */
	protected void startActivity(String action, String uriString) {
		// Uri.parse does not validate the string, so a bad URI surfaces only when startActivity
		// resolves the intent; it throws ActivityNotFoundException if no app handles the action.
		Uri localUri = Uri.parse(uriString);
		Intent localIntent = new Intent(action, localUri);
		startActivity(localIntent);
		StaticUtils.enterAnimation(this);
	}
	
	
	/**
	 * 带int参数("id")的跳转
	 * @param goalActivity
	 * @param id
	 */
	protected void startActivity(Class<?> goalActivity, int id) {
		Intent intent = new Intent();
		// The target must read this with getIntExtra under the same "id" key; the boolean and
		// String overloads likewise use the fixed keys "flag" and "string".
		intent.putExtra("id", id);
		intent.setClass(SuperBaseActivity.this, goalActivity);
		startActivity(intent);
		StaticUtils.enterAnimation(this);
	}
	
	/**
	 * 带boolean参数("flag")的跳转
	 * @param goalActivity
	 * @param flag
	 */
	protected void startActivity(Class<?> goalActivity, boolean flag) {
		Intent intent = new Intent();
		intent.putExtra("flag", flag);
		intent.setClass(SuperBaseActivity.this, goalActivity);
		startActivity(intent);
		StaticUtils.enterAnimation(this);
	}



	/**
	 * 带String参数("string")的跳转
	 * @param goalActivity
	 * @param string
	 */
	protected void startActivity(Class<?> goalActivity, String string) {
		Intent intent = new Intent();
		intent.putExtra("string", string);
		intent.setClass(SuperBaseActivity.this, goalActivity);
		startActivity(intent);
		StaticUtils.enterAnimation(this);
	}



	/**
	 * 来设置屏幕背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The flag is added again on each call; lp.alpha sets the opacity of this whole window,
		// e.g. 0.5f for half transparent and 1.0f to restore it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Acts on the passed activity, not necessarily this one; bgId must be a color resource id,
	 * because it is resolved with getColor.
	 */
	protected void setTint(Activity mContext,int bgId){
		// 透明状态栏
		mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager tintManager = new SystemBarTintManager(mContext);
        tintManager.setStatusBarTintColor(mContext.getResources().getColor(bgId));
	}
	
	protected String getText(TextView mTv){
		// A null view yields an empty string, so callers can trim or compare the result without a
		// null check.
		if(mTv == null) return "";
		return mTv.getText().toString();
	}

	public void showProgress() {
		if(progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new CustomProgressDialog(this);
		progressDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed may already finish the activity; onDefaultFinish then calls finish
		// again and plays the exit animation with type 0.
		onDefaultFinish();
	}


	/**
	 * 退出动画关闭Activity
	 */
	public void onDefaultFinish() {
		onDefaultFinish(0);
	}

	/**
	 *退出Activity
	 * @param type : 0关闭动画
	 */
	public void onDefaultFinish(final int type) {
		finish();
		// Type 0 plays the exit animation; any other value plays the enter animation instead.
		if(type == 0) {
			StaticUtils.exitAnimation(SuperBaseActivity.this);
		} else {
			StaticUtils.enterAnimation(SuperBaseActivity.this);
		}
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//判断点击事件是点击在输入框上还是其他的位置，如果是其他的位置，则隐藏键盘
		KeyboardUtils.clickBlankArea2HideSoftInput0(mContext,event);
		// The keyboard helper runs on every touch, but the return value still comes from the
		// default handling.
		return super.onTouchEvent(event);
	}

	protected void setFullScreen(Activity mActivity){
		// Acts on the passed activity's window; cancelFullScreen below reverses it by clearing the
		// same flag.
		mActivity .getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	protected void cancelFullScreen(Activity mActivity){
		mActivity .getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
