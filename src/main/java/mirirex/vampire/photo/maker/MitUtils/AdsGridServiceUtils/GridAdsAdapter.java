/*
 * Binds AppItem entries to grid cells. A holder stored in each view's tag lets recycled cells be
 * reused without looking up their child views again, and icons load by URL through the shared
 * Volley image loader.
 */
package mirirex.vampire.photo.maker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;

import mirirex.vampire.photo.maker.R;

import java.util.ArrayList;

public class GridAdsAdapter extends ArrayAdapter<AppItem>
{

	ArrayList<AppItem> items=new ArrayList<>();
	Context context;
	private int layoutResId;
	
	public GridAdsAdapter(Context context, int resource, ArrayList<AppItem> items) {
		super(context, resource, items);

		layoutResId=resource;
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null)
		{
			// The context must be an Activity or this cast throws. The layout must contain appicon
			// as a NetworkImageView and txt_grid_appname as a TextView.
			convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.appicon);
            holder.nameView = convertView.findViewById(R.id.txt_grid_appname);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name and icon are set on every call, so a recycled cell never keeps the previous
        // position's data.
        AppItem item = items.get(position);

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        holder.imageView.setImageUrl(item.getAppIcon(),imageLoader);
        holder.nameView.setText(item.getAppName());

		return convertView;
	}

    private class ViewHolder {
        TextView nameView;
        NetworkImageView imageView;
    }
}
