/*
 * Shows the reading history as a vertical list backed by historyBooks, the list handed to the
 * adapter, so every refresh clears and refills that list from BookRepository and then notifies the
 * adapter. initView builds the list view and adapter, and onResume reloads the books, resets their
 * select type to 1, reports the shown book ids and toggles the empty layout. The two private batch
 * helpers write openread 1 back to the repository, switch the adapter to mode 1, reload and report
 * a shelf event.
 */
package com.pelsavo.novel.ui.shelf;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.kanya.base.MvpFragment;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.utils.ui.DividerItemDecoration;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class KanyaHistoryFragment extends MvpFragment {

    public ArrayList<CollBookBean> historyBooks = new ArrayList<>();
    public com.fm.kanya.adapter.HistoryBookAdapter adapter;
    public int pageIndex = 1;
    public LinearLayout emptyLayout;
    /**
     * Only books whose select type is 2 get openread set to 1 and saved. The list is then reloaded
     * so that it matches the repository after those updates.
     */
    private void markSelectedBooksRead() {
        int length = historyBooks.size();
        for (int i = 0; i < length; i++) {
            if (historyBooks.get(i).getSelecttype() == 2) {
                historyBooks.get(i).setOpenread(1);
                BookRepository.getInstance().updateCollBook(historyBooks.get(i));
            }
        }

        adapter.setMode(1);
        historyBooks.clear();
        List<CollBookBean> books = BookRepository.getInstance().getHistoryBooks();
        historyBooks.addAll(books);
        adapter.notifyDataSetChanged();
        updateEmptyState();
        AppEventHttpUtils.eventShelf(7,"");
    }


    /**
     * Unlike markSelectedBooksRead, this marks and saves every loaded book regardless of its
     * select type.
     */
    private void resetHistoryBooks() {
        int length = historyBooks.size();
        for (int i = 0; i < length; i++) {
            historyBooks.get(i).setOpenread(1);
            BookRepository.getInstance().updateCollBook(historyBooks.get(i));
        }
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
        historyBooks.clear();
        List<CollBookBean> books = BookRepository.getInstance().getHistoryBooks();
        historyBooks.addAll(books);
        adapter.notifyDataSetChanged();
        updateEmptyState();
        AppEventHttpUtils.eventShelf(7,"");
    }

    /**
     * Requires nodatLay to be bound already. The empty layout shows only when the list holds no
     * books.
     */
    private void updateEmptyState() {
        if (historyBooks.size() == 0) {
            nodatLay.setVisibility(View.VISIBLE);
        } else {
            nodatLay.setVisibility(View.GONE);
        }
        countSelectedBooks();
    }

    /**
     * Counts the books with select type 2; for example, types [2, 1, 2] give 2.
     */
    private int countSelectedBooks() {
        int selectcount = 0;
        int historylength = historyBooks.size();
        for (int i = 0; i < historylength; i++) {
            if (historyBooks.get(i).getSelecttype() == 2) {
                selectcount++;
            }
        }
        return selectcount;
    }

    public static KanyaHistoryFragment newInstance() {
        Bundle args = new Bundle();
        KanyaHistoryFragment fragment = new KanyaHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class getFragmentClass() {
        return KanyaHistoryFragment.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        historyBooks.clear();
        List<CollBookBean> books = BookRepository.getInstance().getHistoryBooks();
        historyBooks.addAll(books);
        // Every reloaded book starts at select type 1, so a count of type 2 is zero right after
        // resume.
        for (int i = 0; i < historyBooks.size(); i++) {
            historyBooks.get(i).setSelecttype(1);
        }
        adapter.notifyDataSetChanged();
        // With six books, only the first four ids are sent. With one to five books, all of their
        // ids are sent, and with none, nothing is sent.
        if (historyBooks.size() > 5) {
            //只取前四条
            AppEventHttpUtils.eventBook(2, 3, AppEventHttpUtils.getCollBookIds(historyBooks.subList(0,4)));
        } else if(historyBooks.size()>0) {
            AppEventHttpUtils.eventBook(2, 3, AppEventHttpUtils.getCollBookIds(historyBooks));
        }
        updateEmptyState();
    }

    @Override
    public void initView() {
        RecyclerView bookhistory_recycleview = (RecyclerView) rootView.findViewById(R.id.bookhistory_recycleview);
        //页面布局，默认为listview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bookhistory_recycleview.setLayoutManager(linearLayoutManager);
        bookhistory_recycleview.addItemDecoration(new DividerItemDecoration(getContext(), 0, 1, getResources().getColor(R.color.eeff12)));
        adapter = new com.fm.kanya.adapter.HistoryBookAdapter(getContext(), historyBooks);
        bookhistory_recycleview.setAdapter(adapter);
        updateEmptyState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kanya_fragment_history_layout;
    }

    /**
     * Set by the matching view binding; updateEmptyState uses it without a null check.
     */
    @BindView(R.id.hoistory_nodata_lay)
    public LinearLayout nodatLay;

}
