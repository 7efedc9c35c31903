package cn.brilelix.demolition.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * @Descripton toast封装类（同一时刻只会有一个toast在显示）
 */
public class ToastUtils
{
	/**
	 * 复用的Toast
	 */
	public static Toast mToast = null;

	/**
	 * Toast short
	 * 
	 * @param context
	 *            上下文环境
	 * @param message
	 *            显示的消息
	 */
	public static void showShort(Context context, String message) {
		// Empty or null messages are ignored and leave any current toast as is.
		if (TextUtils.isEmpty(message))
			return;
		// One shared toast is reused so a new message replaces the shown one instead of queueing.
		if (mToast == null) {
			// The first context is kept by the static toast for the life of the process.
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}
	/**
	 * Toast short
	 *
	 * @param context
	 *            上下文环境
	 * @param messageid
	 *            显示的消息资源id
	 */
	public static void showShort(Context context, int messageid) {
		// A resource id of 0 or an unknown id throws when resolved.
		if (mToast == null) {
			mToast = Toast.makeText(context, messageid, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(messageid);
		}
		mToast.show();
	}
	/**
	 * Toast long
	 * 
	 * @param context
	 *            上下文环境
	 * @param message
	 *            显示的消息
	 */
	public static void showLong(Context context, String message) {
		if (TextUtils.isEmpty(message))
			return;
		// An existing toast keeps its original duration; LENGTH_LONG applies only when one is
		// first created.
		if (mToast == null) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}
}
