/*
 * Builds each row of a question feed: author photo, nickname or a fixed placeholder, creation
 * time, text with an optional tag chip, a grid of pictures and the list of replies. getContent and
 * getPics split the raw content: the text before the first "<img", and the image URLs after it.
 * The tag is drawn as a bitmap from an off-screen TextView and made clickable to open its
 * category. The reply button and row taps start activities through the fragment's
 * startActivityForResult when the fragment constructor was used, otherwise through plain
 * startActivity, so results come back only in the fragment case.
 */
package com.solroria.view.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroria.common.util.MAttachment;
import com.solroria.common.util.Tools;
import com.solroria.view.framework.fragment.BaseFragment;
import com.solroria.view.login.ui.LoginActivity;
import com.solroria.view.main.MBaseAdapter;
import com.solroria.view.me.model.MUser;
import com.solroria.view.other.Configuration;
import com.solroria.view.other.Constants;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ViewUtil;
import com.solroria.view.question.model.MQuestion;
import com.solroria.view.question.model.MQuestionReview;
import com.solroria.view.question.ui.QuestionCategoryActivity;
import com.solroria.view.question.ui.QuestionDetailActivity;
import com.solroria.view.question.ui.QuestionReplyActivity;
import com.solroria.view.tools.view.CircleImageView;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionInfoAdapter extends MBaseAdapter {
	private static final String TAG = QuestionInfoAdapter.class.getSimpleName();
	private List<MQuestion> questionList = new ArrayList<MQuestion>();
	/**
	 * The fragment stays null with the Context constructor, and activities are then started
	 * without a request code.
	 */
	private BaseFragment fragment;
	
	public QuestionInfoAdapter(Context context, List<MQuestion> questionList) {
		super(context);
		this.questionList = questionList;
	}

	public QuestionInfoAdapter(BaseFragment fragment, List<MQuestion> questionList) {
		// The adapter's context is taken from the fragment, so the fragment must already have one.
		super(fragment.getMContext());
		this.fragment = fragment;
		this.questionList = questionList;
	}

	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public Object getItem(int position) {
		return questionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_question, null);
			viewholder = new ViewHolder();
			
			viewholder.question_person_logo = (CircleImageView) convertView.findViewById(R.id.question_person_logo);
			viewholder.question_name = (TextView) convertView.findViewById(R.id.question_name);
			viewholder.question_time = (TextView) convertView.findViewById(R.id.question_time);
			viewholder.question_content = (TextView) convertView.findViewById(R.id.question_content);
			viewholder.question_pics = (GridView) convertView.findViewById(R.id.question_imgs);
			viewholder.question_reply_rl = convertView.findViewById(R.id.question_reply_rl);
			viewholder.question_reply = (TextView) convertView.findViewById(R.id.question_reply);
			viewholder.reply_list_ll = (LinearLayout) convertView.findViewById(R.id.reply_list_ll);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		MQuestion data = questionList.get(position);
		if ((null != data)) {
			// person logo
			viewholder.question_person_logo.setImageResource(R.drawable.user_head_def);
			imageLoader.displayImage(data.getAuthorThumbimageUrl(), viewholder.question_person_logo,
					defaultOptions);

			// name
			if (null != data.getOwner() && !StringUtil.isBlank(data.getOwner().getNickname())) {
				viewholder.question_name.setText(data.getOwner().getNickname());
			} else {
				viewholder.question_name.setText("游客");
			}

			// time
			if (!StringUtil.isEmpty(data.getCreateTime())) {
				viewholder.question_time.setText(
						Tools.longTime2ChineseTime(Long.parseLong(data.getCreateTime())));
			} else {
				viewholder.question_time.setText("");
			}

			// content
			String tag = "";
			// A null tag and one fixed tag value both leave tag empty, so no chip is drawn.
			if(null != data.getTagstr() && !"健康预防".equals(data.getTagstr())){
				tag = data.getTagstr();
			}
			// Example: tag "Cold" and content "Feeling ill<img src=\"a.jpg\">" give "Cold Feeling
			// ill", and both spans cover characters 0 to 4. With no tag the text starts with a
			// space.
			String content = tag + " " + getContent(data.getContent());
			SpannableString fstr = new SpannableString(content);
			if(!StringUtil.isBlank(tag)){
				// The styled TextView is never added to a layout; ViewUtil turns it into a bitmap
				// that replaces the tag characters in the text.
				TextView tv = new TextView(mContext);
				tv.setText(tag);
				tv.setTextSize(14);
				tv.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
				tv.setBackgroundResource(R.drawable.button_tag_desease);
				Bitmap bitmap = ViewUtil.convertViewToBitmap(tv);
				// The span draws the captured bitmap at its own size over the tag range, aligned
				// to the baseline.
				DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE){
					@Override
					public Drawable getDrawable() {
						Drawable d = new BitmapDrawable(mContext.getResources(), bitmap);
						d.setBounds(0,0, bitmap.getWidth(), bitmap.getHeight());
						return d;
					}
				};
				fstr.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// A clickable span over the same range opens the category screen with the raw
				// tagstr.
				ClickableSpan leftClickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Intent intent = new Intent();
						intent.setClass(mContext, QuestionCategoryActivity.class);
						intent.putExtra("aliasesName", data.getTagstr());
						mContext.startActivity(intent);
					}
				};
				fstr.setSpan(leftClickableSpan,0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			viewholder.question_content.setText(fstr);
			// LinkMovementMethod lets the ClickableSpan receive taps inside the TextView.
			viewholder.question_content.setMovementMethod(LinkMovementMethod.getInstance());
			viewholder.question_content.setClickable(true);

			Log.i(TAG, "taglist = " + data.getTagstr());

			// pics
			List<MAttachment> pics = getPics(data.getContent());
			// getPics returns null when there is no "<img", and both null and an empty list hide
			// the grid.
			if (null == pics || pics.size() == 0) {
				viewholder.question_pics.setVisibility(View.GONE);
			} else {
				viewholder.question_pics.setVisibility(View.VISIBLE);
				// Each bind builds a new PictureAdapter with empty token and community id strings.
				viewholder.question_pics.setAdapter(new PictureAdapter(
						mContext, "", "",pics));
			}
			
			// reply
			List<MQuestionReview> reviewlist = data.getCommentList();
			if (null != reviewlist && reviewlist.size() >= 0) {
				Resources res = convertView.getResources();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(res.getDimensionPixelSize(R.dimen.question_left_margin), 0,
						res.getDimensionPixelSize(R.dimen.question_right_margin),
						res.getDimensionPixelSize(R.dimen.question_reply_bottom_margin));
				try {
					// Old reply views are removed first so a reused row does not stack replies
					// from its previous question.
					viewholder.reply_list_ll.removeAllViews();
					for (MQuestionReview review : reviewlist) {
						View replyView = View.inflate(mContext, R.layout.view_reply_content, null);
						TextView reply_author = (TextView) replyView.findViewById(R.id.reply_author);
						TextView reply_content = (TextView) replyView.findViewById(R.id.reply_content);
						MUser replier = review.getOwner();
						// The owner's nickname wins; otherwise a non-empty author string is used;
						// with neither, the freshly inflated view keeps its layout text.
						if (null != replier) {
							reply_author.setText(replier.getNickname());
						} else if (!StringUtil.isEmpty(review.getAuthor())) {
							reply_author.setText(review.getAuthor());
						}
						reply_content.setText(review.getContent());
						viewholder.reply_list_ll.addView(replyView, params);
					}
				} catch (Exception e) {
					Log.e("error", "exp = " + e.getMessage());
				}
			} else {
				viewholder.reply_list_ll.removeAllViews();
			}

			viewholder.question_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A user who is not logged in goes to LoginActivity instead of the reply
					// screen.
					if(Tools.isLoginUser(mContext)){
						Intent intent = new Intent();
						intent.putExtra("infoid", data.getId());
						intent.putExtra("source", "1");
						intent.setClass(mContext, QuestionReplyActivity.class);
						if(fragment != null){
							fragment.startActivityForResult(intent, Constants.REQUEST_QUESTION_REPLY);
						} else {
							mContext.startActivity(intent);
						}
					}else{
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, QuestionDetailActivity.class);
					// The detail screen gets a URL from Configuration along with the question id.
					intent.putExtra("web_url", Configuration.getQuestionDetail(mContext));
					Log.i(TAG, "questionid = " + data.getId());
					intent.putExtra("questionId", data.getId());
					if(fragment != null){
						fragment.startActivityForResult(intent, Constants.REQUEST_QUESTION_DETAIL);
					}else{
						mContext.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds each row's child views so reused rows skip the view lookups.
	 */
	class ViewHolder {
		CircleImageView question_person_logo;
		TextView question_name;
		TextView question_time;
		TextView question_tag;
		TextView question_content;
		GridView question_pics;
		TextView question_reply;
		View question_reply_rl;
		LinearLayout reply_list_ll;
	}
	
	/**
	 * Returns the text before the first "<img", or the whole string when there is none. Example:
	 * "Hi<img src=\"a\">" gives "Hi". content must not be null.
	 */
	public static String getContent(String content) {
		return content.indexOf("<img") != -1 ? 
				content.substring(0,content.indexOf("<img")) : content;
	}
	
	/**
	 * Splits from the first "<img" on single spaces. Each token containing "src" becomes an
	 * attachment with `src="` removed and cut at its closing quote. Example: `<img src="a.jpg">`
	 * gives "a.jpg".
	 */
	public static List<MAttachment> getPics(String content) {
		// The result is null, not an empty list, when content has no "<img"; content must not be
		// null.
		List<MAttachment> list = null;
		if(content.indexOf("<img") != -1){
			list = new ArrayList<MAttachment>();
			// Example: "x<img src=\"a.jpg\"> <img src=\"b.png\">" splits into "<img",
			// "src=\"a.jpg\">", "<img", "src=\"b.png\">", which give a.jpg and b.png.
			String[] ss = content.substring(content.indexOf("<img")).split(" ");
			for(String s : ss){
				if(!"".equals(s) && s != null && s.indexOf("src") != -1){
					MAttachment pic = new MAttachment();
					String fileurl = s.replace("src=\"", "");
					// The URL is cut at the first quote left after removing the prefix; a token
					// with no quote is kept whole.
					fileurl = fileurl.indexOf("\"") != -1 ? fileurl.substring(0, fileurl.indexOf("\"")) : fileurl;
					Log.e("file",fileurl);
					pic.setFilePath(fileurl);
					list.add(pic);
				}
			}
		}
		return list;
	}
}
