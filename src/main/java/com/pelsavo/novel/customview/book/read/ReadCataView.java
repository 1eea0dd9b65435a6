/*
 * Shows the book's name, its state and a chapter list in a vertical drawer. refreshItems copies
 * the chapters into a list owned by this view and redraws the whole adapter. A tapped row reports
 * its current adapter position through ReadCataCallback. clear empties that list and drops the
 * callback.
 */
package com.pelsavo.novel.customview.book.read;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.util.ArrayList;
import java.util.List;

/** The catalogue drawer: the book's name and state, then its chapters; a tap on a chapter calls itemClick(position). */
public class ReadCataView extends LinearLayout {
    public interface ReadCataCallback {
        void itemClick(int position);

        void saveCall(int position);
    }

    private final TextView nameTv;
    private final TextView stateTv;
    private final RecyclerView list;
    /**
     * The adapter reads this list directly, so any change to it must be followed by a notify call.
     */
    private final List<TxtChapter> chapters = new ArrayList<>();
    private ReadCataCallback callback;
    private int typetag;

    public ReadCataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        nameTv = new TextView(context);
        nameTv.setTextSize(18);
        stateTv = new TextView(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setPadding(24, 24, 24, 24);
                // The empty braces make an anonymous subclass, because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(chapters.get(position).getTitle());
                // The position is read at tap time, not at bind time, so it stays right after rows
                // shift. It can be RecyclerView.NO_POSITION (-1) while a row is being removed.
                holder.itemView.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.itemClick(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return chapters.size();
            }
        });
        addView(nameTv);
        addView(stateTv);
        // Height 0 with weight 1 gives the list all the space left below the two labels.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setCataCallback(ReadCataCallback callback) {
        this.callback = callback;
    }

    /**
     * Items are copied, so later changes to the caller's list do not show here; a null list makes
     * addAll throw.
     */
    public void refreshItems(List<TxtChapter> items, String bookId) {
        chapters.clear();
        chapters.addAll(items);
        list.getAdapter().notifyDataSetChanged();
    }

    /** Scrolls to the chapter with this number (numbers start at 1). */
    public void scrollPosi(long chapterNum) {
        // Chapter 12 scrolls to position 11. A number of 0 or less goes to position 0; the clamp
        // runs before the cast to int.
        list.scrollToPosition((int) Math.max(chapterNum - 1, 0));
    }

    public void setNameTxt(String name, String state) {
        nameTv.setText(name);
        stateTv.setText(state);
    }

    /** The list type the book was opened from (BookConfig.getType()). */
    public void setTypetag(int typetag) {
        this.typetag = typetag;
    }

    public void clear() {
        chapters.clear();
        // Without a callback, later taps on rows do nothing.
        callback = null;
    }
}
