/*
 * Shows one post with its author, time, text, image grid and replies, and lets the user reply to
 * it or delete replies. initData takes the post from a JSON "data" extra, or fetches it by
 * "questionId" when that is absent. Both paths fill the same views and keep the post in data and
 * its replies in reviewlist. generateReply rebuilds the reply rows from reviewlist; the reply
 * result handler and the delete dialog both change the comment list and then call it again.
 * findView must run before initData, since initData writes into the views it assigns.
 */
package com.solroria.view.question.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.common.util.ActivityCategory;
import com.solroria.common.util.MAttachment;
import com.solroria.common.util.Tools;
import com.solroria.view.framework.activity.BaseTopActivity;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.me.model.MUser;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.DialogUtil;
import com.solroria.view.other.util.JSONUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.question.adapter.PictureAdapter;
import com.solroria.view.question.adapter.QuestionInfoAdapter;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.model.MQuestionReview;
import com.solroria.view.question.service.QuestionService;
import com.solroria.view.tools.view.CircleImageView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情
 * */
public class QuestionDetailActivity extends BaseTopActivity {

	private static final String TAG = QuestionDetailActivity.class
			.getSimpleName();
	private TextView question_name;
	private TextView question_time;
	private TextView question_content;// 帖子内容
	private GridView question_imgs;
	private CircleImageView question_person_logo;// 头像
	private RelativeLayout question_reply_rl;// 回复输入框
	private LinearLayout reply_list_ll;// 回帖列表线性布局

