package com.pelsavo.novel.customview.book.read;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.util.ArrayList;
import java.util.List;

/** The catalogue drawer: the book's name and state over its chapter list; a click picks a chapter. */
public class ReadCataView extends LinearLayout {
    public interface ReadCataCallback {
        void itemClick(int position);

        void saveCall(int position);
    }

    public TextView nameTv;
    public TextView stateTv;
    public ListView listView;
    public ArrayAdapter<String> adapter;
    public List<TxtChapter> chapters = new ArrayList<>();
    public ReadCataCallback cataCallback;
    public String bookId;
    public int typetag;

    public ReadCataView(Context context) {
        this(context, null);
    }

    public ReadCataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameTv = new TextView(context);
        stateTv = new TextView(context);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (cataCallback != null) cataCallback.itemClick(position);
        });
        addView(nameTv);
        addView(stateTv);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setCataCallback(ReadCataCallback callback) {
        this.cataCallback = callback;
    }

    public void refreshItems(List<TxtChapter> chapters, String bookId) {
        this.bookId = bookId;
        this.chapters = new ArrayList<>(chapters);
        adapter.clear();
        for (TxtChapter chapter : chapters) adapter.add(chapter.getTitle());
        adapter.notifyDataSetChanged();
    }

    public void setNameTxt(String name, String state) {
        nameTv.setText(name);
        stateTv.setText(state);
    }

    public void setTypetag(int typetag) {
        this.typetag = typetag;
    }

    /** Shows the chapter with this number in the list. */
    public void scrollPosi(long chapterNum) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getChapter_num() == chapterNum) {
                listView.setSelection(i);
                return;
            }
        }
    }
}
