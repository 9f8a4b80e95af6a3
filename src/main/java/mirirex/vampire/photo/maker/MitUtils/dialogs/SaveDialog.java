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
 * This is a custom dialog class where, once pressed then save dialog is opened
 * and has two options save and cancel. In different occasions may be used
 */


public class SaveDialog {
    Activity activity;
    AdRequest adRequest;

    // interface implementation
    private SaveListener listener;

    //constructor
    public SaveDialog(Activity activity, AdRequest adRequest)
    {

        this.activity = activity;
        this.adRequest = adRequest;

        setListener(listener);
        // The activity becomes the listener only if it implements SaveListener. Otherwise
        // setListener must be called before SAVE is pressed, because SAVE calls the listener.
        if (this.activity instanceof SaveListener) {
            listener = (SaveListener) this.activity;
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
        msg.setText(R.string.native_savemessage);

        //Native dialog create
        builder.setView(view);
        // The back key cannot close it; only SAVE or CANCEL do.
        builder.setCancelable(false);

        // listener the buttons add
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onSave runs before the dialog is dismissed. CANCEL never reaches the listener.
                listener.onSave();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    // setting the listener for interface
    public void setListener(SaveListener eventListener){this.listener = eventListener;}

    // custom interface
    public interface SaveListener
    {
        void onSave();
    }
}
