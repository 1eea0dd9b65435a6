package com.pelsavo.novel.utils.book;

import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.view.TxtChapter;

/** Conversions between the server's and the stored forms of shelf books and chapters. */
public class BookShelfUtils {
    /** Takes the server's details (newBook) into the stored book (oldBook); its reading state and update_time stay. */
    public static void changeCollBook(CollBookBean newBook, CollBookBean oldBook) {
        oldBook.setName(newBook.getName());
        oldBook.setAuthor(newBook.getAuthor());
        oldBook.setIntro(newBook.getIntro());
        oldBook.setCover(newBook.getCover());
        oldBook.setWords(newBook.getWords());
        oldBook.setScore(newBook.getScore());
        oldBook.setStatus_text(newBook.getStatus_text());
        oldBook.setChapter_count(newBook.getChapter_count());
        oldBook.setLooking_num(newBook.getLooking_num());
        oldBook.setTags(newBook.getTags());
        oldBook.setIs_bookrack(newBook.getIs_bookrack());
    }

    public static TxtChapter getTxtChapter(BookChapterBean bean) {
        return ReadUtils.toTxtChapter(bean.getBookId(), bean);
    }
}
