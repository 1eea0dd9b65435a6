package com.pelsavo.novel.utils.book;

import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.ShelBookBean;

import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.util.List;

/** Shelf helpers: copying server book data onto the stored book, shelf cells, ad slot count. */
public class BookShelfUtils {

    /**
     * Copies what the server says about a book onto the stored one, keeping the reader's own state
     * (progress, history, shelf link) and update_time, which tells when the directory was last loaded.
     */
    public static void changeCollBook(CollBookBean server, CollBookBean local) {
        local.setName(server.getName());
        local.setAuthor(server.getAuthor());
        local.setIntro(server.getIntro());
        local.setCover(server.getCover());
        local.setWords(server.getWords());
        local.setScore(server.getScore());
        local.setStatus_text(server.getStatus_text());
        local.setChapter_count(server.getChapter_count());
        local.setLooking_num(server.getLooking_num());
        local.setIs_bookrack(server.getIs_bookrack());
        local.setTags(server.getTags());
    }

    /** The number of ad slots (show_type 2) on the shelf. */
    public static int getShelfAdCount(List<ShelBookBean> books) {
        int count = 0;
        for (ShelBookBean book : books) {
            if (book.getShow_type() == 2) {
                count++;
            }
        }
        return count;
    }

    /** The shelf cell of a stored book. */
    public static ShelBookBean getShellfBook(CollBookBean book) {
        ShelBookBean cell = new ShelBookBean(1);
        cell.setId(book.get_id());
        cell.setName(book.getName());
        cell.setCover(book.getCover());
        cell.setMsgcount(book.getMsgcount());
        return cell;
    }

    public static TxtChapter getTxtChapter(BookChapterBean bean) {
        return ReadUtils.toTxtChapter(bean.getBookId(), bean);
    }
}
