// Plain stand-in for the VideoProcessor library's reverse (no registry serves it): it writes the input's
// video samples in reverse order with the mp4parser library, which is right for all-key-frame input;
// the real library re-encodes first.
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.WrappingTrack;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.AbstractList;
import java.util.List;

public class VideoProcessor {

    public interface VideoProgressListener {
        void onProgress(float progress);
    }

    public static class MediaSource {
        String path;

        public MediaSource(Context context, Uri uri) {
            path = uri.getPath();
        }
    }

    /** Writes the video track of input, its frames in reverse order, to output; the audio is dropped. */
    public static void reverseVideo(Context context, MediaSource input, String output, boolean reverseAudio, VideoProgressListener listener) throws Exception {
        // Here reverseAudio is ignored and the listener hears only one progress of 1, after
        // writing. The real library reverses the audio when reverseAudio is true and reports
        // progress while it encodes.
        Movie reversed = new Movie();
        for (Track track : MovieCreator.build(input.path).getTracks()) {
            if ("vide".equals(track.getHandler())) {
                reversed.addTrack(new ReversedTrack(track));
            }
        }
        if (reversed.getTracks().isEmpty()) {
            throw new IOException("No video track in " + input.path);
        }
        Container container = new DefaultMp4Builder().build(reversed);
        FileOutputStream out = new FileOutputStream(output);
        try {
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
        }
        if (listener != null) {
            listener.onProgress(1F);
        }
    }

    static class ReversedTrack extends WrappingTrack {
        final Track track;

        ReversedTrack(Track track) {
            super(track);
            this.track = track;
        }

        @Override
        public List<Sample> getSamples() {
            final List<Sample> samples = track.getSamples();
            return new AbstractList<Sample>() {
                @Override
                public Sample get(int index) {
                    return samples.get(samples.size() - 1 - index);
                }

                @Override
                public int size() {
                    return samples.size();
                }
            };
        }

        @Override
        public long[] getSampleDurations() {
            long[] durations = track.getSampleDurations();
            long[] result = new long[durations.length];
            for (int i = 0; i < durations.length; i++) {
                result[i] = durations[durations.length - 1 - i];
            }
            return result;
        }

        /** Sample numbers count from 1, so sample k of n becomes sample n + 1 - k. */
        @Override
        public long[] getSyncSamples() {
            long[] sync = track.getSyncSamples();
            if (sync == null) {
                return null;
            }
            int n = track.getSamples().size();
            long[] result = new long[sync.length];
            for (int i = 0; i < sync.length; i++) {
                result[i] = n + 1 - sync[sync.length - 1 - i];
            }
            return result;
        }

        @Override
        public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
            return null;
        }

        @Override
        public List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
            return null;
        }
    }
}
