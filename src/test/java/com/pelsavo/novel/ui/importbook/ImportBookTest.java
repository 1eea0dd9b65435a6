/*
 * Robolectric tests of importing local books: txt files are written under external storage,
 * ScanBookActivity's IntelligenceFragment scans them, selected files go to the shelf split into
 * chapters, and a file opened from outside through IntentUtils.doLinkData ends in ReadActivity.
 * Before each test both book tables are emptied, since the database outlives a test. Tests write
 * files, open the scan screen, wait until its loading view is hidden, then press the bottom bar's
 * buttons by child index and poll with await for the asynchronous results.
 */
package com.pelsavo.novel.ui.importbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.importbook.LocalFileItemBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.ui.importbook.fragment.IntelligenceFragment;
import com.pelsavo.novel.ui.shelf.KanyaItemShelfFragment;
import com.pelsavo.novel.ui.shelf.ShelfTest;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImportBookTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /** The book database outlives a test: each starts with an empty shelf. */
    @Before
    public void emptyShelf() {
        // Both the collected-book table and the user's collected-book table are cleared, so no
        // book from an earlier test remains on the shelf.
        BookRepository.getInstance().getSession().getCollBookBeanDao().deleteAll();
        BookRepository.getInstance().getSession().getUserCollBookbeanDao().deleteAll();
    }

    private static File txt(String path, String text, String charset) throws Exception {
        // Writes under the emulated external storage root, where the scan looks; an existing file
        // is overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates sub-folders such as Download before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(Charset.forName(charset)));
        }
        return file;
    }

    /** Two books in storage (one GBK, in a sub-folder) and a file that is no book. */
    private static void books() throws Exception {
        // The two books differ in charset and in line ends (\n against \r\n), and notes.log is not
        // a txt, so the first test expects only two names.
        txt("山路.txt", "第一章 出发\n清早上路。\n第二章 过桥\n桥很窄。\n第三章 到家\n天黑了。\n", "UTF-8");
        txt("Download/海边.txt", "第1章 潮水\n潮水涨了。\r\n第2章 灯塔\r\n灯亮了。\r\n", "GBK");
        txt("notes.log", "第一章 不是书\n", "UTF-8");
    }

    /** The import screen with its scan finished. */
    private static ScanBookActivity scanned() throws InterruptedException {
        ScanBookActivity activity = Robolectric.buildActivity(ScanBookActivity.class).setup().get();
        IntelligenceFragment scan = activity.intelligenceFragment;
        // loadingView is null until the fragment's view exists; once it is no longer visible the
        // scan is taken as finished.
        LocalServerRule.await(() -> scan.loadingView != null && scan.loadingView.getVisibility() != android.view.View.VISIBLE);
        return activity;
    }

    private static List<String> titles(String bookId) {
        List<String> titles = new ArrayList<>();
        // blockingGet waits for the Rx result; titles are sorted by code point, so 第三章 comes
        // before 第二章 (三 is U+4E09, 二 is U+4E8C), which is why the expected list at the import test
        // reads 出发, 到家, 过桥.
        for (BookChapterBean c : BookRepository.getInstance().getBookChaptersInRx(bookId).blockingGet()) titles.add(c.getTitle());
        titles.sort(null);
        return titles;
    }

    @Test
    public void theScanListsTheTxtFilesInStorage() throws Exception {
        books();
        List<String> names = new ArrayList<>();
        for (LocalFileItemBean item : scanned().intelligenceFragment.getFileItems()) names.add(item.name);
        names.sort(null);
        // The GBK book in the sub-folder is listed and notes.log is not.
        assertEquals(List.of("山路.txt", "海边.txt"), names);
    }

    @Test
    public void sortingByNameOrdersTheScanByPinyin() throws Exception {
        books();
        // An ASCII name is added to check ordering: the expected order is a.txt, 海边.txt, 山路.txt,
        // that is by pinyin (hai before shan) and not by code point.
        txt("Download/a.txt", "第一章 甲\n乙。\n", "UTF-8");
        ScanBookActivity activity = scanned();
        activity.findViewById(com.pelsavo.novel.R.id.scan_book_sort_tv).performClick(); // 按名称
        // Waits because the list may be reordered asynchronously after the click.
        LocalServerRule.await(() -> "a.txt".equals(activity.intelligenceFragment.getFileItems().get(0).name)
                && "海边.txt".equals(activity.intelligenceFragment.getFileItems().get(1).name));
        assertEquals("山路.txt", activity.intelligenceFragment.getFileItems().get(2).name);
    }

    @Test
    public void importingTwoPutsBothOnTheShelfSplitIntoTheirChapters() throws Exception {
        books();
        IntelligenceFragment scan = scanned().intelligenceFragment;
        // The shelf is shown before importing, so it has to update itself with the new books.
        KanyaItemShelfFragment shelf = ShelfTest.show(new KanyaItemShelfFragment());
        scan.localButtomView.getChildAt(0).performClick(); // 全选
        scan.localButtomView.getChildAt(2).performClick(); // 导入书架
        // listed without a pull-down
        LocalServerRule.await(() -> shelf.shelfBooks.stream().filter(cell -> cell.getShow_type() == 1).count() == 2);
        // Every stored book must be marked local and be named after its file without the .txt
        // extension.
        for (CollBookBean book : BookRepository.getInstance().getForUidCollBooks()) {
            assertTrue(book.getIsLocal());
            if (book.getName().equals("山路")) {
                assertEquals(List.of("第一章 出发", "第三章 到家", "第二章 过桥"), titles(book.get_id()));
            } else {
                assertEquals("海边", book.getName());
                assertEquals(List.of("第1章 潮水", "第2章 灯塔"), titles(book.get_id()));
            }
        }
        // The scan list must mark both files as added to the shelf.
        LocalServerRule.await(() -> scan.getFileItems().get(0).isIsaddShelf() && scan.getFileItems().get(1).isIsaddShelf());
    }

    @Test
    public void aTxtOpenedFromOutsideIsImportedAndOpensInTheReader() throws Exception {
        File file = txt("Download/雨夜.txt", "第一章 下雨\n雨下了一夜。\n第二章 天晴\n早上出了太阳。\n", "UTF-8");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An ACTION_VIEW intent with a file URI is what another app would send; import runs
        // asynchronously, so the test waits until an activity start is recorded.
        IntentUtils.doLinkData(host, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        LocalServerRule.await(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
        // The recorded intent is built into ReadActivity, which Robolectric does not launch by
        // itself.
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits until the reader has paginated at least one page.
        LocalServerRule.await(() -> !reader.fragment.pages.isEmpty());
        assertEquals("雨夜", reader.book.getName());
        assertEquals(2, reader.chapters.size());
        // The first page's lines joined must contain the first chapter's body text.
        assertTrue(String.join("", reader.fragment.pages.get(0).lines).contains("雨下了一夜。"));
    }

    @Test
    public void importingWithNothingSelectedAsksForAFile() throws Exception {
        books();
        IntelligenceFragment scan = scanned().intelligenceFragment;
        // Pressing import with nothing selected must show the 请选择文件 toast and store no book.
        scan.localButtomView.getChildAt(2).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BookRepository.getInstance().getForUidCollBooks().size());
    }
}
