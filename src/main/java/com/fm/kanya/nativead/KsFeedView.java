/*
 * Builds a feed item for one Kuaishou native ad by inflating one of three layouts into this
 * FrameLayout, chosen by the ad's material type: video, single image or a group of images. Each
 * builder then calls bindInteraction, which registers the view with the SDK, fills the text shared
 * by all three layouts and shows either a download block or a landing-page block depending on the
 * interaction type. ItemHolder looks up the views all three layouts share, and its subclasses add
 * the media views. The click and show flags make the NativeAdListener hear each event at most once
 * per view.
 */
package com.fm.kanya.nativead;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fm.kanya.adcallback.NativeAdListener;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.R;

import java.util.ArrayList;
import java.util.List;

public class KsFeedView extends FrameLayout {

    public Context context;

    public KsNativeAd nativeAd;

    public QqjAdConf adConf;
    public NativeAdListener listener;

    public boolean clickEnabled = true;
    public boolean showEnabled = true;

    public KsFeedView(Context context, KsNativeAd nativeAd, QqjAdConf adConf, NativeAdListener listener) {
        super(context);
        this.context = context;
        this.nativeAd = nativeAd;
        this.adConf = adConf;
        this.listener = listener;
        bindMaterial();
    }

    private void bindMaterial() {
        // 素材类型：1 视频，2 单图，3 组图
        switch (nativeAd.getMaterialType()) {
            case 1:
                getVideoItemView();
                break;
            case 2:
                getSingleImageItemView();
                break;
            case 3:
                getGroupImageItemView();
                break;
            default:
                break;
        }
    }

    public View getGroupImageItemView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With this view as the root and no attach flag, inflate attaches the layout and returns
        // this view itself, so the cast in bindInteraction and the returned itemView both refer to
        // this FrameLayout.
        View itemView = layoutInflater.inflate(R.layout.qqj_sdk_ks_item_group_image, this);
        GroupImageHolder groupImageHolder = new GroupImageHolder(itemView);
        bindInteraction((ViewGroup) itemView, groupImageHolder);

