/*
 * Mini control panel for the file list: an open button and a save button forward to the host
 * callbacks, while a spinner and a toggle button pick the sort key and direction. Both sort
 * controls first write the new value to the application object, then persist it in the default
 * shared preferences, then call onSortChanged with the current key and direction. updateView
 * pushes the application's stored values back into the widgets.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

public class FileControlFragment extends BaseControlFragment
{
    public static FileControlFragment newInstance()
    {
        return new FileControlFragment();
    }

    private ImageButton openButton, saveButton;
    private AppCompatSpinner orderSpinner;
    private ImageButton orderToggleButton;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        // Replaces the base view without calling super, so the base class's panel-state background
        // is never applied here.
        rootView = inflater.inflate(R.layout.fragment_mini_control_files, container, false);
        rootView.setTag("fragment_mini_control_files");

        openButton = rootView.findViewById(R.id.buttonOpen);
        openButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                callbacks.onOpenClicked();
            }
        });

        saveButton = rootView.findViewById(R.id.buttonSave);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                callbacks.onSaveClicked();
            }
        });

        orderSpinner = rootView.findViewById(R.id.spinnerOrder);
        // Item order defines the stored sort attribute: position 0 is name, 1 is date and 2 is
        // size.
        List<String> orderList = new ArrayList<>();
        orderList.add(getString(R.string.sort_name));
        orderList.add(getString(R.string.sort_date));
        orderList.add(getString(R.string.sort_size));
        ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(
                requireActivity(),
                R.layout.spinner_item,
                orderList
        );
        orderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderSpinner.setAdapter(orderAdapter);
        orderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id
            )
            {
                // Only a real change is saved and reported; programmatic selection from updateView
                // can also land here, and when the position already matches the stored attribute
                // nothing happens.
                if (app.getSortAttribute() != orderSpinner.getSelectedItemPosition()) {
                    app.setSortAttribute(
                            orderSpinner.getSelectedItemPosition()
                    );
                    // Saved under "audioorderattr" so the choice outlasts the process; apply
                    // writes asynchronously.
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
                    sharedPref.edit()
                              .putInt(
                                      "audioorderattr",
                                      orderSpinner.getSelectedItemPosition()
                              )
                              .apply();
                    callbacks.onSortChanged(app.getSortAttribute(), app.getSortOrder());
                }
            }

            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        orderToggleButton = rootView.findViewById(R.id.buttonOrder);
        orderToggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Direction is flipped: 0 becomes 1 with the descending icon, and any other value
                // becomes 0 with the ascending icon.
                if (app.getSortOrder() == 0) {
                    app.setSortOrder(
                            1
                    );
                    orderToggleButton.setImageResource(R.drawable.sort_descending);
                } else {
                    app.setSortOrder(
                            0
                    );
                    orderToggleButton.setImageResource(R.drawable.sort_ascending);
                }
                // Stored under "audioorder", a key separate from the sort attribute.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
                sharedPref.edit()
                          .putInt(
                                  "audioorder",
                                  app.getSortOrder()
                          )
                          .apply();
                callbacks.onSortChanged(app.getSortAttribute(), app.getSortOrder());
            }
        });

        // Runs after the listeners are in place, so the widgets start from the application's
        // stored sort state.
        updateView();
        return rootView;
    }

    @Override
    public void refresh()
    {
        updateView();
    }

    @Override
    public void updateView()
    {
        // Errors from either widget update are printed and otherwise ignored, leaving the previous
        // widget state.
        try {
            // The second argument asks the spinner to animate to the item.
            orderSpinner.setSelection(app.getSortAttribute(), true);
            orderToggleButton.setImageResource(app.getSortOrder() == 0 ? R.drawable.sort_ascending : R.drawable.sort_descending);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Playback and panel events do not affect this panel.
     */
    @Override
    public void onPlaybackChanged() {}

    @Override
    public void onPanelCollapsed() {}

    @Override
    public void onPanelExpanded() {}

    @Override
    public void setBackground(int color)
    {
        // rootView is null between onDestroyView and the next onCreateView, so colour changes made
        // then are dropped.
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void setPanelAlpha(float alpha) {}
}
