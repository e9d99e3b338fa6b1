/*
 * Screen that lets the user trim a video, pick an output aspect ratio, and save the result as a
 * new MP4, with AdMob or Facebook ads around it. The video trimmer view produces a trimmed file
 * and reports it through getResult. That file becomes the input of a Transcoder job, whose video
 * strategy is rebuilt by syncParameters each time a ratio button is tapped. The transcoder
 * callbacks all end in onTranscodeFinished, which hides the progress bar and, on success,
 * registers the file with the media scanner and opens ViewVideoActivity.
 */
package com.example.videoeditorallinone.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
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
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.resize.AspectRatioResizer;
import com.otaliastudios.transcoder.resize.PassThroughResizer;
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

/**
 * Acts as its own listener for the trimmer (save, cancel, error, prepared) and for the transcoder
 * (progress, completion, cancel, failure).
 */
public class CropVideoActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener, TranscoderListener {


    /**
     * Trimmer view; it owns playback and range selection, and its save action starts the chain
     * that ends in transcode().
     */
    K4LVideoTrimmer k4lvt_vcrop_video;
    RelativeLayout rl_vcrop_main;
    private ProgressBar pb_vcrop_progress;
  TextView tv_vcrop_save,tv_vcrop_sq,tv_vcrop_16_9,tv_vcrop_4_3,tv_vcrop_original,tv_vcrop_por,tv_vcrop_land;
    ImageView iv_cv_back;
    Context context;
  private static final String TAG = "DemoApp";
  private static final Logger LOG = new Logger(TAG);
  /**
   * Non-cancelable dialog shown while the trimmer writes its output; getResult, onError and
   * cancelAction close it.
   */
  private ProgressDialog mProgressDialog;
  /**
   * Last trimmed file reported by the trimmer; it is null until getResult runs.
   */
  Uri videoUri;
  AlertDialog alertDialog;
  LinearLayout facbook_ad_banner;
  AdView mAdView;

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initCrop must run before any listener is attached, because every view field stays null
        // until it has been looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video);
        context = this;
        initCrop();


