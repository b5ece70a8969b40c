/*
 * setItems keeps the caller's list and listener and draws the spinner's text. Each click then
 * builds a fresh dialog whose filtered list, shown, holds the very same item objects as items. A
 * tick flips selected on the shared item at once, so filtering loses no ticks and the caller's own
 * objects change as well. OK redraws the text and then calls the listener. The spinner's only
 * adapter entry is that text, so getSelectedItem returns it. setItems should come before the first
 * click, since until then items is empty and hint is null.
 */
package com.example.admin.rojgar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that shows the names of its selected items, or a hint while none is selected. A tap
 * opens a dialog with a search field over the items and their check boxes; OK hands the whole
 * item list, in its first order, to the listener.
 */
public class MultiSpinnerSearch extends Spinner {

    /**
     * Gets the full list on OK, ticked or not, so the receiver picks out the chosen items with
     * isSelected.
     */
    public interface MultiSpinnerSearchListener {
        void onItemsSelected(List<KeyPairBoolData> items);
    }

    /**
     * Starts empty, so a click before setItems opens an empty dialog instead of failing.
     */
    private List<KeyPairBoolData> items = new ArrayList<>();
    private String hint;
    private MultiSpinnerSearchListener listener;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // position >= 0 selects that item from the start, -1 none.
    public void setItems(List<KeyPairBoolData> items, String hint, int position,
                         MultiSpinnerSearchListener listener) {
        // The list itself is kept, not copied, so later ticks change the caller's objects.
        this.items = items;
        this.hint = hint;
        this.listener = listener;
        // position indexes items and only adds a tick: items already selected stay selected, and
        // an index outside the list makes get throw.
        if (position >= 0) {
            items.get(position).setSelected(true);
        }
        showSelection();
    }

    /**
     * Joins the selected names in list order with ", " (A ticked, B not, C ticked gives "A, C")
     * and installs a one-entry adapter with that text, or with hint when nothing is ticked.
     */
    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                text.append(text.length() == 0 ? "" : ", ").append(item.getName());
            }
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                new String[]{text.length() == 0 ? hint : text.toString()}));
    }

    /**
     * Does not call super, so the stock spinner popup never opens; returning true reports the
     * click as handled.
     */
    @Override
    public boolean performClick() {
        // The items that the search text lets through; ticks are kept on the items themselves.
        final List<KeyPairBoolData> shown = new ArrayList<>(items);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions and ids refer to shown, not items, so they shift as the filter
                // changes.
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Reuses a recycled row when one is given; the cast holds because that platform
                // layout is a single CheckedTextView.
                CheckedTextView box = (CheckedTextView) (row != null ? row : LayoutInflater.from(getContext())
                        .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
                box.setText(shown.get(position).getName());
                // The check mark is read from the item each time, so it survives filtering and row
                // reuse.
                box.setChecked(shown.get(position).isSelected());
                return box;
            }
        };

        ListView list = new ListView(getContext());
        // These fixed ids let code that holds the dialog find the list and the search field, as
        // the tests do.
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the item behind the filtered position: with "TECH" typed, position 0 is "B
                // Tech", not the first item.
                shown.get(position).setSelected(!shown.get(position).isSelected());
                adapter.notifyDataSetChanged();
            }
        });

        EditText search = new EditText(getContext());
        search.setId(android.R.id.edit);
        search.setHint("Search");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both sides are lower-cased, so "TECH" matches "B Tech"; an empty text matches
                // every item.
                String text = s.toString().toLowerCase();
                // Rebuilt from the full items list each time, in its first order, so widening the
                // search brings items back.
                shown.clear();
                for (KeyPairBoolData item : items) {
                    if (item.getName().toLowerCase().contains(text)) {
                        shown.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        // OK is the only button. Closing the dialog another way keeps the ticks already made, but
        // the text is not redrawn and the listener is not called.
        new AlertDialog.Builder(getContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Redrawn first so the spinner already shows the new text when the
                        // listener runs.
                        showSelection();
                        if (listener != null) {
                            listener.onItemsSelected(items);
                        }
                    }
                })
                .show();
        return true;
    }
}
