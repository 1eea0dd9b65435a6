package com.pelsavo.novel.pagereader.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fm.kanya.scanevent.ImportStateEvent;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.utils.AppReadFiled;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local .txt books: the file path of an opened file, and importing it onto the shelf.
 */
public class TxtBookUtils {
    private static final TxtBookUtils INSTANCE = new TxtBookUtils();
    /** The chapter-title pattern used until the server's (saved as "zhengzhe" by ScanBookPrecenter) is there. */
    public static final String DEFAULT_PATTERN = "^[ \\t\u3000]*第[0-9零一二三四五六七八九十百千万两〇]+[章节回卷集部篇].{0,30}$";

    public static TxtBookUtils getInstance() {
        return INSTANCE;
    }

    /** The file path behind a file:// or content:// uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) return c.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** The id of the book imported from the file at path. */
    public static String getBookId(String path) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(path.getBytes(StandardCharsets.UTF_8));
            return "local" + String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "local" + path.hashCode();
        }
    }

    /** Imports the .txt file at path onto the shelf in the background, then opens it in the reader. */
    public void importBook(final Activity activity, final String path) {
        EventBus.getDefault().post(new ImportStateEvent(1));
        new Thread(() -> {
            final CollBookBean book = importBook(path);
            activity.runOnUiThread(() -> {
                EventBus.getDefault().post(new ImportStateEvent(2));
                if (book != null) {
                    ReadActivity.startActivity(activity, book, null);
                } else {
                    ToastUtils.getInstance().show(activity, "导入失败");
                }
            });
        }).start();
    }

    /**
     * Splits the txt file at path into chapters by the chapter-title pattern, stores the book
     * (marked local, on the shelf) and its chapters; null when the file can't be read or is empty.
     */
    public CollBookBean importBook(String path) {
        File file = path == null ? null : new File(path);
        String text;
        try {
            text = readText(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (text.trim().isEmpty()) return null;
        String bookId = getBookId(file.getAbsolutePath());
        String name = file.getName().replaceFirst("(?i)\\.txt$", "");
        List<String[]> parts = split(text, name);

        BookRepository repository = BookRepository.getInstance();
        repository.deleteBookChapter(bookId);
        repository.deleteBook(bookId);
        List<BookChapterBean> chapters = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            String[] part = parts.get(i);
            chapters.add(new BookChapterBean(bookId + (i + 1), bookId, i + 1, part[0], part[1].length(), null));
            repository.saveChapterInfo(bookId, i + 1, part[0], part[1]);
        }
        repository.getSession().getBookChapterBeanDao().insertOrReplaceInTx(chapters);

        CollBookBean book = new CollBookBean();
        book.set_id(bookId);
        book.setName(name);
        book.setIntro(file.getAbsolutePath());
        book.setIsLocal(true);
        book.setShelfstate(1);
        book.setChapter_count(chapters.size() + "");
        book.setLastChapter(chapters.get(chapters.size() - 1).getTitle());
        book.setHanveReadNumber("0");
        book.setRead_words("0");
        book.setUpdate_time(file.lastModified());
        book.setLastRead(System.currentTimeMillis());
        book.setBookChapters(chapters);
        return repository.saveNewCollBook(book) ? book : null;
    }

    /** [title, content] of each chapter; text before the first title is a chapter of its own. */
    private List<String[]> split(String text, String name) {
        String pattern = AppReadFiled.getInstance().getString(MyApplication.getInstance(), "zhengzhe");
        Matcher m = Pattern.compile(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Pattern.MULTILINE).matcher(text);
        List<String[]> parts = new ArrayList<>();
        String title = name;
        int start = 0;
        while (m.find()) {
            String content = text.substring(start, m.start()).trim();
            if (!content.isEmpty()) parts.add(new String[]{title, content});
            title = m.group().trim();
            start = m.end();
        }
        String content = text.substring(start).trim();
        if (!content.isEmpty() || parts.isEmpty()) parts.add(new String[]{title, content});
        return parts;
    }

    /** The file's text: UTF-8 when it decodes as such, else GBK (the usual encoding of Chinese txt books). */
    private static String readText(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) break;
                n += r;
            }
        }
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            text = new String(bytes, Charset.forName("GBK"));
        }
        return (text.startsWith("\uFEFF") ? text.substring(1) : text).replace("\r\n", "\n");
    }
}
