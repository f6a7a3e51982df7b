/*
 * Builds and shows AlertDialogs in a single call and returns them so callers can dismiss them
 * later. One form is a message dialog with optional negative and positive buttons; the other is a
 * list dialog that passes the chosen index to a listener.
 */
package com.solroria.view.other.util;

import java.util.List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class DialogUtil {

	/**
	 * 列表对话框的选项点击
	 */
	public interface OnDialogItemClickListener {
		void onDialogItemClick(int index);
	}

	/**
	 * 确认对话框；按钮文字为null时不显示该按钮
	 */
	public static Dialog showAlert(Context context, String message, String negText,
			DialogInterface.OnClickListener negListener, String posText,
			DialogInterface.OnClickListener posListener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A null label leaves that button out, so with both labels null the dialog has no buttons.
		if (negText != null) {
			builder.setNegativeButton(negText, negListener);
		}
		if (posText != null) {
			builder.setPositiveButton(posText, posListener);
		}
		// When cancelable is false, neither the back key nor a tap outside closes the dialog.
		builder.setCancelable(cancelable);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 选项列表对话框
	 */
	public static Dialog showAlert(Context context, String title, List<String> items,
			String cancelText, final OnDialogItemClickListener listener,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		// items must not be null, and the listener receives the chosen item's index in items.
		builder.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 先关闭列表，选项里再弹出的确认框才不会被“同一时间只显示一个对话框”挡掉
				dialog.dismiss();
				if (listener != null) {
					listener.onDialogItemClick(which);
				}
			}
		});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// cancel rather than dismiss, so the cancel listener fires for this button
					// just as it does for back.
					dialog.cancel();
				}
			});
		}
		// A null cancelListener is accepted and means nothing runs on cancel.
		builder.setOnCancelListener(cancelListener);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
