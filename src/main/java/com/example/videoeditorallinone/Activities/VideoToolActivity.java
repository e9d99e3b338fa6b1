/*
 * Subclasses set their content view and store their views in the protected fields. They also set
 * folder, keepOnly, speed, cutOnly or audioResult, and only then call initTool. A save click goes
 * to the trimmer's onSaveClicked, then onTrimStarted shows the dialog, then getResult either
 * finishes a cut-only save or starts a transcode. Every Transcoder callback ends in
 * onTranscodeFinished. mTranscodeOutputFile is shared state: createOutputFile sets it and
 * onTranscodeFinished reads it.
 */
package com.example.videoeditorallinone.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalteria.K4LVideoTrimmer;
import com.dalteria.interfaces.OnK4LVideoListener;
import com.dalteria.interfaces.OnTrimVideoListener;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.source.DataSource;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.validator.WriteAlwaysValidator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

/**
 * The trimmer screens' shared flow: the trimmer cuts the chosen span of "videoPath", then the clip
 * goes through the Transcoder with the screen's setting into Downloads/Video All Editor/folder, and
 * the result opens in its viewer. A cut-only screen saves the trimmer's clip itself.
 */
public abstract class VideoToolActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener, TranscoderListener {
    protected Context context;
    protected K4LVideoTrimmer k4lvt_video;
    protected ProgressBar pb_progress;
    protected TextView tv_save;
    protected ImageView iv_back;
    /**
     * A non-cancelable dialog shown while the trimmer cuts. It is closed by getResult, onError and
     * cancelAction.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * Replaced on each createOutputFile call; onTranscodeFinished scans and opens whatever file it
     * points to.
     */
    protected File mTranscodeOutputFile;
    protected TranscoderOptions mTranscodeOptions;
    /**
     * Kept so that onDestroy can cancel a transcode that is still running.
     */
    protected Future<Void> mTranscodeFuture;
    /**
     * Set only by the audio joiner. When it is non-null, getResult takes the audio from this Uri
     * instead of from the clip.
     */
    protected Uri mAudioReplacementUri;

    /** The screen's setting: its folder, the one track it keeps (null for both), its speed. */
    protected String folder;
    protected TrackType keepOnly;
    /**
     * A value of 1 leaves the clip's playback rate unchanged; fast motion sets 2 and slow motion
     * sets 0.5.
     */
    protected float speed = 1F;
    /**
     * Set by the trim screen: the trimmer writes directly to the output file and no transcode
     * runs.
     */
    protected boolean cutOnly;
    /**
     * Switches the output prefix and extension to M4A_ and .m4a, and the viewer to
     * ViewAudioActivity.
     */
    protected boolean audioResult;

