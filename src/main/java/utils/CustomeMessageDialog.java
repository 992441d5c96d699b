/*
 * Wraps a custom information dialog that shows a message and one button colored by a type. The
 * constructor sets the layout and background once. The setters only store values, and ShowDialog
 * reads them when it fills the views, wires the button and shows the dialog, so setters take
 * effect only if called before ShowDialog. The internet-unavailable type replaces any message with
 * a fixed text. The button notifies the listener and dismisses only when a listener was given.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jaltalix.eventinfo.R;

public class CustomeMessageDialog {

    /**
     * These constants are compared with equals in setDialogTye and ShowDialog; the default type is
     * success.
     */
    public final static String Type_Error="Error";
    public final static String Type_Sucess="Sucess";
    public final static String Type_internetUnavailable="internetUnavailable";

    private Activity activity;
    private Dialog dialog;
    private DialgClickListener iDialgClickListener=null;
    private String DialogeType=Type_Sucess;
    private String message="Operation Successful";
    /**
     * Shown instead of message whenever the type is internet-unavailable.
     */
    private String internet_msg="Please check internet connection";
    private String str_btn_ok_text="Ok";
    private boolean cancelable = true;


    public CustomeMessageDialog(Activity activity, DialgClickListener iDialgClickListener) {
        this.activity = activity;
        this.iDialgClickListener = iDialgClickListener;
        dialog=new Dialog(this.activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_information);
        // Layout and background are set once here, so repeated ShowDialog calls only refresh the
        // text, color and click listener.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_box);
    }



    public void setDialogTye(String type){
        // Any string other than the two known types, including a misspelling, maps to
        // internet-unavailable; a null type throws NullPointerException, since equals is called on
        // it.
        if(type.equals(Type_Sucess)){
            DialogeType=Type_Sucess;
        }else if(type.equals(Type_Error)){
            DialogeType=Type_Error;
        }else {
            DialogeType=Type_internetUnavailable;
        }
    }
    public void setButtonOkText(String str_btn_ok_text){
        this.str_btn_ok_text=str_btn_ok_text;
    }

    public void setDialogMssage(String message){
        this.message=message;
    }

    public  void  hideDialog(){
       if(dialog!=null){
           dialog.dismiss();
       }

    }


    public void ShowDialog() {
        TextView tv_message=(TextView)dialog.findViewById(R.id.em_dialogue_info_tv_info);
        Button btn_ok=(Button)dialog.findViewById(R.id.em_dialogue_info_btn_ok);
        tv_message.setText(message);
        // Keeps the button text in the case given, e.g. "Ok" rather than "OK".
        btn_ok.setAllCaps(false);
        btn_ok.setText(str_btn_ok_text);

        if(DialogeType.equals(Type_Sucess)){
            btn_ok.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.dialog_success, null));

        }else if(DialogeType.equals(Type_Error)){
            btn_ok.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.dialog_error, null));
        }
        else if(DialogeType.equals(Type_internetUnavailable)) {
            btn_ok.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.dialog_error, null));
            tv_message.setText(internet_msg);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a null listener a click does nothing, not even dismiss; the dialog then
                // closes only through hideDialog, or the back key when cancelable.
                if(iDialgClickListener!=null){
                    iDialgClickListener.onSucess();
                    // The listener runs before dismiss, so it sees the dialog still showing.
                    dialog.dismiss();
                }

            }
        });
        // Read only at show time, so setCancelable must come before ShowDialog.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public interface DialgClickListener{
        public void onSucess();
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
