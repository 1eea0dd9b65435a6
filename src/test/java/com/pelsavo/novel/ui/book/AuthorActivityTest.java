package com.pelsavo.novel.ui.book;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.renlemex.common.http.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AuthorActivityTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void authorLinkListsTheAuthorsBooks() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AuthorActivity.invoke(from, "1002");
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        ActivityController<AuthorActivity> controller = Robolectric.buildActivity(AuthorActivity.class, intent).setup();
        AuthorActivity activity = controller.get();
        LocalServerRule.await(() -> activity.books.size() > 0);
        assertEquals("南溪", activity.nameTv.getText().toString());
        int n = 0;
        for (com.google.gson.JsonElement b : server.server.state.data.getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("author_id").getAsInt() == 2) n++;
        }
        assertEquals("作品 " + n, activity.numTv.getText().toString());
        assertEquals("灯火街", activity.books.get(0).getName());
        assertEquals("春日信", activity.books.get(1).getName());
        assertEquals(n, activity.recyclerView.getAdapter().getItemCount());
    }
}
