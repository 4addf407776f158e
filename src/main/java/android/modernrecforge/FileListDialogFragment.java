/*
 * Shows a list of file names in a dialog with OK and Cancel buttons, and reports which button was
 * pressed to a listener. newInstance stores the title, names and mode as fragment arguments, and
 * onCreateDialog reads them back, so they survive when the fragment is recreated. The listener is
 * the host context if that context implements the callback interface, or else one passed to
 * setListener. On detach it falls back to a do-nothing listener, so later clicks don't reach the
 * old host.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;
import app.recorder.RecorderUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class FileListDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private DialogResultListener listener;
    /**
     * Shared do-nothing callback used before any listener is set and after detach, so onClick can
     * call it without checking.
     */
    private static final DialogResultListener NO_LISTENER = new DialogResultListener() {
        @Override
        public void onConfirm() {
            // Do nothing
        }

        @Override
        public void onCancel() {
            // Do nothing
        }
    };
    
    public static FileListDialogFragment newInstance(int title, String[] data, int mode) {
        FileListDialogFragment fragment = new FileListDialogFragment();
        Bundle args = new Bundle();
        args.putInt("param_title", title);
        args.putStringArray("param_files", data);
        args.putInt("param_mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    public FileListDialogFragment() {
        listener = NO_LISTENER;
    }

    @Override
    public void onDetach() {
        listener = NO_LISTENER;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the fragment was built by newInstance; with the bare constructor, getArguments
        // has nothing to read.
        int title = getArguments().getInt("param_title");
        String[] data = getArguments().getStringArray("param_files");
        int mode = getArguments().getInt("param_mode");

        ListView list = new ListView(getActivity());
        // A missing file array becomes an empty one, so the dialog shows an empty list.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dialog_list_item, android.R.id.text1,
                data == null ? new String[0] : data));
        list.setClickable(false);
        list.setEnabled(true);
        list.setDivider(null);
        list.setVerticalScrollBarEnabled(true);
        list.setPadding(0, 40, 0, 0);

        // Modes 4 and 5 each get their own icon; any other mode uses the default list icon.
        return new AlertDialog.Builder(getActivity())
            .setIcon(RecorderUtils.getTintedDrawable(getActivity(), mode == 4 ? R.drawable.ic_file_list_mode_4 : mode == 5 ? R.drawable.ic_file_list_mode_5 : R.drawable.ic_file_list, R.attr.dialogIconTint))
            .setTitle(title)
            .setView(list)
            .setPositiveButton(R.string.ok, this)
            .setNegativeButton(R.string.cancel, this)
            .create();
    }

    public void setListener(DialogResultListener newListener) {
        listener = newListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than positive counts as cancel.
        if(which != DialogInterface.BUTTON_POSITIVE) {
            listener.onCancel();
        } else {
            listener.onConfirm();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host implements the interface, attaching replaces a listener passed to
        // setListener before attach.
        if(context instanceof DialogResultListener) {
            listener = (DialogResultListener)context;
        }
    }
    
    public interface DialogResultListener {
        void onConfirm();
        void onCancel();
    }
}
