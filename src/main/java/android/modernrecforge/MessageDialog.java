/*
 * Shows an alert with a title, a message resource and a padded text view holding a free-form
 * string, plus one OK button. The factory stores these values as arguments, which onCreateDialog
 * reads back. Button clicks go to a MessageListener, either given through setListener or taken
 * from a host that implements it.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;
import app.recorder.RecorderUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class MessageDialog extends DialogFragment implements DialogInterface.OnClickListener {

	 /**
	  * Ignores both callbacks; it is used before a listener is set and after detach, so onClick
	  * needs no null check.
	  */
	 private static final MessageListener NO_OP_LISTENER = new MessageListener() {
		    public void onPositive() {}
		    public void onNeutral() {}
		    
	 };
	 
	 public interface MessageListener {
		 void onPositive();
		 void onNeutral();
	 }
	 
   private TextView messageView;
   private int mode;
   private MessageListener listener = NO_OP_LISTENER;
   
  
   public static MessageDialog newInstance(int title, int message, String text, int mode) {
       MessageDialog dialog = new MessageDialog();
       
       Bundle args = new Bundle();
       args.putInt("param_title", title);
       args.putInt("param_message", message);
       args.putString("param_ERROR", text);
       args.putInt("param_mode", mode);
       dialog.setArguments(args);
       return dialog;
   }
   
   @Override
   public void onDetach() {
   	// Resetting on detach keeps callbacks from reaching a detached host.
   	listener = NO_OP_LISTENER;
   	super.onDetach();
   }
   
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
    
       int title = Objects.requireNonNull(getArguments()).getInt("param_title");
       int message = getArguments().getInt("param_message");
       String text = getArguments().getString("param_ERROR");
       this.mode = getArguments().getInt("param_mode");
       
       messageView = new TextView(getActivity());
       // Padding is in pixels: 20 left and right, none at top and bottom.
       messageView.setPadding(20,0,20,0);
       messageView.setText(text);
      
       AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
       builder.setIcon(RecorderUtils.getTintedDrawable(getActivity(), android.R.drawable.ic_dialog_alert, R.attr.dialogIconTint));
       builder.setTitle(title);
       // The message resource is shown above the text view that holds the string argument.
       builder.setMessage(message);
       builder.setView(messageView);
        
       // Only OK is added; dismissing the dialog by other means does not pass through onClick.
       builder.setPositiveButton(R.string.ok, this);
       
       return builder.create();
       
   }
   
  
     
   
   public void setListener(MessageListener listener) {
       this.listener = listener;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
       // Forwards by button code; codes other than positive and neutral are ignored.
       switch(which) {
           case DialogInterface.BUTTON_POSITIVE:
               listener.onPositive();
               break;
           case DialogInterface.BUTTON_NEUTRAL:
               listener.onNeutral();
               
               break;
      
       }
   }
   
   @Override
   public void onAttach(Context context) {
       super.onAttach(context);
       // A host implementing MessageListener replaces any listener set before attach.
       if (context instanceof MessageListener) {
           listener = (MessageListener) context;
       }
   }




}