      iv_cv_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onBackPressed();
        }
      });



        // Exactly one banner network is set up, chosen by comparing Const.adType with the literal
        // "Ad Mob"; any other value selects Facebook.
        if (Const.adType.equals("Ad Mob")){
            foradvertise();
        }else {
            facebookAd();
        }


        // A full-screen ad is only attempted when Const.AllowToOpenAdvertise is set, using the
        // same network choice as the banner.
        if (Const.AllowToOpenAdvertise) {

            if (Const.adType.equals("Ad Mob")) {

                displayAdMob();
                Log.d("ADssss", "Ad Mob");

            } else {

                interstitialFacbookAd();
                Log.d("ADssss", "Facebook");
            }
        }

      // If there is no intent, path keeps the empty string. If there is one, the "videoPath" extra
      // replaces it, and the trimmer parses that value as a URI.
      String path ="";
      Intent intent = getIntent();
      if (intent!=null)
      {
        path= intent.getStringExtra("videoPath");
        Log.d("dsdsds","fsfs"+path);
      }
      mProgressDialog = new ProgressDialog(this);
      // Not cancelable, so the user cannot dismiss it while the trimmer is still writing.
      mProgressDialog.setCancelable(false);
      mProgressDialog.setMessage("trimming");
      if(k4lvt_vcrop_video!=null ) {

        // Caps the selectable length at 60, in whatever unit the trimmer uses, before the video
        // URI is loaded.
        k4lvt_vcrop_video.setMaxDuration(60);
        k4lvt_vcrop_video.setOnTrimVideoListener(this);
        k4lvt_vcrop_video.setOnK4LVideoListener(this);
        k4lvt_vcrop_video.setVideoURI(Uri.parse(path));
        k4lvt_vcrop_video.setVideoInformationVisibility(true);

      }








        tv_vcrop_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Shows the progress bar before the trimmer starts saving. onTranscodeFinished or
              // onError hides it again.
              pb_vcrop_progress.setVisibility(View.VISIBLE);

              k4lvt_vcrop_video.onSaveClicked(context);

            }
        });

      // Each of the six ratio buttons gives itself the accent color and resets the other five to
      // the light color, so only one looks selected at a time. It then stores its ratio and
      // rebuilds the video strategy.
      tv_vcrop_sq.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          tv_vcrop_sq.setBackgroundColor(getResources().getColor(R.color.colorAccent));
          tv_vcrop_4_3.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_16_9.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_land.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_por.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_original.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          // 1 means square output: width equals height.
          aspectRatio = 1F;
          syncParameters();

        }
      });

      tv_vcrop_original.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          tv_vcrop_sq.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_4_3.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_16_9.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_land.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_por.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_original.setBackgroundColor(getResources().getColor(R.color.colorAccent));

          // 0 means "original": syncParameters picks a pass-through resizer instead of a ratio
          // resizer.
          aspectRatio = 0F;
          syncParameters();


        }
      });

      tv_vcrop_4_3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          tv_vcrop_sq.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_4_3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
          tv_vcrop_16_9.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_land.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_por.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_original.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          // 4/3 ≈ 1.333 (landscape).
          aspectRatio = 4F/3F;
          syncParameters();

        }
      });

      tv_vcrop_16_9.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          tv_vcrop_sq.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_4_3.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_16_9.setBackgroundColor(getResources().getColor(R.color.colorAccent));
          tv_vcrop_land.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_por.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_original.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          // 16/9 ≈ 1.778, the widest option offered.
          aspectRatio = 16F/9F;
          syncParameters();


        }
      });

      tv_vcrop_por.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          tv_vcrop_sq.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_4_3.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_16_9.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_land.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_por.setBackgroundColor(getResources().getColor(R.color.colorAccent));
          tv_vcrop_original.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          // 4/5 = 0.8, a ratio below 1, so the output is taller than it is wide.
          aspectRatio = 4F/5F;
          syncParameters();


        }
      });

      tv_vcrop_land.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          tv_vcrop_sq.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_4_3.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_16_9.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_land.setBackgroundColor(getResources().getColor(R.color.colorAccent));
          tv_vcrop_por.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          tv_vcrop_original.setBackgroundColor(getResources().getColor(R.color.colorLightSky));
          // 5/4 = 1.25, slightly wider than tall.
          aspectRatio = 5F/4F;
          syncParameters();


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
   * Hides the Facebook container and loads an AdMob banner into the layout's AdView. The
   * listener's callbacks do nothing beyond the default behavior.
   */
  public void foradvertise()
  {

    facbook_ad_banner.setVisibility(View.GONE);
    AdRequest adRequest=new AdRequest.Builder().build();
    mAdView.setAdListener(new AdListener() {


      @Override
      public void onAdLoaded() {
      }



      @Override
      public void onAdClosed() {
      }
      @Override
      public void onAdOpened() {
        super.onAdOpened();
      }

    });
    mAdView.loadAd(adRequest);

  }
  public void facebookAd(){

    // Hides the AdMob view, then builds a 50dp-high Facebook banner from the string resource ID,
    // adds it to the container and loads it.
    mAdView.setVisibility(View.GONE);
    facbook_ad_banner.setVisibility(View.VISIBLE);
    com.facebook.ads.AdView adFaceView = new com.facebook.ads.AdView(context, getResources().getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
    AdSettings.setDebugBuild(true);
    facbook_ad_banner.addView(adFaceView);
    adFaceView.loadAd();

  }

    /**
     * Looks up every view this screen uses. Later code assumes these fields are non-null.
     */
    void  initCrop()
    {
        k4lvt_vcrop_video=findViewById(R.id.k4lvt_vcrop_video);
        rl_vcrop_main=findViewById(R.id.rl_vcrop_main);
        pb_vcrop_progress=findViewById(R.id.pb_vcrop_progress);
        tv_vcrop_save=findViewById(R.id.tv_vcrop_save);
        tv_vcrop_sq=findViewById(R.id.tv_vcrop_sq);
        tv_vcrop_por=findViewById(R.id.tv_vcrop_por);
        tv_vcrop_land=findViewById(R.id.tv_vcrop_land);
        tv_vcrop_original=findViewById(R.id.tv_vcrop_original);
        tv_vcrop_4_3=findViewById(R.id.tv_vcrop_4_3);
        tv_vcrop_16_9=findViewById(R.id.tv_vcrop_16_9);
        iv_cv_back                = findViewById(R.id.iv_cv_back);
        facbook_ad_banner         = findViewById(R.id.facbook_ad_banner);
        mAdView                   = findViewById(R.id.adView);
    }


  /**
   * Uses the interstitial held by the HomeActivity singleton. If one exists, fullADInit receives
   * this screen as the host; the cast works because context was set to this. Otherwise the
   * singleton's timer task is stopped and restarted.
   */
  public void displayAdMob() {

    if (HomeActivity.getInstance().mInterstitialAd != null) {

      HomeActivity.getInstance().fullADInit((Activity) context);
    } else {
      HomeActivity.instance.stopTask();
      HomeActivity.instance.StartTimer();

    }
  }


  /**
   * Facebook path: an existing but unloaded interstitial is asked to load. When it is already
   * loaded, or does not exist at all, the singleton's timer is restarted instead.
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
   * Called by the trimmer when saving begins; the blocking dialog covers the time until getResult
   * or onError.
   */
  @Override
  public void onTrimStarted() {
    mProgressDialog.show();
  }

  @Override
  public void getResult(Uri uri) {

    mProgressDialog.cancel();
    runOnUiThread(new Runnable() {
      @Override
      public void run() {

      }
    });
    videoUri=uri;
    if(uri!=null)
    {
      mTranscodeInputUri1 = uri;
      mTranscodeInputUri2 = null;
      mTranscodeInputUri3 = null;
      transcode();
    }

  }

  /**
   * Asks the media scanner to scan the given location.
   *
   * @param context context
   * @param path the file to be scanned
   */
  private static void scanFile(Context context, Uri path) {
    // Broadcasts a scan request so the gallery and other media apps can see the path.
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    intent.setData(path);
    context.sendBroadcast(intent);
  }


  /**
   * Transcode state. Input slot 1 holds the trimmed clip. Slots 2 and 3, when set, are appended
   * after it. The audio replacement URI, when set, switches to separate video and audio sources.
   */
  private Uri mTranscodeInputUri1, mTranscodeInputUri2, mTranscodeInputUri3, mAudioReplacementUri;
  private File mTranscodeOutputFile;
  private Future<Void> mTranscodeFuture;
  private boolean mIsTranscoding, mIsAudioOnly;
  /**
   * Both trim amounts stay 0, so TrimDataSource removes nothing from either end of the
   * already-trimmed clip.
   */
  private long mTranscodeStartTime, mTrimStartUs = 0, mTrimEndUs = 0;
  /**
   * The video strategy stays null until a ratio button calls syncParameters. The audio strategy is
   * never assigned in this class.
   */
  private TrackStrategy mTranscodeVideoStrategy, mTranscodeAudioStrategy;

  /**
   * Builds the output path, then starts an asynchronous transcode whose outcome arrives through
   * the TranscoderListener callbacks.
   */
  private void transcode() {

    try {

      final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      // Output goes to Downloads/Video All Editor/Video Crop/MP4_<yyyyMMdd_HHmmss>.mp4. Locale.US
      // keeps the timestamp digits ASCII whatever the device language.
      String  mFinalPath = folder.getPath() + File.separator;
      SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
      String timestamp = timeStampFormat.format(new Date());

      String filename="MP4_" + timestamp + ".mp4";


      File appFolder=new File(mFinalPath + "Video All Editor");

      // mkdir does not create missing parents, so the app folder has to exist before the "Video
      // Crop" subfolder is made.
      if (!appFolder.exists())
        appFolder.mkdir();
      File Folder=new File(mFinalPath + "Video All Editor"+"/"+"Video Crop");

      if (!Folder.exists())
        Folder.mkdir();

      String filePath = Folder.getPath() +  File.separator + filename;
      File f = new File(filePath);
      // The only call in the try block that declares IOException. If it throws, a toast is shown
      // and no transcode starts.
      f.getParentFile().createNewFile();

      mTranscodeOutputFile = f.getAbsoluteFile();

      scanFile(context, Uri.fromFile(appFolder));
      scanFile(context, Uri.fromFile(Folder));
      LOG.i("Transcoding into " + mTranscodeOutputFile);
    } catch (IOException e) {
      LOG.e("Failed to create temporary file.", e);
      Toast.makeText(this, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
      return;
    }
    // Uptime in milliseconds; onTranscodeCompleted subtracts this to log how long the job took.
    mTranscodeStartTime = SystemClock.uptimeMillis();
    setIsTranscoding(true);

    DataSink sink = new DefaultDataSink(mTranscodeOutputFile.getAbsolutePath());
    TranscoderOptions.Builder builder = Transcoder.into(sink);
    // Without a replacement track, each input contributes all its tracks. With one, the inputs
    // only supply video, in order, and the replacement supplies the audio track.
    if (mAudioReplacementUri == null) {
      if (mTranscodeInputUri1 != null) {
        DataSource src = new UriDataSource(this, mTranscodeInputUri1);
        builder.addDataSource(new TrimDataSource(src, mTrimStartUs, mTrimEndUs));
      }
      if (mTranscodeInputUri2 != null) {
        builder.addDataSource(this, mTranscodeInputUri2);
      }
      if (mTranscodeInputUri3 != null) {
        builder.addDataSource(this, mTranscodeInputUri3);
      }
    } else {
      if (mTranscodeInputUri1 != null) {
        DataSource src = new UriDataSource(this, mTranscodeInputUri1);
        builder.addDataSource(TrackType.VIDEO, new TrimDataSource(src, mTrimStartUs, mTrimEndUs));
      }
      if (mTranscodeInputUri2 != null) {
        builder.addDataSource(TrackType.VIDEO, this, mTranscodeInputUri2);
      }
      if (mTranscodeInputUri3 != null) {
        builder.addDataSource(TrackType.VIDEO, this, mTranscodeInputUri3);
      }
      builder.addDataSource(TrackType.AUDIO, this, mAudioReplacementUri);
    }
    // The returned Future is kept so onDestroy can cancel a job still running.
    mTranscodeFuture = builder
        .setListener(this)
        .setAudioTrackStrategy(mTranscodeAudioStrategy)
        .setVideoTrackStrategy(mTranscodeVideoStrategy)
        .setValidator(new DefaultValidator() {
          @Override
          public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
            // Records whether the video track is being re-encoded before the default validator
            // decides; a video track that is not transcoding marks the job as audio-only.
            mIsAudioOnly = !videoStatus.isTranscoding();
            return super.validate(videoStatus, audioStatus);
          }
        })
        .transcode();
  }

  @Override
  public void onTranscodeProgress(double progress) {
  }

  @Override
  public void onTranscodeCompleted(int successCode) {
    // Only a real transcode counts as success. SUCCESS_NOT_NEEDED goes through the failure path: a
    // toast is shown and no viewer is opened.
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
    // The exception message is appended to the toast text.
    onTranscodeFinished(false, "Transcoder error occurred. " + exception.getMessage());
  }

  private void setIsTranscoding(boolean isTranscoding) {
    mIsTranscoding = isTranscoding;
  }

  /**
   * Single exit point for every transcoder outcome: it clears the flag and hides the progress bar
   * before branching on success.
   */
  private void onTranscodeFinished(boolean isSuccess, String toastMessage) {
    setIsTranscoding(false);



    // Dismiss the progress bar.
    pb_vcrop_progress.setVisibility(View.GONE);
    if (!isSuccess) {
      Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
      return;
    }
    Toast.makeText(context,"sucessfully saved",Toast.LENGTH_LONG).show();
    // The new file is scanned before the viewer opens, so media apps can list it; the viewer
    // receives its path in the "Video_Path" extra.
    scanFile(context, Uri.fromFile(mTranscodeOutputFile));

    Intent intent=new Intent(context, ViewVideoActivity.class);
    intent.putExtra("Video_Path",mTranscodeOutputFile.getPath());
    startActivity(intent);

  }

  @Override
  public void cancelAction() {
    mProgressDialog.cancel();
    k4lvt_vcrop_video.destroy();
    finish();
  }

  @Override
  public void onError(final String message) {
    mProgressDialog.cancel();
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        pb_vcrop_progress.setVisibility(View.GONE);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
      }
    });


  }

  @Override
  public void onVideoPrepared() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context, "onVideoPrepared", Toast.LENGTH_SHORT).show();
      }
    });
  }
/**
 * Not read anywhere in this class.
 */
int rotation=0;
/**
 * Selected output ratio as width/height; 0 selects the original frame shape.
 */
float aspectRatio = 0F;
  /**
   * Rebuilds the video strategy from aspectRatio. Any positive value, for example 16/9 ≈ 1.778,
   * gets an AspectRatioResizer; 0 or below keeps the source size. The strategy is only read when
   * the next transcode() starts.
   */
  private void syncParameters() {
    mTranscodeVideoStrategy = new DefaultVideoStrategy.Builder()
        .addResizer( aspectRatio > 0 ?
            new AspectRatioResizer( aspectRatio) :
            new PassThroughResizer()
        )
    .build();
  }
}
