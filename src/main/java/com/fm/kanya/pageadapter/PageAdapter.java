/*
 * RecyclerView adapter for the reader's scrolling mode, mapping each TxtPage to a layout by its
 * integer type: 0 drawn text, 1 native ad, 2 last page, 3 recommendation or no-ad button, 4
 * chapter-end task. The pages list is the caller's own instance and is changed here when an ad is
 * closed. A loaded ad view is stored on its TxtPage.view so later binds reuse it instead of making
 * a new request, and onViewRecycled clears that store. Taps on text and ad pages post PageEvent(3)
 * to EventBus only while clickEnabled is true. The context must be a ReadActivity.
 */
package com.fm.kanya.pageadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.R;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.util.AdConfigLoader;
import com.fm.kanya.util.LogUtils;
import org.greenrobot.eventbus.EventBus;
import com.fm.kanya.message.PageEvent;
import com.fm.kanya.reward.BookProgressCache;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.customview.book.LastPageReadView;
import com.pelsavo.novel.customview.book.read.ChapterEndTaskView;
import com.pelsavo.novel.customview.book.read.CloseAdButtomView;
import com.pelsavo.novel.customview.book.read.NoAdBtnView;
import com.pelsavo.novel.customview.book.read.ReadRecommendPageView;
import com.pelsavo.novel.customview.dialog.MyDialogView;
import com.pelsavo.novel.pagereader.utils.ChapterEndTaskHelper;
import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.pagereader.view.PageStyle;
import com.pelsavo.novel.pagereader.view.TextDrawView;
import com.pelsavo.novel.pagereader.view.TxtPage;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.utils.adver.AdViewUtils;
import com.pelsavo.novel.utils.book.ReadUtils;
import com.pelsavo.novel.utils.other.NumberUtils;
import com.pelsavo.novel.utils.other.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
    /**
     * Shared with the caller; ad pages are removed from it by object when the ad is closed.
     */
    public ArrayList<TxtPage> pages;
    public LayoutInflater inflater;
    public ReadSettingManager settings;
    /**
     * Gates the tap events; reset to true whenever an ad page is removed.
     */
    public boolean clickEnabled = true;
    public CollBookBean book;

    /**
     * One-shot flag: when true, the next head-ad bind shows the "已缓存，可继续阅读" tip and sets it back
     * to false.
     */
    public boolean cacheTipShown = false;
    public Context context;

    public ReadActivity readActivity;

    public PageAdapter(Context context, ArrayList<TxtPage> pages, CollBookBean collBookBean) {
        this.context = context;
        this.pages = pages;
        this.book = collBookBean;
        this.inflater = LayoutInflater.from(context);
        settings = ReadSettingManager.getInstance();

        // Throws ClassCastException for any other context; readActivity supplies the page style
        // colors and noAdTime when ad pages are bound.
        this.readActivity = (ReadActivity) context;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the page's own type field, so onCreateViewHolder and onBindViewHolder
        // both branch on the same 0–4 values.
        return pages.get(position).type;
    }

    @Override
    public void onViewRecycled(@NonNull PageViewHolder holder) {
        super.onViewRecycled(holder);
        // The adapter position can be -1 (NO_POSITION) during removal, hence the bounds check.
        // Clearing view here means the next bind of that ad page requests a new ad.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < pages.size() && pages.get(position).view != null) {
            pages.get(position).view = null;
        }
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            // Types 0, 1, 3 and 4 inflate with a null parent, so the root's XML layout_*
            // attributes are dropped; type 2 inflates against the parent and keeps them.
            TextViewHolder viewHolder = new TextViewHolder(inflater.inflate(R.layout.test_tv_layout, null));
            return viewHolder;
        } else if (viewType == 1) {
            AdViewHolder viewHolder = new AdViewHolder(inflater.inflate(R.layout.ad_item_layout, null));
            return viewHolder;
        } else if (viewType == 2) {
            LastPageViewHolder viewHolder = new LastPageViewHolder(inflater.inflate(R.layout.lastpage_scroll_layout, parent, false));
            return viewHolder;
        } else if (viewType == 3) {//推荐
            RecommendViewHolder viewHolder = new RecommendViewHolder(inflater.inflate(R.layout.read_tuijian_scroll_layout, null));
            return viewHolder;
        } else if (viewType == 4) {
            ChapterEndViewHolder viewHolder = new ChapterEndViewHolder(inflater.inflate(R.layout.chapter_end_task_item_layout, null));
            return viewHolder;
        }
        return null;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, final int position) {

        if (holder == null) {
            return;
        }
        if (pages.get(position).type == 0) {
            if (holder instanceof TextViewHolder) {

                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.getTextView().setPageStyle();
                FrameLayout.LayoutParams params1 =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                // Each text row is given the height stored on its page rather than wrapping its
                // content.
                params1.height = (int) pages.get(position).viewHeight;
                textViewHolder.getTextView().setLayoutParams(params1);
                textViewHolder.getTextView().setmCurPage(pages.get(position));
                textViewHolder.getTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickEnabled) {
                            EventBus.getDefault().post(new PageEvent(3));
                        }

                    }
                });

            }
        } else if (pages.get(position).type == 1) {

            LogUtils.log("=============po==add==" + position);
            PageStyle pageStyle = PageStyle.getInstance(settings.getPageStyleIndex());
            if (holder instanceof AdViewHolder) {
                AdViewHolder textViewHolder = (AdViewHolder) holder;

                // Clears whatever a recycled holder was showing before this page's ad is added.
                textViewHolder.getAdContainer().removeAllViews();
                if (!pages.get(position).isHeadAd) {
                    textViewHolder.getTipView().setVisibility(View.VISIBLE);
                    textViewHolder.getTipView().setText("");
                } else {
                    textViewHolder.getTipView().setTextColor(pageStyle.getOtherColor());
                    textViewHolder.getTipView().setVisibility(View.VISIBLE);
                    // Head-ad pages show "正在缓存后续章节..." unless cacheTipShown was set, in which case
                    // the other message is shown once.
                    if (!cacheTipShown) {
                        textViewHolder.getTipView().setText("正在缓存后续章节...");
                    } else {
                        cacheTipShown = false;
                        textViewHolder.getTipView().setText("已缓存，可继续阅读");
                    }
                }
                textViewHolder.getTipView().setTextColor(pageStyle.getFontColor());
                FrameLayout.LayoutParams params1 =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                params1.width = (int) UIUtils.getInstance(context).displayMetricsWidth;
                textViewHolder.getAdContainer().setLayoutParams(params1);
                final TxtPage adPage = pages.get(position);
                // A cached view came from an earlier onAdLoaded for this same page, so no new
                // request is made.
                if (adPage.view != null) {
                    AdViewUtils.removeAllViews(adPage.view);
                    textViewHolder.getAdContainer().addView(adPage.view);
                } else {

                    // Head and non-head ads both use slot "1"; it also becomes slotKey for stat
                    // uploads and the close-dialog check.
                    String position_id = "";
                    if (pages.get(position).isHeadAd) {
                        position_id = "1";
                    } else {
                        position_id = "1";
                    }

                    // The colors stay 0 when the activity, its pageLoader or the page style is
                    // missing.
                    int bg_color = 0;
                    int title_color = 0;
                    int progress_color = 0;

                    if (readActivity != null && readActivity.pageLoader != null && readActivity.pageLoader.getPageStyle() != null) {
                        bg_color = readActivity.pageLoader.getPageStyle().getOtherColor();
                        title_color = readActivity.pageLoader.getPageStyle().getFontColor();
                        progress_color = readActivity.pageLoader.getPageStyle().getProssBarColor();
                    }
                    // Ad width is screen width minus a 20dp margin: on a 1080-px-wide screen where
                    // dpToPx(20) returns 60, the width is 1020.
                    int width = (int) UIUtils.getInstance(context).displayMetricsWidth - ScreenUtils.dpToPx(20);
                    int height = ReadUtils.computeAdHeight();

                    // The data map carries the book id, the 1-based chapter number
                    // (chapterPosition 0 becomes "1"), the progress string from getProgress and
                    // the slot.
                    HashMap map = AdConfigLoader.buildDataMap(book.get_id() + "", (pages.get(position).chapterPosition + 1) + "", getProgress(position), position_id);
                    QqjAdConf conf = new QqjAdConf.Builder().setPosition(position_id + "").setAdSize(width, height).setColor(title_color, bg_color, progress_color).setDataMap(map).build();

                    final String slotKey = position_id + "";
                    textViewHolder.getMsgView().setText("");
                    QqjAdSdk.showNativeAd(conf, (Activity) context, new NativeAdListener() {
                        @Override
                        public void onAdLoaded(View nativeView) {
                            // The view is attached only when the page is not the last item, using
                            // the position captured at bind time: with 10 pages, an ad at position
                            // 9 gives 10 < 10, so the loaded view is ignored.
                            if (nativeView != null && position + 1 < pages.size()) {
                                try {
                                    AdViewUtils.removeAllViews(nativeView);
                                    textViewHolder.getAdContainer().removeAllViews();
                                    RelativeLayout.LayoutParams tParams = null;
                                    // Existing RelativeLayout params on the ad view are kept;
                                    // otherwise wrap_content params are created, and either way
                                    // the ad is centered in the container.
                                    ViewGroup.LayoutParams tLayoutParams = nativeView.getLayoutParams();
                                    if (tLayoutParams instanceof RelativeLayout.LayoutParams) {
                                        tParams = (RelativeLayout.LayoutParams) tLayoutParams;
                                        LogUtils.log("====RelativeLayout.LayoutParams");
                                    }
                                    if (tParams == null) {
                                        tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    }
                                    tParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    try {
                                        textViewHolder.getAdContainer().addView(nativeView, tParams);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Stored on the captured page object, not by index, so the
                                    // cache stays with the right page even if the list shifts.
                                    adPage.view = nativeView;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onShow() {
                            // Show, click, error and request events all upload the same stat with
                            // the same arguments.
                            sendAdStat(slotKey, position);
                        }

                        @Override
                        public void onClick() {
                            sendAdStat(slotKey, position);
                        }

                        @Override
                        public void onClose() {

                            // When the close dialog is enabled for the slot, removal waits until
                            // the dialog is dismissed; otherwise it happens at once. Either way
                            // the page is removed by object, taps are re-enabled and the whole
                            // list is rebound.
                            if (AdConfigLoader.isCloseDialogEnabled(context, slotKey)) {
                                final CloseAdButtomView closeAdButtomView = new CloseAdButtomView(context);
                                closeAdButtomView.closeOtherIv();
                                final Dialog myLoginDialog = new MyDialogView(context, closeAdButtomView);
                                myLoginDialog.show();
                                myLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        pages.remove(adPage);
                                        clickEnabled = true;
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                pages.remove(adPage);
                                clickEnabled = true;
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            textViewHolder.getMsgView().setText("");
                            sendAdStat(slotKey, position);
                        }

                        @Override
                        public void onRequest() {
                            sendAdStat(slotKey, position);
                        }
                    });
                }
                // Runs on every ad bind, whether the view was cached or requested, so the button
                // shows the activity's current noAdTime.
                textViewHolder.getNoAdButton().setNoAdTime("" + readActivity.noAdTime);
                textViewHolder.getAdContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickEnabled) {
                            EventBus.getDefault().post(new PageEvent(3));
                        }
                    }
                });
                textViewHolder.getMsgView().setTextColor(pageStyle.getFontColor());


            }
        } else if (pages.get(position).type == 2) {
            // Types 2 and 3 cast without an instanceof check, relying on getItemViewType and
            // onCreateViewHolder pairing the same type with its holder.
            LastPageViewHolder lastPageViewHolder = (LastPageViewHolder) holder;
            lastPageViewHolder.getLastPageView().setData(book);
            lastPageViewHolder.getLastPageView().setPageStyle(book);

        } else if (pages.get(position).type == 3) {
            FrameLayout.LayoutParams params1 =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);

            params1.width = (int) UIUtils.getInstance(context).displayMetricsWidth;
            RecommendViewHolder textViewHolder = (RecommendViewHolder) holder;
            textViewHolder.getContainer().setLayoutParams(params1);
            // With tag 1 the recommendation view is shown and loadData runs again on each bind for
            // the book and 1-based chapter; any other tag shows only the no-ad button.
            if (pages.get(position).tag == 1) {
                PageStyle pageStyle2 = PageStyle.getInstance(settings.getPageStyleIndex());
                textViewHolder.getRecommendView().loadData(book.get_id(), (pages.get(position).chapterPosition + 1) + "");
                textViewHolder.getRecommendView().setPageStyle(pageStyle2);
                textViewHolder.getNoAdButton().setVisibility(View.GONE);
                textViewHolder.getRecommendView().setVisibility(View.VISIBLE);
            } else {
                textViewHolder.getNoAdButton().setVisibility(View.VISIBLE);
                textViewHolder.getRecommendView().setVisibility(View.GONE);
            }

        } else if (pages.get(position).type == 4) {
            ((ChapterEndViewHolder) holder).chapterEndView.setTask(ChapterEndTaskHelper.getInstance().task);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PageViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public class TextViewHolder extends PageViewHolder {
        public TextDrawView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextDrawView) itemView.findViewById(R.id.hhh_tv);

        }

        public TextDrawView getTextView() {
            return textView;
        }
    }

    /**
     * tipView carries the caching messages, msgView is cleared when a request starts and on error,
     * and noAdButton receives noAdTime on each bind.
     */
    public class AdViewHolder extends PageViewHolder {
        public RelativeLayout adContainer;
        public FrameLayout adLayout;
        public NoAdBtnView noAdButton;
        public TextView msgView;
        public TextView tipView;
        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = (RelativeLayout) itemView.findViewById(R.id.ad_conttent_lay);
            adLayout = (FrameLayout) itemView.findViewById(R.id.hhh_adlout_lay);
            noAdButton = (NoAdBtnView) itemView.findViewById(R.id.no_adbtn_layout);
            msgView = (TextView) itemView.findViewById(R.id.ad_item_msg_tv);
            tipView = (TextView) itemView.findViewById(R.id.ad_item_btn_tv2);

        }

        public RelativeLayout getAdContainer() {
            return adContainer;
        }

        public NoAdBtnView getNoAdButton() {
            return noAdButton;
        }

        public TextView getMsgView() {
            return msgView;
        }

        public TextView getTipView() {
            return tipView;
        }
    }


    /**
     * Only one of recommendView and noAdButton is visible at a time, chosen by the page's tag when
     * bound.
     */
    public class RecommendViewHolder extends PageViewHolder {

        public ReadRecommendPageView recommendView;
        public NoAdBtnView noAdButton;
        public FrameLayout container;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            recommendView = (ReadRecommendPageView) itemView.findViewById(R.id.tuijian_read_pageview);
            noAdButton = (NoAdBtnView) itemView.findViewById(R.id.tuijian_read_noadview);
            container = (FrameLayout) itemView.findViewById(R.id.scroll_read_t_lay);
        }

        public ReadRecommendPageView getRecommendView() {
            return recommendView;
        }

        public NoAdBtnView getNoAdButton() {
            return noAdButton;
        }

        public FrameLayout getContainer() {
            return container;
        }
    }

    public class LastPageViewHolder extends PageViewHolder {
        public LastPageReadView lastPageView;

        public LastPageViewHolder(@NonNull View itemView) {
            super(itemView);
            lastPageView = (LastPageReadView) itemView.findViewById(R.id.scroll_lastpage_v);

        }

        public LastPageReadView getLastPageView() {
            return lastPageView;
        }
    }

    public class ChapterEndViewHolder extends PageViewHolder {
        public ChapterEndTaskView chapterEndView;
        public ChapterEndViewHolder(@NonNull View itemView) {
            super(itemView);
            chapterEndView = (ChapterEndTaskView) itemView.findViewById(R.id.scroll_item_chapter_end_view);

        }
    }

    /**
     * Skips the upload when the captured position is past the end of the list, as can happen after
     * an ad page is removed. The last argument is always "0".
     */
    private void sendAdStat(final String slotKey, final int position) {
        if (pages != null && pages.size() > position) {
            BookProgressCache.getInstance().uploadAdStat(slotKey, book.get_id(), (pages.get(position).chapterPosition + 1) + "", getProgress(position), "0");
        }
    }

    /**
     * Progress in percent is finished chapters as a share of all chapters plus the page's share of
     * one chapter. With 10 chapters, chapterPosition 2, page position 4 and listSize 10: 2/10*100
     * + (1/10)*(5/10)*100 = 20 + 5 = 25. NumberUtils formats the result. Any exception, such as a
     * null chapter list, is printed and an empty string is returned.
     */
    public String getProgress(int position) {
        try {
            double progress = Double.parseDouble(pages.get(position).chapterPosition + "") / (book.getBookChapters().size()) * 100.0 + (1 / Double.parseDouble(book.getBookChapters().size() + "")) * Double.parseDouble((pages.get(position).position + 1) + "") / pages.get(position).listSize * 100.0;
            return NumberUtils.getThreeDouble(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
