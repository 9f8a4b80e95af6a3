/*
 * Runs the photo editing screen. It reads a URI string from the "FINAL_URI" extra and loads that
 * image on a background task. Once loaded, the image is shown in mainImage and a horizontal effect
 * list is built; each pick redraws a fresh ARGB_8888 copy of the source bitmap. Text and smiley
 * stickers come back from AddtextActivity (request 101) and SmileyActivity (request 102) and are
 * added as children of editContainer. Confirming the dialog captures editContainer into the static
 * SharedBitmaps.bitmap, which FinalActivity reads, and then starts that screen. Banner and
 * interstitial ads load only when the isAdVisible resource is true.
 */
package mirirex.vampire.photo.maker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.e;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;

import mirirex.vampire.photo.maker.MitUtils.bitmapcrypto.FrameLoader;
import mirirex.vampire.photo.maker.MitUtils.dialogs.ConfirmDialog;
import mirirex.vampire.photo.maker.R;
import mirirex.vampire.photo.maker.StickUtils.MovieFxTView;
import mirirex.vampire.photo.maker.StickUtils.StickerIView;
import mirirex.vampire.photo.maker.StickUtils.StickerImageView;
import mirirex.vampire.photo.maker.StickUtils.StickerTView;
import mirirex.vampire.photo.maker.StickUtils.StickerTextView;
import mirirex.vampire.photo.maker.utils.AppAssets;
import mirirex.vampire.photo.maker.utils.BitmapLoader;
import mirirex.vampire.photo.maker.utils.NewTouchImageView;
import mirirex.vampire.photo.maker.utils.SharedBitmaps;

public class EditActivity extends AppCompatActivity implements View.OnClickListener, ConfirmDialog.ConfirmListener {

    Toolbar toolbar;

    /**
     * sourceBitmap is the base every effect is redrawn from, and LoadImageTask sets loadedBitmap
     * to the same instance; croppedBitmap is set only by the crop-result path in onActivityResult.
     */
    Bitmap sourceBitmap, loadedBitmap, croppedBitmap;

    LinearLayout filterButton, smileyButton, textButton;
    TextView filterLabel, textLabel, stickerLabel;


    FrameLayout editContainer;

    NewTouchImageView mainImage;

    RecyclerView filterList;
    AdView adView;

    InterstitialAd interstitialAd;

