/*
 * Displays a share sheet with one item per platform from ShareManager.getPlatforms, built for the
 * MKnowledge and share URL passed in the intent. Each item takes its icon, title and colour from
 * its PlatForm, and a platform whose app is not installed is painted grey and given no click
 * handler. Each installed platform gets a ShareMessage and a click handler that calls that
 * platform's share. Before the handler is attached, the share image is placed in the static
 * ShareManager.bitmap, either the app logo at once or the thumbnail after it loads. Touching the
 * outside area or the cancel button closes the sheet with no transition animation.
 */
package com.solroria.view.health.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solroria.view.framework.activity.BaseActivity;
import com.solroria.view.health.model.MKnowledge;
import com.solroria.view.other.share.BaseShare;
import com.solroria.view.other.share.IShareListener;
import com.solroria.view.other.share.PlatForm;
import com.solroria.view.other.share.ShareFactory;
import com.solroria.view.other.share.ShareManager;
import com.solroria.view.other.share.model.ShareMessage;
import com.solroria.view.other.util.DensityUtil;
import com.solroria.view.other.util.ImageUtil;
import com.solroria.view.other.util.StringUtil;
import com.solroria.view.other.util.ToastUtil;
import com.solroria.view.tools.view.RecCircleView;
import com.zenlevio.als.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ShareActivity extends BaseActivity {

    /**
     * Share link from the intent extra, used as the URL of every message built here.
     */
    private String shareUrl;
    private LinearLayout platform_ll;
    private RelativeLayout outside;
    private Button share_cancel;
    /**
     * Article being shared, read as a Serializable extra; its title, summary and thumbnail URL
     * fill each message.
     */
    private MKnowledge data;

    protected DisplayImageOptions defaultOptions;
    protected ImageLoader imageLoader;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_share);
        setCanLog(false);
        shareUrl = getIntent().getStringExtra("shareUrl");
        data = (MKnowledge) getIntent().getSerializableExtra("data");
        imageLoader = ImageLoader.getInstance();
        // Thumbnails are cached in memory and on disk, rotated by their EXIF data, and decoded as
        // RGB_565, two bytes per pixel instead of four for ARGB_8888.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    protected void findView() {
        platform_ll = (LinearLayout) findViewById(R.id.platform_ll);
        outside = (RelativeLayout) findViewById(R.id.outside);
        share_cancel = (Button) findViewById(R.id.share_cancel);
    }

    @Override
    protected void setListener() {
        outside.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Any touch on the outside area closes the sheet on its first event, a press,
                // without waiting for a full click.
                finish();
                // Passing 0 for both animations removes the exit transition, so the sheet vanishes
                // at once; the cancel button does the same.
                overridePendingTransition(0, 0);
                // Returning true consumes the touch so it is not passed on while the activity
                // finishes.
                return true;
            }
        });
        share_cancel.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.share_cancel:
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void processLogic() {
        initPlatForm();
    }

    /**
     * 初始化拥有的平台
     */
    @SuppressLint("InflateParams")
    private void initPlatForm() {
        // Needed to resolve each platform's icon by resource name below.
        String pkgName = mContext.getPackageName();
        LayoutInflater mInflater = getLayoutInflater();
        List<PlatForm> platforms = ShareManager.getPlatforms(mContext);
        int platformCount = platforms.size();
        for (int i = 0; i < platformCount; i++) {
            PlatForm platform = platforms.get(i);
            // Inflating with a null parent drops the item root's layout params, which is why
            // explicit params are built at the end of each loop pass.
            final View view = mInflater.inflate(R.layout.view_share_page_item, null);
            final RecCircleView rcv = (RecCircleView) view.findViewById(R.id.adapter_shareitem_iv);
            TextView tv = (TextView) view.findViewById(R.id.adapter_shareitem_tv);
            // PlatForm.getIcon gives a resource name, looked up as a string resource in this
            // package, and that text becomes what RecCircleView draws.
            rcv.setText(getResources().getIdentifier(platform.getIcon(), "string", pkgName));
            rcv.setCirclePaintColor(mContext.getResources().getColor(platform.getNormalColor()));
            tv.setText(platform.getTitle());

            // The share object for this platform type reports whether its app is installed; items
            // for missing apps keep the grey circle and never get a listener, so tapping them does
            // nothing.
            final BaseShare share = ShareFactory.getSharePlatform(mContext, platform.getType());
            if (!share.isInstalled()) {
                rcv.setCirclePaintColor(mContext.getResources().getColor(R.color.color_999999));
            } else {
                final ShareMessage message = new ShareMessage();
                // data must be present here: for any installed platform, a missing data extra
                // makes these getters throw a NullPointerException.
                message.setTitle(data.getTitle());
                message.setWxType("healthinfo");
                message.setDescription(data.getSummary());
                message.setUrl(shareUrl);
                message.setImageUrl(data.getThumbimageUrl());
                // With no thumbnail URL, the app logo goes into the static ShareManager.bitmap
                // straight away and the item is tappable immediately; each installed platform in
                // this case writes the same logo again.
                if (StringUtil.isBlank(data.getThumbimageUrl())) {
                    ShareManager.bitmap = ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.app_logo));
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // init runs on every tap, just before share.
                            share.init();
                            // The result callbacks decide whether the sheet stays: the onSuccess
                            // overload with a flag only shows a toast and keeps it open, while the
                            // plain onSuccess, onFail and onCancle all close it; the other two
                            // branches repeat this exact listener.
                            share.share(message, new IShareListener() {

                                @Override
                                public void onSuccess(boolean f) {
                                    ToastUtil.showMessage(mContext, "分享成功");
                                }

                                @Override
                                public void onSuccess() {
                                    ToastUtil.showMessage(mContext, "分享成功");
                                    finish();
                                }

                                @Override
                                public void onFail(String message) {
                                    ToastUtil.showMessage(mContext, "分享失败");
                                    finish();
                                }

                                @Override
                                public void onCancle() {
                                    finish();
                                }
                            });
                        }
                    });
                } else {
                    // With a thumbnail, the item becomes tappable only once loading finishes. A
                    // loaded image becomes the share image, and a failed load falls back to the
                    // app logo.
                    imageLoader.loadImage(data.getThumbimageUrl(), defaultOptions, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View imageView) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {
                            ShareManager.bitmap = ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.app_logo));
                            view.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    share.init();
                                    share.share(message, new IShareListener() {

                                        @Override
                                        public void onSuccess(boolean f) {
                                            ToastUtil.showMessage(mContext, "分享成功");
                                        }

                                        @Override
                                        public void onSuccess() {
                                            ToastUtil.showMessage(mContext, "分享成功");
                                            finish();
                                        }

                                        @Override
                                        public void onFail(String message) {
                                            ToastUtil.showMessage(mContext, "分享失败");
                                            finish();
                                        }

                                        @Override
                                        public void onCancle() {
                                            finish();
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
                            // The loaded bitmap replaces whatever ShareManager.bitmap held; since
                            // that field is static and shared by all items, a tap shares whatever
                            // image the last callback stored there.
                            ShareManager.bitmap = loadedImage;
                            view.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    share.init();
                                    share.share(message, new IShareListener() {

                                        @Override
                                        public void onSuccess(boolean f) {
                                            ToastUtil.showMessage(mContext, "分享成功");
                                        }

                                        @Override
                                        public void onSuccess() {
                                            ToastUtil.showMessage(mContext, "分享成功");
                                            finish();
                                        }

                                        @Override
                                        public void onFail(String message) {
                                            ToastUtil.showMessage(mContext, "分享失败");
                                            finish();
                                        }

                                        @Override
                                        public void onCancle() {
                                            finish();
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View imageView) {
                            // A load without a view is keyed by its URI, so when another platform's
                            // load of the same picture finishes first, this one is reported
                            // cancelled, with the picture already in ShareManager.bitmap.
                            onLoadingComplete(imageUri, imageView, ShareManager.bitmap);
                        }
                    });
                }


            }
            // Each item fills its parent in both directions, with 15 dp (converted to pixels for
            // this screen) on its left and right, and is centred vertically.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.setMargins(DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext, 15), 0);
            layout.gravity = Gravity.CENTER_VERTICAL;
            platform_ll.addView(view, layout);
        }
    }
}
