/*
 * Uses one GridView for two levels: group holds -1 while the first smiley of each of the nine
 * groups is shown, and the index of the chosen group afterwards. The same click listener checks
 * group to either open a group or return a smiley, so showImages only swaps the adapter. Back from
 * inside a group returns to the group list instead of leaving. The group goes back 1-based as a
 * string, the smiley 0-based as an int.
 */
package mirirex.vampire.photo.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import mirirex.vampire.photo.maker.R;
import mirirex.vampire.photo.maker.utils.AppAssets;

/**
 * Shows the nine smiley groups, then the smileys of the chosen one. Choosing a smiley returns its
 * group as CATAGORY_NAME ("1" to "9") and its place in the group as SELECT_SMILEY_POSITION.
 */
public class SmileyActivity extends AppCompatActivity {

    /**
     * The array order is the group number: index 0 is returned as "1". Each group needs at least
     * one drawable, since showGroups reads element 0.
     */
    private static final int[][] GROUPS = {AppAssets.smileyGroup1, AppAssets.smileyGroup2, AppAssets.smileyGroup3,
            AppAssets.smileyGroup4, AppAssets.smileyGroup5, AppAssets.smileyGroup6, AppAssets.smileyGroup7,
            AppAssets.smileyGroup8, AppAssets.smileyGroup9};

    GridView smileyGrid;
    /**
     * The chosen group, or -1 while the groups are shown.
     */
    int group = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        smileyGrid = findViewById(R.id.grid_smiley);
        showGroups();
        smileyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At this level the position is a group index, because showGroups lists the groups
                // in GROUPS order.
                if (group < 0) {
                    group = position;
                    showImages(GROUPS[position]);
                } else {
                    // Choosing the second smiley of the third group returns CATAGORY_NAME "3" and
                    // SELECT_SMILEY_POSITION 1.
                    setResult(RESULT_OK, new Intent()
                            .putExtra("CATAGORY_NAME", String.valueOf(group + 1))
                            .putExtra("SELECT_SMILEY_POSITION", position));
                    finish();
                }
            }
        });
    }

    /**
     * Each group shows as its first smiley.
     */
    private void showGroups() {
        int[] firsts = new int[GROUPS.length];
        for (int i = 0; i < GROUPS.length; i++) {
            firsts[i] = GROUPS[i][0];
        }
        showImages(firsts);
    }

    /**
     * The ints are boxed into Integer, since ArrayAdapter holds objects.
     */
    private void showImages(final int[] drawables) {
        Integer[] items = new Integer[drawables.length];
        for (int i = 0; i < drawables.length; i++) {
            items[i] = drawables[i];
        }
        // Layout resource 0 is never inflated, because getView is overridden and builds its own
        // ImageView.
        smileyGrid.setAdapter(new ArrayAdapter<Integer>(this, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Both levels' adapters create only ImageViews, so a recycled view can be cast and
                // reused.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                // Each cell is 72 dp high; the width follows the grid's column.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.round(72 * getResources().getDisplayMetrics().density)));
                image.setImageResource(getItem(position));
                return image;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (group < 0) {
            super.onBackPressed();
        } else {
            // Resetting group before the list is redrawn makes the next click open a group again.
            group = -1;
            showGroups();
        }
    }
}
