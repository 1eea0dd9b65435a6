/*
 * Shows the book files found by an automatic scan in a list that can be sorted, selected, deleted
 * from disk or handed to the host activity for import. loadFileList queries the files only when
 * bookList is empty; otherwise it re-sorts the current entries. It copies bookList, sorts the copy
 * on a background thread, and swaps the result back on the main thread. Selection is stored on
 * each LocalFileItemBean through its isselect flag and read by the bottom bar's buttons. Event-bus
 * messages update the scan name shown in the loading view, show or hide the import dialog, and
 * clear the selection.
 */
package com.pelsavo.novel.ui.importbook.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.kanya.adapter.IntelligenceAdapter;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.callback.BottomViewCallBack;
import com.fm.kanya.event.ClearSelectionEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.callback.ItemClickListener;
import com.fm.kanya.scanevent.ImportStateEvent;
import com.fm.kanya.scanevent.ScanFileNameEvent;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.importbook.LocalFileItemBean;
import com.pelsavo.novel.customview.dialog.MessageDialog;
import com.pelsavo.novel.customview.importbook.ScanLoadingView;
import com.pelsavo.novel.customview.importbook.ScanLocalButtomView;
import com.pelsavo.novel.pagereader.db.FileUtils;
import com.pelsavo.novel.ui.importbook.ScanBookActivity;
import com.pelsavo.novel.utils.book.CharacterParser;
import com.pelsavo.novel.utils.book.PinyinComparator;
import com.pelsavo.novel.utils.book.QueryFileListUtils;
import com.pelsavo.novel.utils.book.ReadUtils;
import com.pelsavo.novel.utils.ui.DividerItemDecoration;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the bottom bar's callback, as the adapter's item-click listener and as the click handler
 * for the tip icon.
 */
public class IntelligenceFragment extends MvpFragment implements BottomViewCallBack, ItemClickListener, View.OnClickListener {
    @BindView(R.id.intellingence_list_view)
    public RecyclerView recyclerView;
    @BindView(R.id.intellingence_buttom_view)
    public ScanLocalButtomView localButtomView;
    @BindView(R.id.intellingence_tip_iv)
    public ImageView tipIv;
    @BindView(R.id.scan_loading_view)
    public ScanLoadingView loadingView;
    @BindView(R.id.empty_view)
    public View mEmptyView;
    /**
     * The adapter is built over this same list, so any change to its contents must be followed by
     * a notifyDataSetChanged call.
     */
    public ArrayList<LocalFileItemBean> bookList = new ArrayList();
    public IntelligenceAdapter adapter;
    public CharacterParser characterParser;
    public PinyinComparator pinyinComparator;
    /**
     * 1 sorts with sortNewestFirst, 2 sorts A–Z by pinyin through filledData, and 3 sorts with
     * sortLargestFirst.
     */
    public int sortType = 1;
    /**
     * Records the moment initView ran.
     */
    public long createTimeMillis = 0L;
    /**
     * Starts at 1 and becomes 2 after the first onPause; it is never set back, so every resume
     * after that reloads the list.
     */
    public int pauseState = 1;
    public int selectMode = 1;//1全选，2取消全选

    @Override
    public int getLayoutId() {
        return R.layout.fragment_intelligence;
    }

    @Override
    public void initView() {
        createTimeMillis = System.currentTimeMillis();
        // Registration here is paired with the unregister in onDestroy, so the event handlers
        // below only run while the view exists.
        EventBus.getDefault().register(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntelligenceAdapter(getContext(), bookList);
        recyclerView.setAdapter(adapter);

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(), 0, 2, getResources().getColor(R.color.f4f6f7)/*设置分割线的颜色代码*/);
        recyclerView.addItemDecoration(dividerItemDecoration);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        tipIv.setOnClickListener(this);
        localButtomView.setCallBack(this);
        adapter.setItemClickListener(this);
        //更新按钮
        updateButtonState();
        // The list is empty at this point, so this first load runs the file query.
        loadFileList(sortType);
    }

