/*
 * Compound view that inflates view_illtag into itself and shows a tag name in the TextView it
 * finds there.
 */
package com.solroria.view.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.view.common.model.MKnowledgeTag;
import com.zenlevio.als.R;

@SuppressLint("ResourceAsColor")
public class IllTagView extends RelativeLayout {

	private static final String TAG = IllTagView.class.getSimpleName();
	private static final float height = 52;
	private Context mContext;
	private MKnowledgeTag illtag = null;
	private TextView tag_name_tv = null;


	/**
	 * The one- and two-argument constructors delegate here, so the layout is always inflated and
	 * tag_name_tv is always set before setIllTagName can be called.
	 */
	public IllTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.view_illtag, this);
        tag_name_tv = (TextView) findViewById(R.id.tag_name_tv);
	}

	public IllTagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public IllTagView(Context context) {
		this(context, null, 0);
	}
	
	/**
	 * 设置病症的标签名
	 * @param tagname
	 */
	public void setIllTagName(String tagname){
	    tag_name_tv.setText(tagname);
	}
}
