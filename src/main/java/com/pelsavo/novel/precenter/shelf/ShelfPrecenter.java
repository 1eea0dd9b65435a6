/*
 * Builds the shelf list and loads the tab's other data, the read tasks and recommended books, for
 * the attached ShelfView. loadShelfBooks shows the local books at once, then fetches the server
 * shelf and merges it into the database. It then shows the list a second time, with the server's
 * non-book cells added. Each callback checks mView for null, because a response can arrive after
 * the view is detached.
 */
package com.pelsavo.novel.precenter.shelf;

import android.text.TextUtils;

import com.fm.kanya.contract.shelf.ShelfView;
import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.base.ComOutData;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.ShelBookBean;
import com.pelsavo.novel.customview.book.ReadTaskItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.utils.book.BookShelfUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The shelf tab's data. The shelf is the user's books in the local database joined with the server's
 * shelf (bookrack/list): books only on the server are saved locally, books only local are sent to the
 * server (bookrack/add), except imported txt books; the server's other cells (ad slots, recommended books) follow the books.
 */
public class ShelfPrecenter extends BasePresenter<ShelfView> {

    public void loadShelfBooks() {
        // Showing the local shelf before the request returns keeps the list filled while waiting.
        // The null argument leaves out server cells for this first pass.
        showShelf(null);
        HttpCall.create().get(new HashMap<String, Object>(), HttpContents.BASE_URL, ApiEndpoints.bookrackListPath,
                new TypeToken<ComBaseBean<ArrayList<ShelBookBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        ArrayList<ShelBookBean> server = (ArrayList<ShelBookBean>) bean.getData();
                        // Missing data counts as an empty server shelf. Every book not flagged
                        // local is then sent to the server by the loop below.
                        if (server == null) {
                            server = new ArrayList<>();
                        }
                        // Ids are joined as ",a,b,c," so the later check for ",id," matches whole
                        // ids only. For example, book 12 is not found inside ",112,".
                        StringBuilder onServer = new StringBuilder(",");
                        for (ShelBookBean cell : server) {
                            // Only cells with show_type 1 and a non-empty id count as books. Other
                            // cells are left for showShelf to display.
                            if (cell.getShow_type() == 1 && !TextUtils.isEmpty(cell.getId())) {
                                onServer.append(cell.getId()).append(',');
                                // Each server book is linked to the user in the local database.
                                // showShelf reads its book rows from that database, not from the
                                // server list.
                                saveShelfBook(cell);
                            }
                        }
                        for (CollBookBean book : BookRepository.getInstance().getForUidCollBooks()) {
                            // Imported books (isLocal) stay on the device. Any other local book
                            // whose id is not in the server list gets its own add request, and the
                            // loop does not wait for the result.
                            if (!book.getIsLocal() && !onServer.toString().contains("," + book.get_id() + ",")) {
                                addToServer(book.get_id());
                            }
                        }
                        // This second pass shows the database books, now including the saved
                        // server books, followed by the server's non-book cells.
                        showShelf(server);
                    }

                    @Override
                    public void errorMsg(String msg) {
                        if (mView != null) {
                            mView.showError(msg);
                        }
                    }

                    @Override
                    public void complete() {
                        if (mView != null) {
                            mView.complete();
                        }
                    }
                });
    }

    /** The local shelf books, newest read first, then the server's other cells. */
    private void showShelf(List<ShelBookBean> server) {
        // If the view has detached, no list is built.
        if (mView == null) {
            return;
        }
        ArrayList<ShelBookBean> cells = new ArrayList<>();
        for (CollBookBean book : BookRepository.getInstance().getForUidCollBooks()) {
            // Every book row comes from the database record through BookShelfUtils, so rows show
            // the local state of a book, not the server's copy.
            cells.add(BookShelfUtils.getShellfBook(book));
        }
        if (server != null) {
            for (ShelBookBean cell : server) {
                // Server book cells are skipped because their books already appear in the database
                // list above. All other server cells are added in server order.
                if (cell.getShow_type() != 1) {
                    cells.add(cell);
                }
            }
        }
        mView.showShelfBooks(cells);
    }

    /** Links a server shelf book to the user in the database, saving the book first when it is new. */
    private void saveShelfBook(ShelBookBean cell) {
        CollBookBean book = BookRepository.getInstance().getCollBook(cell.getId());
        // A book new to this device gets a starting state: shelfstate 1, last chapter "1", and
        // read count and read words "0". An existing record is not changed.
        if (book == null) {
            book = new CollBookBean();
            book.set_id(cell.getId());
            book.setName(cell.getName());
            book.setCover(cell.getCover());
            book.setShelfstate(1);
            book.setLastChapter("1");
            book.setHanveReadNumber("0");
            book.setRead_words("0");
            BookRepository.getInstance().saveNewCollBook(book);
        }
        // The user link is saved for new and existing books alike.
        BookRepository.getInstance().saveUserBook(book, 1);
    }

    /**
     * Static, so it can be called without a presenter. Results and errors are ignored, so a failed
     * add is only sent again when a later loadShelfBooks finds the book still missing from the
     * server list.
     */
    public static void addToServer(String bookId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", bookId);
        HttpCall.create().get(params, HttpContents.BASE_URL, ApiEndpoints.bookrackAddPath,
                new TypeToken<ComBaseBean<Object>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                    }

                    @Override
                    public void errorMsg(String msg) {
                    }

                    @Override
                    public void complete() {
                    }
                });
    }

    public void loadReadTasks() {
        HttpCall.create().get(new HashMap<String, Object>(), HttpContents.BASE_URL, HttpContents.GET_READTASK_URL,
                new TypeToken<ComBaseBean<ArrayList<ReadTaskItemBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        // Tasks are shown only when the response has data. A failure leaves
                        // whatever tasks are already on screen.
                        if (mView != null && bean.getData() != null) {
                            mView.showReadTasks((ArrayList<ReadTaskItemBean>) bean.getData());
                        }
                    }

                    @Override
                    public void errorMsg(String msg) {
                    }

                    @Override
                    public void complete() {
                    }
                });
    }

    /** The "热门精选" books under the shelf, 9 a page. */
    public void loadRecommendBooks(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Nine books per page. The page is sent as given, so the caller keeps track of which page
        // comes next.
        params.put("size", 9);
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.HOME_JINGXUAN_URL,
                new TypeToken<ComBaseBean<ComOutData<ArrayList<BookItemBean>>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        ComOutData<ArrayList<BookItemBean>> out = (ComOutData<ArrayList<BookItemBean>>) bean.getData();
                        // Both the outer data and its list must be present, or nothing is shown.
                        if (mView != null && out != null && out.getList() != null) {
                            mView.showRecommendBooks(out.getList());
                        }
                    }

                    @Override
                    public void errorMsg(String msg) {
                    }

                    @Override
                    public void complete() {
                        // The same complete call on the view also ends a loadShelfBooks request.
                        if (mView != null) {
                            mView.complete();
                        }
                    }
                });
    }
}
