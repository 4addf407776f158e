/*
 * Shared base for the sliding-panel control fragments: it binds the host activity as a
 * RecordingCallback, keeps the application object and the root view, and declares the hooks the
 * host drives (refresh, playback and panel changes, background and alpha). The lifecycle sets this
 * state in order: onAttach binds callbacks, onCreate fetches app, and onCreateView builds
 * rootView, while onDestroyView and onDetach undo them.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;

import app.recorder.RecorderUtils;
import app.recorder.RecordingCallback;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public abstract class BaseControlFragment extends Fragment
{

    ApplicationAudio app;

    View rootView;

    /**
     * Starts as the no-op listener, so clicks before attach or after detach do nothing.
     */
    RecordingCallback callbacks = RecorderUtils.noOpListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app = ((ApplicationAudio) requireActivity().getApplication());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        rootView = inflater.inflate(R.layout.fragment_mini_control_context, container, false);
        TypedValue typedValue = new TypedValue();
        // Requires the host to be ActivityMain; for any panel state other than EXPANDED or
        // COLLAPSED, typedValue.data keeps its default of 0.
        SlidingUpPanelLayout.PanelState state = ((ActivityMain) requireActivity()).slidingLayout.getPanelState();
        if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
            requireActivity().getTheme().resolveAttribute(R.attr.panelExpandedBackground, typedValue, true);
        } else if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            requireActivity().getResources().getValue(android.R.color.transparent, typedValue, true);
        }
        setBackground(typedValue.data);
        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so that subclass setters, which check rootView for null, ignore calls while no
        // view exists.
        rootView = null;
    }

    @Override
    public void onDetach()
    {
        callbacks = RecorderUtils.noOpListener;
        super.onDetach();
    }

    public abstract void refresh();

    public abstract void updateView();

    public abstract void onPlaybackChanged();

    public abstract void onPanelCollapsed();

    public abstract void onPanelExpanded();

    public abstract void setBackground(int color);

    public abstract void setPanelAlpha(float alpha);

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);
        // Attachment fails at once when the host cannot receive the recorder callbacks.
        if (context instanceof RecordingCallback) {
            callbacks = (RecordingCallback) context;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }
}
