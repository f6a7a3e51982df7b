/*
 * Full-screen image viewer that pages through attachments passed in the intent. BaseActivity calls
 * loadLayout, findView, setListener and processLogic in that order, so the JSON list is parsed
 * before the counter and the adapter read its size. Each page loads its image through the
 * inherited imageLoader and shows a percentage progress label, while the pager listener keeps the
 * "n/total" counter current. The save and open buttons both write the visible page's drawable to a
 * new timestamp-named file, then either confirm with a toast or hand the file to another app.
 * Tapping an image or pressing back closes the viewer without a transition animation.
 */
package com.solroria.view.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroria.common.util.MAttachment;
import com.solroria.view.framework.activity.AlsBaseActivity;
import com.solroria.view.other.util.FileUtil;
import com.solroria.view.other.util.ImageUtil;
import com.solroria.view.other.util.IntentUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tools.view.MViewPager;
import com.solroria.view.tools.view.PhotoView;
import com.solroria.view.tools.view.PhotoViewAttacher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.als.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class ImageActivity extends AlsBaseActivity {

    private MViewPager mViewPager;
    private ImageView button_save;
    private ImageView button_open;
    private int mPosition;
    private List<MAttachment> mAttachments;
    private TextView image_num;
    private String mCommunityID;
    private String mAccessToken;
    private Gson gson;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_image);
        gson = new Gson();
        Intent intent = getIntent();
        Type listType = new TypeToken<List<MAttachment>>() {}.getType();
        // The TypeToken carries the generic element type Gson needs to build MAttachment objects;
        // the "pics" extra must hold a JSON array, since findView and the adapter call size on the
        // result.
        mAttachments = gson.fromJson(intent.getStringExtra("pics"), listType);
        // A missing position defaults to 0, the first page.
        mPosition = intent.getIntExtra("position", 0);
        mAccessToken = intent.getStringExtra("accessToken");
        mCommunityID = intent.getStringExtra("communityID");
    }

    @Override
    protected void findView() {
        mViewPager = (MViewPager) findViewById(R.id.mViewPager);
        button_save = (ImageView) findViewById(R.id.button_save);
        image_num = (TextView) findViewById(R.id.image_num);
        // Starts at "1/total"; the page-change listener rewrites it whenever a page is selected.
        image_num.setText("1/" + mAttachments.size());
        button_open = (ImageView) findViewById(R.id.button_open);
    }

    @Override
    protected void setListener() {
        button_save.setOnClickListener(this);
        button_open.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so selecting position 2 of 5 shows "3/5".
                image_num.setText((position+1)+"/"+mAttachments.size());
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }
            
            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.button_save:
            case R.id.button_open:
                // Save and open share this path and differ only in what happens after the file is
                // written.
                int index = mViewPager.getCurrentItem();
                if (mViewPager != null) {
                    // Each page view was given its position as id when instantiated, so looking up
                    // the current index among the pager's children finds the visible page.
                    View view = mViewPager.findViewById(index);
                    PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
                    Drawable drawable = photoView.getDrawable();
                    // The file is named after the current time in milliseconds; a null result from
                    // FileUtil is treated as unusable storage and aborts with a toast.
                    File fileName = FileUtil.findOpenFile(System.currentTimeMillis() + "");
                    if (null == fileName) {
                        ToastUtil.showImageToast(mContext, "请检查你的内存卡", R.drawable.prompt_error,3);
                        return;
                    }
                    // If the image has not finished loading, the drawable is null and neither
                    // button does anything further.
                    if (drawable != null) {
                        ImageUtil.drawableToFile(drawable, fileName);
                        if (R.id.button_save == v.getId()) {
                            ToastUtil.showImageToast(mContext, "保存成功，请到存储卡dajia目录下查看", R.drawable.prompt_success, 3);
                        } else if (R.id.button_open == v.getId()) {
                            // The absolute path of the file just written is handed to another app;
                            // a false result shows a failure toast.
                            boolean isSuccess = IntentUtil.openFileByOtherApp(mContext, fileName.getAbsolutePath());
                            if (!isSuccess) { // 打开失败
                                ToastUtil.showImageToast(mContext, "打开失败", R.drawable.prompt_error, 3);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {
        // The adapter is set before setCurrentItem so the requested start page exists.
        mViewPager.setAdapter(new SamplePagerAdapter());
        mViewPager.setCurrentItem(mPosition);
    }

    /**
     * A fresh page view is inflated for each position; the pager adds and removes them through
     * instantiateItem and destroyItem.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mAttachments.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mContext, R.layout.adapter_viewpager_pic, null);
            view.setId(position); // 以页码作为id，便于按当前页查找
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
            final TextView progressTV = (TextView) view.findViewById(R.id.progressTV);
            String url = mAttachments.get(position).getFilePath();
            // imageLoader and defaultOptions come from AlsBaseActivity; the first listener hides
            // the progress label when loading ends, the second updates it while data arrives.
            imageLoader.displayImage(url, photoView, defaultOptions, new SimpleImageLoadingListener() {
                
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (failReason != null && failReason.getCause() != null) {
                        failReason.getCause().toString();
                    }
                    // On failure the progress label is hidden and a retry message is shown; the
                    // page stays without an image.
                    progressTV.setVisibility(View.GONE);
                    ToastUtil.showMessage(mContext, "下载错误，请稍候再试");
                }
                
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressTV.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Reaching the total hides the label; otherwise it shows a rounded percentage,
                    // e.g. 512 of 2048 gives 100 * 512 / 2048 = 25, shown as "25%".
                    if (current == total) {
                        progressTV.setVisibility(View.GONE);
                    } else {
                        progressTV.setText(Math.round(100.0f * current / total) + "%");
                    }
                }
            });
            // Tapping the image closes the viewer; passing 0 and 0 to overridePendingTransition
            // suppresses the exit animation.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                
                @Override
                public void onViewTap(View view, float x, float y) {
                    ImageActivity.this.finish();
                    ImageActivity.this.overridePendingTransition(0, 0);
                }
            });

            // The returned view itself is the page key, which is why isViewFromObject compares by
            // identity.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, not auto-repeats, closes the viewer without animation and
        // consumes the key; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return false;
    }

}
