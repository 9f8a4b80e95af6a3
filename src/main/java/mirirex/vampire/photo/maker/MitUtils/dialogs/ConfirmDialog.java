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
 * This is a custom dialog class where, once pressed then confirm dialog is opened
 * and has two options yes or cancel. In different occasions may be used
 */
public class ConfirmDialog {
    Activity activity;
    AdRequest adRequest;

    // interface implementation
    private ConfirmListener listener;


    //constructor
    public ConfirmDialog(Activity activity, AdRequest adRequest)
    {

        this.activity = activity;
        this.adRequest = adRequest;

        // initializing the listener handler
        setListener(listener);
        // The activity becomes the listener only if it implements ConfirmListener. Otherwise
        // setListener must be called before YES is pressed, because YES calls the listener.
        if (this.activity instanceof ConfirmListener) {
            listener = (ConfirmListener) this.activity;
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
        msg.setText(R.string.native_confirmmessage);

        //Native dialog create
        builder.setView(view);
        // The back key cannot close it; only YES or CANCEL do.
        builder.setCancelable(false);

        // listener the buttons add
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onConfirm runs before the dialog is dismissed. CANCEL never reaches the
                // listener.
                listener.onConfirm();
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

    // interface communicator
    public void setListener(ConfirmListener eventListener){this.listener = eventListener;}

    // interface method
    public interface ConfirmListener
    {
        void onConfirm();
    }
}
