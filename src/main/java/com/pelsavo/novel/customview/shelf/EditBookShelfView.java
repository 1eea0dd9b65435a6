/*
 * Inflates a list with all, done and delete buttons, and shares one list with a
 * HistoryBookAdapter; each book's selecttype holds its selection, 1 for off and 2 for on. Delete
 * removes imported books locally at once and sends every selected id to the server. It removes the
 * other books locally on success, posts a reload from complete, and closes the dialog while the
 * request is still running. setButtomDialogView must run before done or delete is tapped.
 */
package com.pelsavo.novel.customview.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.adapter.HistoryBookAdapter;
import com.fm.kanya.event.MainEvent;
import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.customview.dialog.ButtomDialogView;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Managing the shelf (in a ButtomDialogView): select books, 删除 takes them off the user's shelf in the
 * database and on the server (bookrack/del), then the shelf reloads (MainEvent 7).
 */
public class EditBookShelfView extends FrameLayout implements View.OnClickListener {
    /**
     * The adapter holds this same list object, so refshData refills it in place instead of
     * replacing it.
     */
    private final ArrayList<CollBookBean> books = new ArrayList<>();
    private final HistoryBookAdapter adapter;
    private final TextView delTv;
    private ButtomDialogView dialog;

    public EditBookShelfView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.edit_bookshelf_view_layout, this, true);
        RecyclerView list = findViewById(R.id.edit_shelf_recycleview);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HistoryBookAdapter(context, books);
        list.setAdapter(adapter);
        delTv = findViewById(R.id.edit_shelf_del_tv);
        delTv.setOnClickListener(this);
        findViewById(R.id.edit_shelf_all_tv).setOnClickListener(this);
        findViewById(R.id.edit_shelf_done_tv).setOnClickListener(this);
        // The adapter reports selection changes so the delete label and its colour follow them.
        adapter.setOnSelectChangedListener(this::showSelectedCount);
    }

    public void setButtomDialogView(ButtomDialogView dialog) {
        this.dialog = dialog;
    }

    public void refshData(ArrayList<CollBookBean> shelfBooks) {
        books.clear();
        books.addAll(shelfBooks);
        for (CollBookBean book : books) {
            // addAll keeps the caller's bean objects, so any selection left on them from earlier
            // is cleared here.
            book.setSelecttype(1);
        }
        adapter.setMode(2);
    }

    private void showSelectedCount() {
        int count = selected().size();
        // Three selected books show "删除(3)" in the highlight colour; none shows plain "删除" in the
        // other colour.
        delTv.setText(count > 0 ? "删除(" + count + ")" : "删除");
        delTv.setTextColor(getResources().getColor(count > 0 ? R.color.fe7033 : R.color.c989fa6));
    }

    /**
     * Builds a new list on each call by scanning for selecttype 2, so the count reflects the
     * current marks.
     */
    private ArrayList<CollBookBean> selected() {
        ArrayList<CollBookBean> out = new ArrayList<>();
        for (CollBookBean book : books) {
            if (book.getSelecttype() == 2) {
                out.add(book);
            }
        }
        return out;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_shelf_all_tv) {
            for (CollBookBean book : books) {
                book.setSelecttype(2);
            }
            adapter.notifyDataSetChanged();
            showSelectedCount();
        } else if (v.getId() == R.id.edit_shelf_done_tv) {
            dialog.dismiss();
        } else if (v.getId() == R.id.edit_shelf_del_tv) {
            ArrayList<CollBookBean> del = selected();
            // Tapping delete with nothing selected does nothing, so no request is sent.
            if (del.isEmpty()) {
                return;
            }
            // Imported books are not on the server, so they go at once.
            for (CollBookBean book : del) {
                if (book.getIsLocal()) {
                    BookRepository.getInstance().delUserBookBean(book.get_id());
                }
            }
            // Every selected id, imported books included, goes to the server in the single book_id
            // parameter.
            String ids = AppEventHttpUtils.getCollBookIds(del);
            HashMap<String, Object> params = new HashMap<>();
            params.put("book_id", ids);
            HttpCall.create().get(params, HttpContents.BASE_URL, ApiEndpoints.bookrackDelPath,
                    new TypeToken<ComBaseBean<Object>>() {
                    }, new HttpCallLinster() {
                        @Override
                        public void success(ComBaseBean bean) {
                            // The remaining books' local records are removed only after the server
                            // confirms; on failure they stay and only a toast is shown.
                            for (CollBookBean book : del) {
                                BookRepository.getInstance().delUserBookBean(book.get_id());
                            }
                        }

                        @Override
                        public void errorMsg(String msg) {
                            MyApplication.getInstance().showToast(msg);
                        }

                        @Override
                        public void complete() {
                            // The reload event is posted from complete instead of success, so it
                            // fires whenever the request library calls complete.
                            EventBus.getDefault().post(new MainEvent(7));
                        }
                    });
            AppEventHttpUtils.eventShelf(6, ids);
            // The dialog closes at once while the request is still running; the reload event
            // updates the shelf afterwards.
            dialog.dismiss();
        }
    }
}
