// Working replacement for the K4LVideoTrimmer view (no registry serves the library): a preview, a start
// and an end control whose span setMaxDuration caps, an info line, and a cut done with the mp4parser library.
package com.dalteria;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.coremedia.iso.boxes.Container;
import com.dalteria.interfaces.OnK4LVideoListener;
import com.dalteria.interfaces.OnTrimVideoListener;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Shows the video above a time line and two plain seek bars, one for the start and one for the
 * end, in place of the library's thumbnail timeline and range bar. setVideoURI reads the length in
 * milliseconds with mp4parser, which is the range of both bars. onProgressChanged pulls the other
 * bar along so the span never passes setMaxDuration and start never passes end, then refreshes the
 * time line. onSaveClicked cuts the span on a worker thread, starting at the key frame at or
 * before the start, and reports the new file or the error through OnTrimVideoListener on the main
 * thread.
 */
public class K4LVideoTrimmer extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private final VideoView videoView;
    private final TextView info;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnTrimVideoListener onTrimVideoListener;
    private OnK4LVideoListener onK4LVideoListener;
    private File source;
    private String destinationPath;
    private int maxDurationMs = Integer.MAX_VALUE;
    private int durationMs;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        info = new TextView(context);
        addView(info);
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        addView(startBar);
        addView(endBar);
        startBar.setOnSeekBarChangeListener(this);
        endBar.setOnSeekBarChangeListener(this);
        TextView cancel = new TextView(context);
        cancel.setText("Cancel");
        cancel.setPadding(24, 24, 24, 24);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTrimVideoListener != null) onTrimVideoListener.cancelAction();
            }
        });
        addView(cancel);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onK4LVideoListener != null) onK4LVideoListener.onVideoPrepared();
            }
        });
    }

    public void setMaxDuration(int seconds) {
        maxDurationMs = seconds * 1000;
        onProgressChanged(endBar, endBar.getProgress(), false);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        onTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        onK4LVideoListener = listener;
    }

    /** The file the cut is written to; without one it goes to the cache folder. */
    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoURI(Uri videoURI) {
        source = new File(String.valueOf(videoURI.getPath()));
        durationMs = 0;
        try {
            Movie movie = MovieCreator.build(source.getPath());
            for (Track track : movie.getTracks()) {
                durationMs = (int) Math.max(durationMs, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
            }
        } catch (Exception e) {
            durationMs = 0;
        }
        startBar.setMax(durationMs);
        endBar.setMax(durationMs);
        startBar.setProgress(0);
        endBar.setProgress(durationMs);
        onProgressChanged(endBar, durationMs, false);
        videoView.setVideoURI(videoURI);
    }

    public void setVideoInformationVisibility(boolean visible) {
        info.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        if (seekBar == startBar && end - start > maxDurationMs) {
            endBar.setProgress(start + maxDurationMs);
        } else if (seekBar == endBar && end - start > maxDurationMs) {
            startBar.setProgress(end - maxDurationMs);
        } else if (start > end) {
            (seekBar == startBar ? endBar : startBar).setProgress(progress);
        }
        info.setText(String.format(Locale.US, "%s - %s of %s   %s", time(startBar.getProgress()), time(endBar.getProgress()), time(durationMs),
                source == null ? "" : Formatter.formatShortFileSize(getContext(), source.length())));
        if (seekBar == startBar && fromUser) videoView.seekTo(progress);
    }

    private static String time(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Cuts the selected span off the UI thread and reports the new file, or the error, on it. */
    public void onSaveClicked(final Context context) {
        videoView.pause();
        onTrimVideoListener.onTrimStarted();
        final double start = startBar.getProgress() / 1000.0;
        final double end = endBar.getProgress() / 1000.0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File out = destinationPath != null ? new File(destinationPath)
                            : File.createTempFile("trim_", ".mp4", context.getCacheDir());
                    cut(source, out, start, end);
                    final Uri result = Uri.fromFile(out);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTrimVideoListener.getResult(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTrimVideoListener.onError("Cannot trim this file: " + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Copies the samples from start to end seconds into out. A video track can only start on a key
     * frame, so start moves back to the key frame before it.
     */
    static void cut(File in, File out, double start, double end) throws Exception {
        Movie movie = MovieCreator.build(in.getPath());
        List<Track> tracks = movie.getTracks();
        if (tracks.isEmpty() || end <= start) throw new IllegalArgumentException("nothing to cut");
        for (Track track : tracks) {
            long[] sync = track.getSyncSamples();
            if (sync != null && sync.length > 0) {
                double[] times = sampleTimes(track);
                double keyStart = 0;
                for (long s : sync) if (times[(int) s - 1] <= start) keyStart = times[(int) s - 1];
                start = keyStart;
            }
        }
        movie.setTracks(new java.util.ArrayList<Track>());
        for (Track track : tracks) {
            double[] times = sampleTimes(track);
            int from = 0;
            int to = 0;
            for (int i = 0; i < times.length; i++) {
                if (times[i] < start) from = i + 1;
                if (times[i] < end) to = i + 1;
            }
            if (to > from) movie.addTrack(new CroppedTrack(track, from, to));
        }
        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream fos = new FileOutputStream(out);
        try {
            container.writeContainer(fos.getChannel());
        } finally {
            fos.close();
        }
    }

    /** Start time in seconds of each sample of the track. */
    static double[] sampleTimes(Track track) {
        long[] durations = track.getSampleDurations();
        double[] times = new double[durations.length];
        double scale = track.getTrackMetaData().getTimescale();
        long t = 0;
        for (int i = 0; i < durations.length; i++) {
            times[i] = t / scale;
            t += durations[i];
        }
        return times;
    }

    public void destroy() {
        videoView.stopPlayback();
    }
}