    /** Wires back, save and the trimmer once the screen's init…() has looked its views up. */
    protected void initTool(String videoPath) {
        context = this;
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("trimming");
        // Caps the selectable span at 60, in the trimmer's own units.
        k4lvt_video.setMaxDuration(60);
        k4lvt_video.setOnTrimVideoListener(this);
        k4lvt_video.setOnK4LVideoListener(this);
        // Without a videoPath extra, no video is loaded into the trimmer.
        if (videoPath != null) {
            k4lvt_video.setVideoURI(Uri.parse(videoPath));
        }
        k4lvt_video.setVideoInformationVisibility(true);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pb_progress.setVisibility(View.VISIBLE);
                // For a cut-only save the trimmer itself writes the file, so the output file has
                // to exist before the cut. Other screens create their file later, in getResult.
                if (cutOnly) {
                    k4lvt_video.setDestinationPath(createOutputFile().getPath());
                }
                // The trimmer cuts the chosen span and reports back through onTrimStarted, and
                // then through getResult or onError.
                k4lvt_video.onSaveClicked(context);
            }
        });
    }

    /** Downloads/Video All Editor/folder/MP4_yyyyMMdd_HHmmss.mp4 (.m4a for an audio result). */
    File createOutputFile() {
        // The path depends on folder, so each subclass must set folder before any save.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Video All Editor/" + folder);
        directory.mkdirs();
        // The stamp has one-second resolution, so two saves within the same second give the same
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        mTranscodeOutputFile = new File(directory, (audioResult ? "M4A_" : "MP4_") + timeStamp + (audioResult ? ".m4a" : ".mp4"));
        // Scans the folder so that it appears in media apps; the finished file is scanned again in
        // onTranscodeFinished.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(directory)));
        return mTranscodeOutputFile;
    }

    @Override
    public void onTrimStarted() {
        mProgressDialog.show();
    }

    @Override
    public void getResult(Uri uri) {
        // The cut is done, so the dialog closes. pb_progress stays visible until
        // onTranscodeFinished or onError.
        mProgressDialog.cancel();
        // The trimmer has already written to the file created on the save click, so that file
        // counts as the result.
        if (cutOnly) {
            onTranscodeFinished(true, "sucessfully saved");
            return;
        }
        DataSource source = new UriDataSource(this, uri);
        TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(createOutputFile().getAbsolutePath()));
        // Sources are chosen in this order: a replacement audio gives VIDEO from the clip plus
        // AUDIO from the Uri; otherwise keepOnly limits the output to one track; otherwise both of
        // the clip's tracks are used.
        if (mAudioReplacementUri != null) {
            builder.addDataSource(TrackType.VIDEO, source);
            builder.addDataSource(TrackType.AUDIO, this, mAudioReplacementUri);
        } else if (keepOnly != null) {
            builder.addDataSource(keepOnly, source);
        } else {
            builder.addDataSource(source);
        }
        // The library counts a dropped track or a new speed as no work; the result is written anyway.
        mTranscodeOptions = builder.setListener(this).setSpeed(speed).setValidator(new WriteAlwaysValidator()).build();
        // The transcode runs through the returned Future, which is stored for onDestroy.
        mTranscodeFuture = Transcoder.getInstance().transcode(mTranscodeOptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTranscodeFuture != null) {
            // Cancelling with interruption stops a transcode that is still running when the screen
            // goes away.
            mTranscodeFuture.cancel(true);
        }
    }

    @Override
    public void cancelAction() {
        // The trimmer's cancel callback: it closes the dialog, releases the trimmer and ends the
        // screen.
        mProgressDialog.cancel();
        k4lvt_video.destroy();
        finish();
    }

    @Override
    public void onError(String message) {
        mProgressDialog.cancel();
        // Resets both progress indicators so that the user can try saving again.
        pb_progress.setVisibility(View.GONE);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoPrepared() {
        Toast.makeText(context, "onVideoPrepared", Toast.LENGTH_SHORT).show();
    }

    /**
     * Progress values are ignored; pb_progress is only switched between visible and gone.
     */
    @Override
    public void onTranscodeProgress(double progress) {
    }

    @Override
    public void onTranscodeCompleted(int successCode) {
        onTranscodeFinished(true, "sucessfully saved");
    }

    @Override
    public void onTranscodeCanceled() {
        onTranscodeFinished(false, "Transcoder canceled.");
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        onTranscodeFinished(false, "Transcoder error occurred. " + exception.getMessage());
    }

    /** Success opens the result in its viewer; failure only shows the message. */
    void onTranscodeFinished(boolean isSuccess, String toastMessage) {
        pb_progress.setVisibility(View.GONE);
        Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
        if (!isSuccess) {
            return;
        }
        // Scanning the finished file makes it visible to gallery and media apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTranscodeOutputFile)));
        // Both the viewer and the extra key depend on audioResult: "audio_path" is the key
        // ViewAudioActivity reads, and "Video_Path" is the key ViewVideoActivity reads.
        Intent intent = new Intent(context, audioResult ? ViewAudioActivity.class : ViewVideoActivity.class);
        intent.putExtra(audioResult ? "audio_path" : "Video_Path", mTranscodeOutputFile.getPath());
        startActivity(intent);
    }
}
