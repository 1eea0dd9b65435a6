package com.fm.kanya.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.util.AdConfigLoader;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.utils.AdPageUtils;
import com.pelsavo.novel.pagereader.utils.ChapterEndTaskHelper;
import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.pelsavo.novel.pagereader.view.TxtPage;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.renlemex.base.mvp.BasePresenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the reader's page fragments: holds the host ReadActivity, its book and the catalogue,
 * and turns a stored chapter into pages (text pages, an in-read ad page every few pages while
 * in-read ads are on, the chapter-end task page when one is due, and the last page after the
 * book's last chapter).
 */
public abstract class BaseReadFragment<V, P extends BasePresenter<V>> extends MvpFragment<V, P> {
    public ReadActivity readActivity;
    public CollBookBean book;
    public List<TxtChapter> chapterList = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        readActivity = (ReadActivity) context;
        book = readActivity.book;
    }

    @Override
    public Class getFragmentClass() {
        return getClass();
    }

    /** The pages shown again after a change of the settings (style, text size). */
    public abstract void refreshContent();

    /** Called when the catalogue (chapterList) is ready. */
    public abstract void onChapterListLoaded();

    public void setChapterList(List<TxtChapter> chapters) {
        chapterList = chapters;
        onChapterListLoaded();
    }

    public void afterInitView() {
        if (chapterList != null && !chapterList.isEmpty()) {
            onChapterListLoaded();
        }
    }

    /** Any touch's end; a tap on a page reaches the reader as PageEvent(3), which shows or hides the menu. */
    public void onPageTouch() {
    }

    public void showChapterTitle(String title) {
        readActivity.showChapterTitle(title);
    }

    public void showReadProgress(String progress) {
        readActivity.showReadProgress(progress);
    }

    /** The pages of a stored chapter; none when its text is not stored. */
    public List<TxtPage> loadChapterPages(int chapter) {
        List<TxtPage> pages = new ArrayList<>();
        if (chapterList == null || chapter < 0 || chapter >= chapterList.size()) return pages;
        TxtChapter txtChapter = chapterList.get(chapter);
        List<String> lines = readLines(BookManager.getBookFile(book.get_id(), txtChapter.getChapter_num(), txtChapter.getTitle()));
        if (lines.isEmpty()) return pages;
        int textSize = ReadSettingManager.getInstance().getTextSize();
        int lineHeight = textSize + ScreenUtils.dpToPx(8);
        int perPage = Math.max(1, (ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(60)) / lineHeight);
        List<TxtPage> textPages = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += perPage) {
            TxtPage page = new TxtPage();
            page.lines = new ArrayList<>(lines.subList(i, Math.min(lines.size(), i + perPage)));
            page.title = txtChapter.getTitle();
            page.chapterPosition = chapter;
            page.position = textPages.size();
            page.viewHeight = (page.lines.size() + (page.position == 0 ? 2 : 0)) * lineHeight + ScreenUtils.dpToPx(20);
            textPages.add(page);
        }
        boolean adOpen = AdConfigLoader.isAdOpen(getContext(), "1");
        for (TxtPage page : textPages) {
            page.listSize = textPages.size();
            pages.add(page);
            if (adOpen && AdPageUtils.getInstance().countPage()) {
                pages.add(otherPage(1, chapter, page.position));
            }
        }
        if (chapter == chapterList.size() - 1) {
            pages.add(otherPage(2, chapter, textPages.size()));
        } else if (ChapterEndTaskHelper.getInstance().isShowTask()) {
            pages.add(otherPage(4, chapter, textPages.size()));
        }
        return pages;
    }

    private TxtPage otherPage(int type, int chapter, int position) {
        TxtPage page = new TxtPage();
        page.type = type;
        page.chapterPosition = chapter;
        page.position = position;
        page.listSize = 1;
        return page;
    }

    /** The chapter's text as lines that fit the page width; paragraphs start indented. */
    private List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        if (file == null || !file.exists()) return lines;
        int perLine = Math.max(1, (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30)) / ReadSettingManager.getInstance().getTextSize());
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String paragraph;
            while ((paragraph = reader.readLine()) != null) {
                paragraph = paragraph.trim();
                if (paragraph.isEmpty()) continue;
                paragraph = "\u3000\u3000" + paragraph;
                for (int i = 0; i < paragraph.length(); i += perLine) {
                    lines.add(paragraph.substring(i, Math.min(paragraph.length(), i + perLine)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }
}
