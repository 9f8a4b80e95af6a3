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
 * This is a custom dialog class where, once pressed then delete dialog is opened
 * and has two options delete and cancel. In different occasions may be used
 */
public class DeleteDialog {

    Activity activity;
    AdRequest adRequest;

    // interface implementation
    private DeleteListener listener;

    // constructor and setting the listener and activity
    public DeleteDialog(Activity activity, AdRequest adRequest)
    {
        this.activity = activity;
        this.adRequest = adRequest;

        setListener(listener);

        // Only an activity implementing DeleteListener becomes the listener. setListener is
        // private, so there is no other way to supply one, and pressing DELETE requires it.
        if (this.activity instanceof DeleteListener) {
            listener = (DeleteListener) this.activity;
        }
    }


    /**
     * The dialog is shown here and objects are assigned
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
        msg.setText(R.string.native_deletemessage);

        //Native dialog create
        builder.setView(view);
        // The back key cannot close it; only DELETE or CANCEL do.
        builder.setCancelable(false);

        // listener the buttons add
        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // call back the listener onDelete() to notify the activity
                // that the delete was confirmed, then dismiss the dialog
                listener.onDelete();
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

        // show dialog
        builder.show();
    }



    // interface setter
    private void setListener(DeleteListener eventListener){this.listener = eventListener;}

    // custom interface class
    public interface DeleteListener
    {
        void onDelete();
    }
}
