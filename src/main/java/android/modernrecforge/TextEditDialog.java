/*
 * Shows a text field prefilled with a given string. On OK, it hands the edited text to an
 * EditListener together with two colour values that pass through the dialog unchanged. The
 * arguments carry the title, text and colours; onCreateDialog reads them and builds a dialog with
 * OK and Cancel. OK's enabled state is set on show and after each edit through checkInputValid,
 * and Cancel or any other button calls onCancel.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;
import app.recorder.RecorderUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class TextEditDialog extends DialogFragment implements DialogInterface.OnClickListener {
	 /**
	  * Ignores both callbacks, so onClick can always call the listener, even before one is set or
	  * after detach.
	  */
	 private static final  EditListener NO_OP_LISTENER = new EditListener() {
		    public void onConfirm(String text, int fgColor, int bgColor) {}
		    public void onCancel() {}
   };
	 
	 public interface EditListener {
		 void onConfirm(String text, int fgColor, int bgColor);
		 void onCancel();
	 }
	 
   private EditText input;
   private String title;
   private String text;
   /**
    * Both colours are read from the arguments only to be returned with the text in onConfirm.
    */
   private int textColor;
   private int bgColor;
   
   
   private EditListener listener = NO_OP_LISTENER;
   

   
   /**
    * Colours are stored as plain ints and returned exactly as given.
    */
   public static TextEditDialog newInstance(String param_title,String param_txt, int param_txt_color, int param_txt_bgcolor) {
       TextEditDialog dialog = new TextEditDialog();      
       
       Bundle args = new Bundle();
       args.putString("param_title", param_title);
       args.putString("param_txt", param_txt);
       args.putInt("param_txt_color", param_txt_color);
       args.putInt("param_txt_bgcolor", param_txt_bgcolor);
       dialog.setArguments(args);
       
       return dialog;
   }
   
   
   
   @Override
   public void onDetach() {
   	// Resetting on detach keeps results from reaching a detached host.
   	listener = NO_OP_LISTENER;
   	super.onDetach();
   }
   
   
   
   
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
       this.title = Objects.requireNonNull(getArguments()).getString("param_title");
       this.text = getArguments().getString("param_txt");
       this.textColor = getArguments().getInt("param_txt_color");
       this.bgColor= getArguments().getInt("param_txt_bgcolor");
          
       input = new EditText(getActivity());
       // Set before the text watcher is added, so the initial text does not trigger it.
       input.setText(this.text);
           
       
       AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
       builder.setIcon(RecorderUtils.getTintedDrawable(getActivity(), R.drawable.ic_edit, R.attr.dialogIconTint));
       builder.setTitle(this.title);
       builder.setMessage("");
       builder.setView(input);
       
   		builder.setPositiveButton(R.string.ok, this);
           builder.setNegativeButton(R.string.cancel,  this);
           final AlertDialog dialog = builder.create();
           dialog.setOnShowListener(new DialogInterface.OnShowListener() {
   			@Override
   			public void onShow(DialogInterface d) {
   				// Runs once the OK button exists, so it can be looked up and enabled here.
   				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(checkInputValid(TextEditDialog.this));
   			}
   		});
       input.addTextChangedListener(new TextWatcher() {
   		
   		@Override
   		public void onTextChanged(CharSequence s, int start, int before, int count) {		
   			
   		}
   		
   		@Override
   		public void beforeTextChanged(CharSequence s, int start, int count,
   									  int after) {
   		}
   		
   		@Override
   		public void afterTextChanged(Editable s) {
   			// Any exception from looking up or enabling OK is dropped, so editing carries on.
   			try {
   				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(checkInputValid(TextEditDialog.this));
   			} catch (Exception e){
   			}
   		}
   	});
       return dialog;
   }
   
   /**
    * isInputValid returns true for every input, so OK stays enabled and even empty text can be
    * confirmed.
    */
   static boolean checkInputValid(TextEditDialog caller) {
		   return caller.isInputValid();
		   
	   }
	   
	   private boolean isInputValid(){
           return true;
       }
   

   
   /**
    * Replaces the listener; onAttach overrides it if the host implements EditListener.
    */
   public void setListener(EditListener listener) {
       this.listener = listener;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
       switch (which) {
           case DialogInterface.BUTTON_POSITIVE:
               // Reads the field's text at click time and sends it with the colours from the
               // arguments.
               listener.onConfirm(input.getText().toString(), this.textColor, this.bgColor);
               break;
           default:
               listener.onCancel();
               break;
       }
   }
   
   @Override
   public void onAttach(Context context) {
       super.onAttach(context);
       // A host implementing EditListener replaces any listener set earlier.
       if (context instanceof EditListener) {
           listener = (EditListener) context;
       }
   }
   
  

}
