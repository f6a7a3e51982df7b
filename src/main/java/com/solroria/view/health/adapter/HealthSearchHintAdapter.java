/*
 * Lists saved search-history entries, each with a delete icon, and removes an entry both from the
 * screen and from the stored history when its icon is tapped. getView binds the HealthSearchModel
 * at that position to a recycled row. The delete handler changes the same list the adapter counts
 * from and then tells the owning screen through its DelListener.
 */
package com.solroria.view.health.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroria.view.health.model.HealthSearchModel;
import com.solroria.view.health.service.HealthSearchService;
import com.solroria.view.health.ui.HealthInfoSearchActivity;
import com.solroria.view.main.MBaseAdapter;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.tools.view.IconView;
import com.zenlevio.als.R;

import java.util.List;

/**
 * 搜索适配器
 */
public class HealthSearchHintAdapter extends MBaseAdapter {

    List<HealthSearchModel> hintList;

    public HealthInfoSearchActivity.DelListener listener;

    public HealthSearchHintAdapter(Context context, List<HealthSearchModel> list, HealthInfoSearchActivity.DelListener listener) {
        super(context);
        hintList = list;
        this.listener = listener;
    }

    /**
     * Replaces the list without a refresh, so the caller decides when the rows redraw.
     */
    public void setList(List<HealthSearchModel> list) {
        hintList = list;
    }

    @Override
    public int getCount() {
        return hintList.size();
    }

    @Override
    public Object getItem(int position) {
        return hintList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final HealthSearchModel model = hintList.get(position);
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_health_search, null);
            holder.search_text = (TextView) convertView.findViewById(R.id.search_text);
            holder.del_icon = (IconView) convertView.findViewById(R.id.del_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.search_text.setText(model.getSearchText());

        // The handler is set again on every bind, so a recycled icon deletes the entry now shown
        // in its row and not the one the row was first built for.
        holder.del_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) drops the first element equal to the model, and
                // notifyDataSetChanged then redraws the shorter list. The listener is called after
                // the removal, so it already sees the new size.
                hintList.remove(model);
                listener.delListener();
                notifyDataSetChanged();
                //删除一个时,也要删除对应表中的那一条记录.
                HealthSearchService healthSearchService = ServiceFactory.getHealthSearchService(mContext);
                // The stored record is found by the model's _id as text, so get_id() must not
                // return null here.
                healthSearchService.delOneHistory(model.get_id().toString(), null);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView search_text;
        IconView del_icon;

    }


}
