/*
 * Binds a list of health knowledge articles to rows that show the title, summary, view count,
 * publish time and thumbnail, and opens an article screen when a row is tapped. getView reuses row
 * views through a ViewHolder kept as the view tag and fills them from the MKnowledge at that
 * position. It then attaches a click handler that bumps the shown count and starts
 * HealthInfoActivity. The adapter reads the list it was given directly, so that list must stay
 * non-null while the adapter is in use.
 */
package com.solroria.view.health.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroria.common.util.Tools;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.ui.HealthInfoActivity;
import com.solroria.view.main.MBaseAdapter;
import com.solroria.view.other.util.StringUtil;
import com.zenlevio.als.R;

import java.util.List;

public class HealthInfoAdapter extends MBaseAdapter {
    private static final String TAG = HealthInfoAdapter.class.getSimpleName();

    private java.util.List<MKnowledge> list;

    public HealthInfoAdapter(Context context, List<MKnowledge> list) {
        super(context);
        this.list = list;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the rows change only after
     * the caller triggers a refresh.
     */
    public void setList(List<MKnowledge> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a holder stored as the view tag; later binds skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_health_info, null);
            holder.info_title_tv = (TextView) convertView.findViewById(R.id.info_title_tv);
            holder.info_desc_tv = (TextView) convertView.findViewById(R.id.info_desc_tv);
            holder.viewtimes_tv = (TextView) convertView.findViewById(R.id.viewtimes_tv);
            holder.info_image_iv = (ImageView) convertView.findViewById(R.id.info_image_iv);
            holder.publish_time_tv = (TextView) convertView.findViewById(R.id.publish_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MKnowledge data = list.get(position);
        if (data != null) {
            String title = data.getTitle();
            String summary = data.getSummary();
            String viewcount = data.getOpenCount();
            holder.info_title_tv.setText(title);
            holder.info_desc_tv.setText(summary);
            holder.viewtimes_tv.setText(viewcount);
            if (!StringUtil.isBlank(data.getCreateTime())) {
                // createTime must hold a decimal long, because Long.parseLong throws on any other
                // non-blank text.
                holder.publish_time_tv.setText(Tools.longTime2ChineseTime(Long.parseLong(data.getCreateTime())));
            } else {
                holder.publish_time_tv.setText("");
            }
            if (!StringUtil.isEmpty(data.getThumbimageUrl())) {
                imageLoader.displayImage(data.getThumbimageUrl(), holder.info_image_iv);
            }
        }
        // The anonymous listener needs a final variable, and holder cannot be final because either
        // branch above assigns it.
        final ViewHolder holder1 = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HealthInfoActivity.class);
                int openCount = StringUtil.toInt(data.getOpenCount(), 0);
                // Shows one more view straight away, so "12" becomes "13", and a count that toInt
                // cannot parse falls back to 0 and shows "1". The model is not changed, so
                // rebinding this row shows the stored count again.
                holder1.viewtimes_tv.setText(openCount + 1 + "");
                String url = MKnowledge.getAccessUrl(mContext, data);
                intent.putExtra("web_url", url);
                intent.putExtra("infoid", data.getIndexId());
                intent.putExtra("praisecount", data.getPraiseCount());
                // Passing the whole object as an extra requires MKnowledge to be Serializable or
                // Parcelable.
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView info_title_tv;
        ImageView info_image_iv;
        TextView info_desc_tv;
        TextView viewtimes_tv;
        TextView publish_time_tv;
    }
}
