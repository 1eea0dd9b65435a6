/*
 * Records whether one user has one book on the shelf. The composite _id is passed in by the caller
 * and is not built from uid and bookId here, so the caller must keep the three values consistent.
 */
package com.pelsavo.novel.bean.book;

/** A user's link to a book (USER_COLL_BOOKBEAN): _id = uid + bookId; shelfstate 1 = on the shelf. */
public class UserCollBookbean {
    private String _id;
    private String uid;
    private String bookId;
    /**
     * Zero until set, which is not the on-shelf value 1.
     */
    private int shelfstate;

    public UserCollBookbean() {
    }

    public UserCollBookbean(String _id, String uid, String bookId, int shelfstate) {
        this._id = _id;
        this.uid = uid;
        this.bookId = bookId;
        this.shelfstate = shelfstate;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getShelfstate() {
        return shelfstate;
    }

    public void setShelfstate(int shelfstate) {
        this.shelfstate = shelfstate;
    }
}
