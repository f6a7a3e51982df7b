/*
 * A compound view that inflates view_rectangle into itself and keeps references to its title,
 * content, unit and description text views and to the description row container. The constructor
 * applies the optional rectitle and recunit XML attributes; the unit view keeps the visibility the
 * layout gives it unless recunit is set, which makes it visible with that text. The setters write
 * text, or the row's background color, straight to the cached children.
 */
package com.solroria.view.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlevio.als.R;

public class RectangleView extends RelativeLayout {

    // 控件顶部标题
    private TextView rec_title;
    // 控件内容
    private TextView rec_content;
    // 控制内容的单位
    private TextView rec_unit;
    // 控制底部栏目的显示
    private TextView rec_desc;
    // 控制底部栏目背景色
    private LinearLayout rec_desc_ll;

    @SuppressLint("NewApi")
    public RectangleView(Context context) {
        this(context, null);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Inflating must come before the findViewById calls, which only find the children this
        // call has just attached.
        inflate(context, R.layout.view_rectangle, this);
        rec_title = (TextView) findViewById(R.id.rec_title);
        rec_content = (TextView) findViewById(R.id.rec_content);
        rec_unit = (TextView) findViewById(R.id.rec_unit);
        rec_desc = (TextView) findViewById(R.id.rec_desc);
        rec_desc_ll = (LinearLayout) findViewById(R.id.rec_desc_ll);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RectangleView, defStyle, 0);
        // Each attribute is checked with hasValue, so one that is absent leaves the text from the
        // layout untouched.
        if (typedArray.hasValue(R.styleable.RectangleView_rectitle)) {
            String title = typedArray
                    .getString(R.styleable.RectangleView_rectitle);
            setTitle(title);
        }
        if (typedArray.hasValue(R.styleable.RectangleView_recunit)) {
            String rec_unitStr = typedArray
                    .getString(R.styleable.RectangleView_recunit);
            rec_unit.setVisibility(View.VISIBLE);
            rec_unit.setText(rec_unitStr);
        }
    }

    public void setTitle(String title) {
        rec_title.setText(title);
    }

    public void setContent(String content) {
        rec_content.setText(content);
    }
    public void setDesc(String desc) {
        rec_desc.setText(desc);
    }
    public void setDescBg(int color){
        rec_desc_ll.setBackgroundColor(color);
    }
}
