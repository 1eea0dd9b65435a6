/*
 * Lets the user browse external storage from its root directory, listing folders and .txt files
 * from FileUtils.getFileList with the current sort mode, an extension filter and a size limit.
 * currentPath, fileList and pathAdapter's data move together: each navigation step replaces
 * fileList and passes the new list to the adapter with setmListData. Tapping a folder opens it,
 * and tapping a file toggles its selection. The bottom bar selects or clears all files, deletes
 * the selected ones through the adapter, or sends their paths to ScanBookActivity for import. A
 * ClearSelectionEvent from the event bus clears every selection.
 */
package com.pelsavo.novel.ui.importbook.fragment;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import butterknife.BindView;

import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.callback.BottomViewCallBack;
import com.fm.kanya.event.ClearSelectionEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.importbook.LocalFileItemBean;
import com.pelsavo.novel.customview.dialog.MessageDialog;
import com.pelsavo.novel.customview.importbook.ScanLocalButtomView;
import com.pelsavo.novel.customview.lfilepickerlibrary.adapter.PathAdapter;
import com.pelsavo.novel.customview.lfilepickerlibrary.filter.LFileFilter;
import com.pelsavo.novel.customview.lfilepickerlibrary.utils.FileNameComparator;
import com.pelsavo.novel.customview.lfilepickerlibrary.utils.FileTimeComparator;
import com.pelsavo.novel.customview.lfilepickerlibrary.utils.FileSizeComparator;
import com.pelsavo.novel.customview.lfilepickerlibrary.utils.FileUtils;
import com.pelsavo.novel.customview.lfilepickerlibrary.utils.StringUtils;
import com.pelsavo.novel.customview.lfilepickerlibrary.widget.EmptyRecyclerView;
import com.pelsavo.novel.ui.importbook.ScanBookActivity;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.book.ReadUtils;
import com.pelsavo.novel.utils.ui.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LocalFragment extends MvpFragment {
    @BindView(R.id.btn_addbook)
    public ScanLocalButtomView buttomView;
    @BindView(R.id.tv_back)
    public TextView mTvBack;
    @BindView(R.id.tv_path)
    public TextView mTvPath;
    @BindView(R.id.recylerview)
    public EmptyRecyclerView mRecylerView;
    @BindView(R.id.empty_view)
    public View mEmptyView;

    /**
     * Created in initView before setupListeners runs, because the item-click listener is attached
     * to it.
     */
    public PathAdapter pathAdapter;
    public final String logTag = "FilePickerTag";
    /**
     * Set to 500 * 1024 = 512000 in initView and passed as the same limit to both the file listing
     * and the adapter.
     */
    public int maxFileSize;
    public String currentPath;
    public List<LocalFileItemBean> fileList;
    public LFileFilter fileFilter;
    /**
     * 1 means the next select-all press selects the files, and 2 means it clears them.
     */
    public int selectState = 1;//当前全选状态1全选，2取消全选
    /**
     * Used for every directory listing as well as by sortFiles, so the chosen order carries over
     * when the user changes folders.
     */
    public int sortMode = 1;//排序规则

    @Override
    public void initView() {
        currentPath = "";
        if (StringUtils.isEmpty(currentPath)) {
            // currentPath is always empty just above, so browsing always starts at the external
            // storage root.
            currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        EventBus.getDefault().register(this);

        maxFileSize = 500 * 1024;
        mTvPath.setText(currentPath);
        fileFilter = new LFileFilter(new String[]{".txt"});
        fileList = FileUtils.getFileList(sortMode, currentPath, fileFilter, maxFileSize);
        pathAdapter = new PathAdapter(fileList, getContext(), fileFilter, maxFileSize);
        mRecylerView.setLayoutManager(new LinearLayoutManager(
                getContext(), OrientationHelper.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(), 0, 2, getResources().getColor(R.color.f4f6f7)/*设置分割线的颜色代码*/);
        mRecylerView.addItemDecoration(dividerItemDecoration);
        mRecylerView.setAdapter(pathAdapter);
        // The recycler view gets the empty view to show when the list has no entries.
        mRecylerView.setmEmptyView(mEmptyView);

        buttomView.setBtnCanClick(false);
        setupListeners();
        // The back button stays hidden at the root and becomes visible only after the user opens a
        // folder.
        mTvBack.setVisibility(View.GONE);
    }

    private void setupListeners() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the storage root the button only hides itself, so the user cannot go above
                // it.
                if (currentPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    mTvBack.setVisibility(View.GONE);
                    return;
                }
                File parentFile = new File(currentPath);
                String back = parentFile.getParent();
                if (back == null) {
                    mTvBack.setVisibility(View.GONE);
                    return;
                }
                // Going back into the root hides the button but still loads the root listing: from
                // root/Books the parent is the root, so the button hides and the root's files are
                // shown.
                if (back.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    mTvBack.setVisibility(View.GONE);
                }
                currentPath = back;
                fileList = FileUtils.getFileList(sortMode, currentPath, fileFilter, maxFileSize);
                pathAdapter.setmListData(fileList);
                // Selections are cleared and the view returns to the top, because the positions of
                // the previous folder no longer apply.
                pathAdapter.updateAllSelelcted(false);
                mRecylerView.scrollToPosition(0);
                showPath(currentPath);
            }
        });
        pathAdapter.setOnItemClickListener(new PathAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                LocalFileItemBean file = fileList.get(position);
                // Folders open instead of toggling; the selection is cleared and the import button
                // disabled, because the selected files belong to the folder that was left.
                if (file.type == 2) {//点击的是文件夹
                    openDirectory(position);
                    pathAdapter.updateAllSelelcted(false);
                    buttomView.setBtnCanClick(false);
                    mTvBack.setVisibility(View.VISIBLE);
                } else {
                    if (fileList.get(position).isselect)
                        fileList.get(position).setIsselect(false);
                    else
                        fileList.get(position).setIsselect(true);
                    pathAdapter.notifyDataSetChanged();
                    checkSelection();
                    // Any manual toggle resets the mode, so the next select-all press selects
                    // instead of clearing.
                    selectState = 1;
                }
            }
        });

        //初始化底部点击监听事件
        buttomView.setCallBack(new BottomViewCallBack() {
            @Override
            public void call(int type) {
                if (type == 1) {
                    if (selectState == 1) {//全选
                        selectState = 2;
                        // After the adapter's own select-all, only files of type 1 that are
                        // neither on the local shelf nor already added are marked as selected.
                        pathAdapter.setAllCheck();
                        for (int i = 0; i < fileList.size(); i++) {//剔除本地书籍
                            if (fileList.get(i).type == 1 &&
                                    !BookShelfSaveUtils.isLocalShelf(fileList.get(i).path)) {
                                if (!fileList.get(i).isIsaddShelf()) {
                                    fileList.get(i).setIsselect(true);
                                }
                            }
                        }
                        // Enables the buttons only if at least one file was actually selected, so
                        // a folder holding only shelved books leaves them disabled.
                        checkSelection();
                    } else {//取消全选
                        selectState = 1;
                        for (int i = 0; i < fileList.size(); i++) {//剔除本地书籍
                            if (fileList.get(i).type == 1 &&
                                    !BookShelfSaveUtils.isLocalShelf(fileList.get(i).path)) {
                                fileList.get(i).setIsselect(false);
                            }
                        }
                        // Clears the same group of files as select-all, then has the adapter clear
                        // its own check state and disables the buttons.
                        pathAdapter.cancalAllCheck();
                        buttomView.setBtnCanClick(false);
                    }
                } else if (type == 2) {
                    if (!checkSelection()) {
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
                            if (state == 1) {
                                // The adapter deletes the selected files itself; fileList is not
                                // reloaded here.
                                pathAdapter.delFile();
                                buttomView.setBtnCanClick(false);
                            }
                        }
                    });
                } else if (type == 3) {
                    // An empty listing imports nothing; a listing with no selected file still
                    // calls sendSelectedPaths, with an empty path list.
                    if (fileList.size() < 1) {
                        return;
                    }
                    sendSelectedPaths();
                }
            }
        });
    }

    private boolean isSdCardMounted() {
        // Returns true only when the storage state is exactly MEDIA_MOUNTED.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * 显示当前路径
     *
     * @param text
     */
    private void showPath(String text) {
        mTvPath.setText(text);
    }

    /**
     * 更新选择文件是否可点击
     *
     * @return
     */
    private boolean checkSelection() {
        // Unlike IntelligenceFragment, any selected entry enables the buttons, whatever its type.
        boolean canClick = false;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).isselect) {
                canClick = true;
                break;
            }
        }
        buttomView.setBtnCanClick(canClick);
        return canClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local;
    }

    public void sortFiles(int type) {
        // Asking again for the current mode does nothing, so the list is not re-sorted.
        if (this.sortMode == type)
            return;
        // The mode is saved before the null check, so a mode chosen before initView still applies
        // to the first listing.
        this.sortMode = type;
        if (pathAdapter == null || fileList == null)
            return;
        if (type == 1) {
            // Mode 1 uses FileTimeComparator, mode 2 uses FileNameComparator, and any other mode
            // uses FileSizeComparator.
            Collections.sort(fileList, new FileTimeComparator());
        } else if (type == 2) {
            Collections.sort(fileList, new FileNameComparator());
        } else {
            Collections.sort(fileList, new FileSizeComparator());
        }
        pathAdapter.notifyDataSetChanged();
    }

    //进入目录
    private void openDirectory(final int position) {
        // The clicked entry's path becomes the new folder, and fileList is replaced, so later
        // clicks index into the new listing.
        currentPath = fileList.get(position).path;
        showPath(currentPath);
        fileList = FileUtils.getFileList(sortMode, currentPath, fileFilter, maxFileSize);
        pathAdapter.setmListData(fileList);
        pathAdapter.notifyDataSetChanged();
        mRecylerView.scrollToPosition(0);
    }

    @Override
    public Class getFragmentClass() {
        return LocalFragment.class;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(ClearSelectionEvent event) {
        if (event != null) {
            // Clears the adapter's selection and disables the buttons; selectState keeps its
            // current value.
            pathAdapter.updateAllSelelcted(false);
            buttomView.setBtnCanClick(false);
            pathAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        ReadUtils.setArrayListNull(fileList);
    }

    /**
     * 导入选择的文件
     */

    private void sendSelectedPaths() {
        ScanBookActivity activity = (ScanBookActivity) getActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            // Every selected entry is sent, with no filter on type or shelf status.
            if (fileList.get(i).isselect) {
                paths.add(fileList.get(i).path);
            }
        }
        // This screen passes 3 as the first argument to importBooks, while IntelligenceFragment
        // passes 2.
        activity.importBooks(3, paths);
    }

}
