/*
 * Lets the user pick a rotation angle for the video named by the "videoPath" extra, trims it with
 * the K4LVideoTrimmer view, then re-encodes the trimmed clip with the Transcoder library at that
 * angle. The activity listens to both the trimmer and the transcoder. The save button starts the
 * trim, and getResult takes the trimmed clip and calls transcode. Every transcoder outcome ends in
 * onTranscodeFinished, which hides the progress bar and, on success, opens ViewVideoActivity on
 * the output file. The chosen angle lives in the rotation field: the angle buttons write it and
 * transcode reads it once. A banner and an interstitial come from AdMob or Facebook, depending on
 * Const.adType.
 */
package com.example.videoeditorallinone.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.videoeditorallinone.R;
import com.example.videoeditorallinone.Utils.Const;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.internal.utils.Logger;
import com.otaliastudios.transcoder.sink.DataSink;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.source.DataSource;
import com.otaliastudios.transcoder.source.TrimDataSource;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.validator.DefaultValidator;
import com.dalteria.K4LVideoTrimmer;
import com.dalteria.interfaces.OnK4LVideoListener;
import com.dalteria.interfaces.OnTrimVideoListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

public class RotationVideoActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener, TranscoderListener {

    private static final String TAG = "DemoApp";
    /**
     * The transcoder library's Logger under the same tag, used for the transcode messages below.
     */
    private static final Logger LOG = new Logger(TAG);
    K4LVideoTrimmer k4lvt_vr_video;
    Context context;
    RelativeLayout rl_vr_main;
    ProgressBar pb_vr_progress;
    TextView tv_vr_save, tv_vr_90, tv_vr_180, tv_vr_270, tv_vr_custom;
    AlertDialog alertDialog;
    ImageView iv_rov_back;
    AdView mAdView;
    LinearLayout facbook_ad_banner;
    /**
     * Transcode inputs. Only the first is given a value, in getResult, which also clears the other
     * two, so each save re-encodes exactly the one trimmed clip.
     */
    private Uri mTranscodeInputUri1, mTranscodeInputUri2, mTranscodeInputUri3;
    /**
     * When non-null, transcode takes the video from the inputs and the audio track from this URI
     * instead of from the clip.
     */
    private Uri mAudioReplacementUri;
    /**
     * Handle returned by the transcode call, kept so onDestroy can cancel a running job.
     */
    private Future<Void> mTranscodeFuture;
    private boolean mIsTranscoding;
    private boolean mIsAudioOnly;
    /**
     * uptimeMillis at the start of transcode; onTranscodeCompleted subtracts it to log the elapsed
     * milliseconds.
     */
    private long mTranscodeStartTime;
    private ProgressDialog mProgressDialog;
    private File mTranscodeOutputFile;
    private TrackStrategy mTranscodeVideoStrategy;
    private TrackStrategy mTranscodeAudioStrategy;
    /**
     * Microseconds cut from the start and end of input 1 by TrimDataSource. At 0 and 0 nothing is
     * cut, because the trimmer has already produced the trimmed clip.
     */
    private long mTrimStartUs = 0;
    private long mTrimEndUs = 0;
    Uri videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotation_video);
        context = RotationVideoActivity.this;

        initRotation();

        iv_rov_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The same Const.adType check picks the banner provider here and the interstitial path
        // below. Any value other than "Ad Mob" falls through to Facebook.
        if (Const.adType.equals("Ad Mob")) {
            foradvertise();
        } else {
            facebookAd();
        }

        if (Const.adType.equals("Ad Mob")) {
            displayAdMob();
            Log.d("ADssss", "Ad Mob");
        } else {
            interstitialFacbookAd();
            Log.d("ADssss", "Facebook");
        }

        String path = "";
        Intent i = getIntent();
        if (i != null) {
            path = i.getStringExtra("videoPath");
            Log.d("dsdsds", "fsfs" + path);
        }
        // The dialog is not cancelable, so Back cannot close it while the trimmer is saving. The
        // trimmer callbacks getResult, onError and cancelAction close it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("saving");
        // Registers this activity for both trimmer listeners, so onTrimStarted, getResult,
        // cancelAction, onError and onVideoPrepared below receive the trimmer's events.
        if (k4lvt_vr_video != null) {
            k4lvt_vr_video.setMaxDuration(60);
            k4lvt_vr_video.setOnTrimVideoListener(this);
            k4lvt_vr_video.setOnK4LVideoListener(this);
            k4lvt_vr_video.setVideoURI(Uri.parse(path));
            k4lvt_vr_video.setVideoInformationVisibility(true);
        }

        // Each fixed-angle button stores its angle in rotation and highlights itself with
        // colorAccent while resetting the other three to colorLightSky, so only one shows as
        // chosen.
        tv_vr_90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotation = 90;
                tv_vr_90.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tv_vr_180.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
                tv_vr_270.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
                tv_vr_custom.setBackgroundColor(getResources().getColor(R.color.colorLightSky));

            }
        });

        tv_vr_180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotation = 180;
                tv_vr_90.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
                tv_vr_180.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tv_vr_270.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
                tv_vr_custom.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
            }
        });

        tv_vr_270.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotation = 270;
                tv_vr_90.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
                tv_vr_180.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
                tv_vr_270.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tv_vr_custom.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
            }
        });
        // The custom button highlights itself at once but changes rotation only when OK is tapped
        // with a non-empty entry. Until then the previous angle stays in effect.
        tv_vr_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_vr_90.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
                tv_vr_180.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
                tv_vr_270.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
                tv_vr_custom.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                // Dims the main layout while the dialog is up; the OK handler sets it back to 1.
                rl_vr_main.setAlpha(0.7f);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.rotation_raw, null);
                dialogBuilder.setView(dialogView);
                final EditText et_vr_degree = dialogView.findViewById(R.id.et_vr_degree);
                final TextView tv_vr_ok = dialogView.findViewById(R.id.tv_vr_ok);

                alertDialog = dialogBuilder.create();
                // A transparent window background lets the inflated rotation_raw layout's own
                // shape show.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                tv_vr_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (et_vr_degree.getText().toString() == null || et_vr_degree.getText().toString().equals("")) {
                            et_vr_degree.setError("Please enter DEGREE");
                            et_vr_degree.requestFocus();
                        } else {
                            // The typed number is used directly. For example, entering 180 sets
                            // rotation to 180, the same as the 180 button, while only the custom
                            // button stays highlighted.
                            rotation = Integer.parseInt(et_vr_degree.getText().toString());
                            et_vr_degree.setError(null);
                            alertDialog.dismiss();
                        }
                        // Runs on every OK tap, including one that only shows the error and keeps
                        // the dialog open.
                        rl_vr_main.setAlpha(1);
                    }
                });
                alertDialog.show();
            }
        });

        // Saving is two stages. The trimmer writes the trimmed clip and hands it to getResult,
        // which starts the rotation transcode. The progress bar stays visible until
        // onTranscodeFinished or onError hides it.
        tv_vr_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pb_vr_progress.setVisibility(View.VISIBLE);
                k4lvt_vr_video.onSaveClicked(context);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A transcode still running when the screen goes is cancelled, so it opens no viewer.
        if (mTranscodeFuture != null) {
            mTranscodeFuture.cancel(true);
        }
    }

    /**
     * Hides the Facebook container and loads an AdMob banner into adView. The listener's overrides
     * do nothing beyond the superclass call.
     */
    public void foradvertise() {
        facbook_ad_banner.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }


            @Override
            public void onAdClosed() {
            }
        });
        mAdView.loadAd(adRequest);

    }

    /**
     * Hides the AdMob view and adds a 50-dp-high Facebook banner, built from the
     * facebook_banner_id string, to the container at runtime.
     */
    public void facebookAd() {
        mAdView.setVisibility(View.GONE);
        facbook_ad_banner.setVisibility(View.VISIBLE);
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);

        AdSettings.setDebugBuild(true);
        facbook_ad_banner.addView(adView);
        adView.loadAd();
    }

    /**
     * Relies on the interstitial held by HomeActivity's shared instance. When one exists,
     * fullADInit is called with this activity; otherwise HomeActivity's stopTask and then
     * StartTimer run.
     */
    public void displayAdMob() {
        if (HomeActivity.getInstance().mInterstitialAd != null) {
            HomeActivity.getInstance().fullADInit(((Activity) context));
        } else {
            HomeActivity.instance.stopTask();
            HomeActivity.instance.StartTimer();
        }

    }

    /**
     * Facebook counterpart of displayAdMob. An interstitial that exists but has not loaded is
     * asked to load; one that has loaded, or no interstitial at all, leads to stopTask and then
     * StartTimer on HomeActivity.
     */
    public void interstitialFacbookAd() {

        if (HomeActivity.getInstance().interstitialFacbookAd != null) {
            if (!HomeActivity.getInstance().interstitialFacbookAd.isAdLoaded()) {
                AdSettings.setDebugBuild(true);

                HomeActivity.getInstance().interstitialFacbookAd.loadAd();
            } else {
                HomeActivity.instance.stopTask();
                HomeActivity.instance.StartTimer();
            }

        } else {
            HomeActivity.instance.stopTask();
            HomeActivity.instance.StartTimer();
        }
    }

    /**
     * Must run right after setContentView and before any listener setup in onCreate, because every
     * view field is null until it is assigned here.
     */
    void initRotation() {
        k4lvt_vr_video = findViewById(R.id.k4lvt_vr_video);
        rl_vr_main = findViewById(R.id.rl_vr_main);
        pb_vr_progress = findViewById(R.id.pb_vr_progress);
        tv_vr_save = findViewById(R.id.tv_vr_save);
        tv_vr_90 = findViewById(R.id.tv_vr_90);
        tv_vr_180 = findViewById(R.id.tv_vr_180);
        tv_vr_270 = findViewById(R.id.tv_vr_270);
        tv_vr_custom = findViewById(R.id.tv_vr_custom);
        iv_rov_back = findViewById(R.id.iv_rov_back);
        facbook_ad_banner = findViewById(R.id.facbook_ad_banner);
        mAdView = findViewById(R.id.adView);
    }

    /**
     * Shows the non-cancelable "saving" dialog while the trimmer writes its output.
     */
    @Override
    public void onTrimStarted() {
        mProgressDialog.show();
    }

    @Override
    public void getResult(final Uri uri) {
        mProgressDialog.cancel();
        RotationVideoActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        videoUri = uri;

        if (videoUri != null) {
            mTranscodeInputUri1 = uri;
            mTranscodeInputUri2 = null;
            mTranscodeInputUri3 = null;
            transcode();
        }
    }

    @Override
    public void cancelAction() {
        mProgressDialog.cancel();
        k4lvt_vr_video.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        mProgressDialog.cancel();
        RotationVideoActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb_vr_progress.setVisibility(View.GONE);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        RotationVideoActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "onVideoPrepared", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the media scanner, by broadcast, to index the given file or folder so it appears in
     * gallery apps.
     */
    private static void scanFile(Context context, Uri path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(path);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Builds the output path Downloads/Video All Editor/Video Rotation/MP4_<yyyyMMdd_HHmmss>.mp4,
     * then sets up a TranscoderOptions builder with this activity as listener and the current
     * rotation. It starts the job asynchronously and keeps its Future. An IOException while
     * preparing the file shows a toast and returns before the flag or start time is set.
     */
    private void transcode() {
        File file;
        try {
            File outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String mFinalPath = outputDir.getPath() + File.separator;
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String fileName = "MP4_" + timeStamp + ".mp4";

            File appFolder = new File(mFinalPath + "Video All Editor");
            if (!appFolder.exists()) {
                appFolder.mkdir();
            }
            // Created after appFolder because File.mkdir makes only the last path component and
            // fails if its parent is missing.
            File direct = new File(mFinalPath + "Video All Editor/Video Rotation");
            if (!direct.exists()) {
                direct.mkdir();
            }
            String path = direct.getPath() + File.separator + fileName;
            file = new File(path);

            file.getParentFile().createNewFile();
            mTranscodeOutputFile = file.getAbsoluteFile();

            scanFile(context, Uri.fromFile(appFolder));

            scanFile(context, Uri.fromFile(direct));

            LOG.i("Transcoding into " + mTranscodeOutputFile);
        } catch (IOException e) {
            LOG.e("Failed to create temporary file.", e);
            Toast.makeText(this, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
            return;
        }
        // Set only once the output path is ready; onTranscodeFinished clears the flag again.
        mTranscodeStartTime = SystemClock.uptimeMillis();
        setIsTranscoding(true);
        DataSink sink = new DefaultDataSink(mTranscodeOutputFile.getAbsolutePath());
        TranscoderOptions.Builder builder = Transcoder.into(sink);
        // Without an audio replacement, each input adds both its tracks. The first is wrapped in
        // TrimDataSource with mTrimStartUs and mTrimEndUs, while the others are added untrimmed.
        if (mAudioReplacementUri == null) {
            if (mTranscodeInputUri1 != null) {
                DataSource source = new UriDataSource(RotationVideoActivity.this, mTranscodeInputUri1);
                builder.addDataSource(new TrimDataSource(source, mTrimStartUs, mTrimEndUs));
            }
            if (mTranscodeInputUri2 != null) builder.addDataSource(this, mTranscodeInputUri2);
            if (mTranscodeInputUri3 != null) builder.addDataSource(this, mTranscodeInputUri3);
        } else {
            // With a replacement, the inputs contribute only their video tracks and
            // mAudioReplacementUri supplies the audio track.
            if (mTranscodeInputUri1 != null) {
                DataSource source = new UriDataSource(RotationVideoActivity.this, mTranscodeInputUri1);
                builder.addDataSource(TrackType.VIDEO, new TrimDataSource(source, mTrimStartUs, mTrimEndUs));
            }
            if (mTranscodeInputUri2 != null)
                builder.addDataSource(TrackType.VIDEO, this, mTranscodeInputUri2);
            if (mTranscodeInputUri3 != null)
                builder.addDataSource(TrackType.VIDEO, this, mTranscodeInputUri3);
            builder.addDataSource(TrackType.AUDIO, this, mAudioReplacementUri);
        }
        // setVideoRotation reads rotation when getResult calls transcode, after trimming has
        // finished. Changing the angle after that point does not affect this output.
        mTranscodeFuture = builder.setListener(this)
                .setAudioTrackStrategy(mTranscodeAudioStrategy)
                .setVideoTrackStrategy(mTranscodeVideoStrategy)
                .setVideoRotation(rotation)
                .setValidator(new DefaultValidator() {
                    @Override
                    public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                        mIsAudioOnly = !videoStatus.isTranscoding();
                        return super.validate(videoStatus, audioStatus);
                    }
                })
                .transcode();
    }

    @Override
    public void onTranscodeProgress(double progress) {

    }

    /**
     * Only the two success codes are handled. SUCCESS_NOT_NEEDED means the transcoder left the
     * source untouched and wrote no output, so only its message is shown.
     */
    @Override
    public void onTranscodeCompleted(int successCode) {
        if (successCode == Transcoder.SUCCESS_TRANSCODED) {
            LOG.w("Transcoding took " + (SystemClock.uptimeMillis() - mTranscodeStartTime) + "ms");
            onTranscodeFinished(true, "Transcoded file placed on " + mTranscodeOutputFile);
        } else if (successCode == Transcoder.SUCCESS_NOT_NEEDED) {
            LOG.i("Transcoding was not needed.");
            onTranscodeFinished(false, "Transcoding not needed, source file untouched.");
        }
    }

    @Override
    public void onTranscodeCanceled() {
        onTranscodeFinished(false, "Transcoder canceled.");
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        // When the exception has no message, the concatenation shows the text "null" at the end of
        // the toast.
        onTranscodeFinished(false, "Transcoder error occurred. " + exception.getMessage());
    }

    private void setIsTranscoding(boolean isTranscoding) {
        mIsTranscoding = isTranscoding;
    }

    /**
     * Common end point for every transcode outcome; isSuccess is true only for SUCCESS_TRANSCODED.
     * On success it scans the output file and opens ViewVideoActivity with the file's path in the
     * "Video_Path" extra.
     */
    private void onTranscodeFinished(boolean isSuccess, String toastMessage) {
        setIsTranscoding(false);
        pb_vr_progress.setVisibility(View.GONE);
        if (!isSuccess) {
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "sucessfully saved", Toast.LENGTH_LONG).show();
        scanFile(context, Uri.fromFile(mTranscodeOutputFile));
        Intent i = new Intent(context, ViewVideoActivity.class);
        i.putExtra("Video_Path", mTranscodeOutputFile.getPath());
        startActivity(i);

    }

    /**
     * Degrees passed to setVideoRotation. It stays 0 until an angle button or a non-empty custom
     * entry sets it, so saving without choosing adds no rotation.
     */
    int rotation = 0;
}
