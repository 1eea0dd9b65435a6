/*
 * Shows the reading history list that comes from BookRepository.getHistoryBooks in a vertical
 * RecyclerView. The manage button switches between a normal mode and a batch-delete mode and
 * passes the chosen mode to the adapter. A book counts as selected when its selecttype is 2, and
 * that count sets the label and clickability of the delete button. Deleting the selected books or
 * clearing all of them sets openread to 1 on each affected book and saves it through
 * updateCollBook, then reloads the list from the repository.
 */
package com.pelsavo.novel.ui.shelf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.kanya.adapter.HistoryBookAdapter;
import com.renlemex.common.app.BaseAppActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.customview.dialog.MessageDialog;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.utils.ui.DividerItemDecoration;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

/*
    阅读历史界面
* */
public class BookHistoryActivity extends BaseAppActivity implements View.OnClickListener {

    public HistoryBookAdapter adapter;
    /**
     * The adapter's backing list is cleared and refilled in place rather than replaced, and each
     * refill is followed by notifyDataSetChanged.
     */
    public ArrayList<CollBookBean> books = new ArrayList<>();

    @BindView(R.id.bookhistory_del_tv)
    public TextView delTv;
    @BindView(R.id.bookhistory_title_tv)
    public TextView titleTv;
    @BindView(R.id.bookhistory_clear_tv)
    public TextView clearTv;
    @BindView(R.id.bookhistory_back_iv)
    public ImageView backIv;
    @BindView(R.id.bookhistory_manager_tv)
    public TextView manageTv;
    @BindView(R.id.bookhistory_del_lay)
    public LinearLayout delLay;
    //无记录
    @BindView(R.id.hoistory_nodata_lay)
    public LinearLayout nodatLay;
    public int manageMode = 1;// 1 为默认模式  2为批量删除模式


    @Override
    public Class getActivityClass() {
        return BookHistoryActivity.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_history_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
        AppEventHttpUtils.eventShelf(4, "");
    }

