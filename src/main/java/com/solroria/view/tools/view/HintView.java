/*
 * Status panel that switches among three child panels: empty message, network error and loading
 * progress. Each show method makes the whole view visible, shows one panel and hides the other
 * two. setState maps the NO_MESSAGE, NET_ERROR and LOADING codes to those calls. The try-again
 * button forwards clicks to a ReloadListener.
 */
package com.solroria.view.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlevio.als.R;

public class HintView extends RelativeLayout {

	/** 没有消息 **/
	public static final int NO_MESSAGE = 1;
	public static final int NET_ERROR = 2;
	public static final int LOADING = 3;
	private Button button_try_again;
	/** 没有消息时的图标 **/
	private IconView blankIV;
	/** 提示 **/
	private TextView blankTV;

	private ProgressBar message_load_progress;

	private LinearLayout empty_message_ll;
	private RelativeLayout net_error_rl;

	public HintView(Context context) {
		this(context, null);
	}

	public HintView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.view_hint, this);
		empty_message_ll = (LinearLayout) findViewById(R.id.empty_message_ll);
		blankIV = (IconView) findViewById(R.id.blankIV);
		blankTV = (TextView) findViewById(R.id.blankTV);
		message_load_progress = (ProgressBar) findViewById(R.id.message_load_progress);
		net_error_rl = (RelativeLayout) findViewById(R.id.net_error_rl);
		button_try_again = (Button) findViewById(R.id.button_try_again);
	}

	public void showNetError() {
		setVisibility(View.VISIBLE);
		net_error_rl.setVisibility(View.VISIBLE);
		empty_message_ll.setVisibility(View.GONE);
		message_load_progress.setVisibility(View.GONE);
	}

	public void showEmptyMessage() {
		setVisibility(View.VISIBLE);
		empty_message_ll.setVisibility(View.VISIBLE);
		net_error_rl.setVisibility(View.GONE);
		message_load_progress.setVisibility(View.GONE);
	}

	public void showProgress() {
		setVisibility(View.VISIBLE);
		message_load_progress.setVisibility(View.VISIBLE);
		empty_message_ll.setVisibility(View.GONE);
		net_error_rl.setVisibility(View.GONE);
	}

	/**
	 * An unknown code does nothing, leaving the current panel and visibility as they were.
	 */
	public void setState(int state) {
		switch (state) {
		case NO_MESSAGE:
			showEmptyMessage();
			break;
		case NET_ERROR:
			showNetError();
			break;
		case LOADING:
			showProgress();
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces any earlier click listener. The listener is called on every click, and a null one
	 * fails only when the button is pressed.
	 */
	public void setReloadListener(final ReloadListener listener) {
		button_try_again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.reloadData();
			}
		});
	}

	/**
	 * iconid goes to the IconView's setText, and text goes to the hint TextView.
	 */
	public void setBlankIconAndText(int iconid, String text) {
		blankIV.setText(iconid);
		blankTV.setText(text);
	}

	/**
	 * A class with an empty reloadData rather than an interface, so callers subclass it and
	 * override reloadData.
	 */
	public static class ReloadListener {
		public void reloadData() {
		}
	}
}
