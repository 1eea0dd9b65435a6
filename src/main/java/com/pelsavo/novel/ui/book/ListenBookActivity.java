package com.pelsavo.novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The listen screen of a book, opened from book details with the book's id (extra "bookid").
 * Playback (PlayService) and its controls join it with the listening issue.
 */
public class ListenBookActivity extends AppCompatActivity {
    public String bookId;

    public static void invoke(Context context, String bookId) {
        context.startActivity(new Intent(context, ListenBookActivity.class).putExtra("bookid", bookId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getStringExtra("bookid");
    }
}