    /**
     * 加载文件列表
     */
    public void loadFileList(final int sortType) {
        // Returns before initView has built the adapter, because onPostExecute needs the adapter
        // to show its result.
        if (adapter == null)
            return;
        this.sortType = sortType;
        // The copy is made on the main thread, so the background work never touches bookList while
        // the adapter may be reading it.
        final ArrayList<LocalFileItemBean> workList = new ArrayList<>(bookList);
        new AsyncTask<String, String, String>() {
            @Override
            public String doInBackground(String... strings) {
                // The files are queried only when the list is empty. Otherwise the current entries
                // are re-sorted on a copy, so reloads after a pause or a partial delete do not
                // rescan.
                if (workList.size() == 0) {
                    workList.clear();
                    workList.addAll(QueryFileListUtils.getFileList(getActivity(), IntelligenceFragment.this.sortType));
                }
                // Reads the field set just above instead of the parameter; both hold the same
                // value unless another load changes it in between.
                if (IntelligenceFragment.this.sortType == 1) {
                    QueryFileListUtils.sortNewestFirst(workList);
                } else if (IntelligenceFragment.this.sortType == 2) {
                    QueryFileListUtils.filledData(characterParser, pinyinComparator, workList); //按a_z字母排序
                } else if (IntelligenceFragment.this.sortType == 3) {
                    QueryFileListUtils.sortLargestFirst(workList);
                }
                return null;
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                // Replaces the contents instead of the reference, because the adapter holds the
                // bookList instance itself.
                bookList.clear();
                bookList.addAll(workList);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                // The host activity is told that the scan finished after every load, including
                // re-sorts that ran no query.
                ScanBookActivity activity = (ScanBookActivity) getActivity();
                if (activity != null)
                    activity.onScanFinished();
                if (mEmptyView != null) {
                    if (bookList.size() == 0)
                        mEmptyView.setVisibility(View.VISIBLE);
                    else
                        mEmptyView.setVisibility(View.GONE);

                }
            }
        }.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(ScanFileNameEvent event) {
        if (event != null) {
            if (loadingView != null)
                loadingView.setNameTv(event.getName());
        }
    }

    //开始导入，结束导入
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(ImportStateEvent event) {
        if (event != null) {
            ScanBookActivity activity = (ScanBookActivity) getActivity();
            // State 1 shows the import dialog, and any other state hides it.
            if (event.getState() == 1)
                activity.showLoadDialog("正在导入...");
            else
                activity.hideLoadDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(ClearSelectionEvent event) {
        if (event != null) {
            // Setting mode 2 first makes toggleSelectAll flip it to 1, which always clears every
            // selection instead of toggling it.
            selectMode = 2;
            toggleSelectAll();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void call(int state, int count, String data) {
        // Ignores the arguments and only re-checks whether the bottom buttons should be enabled
        // after an item's selection changes.
        updateButtonState();
    }

    @Override
    public void call(int type) {
        // Type 1 toggles select-all, type 2 deletes the selected files after confirmation, and
        // type 3 imports them.
        if (type == 1) {
            toggleSelectAll();
        } else if (type == 2) {
            // The same check that enables the buttons decides whether anything is selected, so
            // only items whose type is not 2 count.
            if (!updateButtonState()) {
                MyApplication.getInstance().showToast("请选择文件");
                return;
            }
            final MessageDialog dialog = new MessageDialog(getContext());
            dialog.show();
            dialog.setTitleTxt("删除确认");
            dialog.setMsgTxt("是否确认删除该书籍文件");
            dialog.setState(2);
            dialog.setButtonOnClickListener(new MessageDialog.ButtomOnClickListener() {
                @Override
                public void call(int state) {
                    // Only state 1 from the dialog deletes anything; any other state leaves the
                    // files alone.
                    if (state == 1) {
                        for (int i = 0; i < bookList.size(); i++) {
                            if (bookList.get(i).isselect) {
                                FileUtils.deleteFile(bookList.get(i).path);
                                bookList.remove(i);
                                // Steps back after a removal so the element that moved into slot i
                                // is checked too: with items 0 and 1 both selected, removing 0
                                // moves the old item 1 to index 0, and i goes to -1 and then back
                                // to 0.
                                i--;
                            }
                        }
                        // Re-sorts the remaining entries; if every file was deleted the list is
                        // now empty, so this call queries the files again.
                        loadFileList(sortType);
                        localButtomView.setBtnCanClick(false);
                    }
                }
            });
        } else if (type == 3) {
            ScanBookActivity activity = (ScanBookActivity) getActivity();
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < bookList.size(); i++) {
                // Entries of type 2 are left out, which matches the rule updateButtonState uses.
                if (bookList.get(i).isselect && bookList.get(i).type != 2)
                    paths.add(bookList.get(i).path);
            }
            // This screen passes 2 as the first argument to importBooks, while LocalFragment
            // passes 3.
            activity.importBooks(2, paths);
        }
    }

    /**
     * Enables the buttons only when at least one selected item has a type other than 2, and
     * returns that result so delete can refuse an empty selection.
     */
    private boolean updateButtonState() {
        boolean canClick = false;
        for (int i = 0; i < bookList.size(); i++) {
            if (bookList.get(i).isselect) {
                if (bookList.get(i).type != 2) {
                    canClick = true;
                    break;
                }
            }
        }
        localButtomView.setBtnCanClick(canClick);
        return canClick;
    }

    private void toggleSelectAll() {
        // Flips the mode before applying it: from 1 the mode becomes 2 and items are selected, and
        // from 2 it becomes 1 and all are cleared.
        if (selectMode == 1) {//全选
            selectMode = 2;
        } else {//取消全选
            selectMode = 1;
        }
        for (int i = 0; i < bookList.size(); i++) {
            if (selectMode == 2) {
                // Selecting all skips books whose isIsaddShelf is true, so those stay unselected.
                bookList.get(i).isselect = !bookList.get(i).isIsaddShelf();
            } else {
                bookList.get(i).isselect = false;
            }
        }
        adapter.notifyDataSetChanged();
        updateButtonState();
    }

    @Override
    public Class getFragmentClass() {
        return IntelligenceFragment.class;
    }

    @Override
    public void onClick(View v) {
        // Besides showing the tip, the click sends an app event to AppEventHttpUtils.importBook
        // with code 5.
        if (v.getId() == R.id.intellingence_tip_iv) {
            ScanBookActivity activity = (ScanBookActivity) getActivity();
            activity.showImportTip();
            AppEventHttpUtils.importBook(5);
        }
    }

    public ArrayList<LocalFileItemBean> getFileItems() {
        // Returns the live list and not a copy, so callers see and affect the adapter's data.
        return bookList;
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ReadUtils.setArrayListNull(bookList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that a pause has happened, so the next onResume reloads the list.
        pauseState = 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume after creation, because initView has already started a load.
        if (pauseState == 2) {
            loadFileList(sortType);
        }
    }
}
