/*
 * Plays chapter audio from the local server through the listen screen and PlayService.
 * Robolectric's MediaPlayer is made to last as long as each served WAV, so advancing the main
 * looper advances playback. Screens are opened from book details, and the listen intent is kept so
 * the screen can be reopened after a restart. Every activity and service built is recorded so the
 * after-step can tear it down.
 */
package com.pelsavo.novel.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.DaoDbHelper;
import com.pelsavo.novel.pagereader.db.FileUtils;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.service.DownListenFileSercive;
import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.utils.listen.ListenTaskHelper;
import com.pelsavo.novel.utils.listen.PlayAppHelper;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.renlemex.common.http.LocalServerRule;
import com.renlemex.common.utils.AppReadFiled;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListenBookActivityTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();
    /**
     * Every activity controller built here is paused, stopped and destroyed after the test, so no
     * screen outlives it.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<PlayService>> services = new ArrayList<>();
    /**
     * The intent book details sent to the listen screen; open() replays it, and the restart test
     * calls open() again with it.
     */
    private Intent listenIntent;

    /**
     * Robolectric's MediaPlayer plays a source (its data-source string, which DataSource keeps
     * private) as long as the WAV the server serves for it.
     */
    @Before
    public void mediaFromServer() {
        // chapter audio cached by an earlier test names that test's server
        DaoDbHelper.getInstance().getSession().getListenAudioBeanDao().deleteAll();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                wavMillis(ReflectionHelpers.getField(source, "dataSource")), 0));
    }

    /** How long the WAV at url plays (8 kHz, 8-bit mono after its 44-byte header); the start command's player uses it too. */
    public static int wavMillis(String url) {
        try (InputStream in = new URL(url).openStream()) {
            byte[] wav = in.readAllBytes();
            // The RIFF check makes a reply that is not a WAV, such as an error page, fail loudly
            // instead of giving a wrong length.
            assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
            // Audio bytes after the header, at 8000 bytes per second. For example, 44 + 16000
            // bytes gives 16000 * 1000 / 8000 = 2000 ms, the 2 s asserted below. Multiplying
            // before dividing keeps whole milliseconds.
            return (wav.length - 44) * 1000 / 8000;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void close() {
        for (ActivityController<?> c : activities) c.pause().stop().destroy();
        for (ServiceController<PlayService> c : services) {
            // A service is destroyed only while PlayAppHelper still reports it as the play
            // service; the restart test destroys the first one itself.
            if (PlayAppHelper.get().getPlayService() == c.get()) c.destroy();
        }
    }

    /** From book details, "听书" opens the listen screen, which starts PlayService. */
    private ListenBookActivity openFromDetails(String bookId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.gotoBook(from, bookId, new BookConfig.Builder().setBookId(bookId).setType(5).build());
        ActivityController<BookDetailsActivity> details = Robolectric.buildActivity(BookDetailsActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup();
        activities.add(details);
        // Both the details and the stored catalogue must be present before the listen button is
        // clicked.
        LocalServerRule.await(() -> details.get().collBook != null
                && BookRepository.getInstance().getBookChaptersInRx(bookId).blockingGet().size() > 0);
        details.get().findViewById(R.id.bookdeatial_listen_bg).performClick();
        listenIntent = Shadows.shadowOf(details.get()).getNextStartedActivity();
        return open();
    }

    private ListenBookActivity open() {
        ActivityController<ListenBookActivity> listen = Robolectric.buildActivity(ListenBookActivity.class, listenIntent).setup();
        activities.add(listen);
        Intent start = Shadows.shadowOf(listen.get()).getNextStartedService();
        // Robolectric does not run started services, so the start intent the listen screen sent is
        // fed to a PlayService built here and given one start command.
        services.add(Robolectric.buildService(PlayService.class, start).create().startCommand(0, 1));
        return listen.get();
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Playback moves only as main-looper time passes, so this plays ms milliseconds of audio.
     */
    private static void play(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void listeningPlaysTheFirstChaptersAudioFromTheServerAndNextMovesOn() throws Exception {
        ListenBookActivity activity = openFromDetails("1001");
        LocalServerRule.await(() -> activity.service != null && activity.service.isPlaying());
        PlayService service = activity.service;
        assertEquals(0, service.getChapterIndex());
        assertTrue(service.audioBean.getAudio_url().startsWith(rule.server.getBaseUrl() + "audio/file?book_id=1001&chapter_num=1"));
        assertEquals("第一章 出山", text(activity, R.id.listen_chapter_tv));
        assertEquals("暂停", text(activity, R.id.listen_play_tv));
        // With audio_seconds left unchanged, the served WAV lasts 2000 ms as measured by
        // wavMillis.
        assertEquals(2000, service.getDuration());

        activity.findViewById(R.id.listen_next_tv).performClick();
        LocalServerRule.await(() -> service.isPlaying() && service.getChapterIndex() == 1);
        assertTrue(service.audioBean.getAudio_url().contains("chapter_num=2"));
        assertEquals("第二章 渡河", text(activity, R.id.listen_chapter_tv));
    }

    /** Opens the voice, speed or timer choices and picks one. */
    private static void choose(ListenBookActivity activity, int button, int position) {
        activity.findViewById(button).performClick();
        RecyclerView choices = activity.findViewById(R.id.listen_select_rv);
        // Laying out the list at a fixed size creates its view holders; without this,
        // findViewHolderForAdapterPosition has nothing to return.
        choices.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1000, 2000);
        choices.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void anotherVoiceReloadsTheChapterInThatVoice() throws Exception {
        ListenBookActivity activity = openFromDetails("1001");
        LocalServerRule.await(() -> activity.service != null && activity.service.isPlaying() && activity.timbres.size() == 2);
        choose(activity, R.id.listen_voice_tv, 1);
        LocalServerRule.await(() -> activity.service.isPlaying() && activity.service.audioBean != null);
        // The reloaded audio is the same chapter in voice v2, the second choice, and the chapter
        // index stays 0.
        assertTrue(activity.service.audioBean.getAudio_url().endsWith("chapter_num=1&voice_id=v2"));
        assertEquals(0, activity.service.getChapterIndex());
    }

    @Test
    public void theEndOfChapterTimerStopsWhenTheChapterEnds() throws Exception {
        ListenBookActivity activity = openFromDetails("1001");
        LocalServerRule.await(() -> activity.service != null && activity.service.isPlaying());
        choose(activity, R.id.listen_timer_tv, 4);
        // Position 4 sets listener_time to -2. Once the 2 s chapter has played out (2500 ms here),
        // the service goes idle on chapter 0 instead of moving on, and the value becomes -1.
        assertEquals(-2, AppReadFiled.getInstance().getLong(activity, "listener_time"));

        play(2500);
        assertTrue(activity.service.isIdle());
        assertEquals(0, activity.service.getChapterIndex());
        assertEquals(-1, AppReadFiled.getInstance().getLong(activity, "listener_time"));
        assertEquals("播放", text(activity, R.id.listen_play_tv));
    }

    @Test
    public void playbackStopsWhenTheFreeListeningTimeIsUsedUp() throws Exception {
        // 3 s of free time left (the time used is kept on the device)
        int free = ListenTaskHelper.getInstance().getLockTime() + 3;
        // free_seconds is the time already used plus 3, so 3 s remain. With audio_seconds at 60,
        // the chapter outlasts the 5 s played, so playback stops on the free limit and not at the
        // chapter's end.
        rule.server.state.data.getAsJsonObject("listen").addProperty("free_seconds", free);
        rule.server.state.data.getAsJsonObject("listen").addProperty("audio_seconds", 60);
        ListenBookActivity activity = openFromDetails("1001");
        LocalServerRule.await(() -> activity.service != null && activity.service.isPlaying()
                && activity.service.allListenTime == free);
        play(5000);
        assertFalse(activity.service.isPlaying());
        assertEquals("免费时长已用完", text(activity, R.id.listen_free_tv));
    }

    @Test
    public void theListeningPositionIsKeptAcrossARestart() throws Exception {
        // A 60 s chapter keeps playing through the 5 s below, so the saved position should be near
        // 5000 ms; the assert accepts 4000 or more.
        rule.server.state.data.getAsJsonObject("listen").addProperty("audio_seconds", 60);
        ListenBookActivity activity = openFromDetails("1001");
        LocalServerRule.await(() -> activity.service != null && activity.service.isPlaying());
        activity.findViewById(R.id.listen_next_tv).performClick();
        LocalServerRule.await(() -> activity.service.isPlaying() && activity.service.getChapterIndex() == 1);
        play(5000);
        // Destroying the screens and the first service acts as the restart; open() then rebuilds
        // the listen screen from the same intent.
        for (ActivityController<?> c : activities) c.pause().stop().destroy();
        activities.clear();
        services.get(0).destroy();

        ListenBookActivity again = open();
        LocalServerRule.await(() -> again.service != null && again.service.isPlaying());
        assertEquals(1, again.service.getChapterIndex());
        assertEquals("第二章 渡河", text(again, R.id.listen_chapter_tv));
        assertTrue(again.service.getCurrentPosition() >= 4000);
    }

    @Test
    public void aDownloadedChapterIsStoredWherePlaybackLooksFirst() throws Exception {
        ListenBookActivity activity = openFromDetails("1001");
        LocalServerRule.await(() -> activity.service != null && activity.service.isPlaying());
        activity.findViewById(R.id.listen_down_tv).performClick();
        ExpandableListView list = activity.findViewById(R.id.listen_down_elv);
        // The first child row of the download list is built straight from the adapter and clicked,
        // which starts DownListenFileSercive. The test drives that service by hand and waits for
        // the bean's downstate to reach 1.
        activity.downAdapter.getChildView(0, 0, false, null, list).findViewById(R.id.listen_down_lay).performClick();
        Intent down = Shadows.shadowOf(activity).getNextStartedService();
        Robolectric.buildService(DownListenFileSercive.class, down).create().startCommand(0, 1);
        ListenAudioBean bean = activity.downGroups.get(0).getListenAudioBeans().get(0);
        LocalServerRule.await(() -> bean.getDownstate() == 1);
        // the first chapter's audio in the current voice, a 2 s WAV
        assertEquals(44 + 16000, new File(FileUtils.getAudioPath("1001", activity.service.audioBean.get_id())).length());
    }
}
