/*
 * Dialog asking for a file name: the caller passes a title, a folder path, a starting name, an
 * extension and a mode through arguments, and the OK button stays enabled only while the typed
 * name is non-empty and no file at path plus name plus extension exists. The result goes to a
 * FileNameListener: the host activity when it implements the interface, otherwise one given
 * through setListener, and a no-op listener after detach.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;

import app.recorder.RecorderUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.Objects;

public class FileNameDialog extends DialogFragment implements DialogInterface.OnClickListener
{

    private static final String PARAM_TITLE = "param_title";
    private static final String PARAM_PATH = "param_path";
    private static final String PARAM_FILE = "param_file";
    private static final String PARAM_EXTENSION = "param_extension";
    private static final String PARAM_MODE = "param_mode";

    /**
     * Values are stored in the arguments bundle so the dialog can be rebuilt with them after
     * recreation.
     */
    public static FileNameDialog newInstance(
            int title,
            String path,
            String file,
            String extension,
            int mode
    )
    {
        FileNameDialog fragment = new FileNameDialog();
        Bundle args = new Bundle();
        args.putInt(PARAM_TITLE, title);
        args.putString(PARAM_PATH, path);
        args.putString(PARAM_FILE, file);
        args.putString(PARAM_EXTENSION, extension);
        args.putInt(PARAM_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    private EditText input;

    public interface FileNameListener
    {
        void onConfirm(String name);

        void onCancel();
    }

    private static final FileNameListener NO_OP_LISTENER = new FileNameListener()
    {
        @Override
        public void onConfirm(String name) {}

        @Override
        public void onCancel() {}
    };

    /**
     * Never null while attached unless null is passed to setListener; onDetach resets it to the
     * no-op instance.
     */
    private FileNameListener listener = NO_OP_LISTENER;

    @Override
    public void onDetach()
    {
        listener = NO_OP_LISTENER;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Only the title read is null-checked; a dialog built without newInstance fails here.
        int title = Objects.requireNonNull(getArguments()).getInt(PARAM_TITLE);
        final String path = getArguments().getString(PARAM_PATH);
        String file = getArguments().getString(PARAM_FILE);
        final String extension = getArguments().getString(PARAM_EXTENSION);
        int mode = getArguments().getInt(PARAM_MODE);
        // Kept in a field so onClick can read the final text.
        input = new EditText(getActivity());
        input.setText(file);
        // Mode 2 selects the edit icon; every other mode uses the plain file icon.
        Drawable ic = RecorderUtils.getTintedDrawable(
                getActivity(),
                mode == 2 ? R.drawable.ic_file_edit : R.drawable.ic_file,
                R.attr.dialogIconTint
        );
        Context dialogContext = Objects.requireNonNull(getActivity());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(dialogContext);
        dialogBuilder.setIcon(ic);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage("");
        dialogBuilder.setView(input);
        dialogBuilder.setPositiveButton(R.string.ok, this);
        dialogBuilder.setNegativeButton(R.string.cancel, this);
        final AlertDialog dialog = dialogBuilder.create();
        // The positive button exists only once the dialog is shown, so the first check runs in the
        // show listener; for example, a starting name that already exists opens with OK disabled.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                boolean valid = isNameAvailable(
                        path,
                        input.getText()
                             .toString(),
                        extension
                );
                b.setEnabled(valid);
            }
        });
        // Registered after setText, so the initial text does not trigger a check before the button
        // exists.
        input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after
            )
            {

            }

            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count
            )
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any failure here, such as the button not yet being available, is swallowed and
                // leaves the enabled state unchanged.
                try {
                    Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    boolean valid = isNameAvailable(
                            path,
                            input.getText()
                                 .toString(),
                            extension
                    );
                    b.setEnabled(valid);
                } catch (Exception ignored) {
                }
            }
        });
        return dialog;
    }

    public void setListener(FileNameListener listener)
    {
        this.listener = listener;
    }

    private boolean isNameAvailable(
            String path,
            String file,
            String extension
    )
    {
        // Empty input is rejected without touching the file system.
        if (file.isEmpty()) {
            return false;
        }
        // Parts are joined as-is, so path must end with a separator: path "/music/", file "take1"
        // and extension ".wav" check "/music/take1.wav".
        File target = new File(
                path + file + extension
        );
        return !target.exists();
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which
    )
    {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The listener receives the name exactly as typed, without the extension.
                String name = input.getText()
                                   .toString();
                listener.onConfirm(name);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
            // Any button value other than positive is reported as a cancel.
            default:
                listener.onCancel();
                break;
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Runs when the dialog is attached, which comes after a setListener call made before
        // showing, so an implementing host replaces that listener; a host that does not implement
        // it keeps whatever was set.
        if (context instanceof FileNameListener) {
            listener = (FileNameListener) context;
        }
    }

}
