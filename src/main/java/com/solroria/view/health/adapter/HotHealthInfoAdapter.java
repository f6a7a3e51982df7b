/*
 * Shows groups of hot health articles, each as one row with a large lead image and title, a stack
 * of smaller article rows below it, and an optional "more" entry. For each MHotHealthInfo, the
 * first MKnowledge in its list fills the lead area, and every later one is inflated into its own
 * sub-row and added to a container. The group's hasOther flag decides whether the more entry
 * shows. Tapping the lead image or a sub-row opens HealthInfoActivity with that article's URL, id,
 * praise count and object. The more entry opens HotHealthInfoMoreActivity for the group's topic
 * id.
 */
package com.solroria.view.health.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.view.health.model.MHotHealthInfo;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.health.ui.HealthInfoActivity;
import com.solroria.view.health.ui.HotHealthInfoMoreActivity;
import com.solroria.view.main.MBaseAdapter;
import com.solroria.view.other.util.StringUtil;
import com.zenlevio.als.R;

import java.util.List;

public class HotHealthInfoAdapter extends MBaseAdapter {

    /**
     * Hides the inherited field of the same name, and this class's code reads this copy, set from
     * the constructor's context.
     */
    private Context mContext;
    private List<MHotHealthInfo> dataList;

    public HotHealthInfoAdapter(Context context, List<MHotHealthInfo> dataList) {
        super(context);
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the MHotHealthInfo, so callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final MHotHealthInfo hotInfo = dataList.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_hot_healthinfo, null);
            holder.hot_first_iv = (ImageView) convertView.findViewById(R.id.hot_first_iv);
            holder.hot_firstdesc_tv = (TextView) convertView.findViewById(R.id.hot_firstdesc_tv);
            holder.hot_other_ll = (LinearLayout) convertView.findViewById(R.id.hot_other_ll);
            holder.hot_more_rl = (RelativeLayout) convertView.findViewById(R.id.hot_more_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The lead image comes from the group's own thumbnail URL, while the lead title comes from
        // the group's first article.
        if (!StringUtil.isBlank(hotInfo.getThumbImageUrl())) {
            imageLoader.displayImage(hotInfo.getThumbImageUrl(), holder.hot_first_iv, defaultOptions);
        }
        // With an empty article list, neither the lead title nor the lead image's click handler is
        // set in this bind.
        if (hotInfo.getList().size() > 0) {
            final MKnowledge data = hotInfo.getList().get(0);
            holder.hot_firstdesc_tv.setText(data.getTitle());
            holder.hot_first_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HealthInfoActivity.class);
                    String url = MKnowledge.getAccessUrl(mContext, data);
                    intent.putExtra("web_url", url);
                    intent.putExtra("infoid", data.getIndexId());
                    intent.putExtra("praisecount", data.getPraiseCount());
                    intent.putExtra("data", data);
                    mContext.startActivity(intent);
                }
            });
        }
        // clear rows left over from a recycled view
        holder.hot_other_ll.removeAllViews();
        if (hotInfo.getList().size() > 1) {
            // Index 0 is already shown in the lead area, so sub-rows start at 1. A group of 4
            // articles gets 3 sub-rows.
            for (int i = 1; i < hotInfo.getList().size(); i++) {
                final MKnowledge data = hotInfo.getList().get(i);
                // Each sub-row is inflated fresh on every bind with no holder, because the number
                // of sub-rows differs from group to group.
                View view = View.inflate(mContext, R.layout.adapter_hothealth_other, null);
                ImageView info_image_iv = (ImageView) view.findViewById(R.id.info_image_iv);
                TextView info_title_tv = (TextView) view.findViewById(R.id.info_title_tv);
                if (!StringUtil.isBlank(data.getThumbimageUrl())) {
                    imageLoader.displayImage(data.getThumbimageUrl(), info_image_iv, defaultOptions);
                }
                info_title_tv.setText(data.getTitle());
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HealthInfoActivity.class);
                        String url = MKnowledge.getAccessUrl(mContext, data);
                        intent.putExtra("web_url", url);
                        intent.putExtra("infoid", data.getIndexId());
                        intent.putExtra("praisecount", data.getPraiseCount());
                        intent.putExtra("data", data);
                        mContext.startActivity(intent);
                    }
                });
                holder.hot_other_ll.addView(view);
            }
        }
        // The more entry is hidden first, so a row recycled from a group that had more entries
        // does not keep it visible for a group that has none.
        holder.hot_more_rl.setVisibility(View.GONE);
        if (hotInfo.isHasOther()) {
            holder.hot_more_rl.setVisibility(View.VISIBLE);
            holder.hot_more_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 进入更多
                    Intent hotMoreIntent = new Intent(mContext, HotHealthInfoMoreActivity.class);
                    // The more screen receives only the group's topic id, under the key topicId.
                    hotMoreIntent.putExtra("topicId", hotInfo.getTopicid());
                    mContext.startActivity(hotMoreIntent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView hot_first_iv; // 热点图片
        TextView hot_firstdesc_tv; // 第一条文字
        LinearLayout hot_other_ll; // 其它文字
        RelativeLayout hot_more_rl; // 更多

    }
}
