/*
 * Holds the two import pages in a ViewPager, with one text tab per page, and keeps the tab colours
 * in step with the shown page. A single sort order is kept here and pushed to both pages when the
 * sort label is tapped. The pages hand their chosen paths to importBooks. It imports them on a
 * worker thread, then on the UI thread posts state events, refreshes the on-shelf flag of every
 * listed file and clears the selection. showImportTip asks the presenter, which answers through
 * showTip or showTipError.
 */
package com.pelsavo.novel.ui.importbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fm.kanya.adapter.FragmentAdapter;
import com.fm.kanya.contract.ScanBookContract;
import com.fm.kanya.event.ClearSelectionEvent;
import com.fm.kanya.event.MainEvent;
import com.fm.kanya.scanevent.ImportStateEvent;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.importbook.ImportTipBean;
import com.pelsavo.novel.bean.importbook.LocalFileItemBean;
import com.pelsavo.novel.customview.dialog.MessageDialog;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.precenter.book.ScanBookPrecenter;
import com.pelsavo.novel.ui.importbook.fragment.IntelligenceFragment;
import com.pelsavo.novel.ui.importbook.fragment.LocalFragment;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.app.BaseAppActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The import screen for local .txt books, opened from the shelf's "导入": two pages, the device scan
 * (IntelligenceFragment) and the folder browser (LocalFragment), which call back here to show
 * progress and import the chosen files. The presenter brings the import tip and the chapter-title
 * pattern the import splits books by.
 */
@CreatePresenter(ScanBookPrecenter.class)
public class ScanBookActivity extends BaseAppActivity<ScanBookContract.ScanBookContractView, ScanBookPrecenter>
        implements ScanBookContract.ScanBookContractView {
    /**
     * Indexed by sortType - 1.
     */
    private static final String[] SORT_NAMES = {"按时间", "按名称", "按大小"};
    /**
     * Both pages are created with the activity and kept in fields, because importBooks reads their
     * file lists directly.
     */
    public IntelligenceFragment intelligenceFragment = new IntelligenceFragment();
    public LocalFragment localFragment = new LocalFragment();
    public ViewPager viewPager;
    public TextView[] tabs;
    /** 1 newest first, 2 by name, 3 largest first, for both pages. */
    public int sortType = 1;

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, ScanBookActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_book;
    }

    @Override
    public Class getActivityClass() {
        return ScanBookActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.scan_book_vp);
        // The tab order matches the fragment order below, so tab i selects page i.
        tabs = new TextView[]{findViewById(R.id.scan_book_tab_intelligence_tv), findViewById(R.id.scan_book_tab_local_tv)};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(intelligenceFragment);
        fragments.add(localFragment);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i for the click lambda.
            final int page = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(page));
        }
        // The page listener does not fire for the page shown first, so the first tab is coloured
        // by hand.
        selectTab(0);
        findViewById(R.id.scan_book_back_tv).setOnClickListener(v -> finish());
        final TextView sortTv = findViewById(R.id.scan_book_sort_tv);
        sortTv.setOnClickListener(v -> {
            // Cycles 1 → 2 → 3 → 1. For example, with sortType 3: 3 % 3 + 1 = 1.
            sortType = sortType % 3 + 1;
            sortTv.setText(SORT_NAMES[sortType - 1]);
            // Both pages get the same new order, so they stay sorted alike.
            intelligenceFragment.loadFileList(sortType);
            localFragment.sortFiles(sortType);
        });
        getPresenter().getMatch();
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab is coloured; every other tab gets the plain colour.
            tabs[i].setTextColor(i == position ? Color.parseColor("#FF6A3D") : getResources().getColor(R.color.c2b3138));
        }
    }

    /** The scan page has listed the device's .txt files. */
    public void onScanFinished() {
        hideLoadDialog();
    }

    public void hideLoadDialog() {
        dismissLoadDialog();
    }

    /**
     * Imports the files at paths onto the shelf in the background; source 2 is the scan page, 3 the
     * folder page. Nothing selected is answered with "请选择文件".
     */
    public void importBooks(int source, final ArrayList<String> paths) {
        // The import is reported before the empty check, so an empty selection is counted too.
        AppEventHttpUtils.importBook(source);
        if (paths == null || paths.isEmpty()) {
            MyApplication.getInstance().showToast("请选择文件");
            return;
        }
        // State 1 is posted before the work starts and state 2 after it ends.
        EventBus.getDefault().post(new ImportStateEvent(1));
        // The files are read on a plain thread so the UI does not stall. paths is read both here
        // and later on the UI thread for its size, so callers must not change the list meanwhile.
        new Thread(() -> {
            int done = 0;
            for (String path : paths) {
                // A non-null result counts as one imported book.
                if (TxtBookUtils.getInstance().importBook(path) != null) done++;
            }
            // done changes inside the loop, so it is copied into a final variable for the UI
            // lambda.
            final int count = done;
            // The events, fragment lists and toast are handled back on the UI thread.
            runOnUiThread(() -> {
                EventBus.getDefault().post(new ImportStateEvent(2));
                EventBus.getDefault().post(new MainEvent(7));
                // Collects a copy of the scan page's items plus the folder page's list, when that
                // list exists.
                ArrayList<LocalFileItemBean> items = new ArrayList<>(intelligenceFragment.getFileItems());
                if (localFragment.fileList != null) items.addAll(localFragment.fileList);
                for (LocalFileItemBean item : items) {
                    // The flag is recomputed from the shelf only for items of type 1. Every other
                    // item is set to false.
                    item.isaddShelf = item.type == 1 && BookShelfSaveUtils.isLocalShelf(item.path);
                }
                EventBus.getDefault().post(new ClearSelectionEvent());
                // With 5 paths and 3 imported, the toast reports 2 failures. With all 5 imported,
                // it reports 5 imported.
                MyApplication.getInstance().showToast(count == paths.size() ? "已导入" + count + "本书" : "导入失败" + (paths.size() - count) + "本");
            });
        }).start();
    }

    public void showImportTip() {
        getPresenter().getTip();
    }

    @Override
    public void showTip(ImportTipBean tip) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.show();
        dialog.setTitleTxt(tip.title);
        dialog.setMsgTxt(tip.content);
        dialog.setState(1);
    }

    @Override
    public void showTipError(String msg) {
        // A failed tip request is shown like any other error.
        showError(msg);
    }
}
