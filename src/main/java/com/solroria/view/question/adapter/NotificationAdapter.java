/*
 * Lists comment notifications from a caller-supplied MComment list, one row per entry, and reuses
 * rows through a ViewHolder kept in the view tag. Each row shows the replier's photo, the content,
 * the replier's name and the reply time. A blank field clears that row part so a reused row keeps
 * nothing from its previous entry. Tapping a row opens QuestionDetailActivity for that comment's
 * question, removes the entry from the shared list and refreshes the list.
 */
package com.solroria.view.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroria.view.main.MBaseAdapter;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.TimeUtil;
import com.solroria.view.question.model.MComment;
import com.solroria.view.question.ui.QuestionDetailActivity;
import com.zenlevio.als.R;

import java.util.List;

public class NotificationAdapter extends MBaseAdapter{
	/**
	 * The caller's list is stored by reference, so removals made in onClick also shrink the
	 * caller's list.
	 */
	private List<MComment> notificationList;
	
	public NotificationAdapter(Context context, List<MComment> notificationList) {
		super(context);
		this.notificationList = notificationList;
	}
	
	@Override
	public int getCount() {
		return notificationList.size();
	}

	@Override
	public Object getItem(int position) {
		return notificationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so every id after a removed entry moves down by one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MComment notification =  notificationList.get(position);
		ViewHolder viewholder;
		// A new row gets its four child views looked up once and cached in the tag; reused rows
		// read them back from the tag.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.adapter_notification_info, null);
			viewholder = new ViewHolder();
			viewholder.info_image_iv = (ImageView) convertView.findViewById(R.id.info_image_iv);
			viewholder.notification_tv = (TextView) convertView.findViewById(R.id.notification_tv);
			viewholder.publish_time_tv = (TextView) convertView.findViewById(R.id.publish_time_tv);
			viewholder.username_tv = (TextView) convertView.findViewById(R.id.username_tv);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		if(!StringUtil.isBlank(notification.getReplyerPhoto())){
			imageLoader.displayImage(notification.getReplyerPhoto(), viewholder.info_image_iv, defaultOptions);
		}else{
			// A blank photo URL drops the photo a recycled row showed (and any load still running
			// for it) and shows the default head as the view's background.
			imageLoader.cancelDisplayTask(viewholder.info_image_iv);
			viewholder.info_image_iv.setImageDrawable(null);
			viewholder.info_image_iv.setBackgroundResource(R.drawable.user_name1);
		}
		
		//content
		if(!StringUtil.isBlank(notification.getContent())){
			viewholder.notification_tv.setText(notification.getContent());
		}else{
			viewholder.notification_tv.setText("");;
		}
		
		// user name
		if(!StringUtil.isBlank(notification.getReplyerName())){
			viewholder.username_tv.setText(notification.getReplyerName());
		}else{
			viewholder.username_tv.setText("");
		}
		//time
		if(!StringUtil.isBlank(notification.getReplyTime())){
			// The reply time is reformatted with the pattern given to TimeUtil.
			viewholder.publish_time_tv.setText(TimeUtil.getStandardTimeByFormat(notification.getReplyTime(), "YYYY-MM-DD"));
		}else{
			viewholder.publish_time_tv.setText("");
		}
		
		// The listener is rebuilt on each bind and captures this entry, so a reused row opens the
		// right question.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, QuestionDetailActivity.class);
				intent.putExtra("questionId", notification.getQuestionId());
				mContext.startActivity(intent);
				// Removing by object rather than by index finds the entry even if earlier rows
				// were removed since this bind.
				notificationList.remove(notification);// 删除掉该条消息
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView info_image_iv;
		TextView notification_tv;
		TextView publish_time_tv;// 发布时间
		TextView username_tv;
	}
}
