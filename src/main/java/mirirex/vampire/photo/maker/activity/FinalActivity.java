/*
 * Shows the edited image that EditActivity stored in SharedBitmaps.bitmap and offers save, share
 * and set-as-wallpaper actions on it. Each action ends in shareImage, which passes the bitmap and
 * a code string to shareHelper. The code is "1" after the save dialog confirms through onSave, "2"
 * straight from the share button, and "3" after the wallpaper dialog confirms through onSet. With
 * no stored bitmap an error message is shown, and no action passes anything on. Ads load under the
 * same isAdVisible flag as in the editor, but here the interstitial is only loaded.
 */
package mirirex.vampire.photo.maker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.standlib.imagetasklib.a.b;
import com.standlib.imagetasklib.bitmaputils.f;

import mirirex.vampire.photo.maker.MitUtils.dialogs.SaveDialog;
import mirirex.vampire.photo.maker.MitUtils.dialogs.WallpaperDialog;
import mirirex.vampire.photo.maker.R;
import mirirex.vampire.photo.maker.utils.AppAssets;
import mirirex.vampire.photo.maker.utils.SharedBitmaps;

public class FinalActivity extends AppCompatActivity implements View.OnClickListener, SaveDialog.SaveListener, WallpaperDialog.SetListener {
    /**
     * Displays the captured bitmap and nothing else.
     */
    ImageView resultImage;
    /**
     * Built in onCreate with the share and save folders from AppAssets, and used only through
     * shareImage.
     */
    b shareHelper;
    LinearLayout saveButton, shareButton, wallpaperButton;
    TextView saveLabel, shareLabel, wallpaperLabel;
    Toolbar toolbar;
    Activity activity;
    SaveDialog saveDialog;
    WallpaperDialog wallpaperDialog;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_final);
        // Must run before setupAds, which calls loadAd on adView.
        bindViews();
        activity = this;
        adRequest = new AdRequest.Builder().build();
        // Uses adRequest and activity, so both must be assigned beforehand.
        setupAds();

        shareHelper = new b(this, AppAssets.shareFolder, AppAssets.saveFolder);

        // Both dialogs receive the activity and the shared ad request. They report back through
        // onSave and onSet, which this class implements.
        saveDialog = new SaveDialog(activity, adRequest);
        wallpaperDialog = new WallpaperDialog(activity, adRequest);
        // The static field is null when no capture has stored a bitmap, for example if this screen
        // opens before the editor's onConfirm has run.
        if (SharedBitmaps.bitmap != null) {
            resultImage.setImageBitmap(SharedBitmaps.bitmap);
        } else {
            f.a(getApplicationContext(), R.string.error_img_not_found);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_white_24dp));
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle("SAVE IMAGE");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    finish();
                }
            });
        }


    }

    /**
     * Binds the three action buttons to this class's onClick and gives their labels the app
     * typeface from AppAssets.
     */
    private void bindViews() {
        adView = findViewById(R.id.adsview);
        toolbar = findViewById(R.id.final_toolbar);
        resultImage = findViewById(R.id.imageview_final);
        saveButton = findViewById(R.id.btn_save);
        shareButton = findViewById(R.id.btn_share);
        wallpaperButton = findViewById(R.id.btn_setwallpaper);
        saveLabel = findViewById(R.id.txt_save);
        shareLabel = findViewById(R.id.txt_share);
        wallpaperLabel = findViewById(R.id.txt_setwallpaper);

        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);

        saveLabel.setTypeface(AppAssets.loadTypeface(getApplicationContext()));
        shareLabel.setTypeface(AppAssets.loadTypeface(getApplicationContext()));
        wallpaperLabel.setTypeface(AppAssets.loadTypeface(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_save:
                saveDialog.showDialog();
                break;
            case R.id.btn_share:
                if (SharedBitmaps.bitmap != null) {
                    // Sharing calls shareImage directly with "2". Save and wallpaper first go
                    // through their dialogs, which call back onSave and onSet.
                    shareImage("2");
                }
                break;

            case R.id.btn_setwallpaper:
                wallpaperDialog.showDialog();
                break;
        }
    }

    /**
     * Called by SaveDialog once the user confirms saving.
     */
    @Override
    public void onSave() {
        shareImage("1");
    }

    /**
     * Called by WallpaperDialog once the user confirms setting the wallpaper.
     */
    @Override
    public void onSet() {
        shareImage("3");
    }

    /**
     * Does nothing when no bitmap is shared, and any exception from shareHelper is logged and
     * shown as an error message.
     */
    private void shareImage(String catagory) {
        try {
            if (SharedBitmaps.bitmap != null) {
                shareHelper.a(SharedBitmaps.bitmap, catagory);
            }
        } catch (Exception e) {
            e.printStackTrace();
            f.a(getApplicationContext(), R.string.error_img_task);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Matches the editor's banner handling: the banner is hidden on failure and shown on load.
     * Here the interstitial's load callback is empty, so it is not shown when it loads.
     */
    private void setupAds() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }

    }


}
