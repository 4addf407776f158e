/*
 * Notice dialog whose title shows the app name and installed version, optionally holding a
 * new-version section and a warning section with a discard check box. The three flags travel in
 * the arguments, and onCreateDialog shows or hides each section and builds its HTML text. The
 * single OK button reports the check box state to a ConfirmListener: the host activity when it
 * implements the interface, one given by setListener, or a no-op after detach.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;

import app.recorder.RecorderUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class UpdateNoticeDialog extends DialogFragment implements
        DialogInterface.OnClickListener
{

    public interface ConfirmListener
    {
        void onConfirm(boolean discard);
    }

    private static final String PARAM_DISCARD = "param_discard";
    private static final String PARAM_NEW_VERSION = "param_new_version";
    private static final String PARAM_WARNING = "param_warning";

    /**
     * Flags are kept in the arguments so the dialog can be rebuilt with them after recreation.
     */
    public static UpdateNoticeDialog newInstance(
            boolean newVersion,
            boolean warning,
            boolean discard
    )
    {
        UpdateNoticeDialog fragment = new UpdateNoticeDialog();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_WARNING, warning);
        args.putBoolean(PARAM_NEW_VERSION, newVersion);
        args.putBoolean(PARAM_DISCARD, discard);
        fragment.setArguments(args);
        return fragment;
    }

    private View contentView;

    private CheckBox discardCheckBox;

    private LinearLayout newVersionContainer;
    private TextView newVersionText;

    private LinearLayout warningContainer;
    private TextView warningText;

    /**
     * Stands in whenever no real listener is set, so onClick can call it without a null test.
     */
    private static final ConfirmListener NO_OP_LISTENER = (
            discard
    ) -> {};
    private ConfirmListener listener = NO_OP_LISTENER;

    @Override
    public void onDetach()
    {
        listener = NO_OP_LISTENER;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        boolean newVersion;
        boolean warning;
        boolean discard;

        // requireArguments throws when the dialog was not created through newInstance; the later
        // plain reads rely on that check.
        warning = requireArguments().getBoolean(PARAM_WARNING);
        newVersion = getArguments().getBoolean(PARAM_NEW_VERSION);
        discard = getArguments().getBoolean(PARAM_DISCARD);

        String title = getString(R.string.app_name) + " - " + getString(R.string.version) + " ";

        // A failed package lookup puts "???" in place of the version, so the title is still built.
        try {
            PackageInfo pInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            title += version;
        } catch (Exception ignored) {
            title += "???";
        }

        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        contentView = inflater.inflate(R.layout.dialog_update_notice, null);
        Drawable ic = RecorderUtils.getTintedDrawable(
                requireActivity(),
                R.mipmap.ic_launcher,
                R.attr.dialogIconTint
        );
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        dialogBuilder.setIcon(ic);
        dialogBuilder.setTitle(title);
        dialogBuilder.setView(contentView);
        dialogBuilder.setPositiveButton(R.string.ok, this);
        AlertDialog dialog = dialogBuilder.create();
        newVersionContainer = contentView.findViewById(R.id.newVersionLayout);
        // The section is hidden with GONE when the flag is false, so it takes no space.
        newVersionContainer.setVisibility(newVersion ? View.VISIBLE : View.GONE);

        if (newVersion) {
            // The text view is created in code and appended to the layout's container, once per
            // dialog build.
            newVersionText = new TextView(getActivity());
            // From Android N the flag-taking fromHtml is used; older versions use the
            // single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                newVersionText.setText(Html.fromHtml(getString(R.string.new_version_message), Html.FROM_HTML_MODE_LEGACY
                        | Html.FROM_HTML_MODE_COMPACT));
            } else {
                newVersionText.setText(Html.fromHtml(getString(R.string.new_version_message)));
            }

            newVersionContainer.addView(newVersionText);
        }

        warningContainer = contentView.findViewById(R.id.warningLayout);
        warningContainer.setVisibility(warning ? View.VISIBLE : View.GONE);

        if (warning) {
            warningText = new TextView(getActivity());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                warningText.setText(Html.fromHtml(getString(R.string.warning_message), Html.FROM_HTML_MODE_LEGACY
                        | Html.FROM_HTML_MODE_COMPACT));
            } else {
                warningText.setText(Html.fromHtml(getString(R.string.warning_message)));
            }

            warningContainer.addView(warningText);
        }

        discardCheckBox = contentView.findViewById(R.id.checkDiscard);
        discardCheckBox.setChecked(discard);
        // The check box is visible only with the warning, yet its preset value from discard is
        // still reported on OK when it is hidden.
        discardCheckBox.setVisibility(warning ? View.VISIBLE : View.GONE);

        return dialog;
    }

    public void setListener(ConfirmListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(
            DialogInterface dialog,
            int which
    )
    {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // discardCheckBox is set in onCreateDialog, which the fragment runs before any
                // button can be clicked.
                listener.onConfirm(discardCheckBox.isChecked());
                break;
            // No negative button is added, so only the positive case does anything.
            case DialogInterface.BUTTON_NEGATIVE:
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Runs at attach, so an implementing host replaces a listener passed to setListener before
        // the dialog was shown.
        if (context instanceof ConfirmListener) {
            listener = (ConfirmListener) context;
        }
    }

}