    private void initViews() {
        backIv.setOnClickListener(this);
        manageTv.setOnClickListener(this);
        delTv.setOnClickListener(this);
        clearTv.setOnClickListener(this);
        // Delete stays unclickable until at least one book is selected; the selection listener and
        // refreshState re-enable it.
        delTv.setClickable(false);
        RecyclerView recyclerView = findViewById(R.id.bookhistory_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                1, getResources().getColor(R.color.eeff12)));
        adapter = new HistoryBookAdapter(this, books);
        recyclerView.setAdapter(adapter);
        // The adapter calls this when a selection changes. With two books at selecttype 2, for
        // example, the button reads "删除(2)", becomes clickable and takes the highlight colour.
        adapter.setOnSelectChangedListener(new HistoryBookAdapter.OnSelectChangedListener() {
            @Override
            public void call() {
                int count = getSelectedCount();
                if (count > 0) {
                    delTv.setText("删除(" + count + ")");
                    delTv.setClickable(true);
                    delTv.setTextColor(getResources().getColor(R.color.fe7033));
                } else {
                    delTv.setClickable(false);
                    delTv.setText("删除");
                    delTv.setTextColor(getResources().getColor(R.color.c989fa6));
                }
            }
        });
        // books is still empty here, so this shows the no-data layout until onResume fills the
        // list.
        refreshState();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bookhistory_back_iv) {
            finish();
        } else if (v.getId() == R.id.bookhistory_manager_tv) {
            // Entering batch mode shows the delete bar and clear-all, turns manage into cancel,
            // and hides back and the title; the else branch reverses each of these.
            if (manageMode == 1) {//1 到 2
                manageMode = 2;
                delLay.setVisibility(View.VISIBLE);
                manageTv.setText("取消");
                clearTv.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.GONE);
                titleTv.setVisibility(View.GONE);
            } else {//2到1
                manageMode = 1;
                delLay.setVisibility(View.GONE);
                manageTv.setText("管理");
                clearTv.setVisibility(View.GONE);
                backIv.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.VISIBLE);
            }
            // Runs after either branch, so the adapter always receives the new mode.
            adapter.setMode(manageMode);
        } else if (v.getId() == R.id.bookhistory_del_tv) {
            if (books.size() == 0) {
                return;//无记录
            }
            MessageDialog dialog = new MessageDialog(this);
            dialog.show();
            dialog.setTitleTxt("确认删除书籍");
            dialog.setState(2);
            dialog.setButtonOnClickListener(new MessageDialog.ButtomOnClickListener() {
                @Override
                public void call(int type) {
                    // Only a callback type of 1 runs the deletion; any other type leaves the list
                    // unchanged.
                    if (type == 1) {
                        deleteSelected();
                    }
                }
            });
        } else if (v.getId() == R.id.bookhistory_clear_tv) {
            // Clear-all asks for confirmation in a dialog with the same title and state as the
            // single delete.
            MessageDialog dialog = new MessageDialog(this);
            dialog.show();
            dialog.setTitleTxt("确认删除书籍");
            dialog.setState(2);
            dialog.setButtonOnClickListener(new MessageDialog.ButtomOnClickListener() {
                @Override
                public void call(int type) {
                    if (type == 1) {
                        clearAll();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that changes made elsewhere appear, and resets each book's
        // selecttype to 1, which drops any earlier selection.
        books.clear();
        books.addAll(BookRepository.getInstance().getHistoryBooks());
        for (int i = 0; i < books.size(); i++) {
            books.get(i).setSelecttype(1);
        }
        adapter.notifyDataSetChanged();
        // With more than five books only subList(0, 4), the first four, is reported. For example,
        // 7 books report indexes 0 to 3, while 5 books report all five.
        if (books.size() > 5) {
            AppEventHttpUtils.eventBook(2, 3, AppEventHttpUtils.getCollBookIds(books.subList(0, 4)));
        } else if (books.size() > 0) {
            AppEventHttpUtils.eventBook(2, 3, AppEventHttpUtils.getCollBookIds(books));
        }
        refreshState();
    }

    private void deleteSelected() {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getSelecttype() == 2) {
                // Marking openread as 1 and saving is how a book is removed; the list is then
                // rebuilt from getHistoryBooks, not edited locally.
                books.get(i).setOpenread(1);
                BookRepository.getInstance().updateCollBook(books.get(i));
            }
        }
        // Puts the adapter back in normal mode before the reloaded list is shown.
        adapter.setMode(1);
        books.clear();
        books.addAll(BookRepository.getInstance().getHistoryBooks());
        adapter.notifyDataSetChanged();
        refreshState();
        AppEventHttpUtils.eventShelf(7, "");
    }

    private void clearAll() {
        // Applies the same openread update to every listed book, whether or not it is selected.
        for (int i = 0; i < books.size(); i++) {
            books.get(i).setOpenread(1);
            BookRepository.getInstance().updateCollBook(books.get(i));
        }
        adapter.setMode(1);

        adapter.notifyDataSetChanged();
        books.clear();
        books.addAll(BookRepository.getInstance().getHistoryBooks());
        adapter.notifyDataSetChanged();
        refreshState();
        AppEventHttpUtils.eventShelf(7, "");
    }

    /**
     * Shows the no-data layout for an empty list and sets the delete button the same way as the
     * selection listener does.
     */
    private void refreshState() {
        if (books.size() == 0) {
            nodatLay.setVisibility(View.VISIBLE);
        } else {
            nodatLay.setVisibility(View.GONE);
        }
        int count = getSelectedCount();
        if (count > 0) {
            delTv.setText("删除(" + count + ")");
            delTv.setClickable(true);
            delTv.setTextColor(getResources().getColor(R.color.fe7033));
        } else {
            delTv.setClickable(false);
            delTv.setText("删除");
            delTv.setTextColor(getResources().getColor(R.color.c989fa6));
        }
    }

    /**
     * Counts books whose selecttype is 2; an empty list gives 0.
     */
    private int getSelectedCount() {
        int tmp = 0;
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getSelecttype() == 2) {
                tmp++;
            }
        }
        return tmp;
    }
}