        // 加载组图，最多3张
        List<KsImage> verticalImageList = nativeAd.getImageList();
        if (verticalImageList != null && !verticalImageList.isEmpty()) {
            // Only indexes 0 to 2 have a slot; later images are looped over but ignored. An
            // invalid image at index 1 leaves the middle slot empty rather than moving the next
            // image into it.
            for (int i = 0; i < verticalImageList.size(); i++) {
                KsImage image = nativeAd.getImageList().get(i);
                if (image == null || !image.isValid()) {
                    continue;
                }
                if (i == 0) {
                    Glide.with(this).load(image.getImageUrl()).into(groupImageHolder.leftImage);
                } else if (i == 1) {
                    Glide.with(this).load(image.getImageUrl()).into(groupImageHolder.midImage);
                } else if (i == 2) {
                    Glide.with(this).load(image.getImageUrl()).into(groupImageHolder.rightImage);
                }
            }
        }
        return itemView;
    }

    public View getSingleImageItemView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.qqj_sdk_ks__item_single_image, this);
        SingleImageHolder singleImageHolder = new SingleImageHolder(itemView);
        bindInteraction((ViewGroup) itemView, singleImageHolder);

        // 加载单张图片
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            KsImage image = nativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(this).load(image.getImageUrl()).into(singleImageHolder.image);
            }
        }

        return itemView;
    }

    public View getVideoItemView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.qqj_sdk_ks__item_video, this);
        VideoItemHolder videoItemHolder = new VideoItemHolder(itemView);
        bindInteraction((ViewGroup) itemView, videoItemHolder);

        // Sound is on and dataFlowAutoStart is false; both settings go into the SDK's player view.
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(true).dataFlowAutoStart(false).build();
        View mKsVideoPlayView = nativeAd.getVideoView(context, config);

        if (null != mKsVideoPlayView) {
            // A View can have only one parent, and addView would throw if the SDK returned a view
            // that is already attached, so such a view is left where it is.
            if (mKsVideoPlayView.getParent() == null) {
                // Clears the container first so that only the one player view sits inside it.
                videoItemHolder.videoContainer.removeAllViews();
                videoItemHolder.videoContainer.addView(mKsVideoPlayView);
            }
        }
        return itemView;
    }

    /**
     * Registers the whole item as the only click view, then fills the shared views; the holder
     * must come from a layout that contains every id ItemHolder looks up.
     */
    private void bindInteraction(ViewGroup viewGroup, ItemHolder holder) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(viewGroup);
        nativeAd.registerViewForInteraction(viewGroup, clickViewList, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                // Unlike the banner, the listener is not null-checked here, so a null
                // NativeAdListener throws on the first click or show.
                if (isClickEnabled()){
                    setClickEnabled(false);
                    getListener().onClick();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (isShowEnabled()){
                    setShowEnabled(false);
                    getListener().onShow();
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });

        holder.descView.setText(nativeAd.getAdDescription());
        holder.logoView.setImageBitmap(nativeAd.getSdkLogo());

        // 交互类型：1 应用下载，2 落地页
        switch (nativeAd.getInteractionType()) {
            // Type 1 shows the download block and hides the landing-page block, type 2 does the
            // reverse, and any other type leaves both as the layout file set them.
            case 1:
                // When the icon URL is empty the icon is set to GONE rather than INVISIBLE, so it
                // takes up no space in the row.
                if (TextUtils.isEmpty(nativeAd.getAppIconUrl())) {
                    holder.appIcon.setVisibility(View.GONE);
                } else {
                    holder.appIcon.setVisibility(View.VISIBLE);
                    Glide.with(context).load(nativeAd.getAppIconUrl()).into(holder.appIcon);
                }
                holder.appTitle.setText(nativeAd.getAppName());
                holder.appDesc.setText(nativeAd.getAdDescription());
                holder.downloadButton.setText(nativeAd.getActionDescription());
                // Download progress is only tracked for the download type, since only that type
                // shows the button it writes to.
                bindDownloadStatus(holder, nativeAd);
                holder.downloadContainer.setVisibility(View.VISIBLE);
                holder.h5Container.setVisibility(View.GONE);
                break;
            case 2:
                holder.h5Desc.setText(nativeAd.getAdDescription());
                holder.h5OpenButton.setText(nativeAd.getActionDescription());
                holder.downloadContainer.setVisibility(View.GONE);
                holder.productName.setText(nativeAd.getProductName());
                holder.h5Container.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        holder.dislikeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is reported on every tap; there is no once-only flag for it.
                getListener().onClose();
            }
        });

    }

    /**
     * Same lifecycle mapping as the banner, but written into the holder's download button; idle
     * and failed restore the ad's own action text.
     */
    private void bindDownloadStatus(final ItemHolder holder, final KsNativeAd ad) {
        ad.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                holder.downloadButton.setText(ad.getActionDescription());

            }

            @Override
            public void onDownloadStarted() {
                holder.downloadButton.setText("开始下载");
            }

            @Override
            public void onProgressUpdate(int progress) {
                // 更新下载进度
                holder.downloadButton.setText(progress + "%");
            }

            @Override
            public void onDownloadFinished() {
                // 提示下载完成
                holder.downloadButton.setText("立即安装");
            }

            @Override
            public void onDownloadFailed() {
                // 重新开始下载需求按钮文案
                holder.downloadButton.setText(ad.getActionDescription());
            }

            @Override
            public void onInstalled() {
                // 安装完成
                holder.downloadButton.setText("立即打开");
            }
        });
    }

    /**
     * Holds the views present in all three layouts; a missing id leaves its field null, and
     * bindInteraction would then throw when it writes to it.
     */
    public static class ItemHolder {
        public TextView descView;
        public ViewGroup downloadContainer;
        public ImageView appIcon;
        public TextView appTitle;
        public TextView appDesc;
        public TextView downloadButton;
        public ViewGroup h5Container;
        public TextView h5Desc;
        public TextView h5OpenButton;
        public TextView productName;
        public ImageView dislikeIcon;
        public ImageView logoView;

        public ItemHolder(View itemView) {
            descView = itemView.findViewById(R.id.qqj_sdk_ks_ad_desc);
            downloadContainer = itemView.findViewById(R.id.qqj_sdk_ks_ad_download_container);
            appIcon = itemView.findViewById(R.id.qqj_sdk_ks_app_icon);
            appTitle = itemView.findViewById(R.id.qqj_sdk_ks_app_title);
            appDesc = itemView.findViewById(R.id.qqj_sdk_ks_app_desc);
            downloadButton = itemView.findViewById(R.id.qqj_sdk_ks_app_download_btn);
            h5Container = itemView.findViewById(R.id.qqj_sdk_ks_ad_h5_container);
            h5Desc = itemView.findViewById(R.id.qqj_sdk_ks_h5_desc);
            h5OpenButton = itemView.findViewById(R.id.qqj_sdk_ks_h5_open_btn);
            productName = itemView.findViewById(R.id.qqj_sdk_ks_product_name);
            dislikeIcon = itemView.findViewById(R.id.qqj_sdk_ks_ad_dislike);
            logoView = itemView.findViewById(R.id.qqj_sdk_ks_iv_logo);
        }
    }

    /**
     * Adds the container that receives the SDK's video player view.
     */
    public static class VideoItemHolder extends ItemHolder {

        public FrameLayout videoContainer;

        public VideoItemHolder(View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.qqj_sdk_ks_video_container);
        }
    }

    public static class SingleImageHolder extends ItemHolder {

        public ImageView image;

        public SingleImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.qqj_sdk_ks_ad_image);
        }
    }


    /**
     * Holds the three fixed slots that getGroupImageItemView fills by image index 0, 1 and 2.
     */
    public static class GroupImageHolder extends ItemHolder {

        public ImageView leftImage;
        public ImageView midImage;
        public ImageView rightImage;

        public GroupImageHolder(View itemView) {
            super(itemView);
            leftImage = itemView.findViewById(R.id.qqj_sdk_ks_ad_image_left);
            midImage = itemView.findViewById(R.id.qqj_sdk_ks_ad_image_mid);
            rightImage = itemView.findViewById(R.id.qqj_sdk_ks_ad_image_right);
        }
    }

    private boolean isShowEnabled(){
        return showEnabled;
    }

    private boolean setShowEnabled(boolean showEnabled){
        // Returns the value just assigned, not the previous one.
        return this.showEnabled = showEnabled;
    }

    private boolean isClickEnabled(){
        return clickEnabled;
    }

    private boolean setClickEnabled(boolean clickEnabled){
        return this.clickEnabled = clickEnabled;
    }

    private NativeAdListener getListener(){
        return this.listener;
    }
}
