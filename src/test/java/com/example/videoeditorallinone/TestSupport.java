/*
 * Tests copy media into the app's cache, drive an activity, then poll with waitFor. waitFor keeps
 * running the main looper so that results worker threads post there get delivered, and nextStarted
 * waits this way for a launched activity.
 */
package com.example.videoeditorallinone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.SeekBar;

import com.dalteria.K4LVideoTrimmer;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/** Test media, a MediaStore that lists given files, and waits for the app's background work. */
public class TestSupport {

    /** Copies a test resource into a file of its own. */
    public static File media(String name) throws Exception {
        // The nanoTime prefix gives each call its own file, even when the same resource is copied
        // twice.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + "_" + name);
        // A missing resource gives a null stream, and Files.copy then throws a
        // NullPointerException.
        try (InputStream in = TestSupport.class.getResourceAsStream("/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** MediaStore answers every query with these files: DATA is the path, TITLE the name. */
    public static void mediaStore(final File... files) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // Rows follow the order of the files and columns follow the caller's projection;
                // the uri, selection, arguments and sort order are ignored. Every column but DATA
                // gets the file name, so for projection {_id, _data} and /c/a.mp4 the row is
                // {"a.mp4", "/c/a.mp4"}.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (File file : files) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? file.getPath() : file.getName();
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                // Apart from query the provider does nothing: it gives no MIME type and no
                // inserted row, and reports zero rows deleted or updated.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after a failed check. A condition that is already true
        // returns at once, and one still false past 20000 ms throws.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle runs the tasks queued on the main looper, such as Handler posts from worker
            // threads; the 20 ms sleep gives those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The activity's next started intent, once the app has started one. */
    public static android.content.Intent nextStarted(final Activity activity) throws Exception {
        final android.content.Intent[] next = new android.content.Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns from Robolectric's queue,
                // so after this call a test cannot read the same intent again.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertNotNull(next[0]);
        return next[0];
    }

    /** Moves the trimmer's start and end controls, as a user drags them. */
    public static void select(K4LVideoTrimmer trimmer, int startMs, int endMs) {
        ((SeekBar) trimmer.getChildAt(2)).setProgress(startMs);
        ((SeekBar) trimmer.getChildAt(3)).setProgress(endMs);
    }

    /** Duration in seconds of the file's longest track. */
    public static double duration(String path) throws Exception {
        double seconds = 0;
        for (Track track : MovieCreator.build(path).getTracks()) {
            // Divides timescale units by the timescale as doubles to avoid integer division: 90000
            // units at 30000 per second give 3.0 s. The longest track wins, and a file with no
            // tracks gives 0.
            seconds = Math.max(seconds, (double) track.getDuration() / track.getTrackMetaData().getTimescale());
        }
        return seconds;
    }
}