    e filterAdapter;
    /**
     * Working copy that effect picks draw into; each pick replaces it with a new copy of
     * sourceBitmap.
     */
    Bitmap effectBitmap;
    AdRequest adRequest;
    FrameLoader frameLoader;
    /**
     * Each flag is set to true once a sticker of that kind is added; while all are false,
     * hideControlsIfAny skips scanning the container.
     */
    boolean hasStickerImage = false, hasMovieFx = false, hasStickerText = false;
    /**
     * Next view id for a smiley sticker: the first gets 0, the second 1, and so on; text stickers
     * use their own counter, stickerTextCount.
     */
    int stickerImageCount = 0;
    ConfirmDialog confirmDialog;
    StickerImageView stickerImage;
    StickerTextView stickerText;
    Uri finalUri;
    Activity activity;
    /**
     * Holds the last index reported through the filter adapter's second callback.
     */
    int selectedEffectIndex;
    int stickerTextCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        bindViews();
        // Must be assigned before setupAds and the dialogs, which receive it as their context.
        activity = this;
        // One request object is shared by the banner, the interstitial and ConfirmDialog.
        adRequest = new AdRequest.Builder().build();
        // Needs bindViews to have run first, because it calls loadAd on adView.
        setupAds();
        frameLoader = new FrameLoader(activity);
        confirmDialog = new ConfirmDialog(activity, adRequest);
        // Sizes editContainer from the screen before the image arrives.
        fitContainer();
        Intent intent = getIntent();
        if (intent != null) {
            String filePath = intent.getExtras().getString("FINAL_URI");
            finalUri = Uri.parse(filePath);
            // Decoding runs off the main thread; the image and the effect adapter are set in
            // onPostExecute.
            new LoadImageTask(finalUri).execute();
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Vampire Photo Maker");
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_white_24dp));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBackPressed();

                }
            });
        }
        // Horizontal list with no adapter yet; showResult attaches filterAdapter once the image
        // has loaded.
        filterList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);
    }


    private void bindViews() {
        adView = findViewById(R.id.adsview);
        toolbar = findViewById(R.id.edit_toolbar);
        editContainer = findViewById(R.id.relative_edit);
        filterList = findViewById(R.id.recycler_view_filter);
        mainImage = findViewById(R.id.img_main);
        filterButton = findViewById(R.id.imageview_filter);
        smileyButton = findViewById(R.id.imageview_smiley);
        textButton = findViewById(R.id.imageview_text);
        filterLabel = findViewById(R.id.txt_filter);
        stickerLabel = findViewById(R.id.txt_sticker);
        textLabel = findViewById(R.id.txt_text);

        filterButton.setOnClickListener(this);
        smileyButton.setOnClickListener(this);
        textButton.setOnClickListener(this);

        filterLabel.setTypeface(AppAssets.loadTypeface(getApplicationContext()));
        stickerLabel.setTypeface(AppAssets.loadTypeface(getApplicationContext()));
        textLabel.setTypeface(AppAssets.loadTypeface(getApplicationContext()));

    }


    /**
     * The container takes the full display width and the display height divided by 1.7, truncated,
     * centred in its parent; e.g. 1080x1920 gives 1080x1129, since 1920/1.7 is about 1129.4. Any
     * exception is only logged, leaving the layout's own parameters in place.
     */
    private void fitContainer() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = width;
            params.height = (int) (height / 1.7);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            editContainer.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        // The filter button toggles the effect list. The sticker buttons hide the list and open a
        // picker whose request code onActivityResult matches. Only the text path hides sticker
        // controls first.
        switch (v.getId()) {

            case R.id.imageview_filter:
                if (filterList.getVisibility() == View.GONE) {
                    filterList.setVisibility(View.VISIBLE);
                } else {
                    filterList.setVisibility(View.GONE);
                }
                break;

            case R.id.imageview_smiley:
                filterList.setVisibility(View.GONE);
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 102);
                break;

            case R.id.imageview_text:
                hideControlsIfAny();
                filterList.setVisibility(View.GONE);
                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 101);
                break;

            default:
                break;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Unhandled items, including the toolbar's home item, fall through to super and return its
        // answer.
        boolean result = true;
        switch (item.getItemId()) {

            case R.id.btn_done_main:

                // Capturing happens later, in the onConfirm callback, after the user accepts the
                // dialog.
                confirmDialog.showDialog();

                break;

            case R.id.btn_hide_main:

                if (editContainer.getChildCount() != 0) {
                    hideControlsIfAny();
                }

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        // Missing extras fall back to 0 or false, so a result without a colour or typeface extra
        // uses index 0 of each table.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            addTextSticker(

                    imageReturnedIntent.getStringExtra("TEXT"),
                    imageReturnedIntent.getIntExtra("TEXT_COLOR", 0),
                    imageReturnedIntent.getIntExtra("TEXT_TYPEFACE_POS", 0),
                    imageReturnedIntent.getIntExtra("TEXT_PATTERN_POS", 0),
                    imageReturnedIntent.getBooleanExtra("TEXT_PATTERN_ENABLED", false),
                    imageReturnedIntent.getIntExtra("TEXT_SHADER_POS", 0),
                    imageReturnedIntent.getBooleanExtra("TEXT_SHADER_ENABLED", false)
            );
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            addSmiley(
                    imageReturnedIntent.getStringExtra("CATAGORY_NAME"),
                    imageReturnedIntent.getIntExtra("SELECT_SMILEY_POSITION", 0)
            );
        }

        // request 1 delivers a picked image that is then cropped; 203 is the crop result
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                startCrop(imageReturnedIntent.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 203) {
            // The crop result is parsed before the result code is checked, so it is read for the
            // failure case too.
            CropImage.ActivityResult result = CropImage.a(imageReturnedIntent);
            if (resultCode == RESULT_OK) {
                try {
                    loadCroppedBitmap(result.c());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * The text sticker view is built from the picker's values, with its typeface loaded from
     * assets at "style/" plus fontPaths[textTypefacePos]. An out-of-range index throws before
     * addView, so no sticker is added and the error is only logged. The sticker is added to the
     * container before its id is set, and tapping it hides sticker controls.
     */
    private void addTextSticker(String textResult, int textColorPos, int textTypefacePos, int texturePattern, boolean isTexturePatternEnabled, int shaderPos, boolean shaderEnabled) {
        try {
            stickerText = new StickerTextView(this);
            stickerText.settext(textResult);
            stickerText.settextcolor(textColorPos);
            stickerText.settypeface(Typeface.createFromAsset(getAssets(), "style/" + SharedBitmaps.fontPaths[textTypefacePos]));
            stickerText.setshader(texturePattern, isTexturePatternEnabled);
            stickerText.setColorCombinationShaderAddText(shaderPos, shaderEnabled);
            editContainer.addView(stickerText);
            stickerText.setId(stickerTextCount);
            stickerTextCount++;
            hasStickerText = true;
            hideControlsIfAny();
            stickerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideControlsIfAny();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void loadCroppedBitmap(Uri resultUri) {
        if (resultUri != null) {
            // Converts the crop result's path to a URI string through the crop library before
            // loading; a null URI leaves croppedBitmap unchanged.
            String realUri = com.standlib.crop.b.a(getApplicationContext(), resultUri.getPath());
            croppedBitmap = BitmapLoader.loadBitmap(Uri.parse(realUri));
        }

    }

    private void startCrop(Uri imageUri) {
        // The crop screen's result comes back through onActivityResult under request 203.
        CropImage.a(imageUri)
                .a(CropImageView.c.ON)
                .c(true)
                .d(true)
                .c(false)
                .a(1, 1)
                .a(this);
    }

    /**
     * The category string "1" to "9" chooses one of nine resource tables, and position indexes
     * into it; e.g. category "3" and position 5 give smileyGroup3[5]. An out-of-range position or
     * a null category throws, and the error is logged here.
     */
    private void addSmiley(String catagory, int position) {
        try {
            // Any other category leaves this null. setImageResource then fails to unbox it inside
            // addSmileyImage, whose own catch logs the error, and no view is added.
            Integer smileyImageID = null;
            if (catagory.equalsIgnoreCase("1")) {
                smileyImageID = AppAssets.smileyGroup1[position];
            } else if (catagory.equalsIgnoreCase("2")) {
                smileyImageID = AppAssets.smileyGroup2[position];
            } else if (catagory.equalsIgnoreCase("3")) {
                smileyImageID = AppAssets.smileyGroup3[position];
            } else if (catagory.equalsIgnoreCase("4")) {
                smileyImageID = AppAssets.smileyGroup4[position];
            } else if (catagory.equalsIgnoreCase("5")) {
                smileyImageID = AppAssets.smileyGroup5[position];
            } else if (catagory.equalsIgnoreCase("6")) {
                smileyImageID = AppAssets.smileyGroup6[position];
            } else if (catagory.equalsIgnoreCase("7")) {
                smileyImageID = AppAssets.smileyGroup7[position];
            } else if (catagory.equalsIgnoreCase("8")) {
                smileyImageID = AppAssets.smileyGroup8[position];
            } else if (catagory.equalsIgnoreCase("9")) {
                smileyImageID = AppAssets.smileyGroup9[position];
            }


            addSmileyImage(smileyImageID);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The view is created and given its image before addView. A failing resource id therefore
     * leaves the container unchanged, and stickerImageCount is not advanced.
     */
    private void addSmileyImage(Integer smileyImageID) {
        try {
            stickerImage = new StickerImageView(this);
            stickerImage.setImageResource(smileyImageID);
            editContainer.addView(stickerImage);
            hasStickerImage = true;
            stickerImage.setId(stickerImageCount);
            stickerImageCount++;
            hideControlsIfAny();
            stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideControlsIfAny();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Avoids walking the container children while no sticker has been added.
     */
    private void hideControlsIfAny() {
        if (hasStickerText || hasStickerImage || hasMovieFx) {
            hideControls();
        }
    }

    /**
     * Each pass walks every child of editContainer and calls setControlsHiden on children of the
     * sticker types it checks. Children of any other type are left untouched. The child count is
     * read on each step, so the loops follow the container's current contents.
     */
    public void hideControls() {
        for (int j = 0; j < editContainer.getChildCount(); j++) {
            if (editContainer.getChildAt(j) instanceof MovieFxTView) {
                MovieFxTView sticker = (MovieFxTView) editContainer.getChildAt(j);
                sticker.setControlsHiden();
            }
        }

        for (int j = 0; j < editContainer.getChildCount(); j++) {
            if (editContainer.getChildAt(j) instanceof StickerIView) {
                StickerIView sticker = (StickerIView) editContainer.getChildAt(j);
                sticker.setControlsHiden();
            }
        }
        for (int j = 0; j < editContainer.getChildCount(); j++) {
            if (editContainer.getChildAt(j) instanceof StickerTView) {
                StickerTView sticker = (StickerTView) editContainer.getChildAt(j);
                sticker.setControlsHiden();
            } else if (editContainer.getChildAt(j) instanceof MovieFxTView) {
                MovieFxTView sticker = (MovieFxTView) editContainer.getChildAt(j);
                sticker.setControlsHiden();
            }
        }

    }


    /**
     * Hides sticker controls before editContainer is passed to capture. The result goes into the
     * static SharedBitmaps.bitmap, which FinalActivity reads in onCreate. Any exception is logged,
     * and the next screen is not started.
     */
    @Override
    public void onConfirm() {
        try {
            if (editContainer.getChildCount() != 0) {
                hideControlsIfAny();
            }
            SharedBitmaps.bitmap = SharedBitmaps.capture(editContainer);
            startActivity(new Intent(getApplicationContext(), FinalActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a non-cancelable progress dialog while the bitmap loads, then shows the bitmap on the
     * main thread. The background step writes loadedBitmap and sourceBitmap directly on the
     * activity. If loading throws, the error is logged and loadedBitmap keeps its earlier value,
     * which is null on the first run.
     */
    private class LoadImageTask extends AsyncTask<String, String, Bitmap> {
        Uri imageUri;
        ProgressDialog progressDialog;

        public LoadImageTask(Uri mSelectedUri) {
            imageUri = mSelectedUri;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Loading image...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                loadedBitmap = BitmapLoader.loadBitmap(imageUri);
                sourceBitmap = loadedBitmap;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return loadedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showResult(bitmap);
        }

        /**
         * The progress dialog is dismissed only after the image and the adapter are set.
         */
        protected void showResult(Bitmap result) {

            mainImage.setImageBitmap(result);
            if (setupEffect()) {
                filterList.setAdapter(filterAdapter);
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

    }


    /**
     * The mutable working copy is made only once, on the first call. With a null sourceBitmap no
     * adapter is built and filterAdapter keeps its earlier value. An OutOfMemoryError from copying
     * is caught and logged, and the method returns true in every case.
     */
    public boolean setupEffect() {

        try {
            if (sourceBitmap != null) {
                if (effectBitmap == null) {
                    effectBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                if (EffectFragment.d == null) {
                    EffectFragment.a();
                }
                // The first callback rebuilds effectBitmap from sourceBitmap on every pick, so
                // effects never stack. For example, picking type 5 and then type 12 shows only
                // effect 12 on the original. Types above 33 skip the effect call and show the
                // unmodified copy.
                filterAdapter = new e(com.lyrebirdstudio.lyrebirdlibrary.b.a, new e.a() {
                    @Override
                    public void a(int type) {

                        if (effectBitmap != null) {
                            effectBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        }
                        if (type <= 33) {
                            EffectFragment.a(type, effectBitmap);
                        }

                        // Clearing the view and then invalidating it makes it redraw with the new
                        // copy.
                        mainImage.setImageBitmap(null);
                        mainImage.setImageBitmap(effectBitmap);
                        mainImage.invalidate();

                    }
                }, R.color.colorWhite, R.color.colorWhite, 100, false);

                filterAdapter.a(new e.b() {
                    @Override
                    public void a(int i) {
                        selectedEffectIndex = i;
                    }
                });

            }
        } catch (OutOfMemoryError er) {
            er.printStackTrace();
        }


        return true;
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown, if loaded, once the back navigation has begun.
        super.onBackPressed();
        showInterstitial();
        finish();

    }

    /**
     * The banner is hidden when loading fails and shown when it loads. The interstitial shows
     * itself as soon as it finishes loading, so it can appear shortly after the editor opens.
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
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }

    }

    /**
     * The flag is checked first because interstitialAd is created only in setupAds under the same
     * flag, and is null otherwise.
     */
    public void showInterstitial() {
        if (this.getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

}