	private QuestionService qservice;
	private Intent intent;
	private String questionId;
	private List<MQuestionReview> reviewlist;
	/**
	 * The post being shown, kept so later reply additions and deletions can update its comment
	 * list.
	 */
	private  MQuestion data;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_question_detail);

		topbarView.setLeftImage(R.drawable.button_back);

		topbarView.setTitle("详情");
	}

	@SuppressLint("NewApi")
	@Override
	protected void findView() {
		question_name = (TextView) findViewById(R.id.question_name);
		question_time = (TextView) findViewById(R.id.question_time);
		question_content = (TextView) findViewById(R.id.question_content);
		question_person_logo = (CircleImageView) findViewById(R.id.question_person_logo);
		reply_list_ll = (LinearLayout) findViewById(R.id.reply_list_ll);
		question_reply_rl = (RelativeLayout) findViewById(R.id.question_reply_rl);
		question_imgs = (GridView) findViewById(R.id.question_imgs);

		// The service is created here, so initData's fetch path depends on findView having run
		// first.
		qservice = ServiceFactory.getQuestionService(mContext);
	}

	/* 删除问题 */
	private void delQuestion(String questionId) {
		qservice.delQuestion(questionId,
				new DefaultDataCallbackHandler<Void, Void, String>(
						errorHandler) {
					@Override
					public void onSuccess(String result) {
						if (!StringUtil.isBlank(result)) {
							ToastUtil.showMessage(mContext, "删除成功");
						}

						// The screen closes after any successful delete, even when the result is
						// blank and no toast is shown.
						QuestionDetailActivity.this.finish();

						super.onSuccess(result);
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
					}
				});
	}

	/* 删除回复 */
	private void delReply(String replyId) {
		// Only shows a toast on success. The reply row and list entry are already removed in
		// showDialog without waiting for this result.
		qservice.delReply(replyId,
				new DefaultDataCallbackHandler<Void, Void, String>(
						errorHandler) {
					@Override
					public void onSuccess(String result) {
						if (!StringUtil.isBlank(result)) {
							ToastUtil.showMessage(mContext, "删除成功");
						}
						super.onSuccess(result);
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}

					@Override
					public void onError(AppException e) {
						super.onError(e);
					}
				});
	}

	private void initData() {

		intent = getIntent();

		// The intent must carry extras, because both this read and the fallback questionId read go
		// through getExtras().
		data = JSONUtil.parseJSON(
				intent.getExtras().getString("data"), MQuestion.class);

		if (data == null) {

			questionId = intent.getExtras().getString("questionId");

			Log.i(TAG, "questionid = " + questionId);
			qservice.getQuestionDetail(questionId,
					new DefaultDataCallbackHandler<Void, Void, MQuestion>(
							errorHandler) {
						@Override
						public void onSuccess(final MQuestion result) {
							if (result != null) {
								// The delete button is added only on this fetch path, and only for
								// posts the server marks deletable. Posts passed in as JSON never
								// get it.
								if (result.isCanDelete()) {
									topbarView.setRightTV("删除");
									topbarView
											.setRightClickListener(new android.view.View.OnClickListener() {

												@Override
												public void onClick(View v) {
													delQuestion(result.getId());
												}
											});
								}
								
								data = result;

								question_name.setText(result.getAuthor());

								// An empty create time leaves the time label blank instead of
								// trying to parse it as a long.
								if (!StringUtil.isEmpty(result.getCreateTime())) {
									question_time.setText(Tools
											.longTime2ChineseTime(Long
													.parseLong(result
															.getCreateTime())));
								} else {
									question_time.setText("");
								}

								question_content.setText(QuestionInfoAdapter
										.getContent(result.getContent()));

								List<MAttachment> pics = QuestionInfoAdapter
										.getPics(result.getContent());

								// A null or empty picture list hides the grid completely (GONE),
								// so it takes no layout space.
								if (pics != null && pics.size() != 0) {
									question_imgs.setVisibility(View.VISIBLE);
									question_imgs
											.setAdapter(new PictureAdapter(
													mContext, "", "", pics));
								} else {
									question_imgs.setVisibility(View.GONE);
								}

								// reviewlist must be set before generateReply, because its loop
								// reads this field rather than its argument.
								reviewlist = result.getCommentList();

								generateReply(result.getCommentList());

								imageLoader.displayImage(
										result.getAuthorThumbimageUrl(),
										question_person_logo, defaultOptions);

							}

							super.onSuccess(result);
						}

						@Override
						public void onHandleFinal() {
							super.onHandleFinal();
						}

						@Override
						public void onError(AppException e) {
							super.onError(e);
						}
					});
		} else {

			questionId = data.getId();

			question_name.setText(data.getAuthor());

			if (!StringUtil.isEmpty(data.getCreateTime())) {
				question_time
						.setText(Tools.longTime2ChineseTime(Long.parseLong(data
								.getCreateTime())));
			} else {
				question_time.setText("");
			}

			question_content.setText(QuestionInfoAdapter.getContent(data
					.getContent()));

			List<MAttachment> pics = QuestionInfoAdapter.getPics(data
					.getContent());

			if (pics != null && pics.size() != 0) {
				question_imgs.setVisibility(View.VISIBLE);
				question_imgs.setAdapter(new PictureAdapter(mContext, "", "",
						pics));
			} else {
				question_imgs.setVisibility(View.GONE);
			}

			reviewlist = data.getCommentList();

			generateReply(data.getCommentList());

			imageLoader.displayImage(data.getAuthorThumbimageUrl(),
					question_person_logo, defaultOptions);
		}
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		question_reply_rl.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {

		case R.id.question_reply_rl:
			// 跳转到回复页面
			Intent intent = new Intent();
			// Logged-in users open the reply screen for a result tagged with this post's id.
			// Others go to login with a code naming this screen, and nothing comes back.
			if (Tools.isLoginUser(mContext)) {
				intent.putExtra("infoid", questionId);
				intent.putExtra("source", "2");
				intent.setClass(mContext, QuestionReplyActivity.class);
				startActivityForResult(intent, Constants.REQUEST_QUESTION_REPLY);
			} else {
				// 若用户是没登陆 则跳到登陆页面
				intent.setClass(mContext, LoginActivity.class);
				intent.putExtra("pre_activity",
						ActivityCategory.QUESTIONDETAIL.getCode());
				startActivity(intent);

			}

			break;

		case R.id.topbar_left:
			this.finish();
			break;

		// The right top-bar button also closes the screen. The delete action is attached through
		// setRightClickListener.
		case R.id.topbar_right:
			this.finish();
			break;

		}
	}

	@Override
	protected void processLogic() {
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 处理回复后 列表的变化
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent preIntent) {
		// A cancelled reply screen leaves the list untouched. Any other result code goes on to
		// parse the returned review.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case Constants.REQUEST_QUESTION_REPLY:
			// Any parse or null failure below is caught and printed, so a bad reply result leaves
			// the shown list as it was.
			try {
				Log.i(TAG, "data = " + preIntent.getExtras().getString("data"));

				MQuestionReview review = JSONUtil.parseJSON(preIntent
						.getExtras().getString("data"), MQuestionReview.class);

				Log.i(TAG, "data = " + review);
				
				Log.i(TAG, "data1 = " + data);
				
				// The returned review is appended to the post's comment list, and the rows are
				// rebuilt so it appears last.
				data.getCommentList().add(review);

				Log.i(TAG, "review = " + review);

				Log.i(TAG, "data = " + data);

				generateReply(data.getCommentList());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/* 回帖列表 */
	private void generateReply(List<MQuestionReview> commentList) {

		// All rows are cleared first, so repeated calls after a reply or delete never duplicate
		// entries.
		reply_list_ll.removeAllViews();

		for (final MQuestionReview review : reviewlist) {
			final View replyView = View.inflate(mContext,
					R.layout.view_reply_content, null);
			TextView reply_author = (TextView) replyView
					.findViewById(R.id.reply_author);
			TextView reply_content = (TextView) replyView
					.findViewById(R.id.reply_content);

			MUser replier = review.getOwner();
			// The owner's nickname wins. Without an owner the plain author name is used, and if
			// that is also empty the author label keeps its layout default.
			if (replier != null) {
				reply_author.setText(replier.getNickname());
			} else if (!StringUtil.isEmpty(review.getAuthor())) {
				reply_author.setText(review.getAuthor());
			}
			reply_content.setText(review.getContent());

			replyView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Each row's listener captures its own review and view, so the dialog acts on
					// the row that was long-pressed.
					showDialog(data, review, reply_list_ll, replyView);
					return false;
				}
			});
			reply_list_ll.addView(replyView);
		}
	}

	
	
	/* 操作对话框 */
	private void showDialog(final MQuestion data, final MQuestionReview review,
			final LinearLayout commentContainer, final View commentView) {

		List<String> items = new ArrayList<String>();
		items.add("复制");
		// Copy is always item 0. Delete is item 1 and exists only for deletable replies, so case 1
		// can only be reached for them.
		if (review.isCanDelete()) {
			items.add("删除");
		}
		showAlert(mContext, "操作", items, new DialogUtil.OnDialogItemClickListener() {
			@Override
			public void onDialogItemClick(int item) {
				switch (item) {
				// 复制
				case 0:

					ClipboardManager clipboardManager = (ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboardManager.setText(review.getContent());
					break;
				// 删除
				case 1:
					showConfirmPrompt("提示", "确认删除此条回复吗？ ", "取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The delete request is sent, then the row is removed from the
									// screen and the review from the post's list. The rows are
									// rebuilt at once, without waiting for the server.
									delReply(review.getId());
									commentView.setVisibility(View.GONE);
									commentContainer.removeView(commentView);
									commentContainer.setVisibility(View.VISIBLE);
									data.getCommentList().remove(review); // 删除回帖
									generateReply(data.getCommentList());
									dialog.dismiss();
								}
							});
					break;
				}
			}
		}, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
