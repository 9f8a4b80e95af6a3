/*
 * A button opens the system picker for any image, and a result that carries a Uri starts
 * EditActivity with that Uri as the FINAL_URI string. The grid adapter starts empty; both ad
 * loaders are created with this activity as their listener, and each onAdsLoaded call appends its
 * list, so the grid shows both lists in arrival order, duplicates included. Tapping a grid item
 * opens that app's store page. Back never finishes the screen directly; it shows the exit dialog.
 */
package mirirex.vampire.photo.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils.AdsGridDialog;
import mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils.AppItem;
import mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils.GridAdsAdapter;
import mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils.GridAdsLoader;
import mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils.ListAdsLoader;
import mirirex.vampire.photo.maker.MitUtils.AppLauncher;
import mirirex.vampire.photo.maker.R;

/**
 * Start screen: choose a photo to edit; below, the promoted apps that both ad loaders deliver.
 * Back asks through the exit dialog.
 */
public class MainActivity extends AppCompatActivity implements GridAdsLoader.OnAdsLoadedListener, ListAdsLoader.OnAdsLoadedListener {

    /**
     * Request code that onActivityResult matches to know the result comes from the photo picker.
     */
    private static final int PICK_PHOTO = 1;

    GridAdsAdapter appsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
            }
        });

        appsAdapter = new GridAdsAdapter(this, R.layout.ads_listitem_backdialog, new ArrayList<AppItem>());
        GridView appsGrid = findViewById(R.id.grid_apps);
        appsGrid.setAdapter(appsAdapter);
        appsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLauncher.openAppPage(MainActivity.this, appsAdapter.getItem(position).getPackageName());
            }
        });

        // The loaders are not kept; they report back through onAdsLoaded, the one method that both
        // listener interfaces share.
        new GridAdsLoader(this);
        new ListAdsLoader(this);
    }

    @Override
    public void onAdsLoaded(ArrayList<AppItem> adList) {
        appsAdapter.addAll(adList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri leaves the user on this screen.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            startActivity(new Intent(this, EditActivity.class).putExtra("FINAL_URI", data.getData().toString()));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving goes through the dialog.
        new AdsGridDialog(this).show();
    }
}
