/*
 * Robolectric tests of the K.K. song list and song playback. Before each test, a media info
 * provider records every data source a player is given, so a test can tell where a song was loaded
 * from. The three sources checked are a file already extracted to external storage, an entry
 * inside the expansion zip, and a network stream. The resource id behind the play button's
 * drawable shows whether it is in its playing or muted state.
 */
package com.evlalor.newleaf.songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.evlalor.newleaf.MainActivity;
import com.evlalor.newleaf.R;
import com.evlalor.newleaf.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {
    /**
     * Filled by the media info provider in call order; JUnit builds a new test instance for each
     * test, so each test starts with an empty list.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void mediaPlayer() {
        // Every source gets the same media info: 60000 ms long, with a 1000 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 1000);
        });
    }

    private static int icon(ImageView view) {
        // Reads, through the drawable's shadow, which resource the shown drawable was created
        // from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void songsSortOwnedDetailAndPlayExtractedFileUntilSecondTap() throws Exception {
        // Creates an empty Song_1.mp3 in the bundle's kk-music folder on external storage, so the
        // player finds an extracted file for song 1.
        File song = new File(Environment.getExternalStorageDirectory(), ".ACNLBundle/kk-music/Song_1.mp3");
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        MainActivity activity = Screens.start();
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "K.K. Songs");
        assertEquals("Campfire Song | HHA Theme: Music", Screens.rows(activity).get(0));

        Screens.tapIcon(activity, 0);
        // Row 0, Campfire Song, is song id 5.
        assertTrue(activity.isCaught("kks", "5"));
        Screens.sortBy(activity, 1);
        // Choice 1 moves it to row 4, the last of five, and its tick is still shown there.
        assertEquals("Campfire Song | HHA Theme: Music", Screens.rows(activity).get(4));
        assertTrue(Screens.tickShown(activity, 4));

        View detail = Screens.tapRow(activity, "Harbor Blues").getView();
        String texts = Screens.texts(detail);
        assertTrue(texts, texts.startsWith("Harbor Blues") && texts.contains("Music") && texts.contains("3,200 bells"));
        ImageView play = detail.findViewById(R.id.playSound);
        assertEquals(R.drawable.ic_volume_mute, icon(play));
        // The first tap plays the song and switches to the volume icon; the second tap switches
        // back to mute.
        play.performClick();
        // Exactly one source was recorded, the extracted file's path.
        assertEquals(Arrays.asList(DataSource.toDataSource(song.getPath())), played);
        assertEquals(R.drawable.ic_volume, icon(play));
        play.performClick();
        assertEquals(R.drawable.ic_volume_mute, icon(play));
    }

    @Test
    public void withoutExtractedFileSongsPlayFromExpansionZipElseStream() throws Exception {
        // Registers an external storage dir before start, so the activity's OBB directory can be
        // created and written.
        ShadowEnvironment.addExternalDir("external");
        MainActivity activity = Screens.start();
        byte[] data = "song two".getBytes("UTF-8");
        CRC32 crc = new CRC32();
        crc.update(data);
        ZipEntry entry = new ZipEntry("kk-music/Song_2.mp3");
        // A stored entry needs its size and CRC set before it is written, which is why both come
        // from the bytes first.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCrc(crc.getValue());
        // The name follows the main expansion file pattern, built from the activity's bundle
        // version and the package name.
        File obb = new File(activity.getObbDir(), "main." + MainActivity.BUNDLE_VERSION + ".com.evlalor.newleaf.obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(entry);
            zip.write(data);
        }
        // a file descriptor source is named by the bytes it points at
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            ByteBuffer bytes = ByteBuffer.allocate(data.length);
            try {
                // Reads data.length bytes at the given offset, so a descriptor pointing into the
                // zip entry is recorded as the entry's own text.
                new FileInputStream(fd).getChannel().read(bytes, offset);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return new String(bytes.array());
        });
        Screens.drawer(activity, "Items");
        Screens.tapRow(activity, "K.K. Songs");
        ImageView zipped = Screens.tapRow(activity, "Rainy Waltz").getView().findViewById(R.id.playSound);
        // Rainy Waltz is played from the zip entry for song 2, and the button shows the playing
        // icon.
        zipped.performClick();
        assertEquals(R.drawable.ic_volume, icon(zipped));
        activity.onBackPressed();
        // Sunrise March has neither an extracted file nor a zip entry, so its source is a stream
        // address ending in its song file name.
        ImageView play = Screens.tapRow(activity, "Sunrise March").getView().findViewById(R.id.playSound);
        // Read before the tap, so the check below can show the click returned without the clock
        // moving.
        long tapped = SystemClock.uptimeMillis();
        play.performClick();
        // Sources are recorded in tap order: the zip entry's bytes first, then the stream.
        assertEquals(Arrays.asList(DataSource.toDataSource("song two"),
                DataSource.toDataSource("https://www.kk-host.example/app-apis/newleaf/kk-songs/Song_3.mp3")), played);
        // the stream prepares without holding up the screen, then plays until the next tap
        assertEquals(tapped, SystemClock.uptimeMillis());
        // Advancing the main looper by one second lets the 1000 ms preparation finish, so the next
        // tap stops a started player and shows the mute icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        play.performClick();
        assertEquals(R.drawable.ic_volume_mute, icon(play));
    }
}
