/*
 * Shows a swipeable introduction of four inflated pages inside a ViewPager, with a row of dots
 * marking the current page. init inflates the container layout, builds the page list and hands it
 * to an inner PagerAdapter whose count is one more than that list, so a blank trailing page
 * follows the last intro page. Selecting that trailing page, or tapping the fourth page, calls the
 * OnFinishListener given to setOnClickFinishListener. The adapter's notifyDataSetChanged builds
 * the dots from the page list, and the page-change listener recolors them.
 */
package com.solroria.view.login.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solroria.view.other.util.DensityUtil;
import com.zenlevio.als.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App介绍界面。
 */

public class IntroView extends RelativeLayout {
	private MyAdapter myAdapter;
	/**
	 * Holds the four intro pages in order; the adapter, the dot builder and the finish check in
	 * onPageSelected all read this same list.
	 */
	private List<View> views=null;
	private LinearLayout dot_ll;
	private OnFinishListener onFinishListener;
	private ViewPager vp;
	
	public IntroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public IntroView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public IntroView(Context context) {
		this(context, null,0);
	}
	private void init(){
		// The container layout must be inflated first so the findViewById calls below can find vp
		// and dot_ll.
		inflate(getContext(), R.layout.view_intro, this);
		views=new ArrayList<View>();
		//4张介绍图片
		View view01 = View.inflate(getContext(), R.layout.view_intro_01, null);
		views.add(view01);
		View view02 = View.inflate(getContext(), R.layout.view_intro_02, null);
		views.add(view02);
		View view03 = View.inflate(getContext(), R.layout.view_intro_03, null);
		views.add(view03);
		View view04=View.inflate(getContext(), R.layout.view_intro_04, null);
		views.add(view04);
		// Only the last intro page finishes on tap; the listener field is read at click time, so a
		// listener set after construction still takes effect.
		view04.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onFinishListener!=null){
					onFinishListener.onFinish(IntroView.this);
				}
			}
		});
		//轮播图
		vp=(ViewPager) findViewById(R.id.vp);
		dot_ll=(LinearLayout) findViewById(R.id.dot_ll);
		myAdapter=new MyAdapter(views);
		vp.setAdapter(myAdapter);
		// Called explicitly because the overridden notifyDataSetChanged is what builds the dots;
		// without it dot_ll would stay empty.
		myAdapter.notifyDataSetChanged();
		//监听轮播图
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// With four pages the adapter reports five, so position 4 is the blank trailing
				// page and swiping past the last intro page finishes the intro; positions 0 to 3
				// map one to one onto the dots.
				if(position==views.size()){
					if(onFinishListener!=null){
						onFinishListener.onFinish(IntroView.this);
					}
				}else{
					//将选择的图片位置（小圆点）作为高亮。
					for ( int i = 0 ;i < dot_ll .getChildCount(); i++) {            
						dot_ll .getChildAt(i).setBackgroundResource((position==i)?R.drawable.dot_focused:R.drawable.dot_normal);          
					}
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}	
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}



	/**
	 * 初始化圆点的布局
	 */
	private void initDots(List<View> imageRes ) {   
		// Clears earlier dots so repeated calls do not stack extra ones.
		dot_ll .removeAllViews();
		for ( int i = 0; i < imageRes .size(); i++) {            
			View point = new View( getContext() );        
			// Each dot is 8dp square with 3dp on each side, converted to pixels for the screen
			// density.
			LinearLayout.LayoutParams ll_param= new LinearLayout.LayoutParams(
					DensityUtil.dip2px(getContext(), 8),DensityUtil.dip2px(getContext(), 8)); 
			ll_param.leftMargin=DensityUtil.dip2px(getContext(), 3);
			ll_param.rightMargin=DensityUtil.dip2px(getContext(), 3);
			// The first dot starts highlighted to match the pager's initial page 0.
			if (i == 0) {
				point.setBackgroundResource(R.drawable.dot_focused);            
			} else {
				point.setBackgroundResource(R.drawable.dot_normal);            
			}
			dot_ll .addView(point,ll_param);            
		}       
	}
	private class MyAdapter extends PagerAdapter{
		private List<View> imageRes;
		public MyAdapter(List<View> imageRes) {
			this.imageRes=imageRes;
		}
		@Override
		public int getCount() {
			// The extra item is the blank end page whose selection triggers onFinish.
			return imageRes.size()+1;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public Object instantiateItem(View container, int position) {
			View view;
			// Positions below the list size reuse the prebuilt intro views; the position past the
			// end gets a new full-size plain View each time it is instantiated.
			if(position<imageRes.size()){
				view=imageRes.get(position);
			}else{
				view=new View(getContext());
				view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				view.setBackgroundColor(0xffffff);
			}
			((ViewPager)container).addView(view);
			// The view itself is the key, which is why isViewFromObject compares by identity and
			// destroyItem can remove the object directly.
			return view;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View) object);
		}
		/**
		 * No page state is saved or restored.
		 */
		@Override
		public Parcelable saveState() {return null;}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}
		@Override
		public void startUpdate(View container) {}
		@Override
		public void finishUpdate(View container) {}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Builds the dots from the outer page list, the same list this adapter was constructed
			// with.
			initDots(views);
		}
	}
	public static interface OnFinishListener{
		public void onFinish(IntroView view);
	}
	public void setOnClickFinishListener(OnFinishListener onClickFinishListener){
		this.onFinishListener=onClickFinishListener;
	}

}
