package mirirex.vampire.photo.maker.MitUtils.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import mirirex.vampire.photo.maker.R;

/**
 * This is a custom dialog class where, once pressed the dialog is opened
 * and has two options set and cancel. In different occasions may be used
 */
public class WallpaperDialog {


    Activity activity;
    AdRequest adRequest;

    // interface implementation
    private SetListener listener;

    // constructor setting activity and listener
    public WallpaperDialog(Activity activity, AdRequest adRequest)
    {

        this.activity = activity;
        this.adRequest = adRequest;

        setListener(listener);
        // The activity becomes the listener only if it implements SetListener. Otherwise
        // setListener must be called before SET is pressed, because SET calls the listener.
        if (this.activity instanceof SetListener) {
            listener = (SetListener) this.activity;
        }
    }

    /**
     * Each call builds and shows a new dialog from native_dialoglayout. Nothing is kept to dismiss
     * it later.
     */
    public void showDialog(){
        // sets the style of the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertStyle);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.native_dialoglayout, null);

        TextView caption = view.findViewById(R.id.txt_titleAlert);
        TextView msg = view.findViewById(R.id.txt_titleMessage);

        // setting the caption and message for the dialog
        caption.setText(R.string.native_confirmationtitle);
        msg.setText(R.string.native_wallpapermessage);

        //Native dialog create
        builder.setView(view);
        // The back key cannot close it; only SET or CANCEL do.
        builder.setCancelable(false);

        // listener the buttons add
        builder.setPositiveButton("SET", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // call back the listener onSet() to notify the activity
                // that setting the wallpaper was confirmed, then dismiss the dialog
                listener.onSet();
                dialog.dismiss();
            }
        });

        // CANCEL only dismisses; the listener is not told.
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
    // setting the listener
    public void setListener(SetListener eventListener){this.listener = eventListener;}

    // custom interface
    public interface SetListener
    {
        void onSet();
    }
}
