/*
 * Robolectric tests that drive FilterJob's qualification spinner, age field, check button and
 * birth-date picker, then inspect the intent it starts, its toasts and its dialogs. Each test
 * starts from openWithCriteria, which builds the activity and waits until the criteria list from
 * the server has reached the spinner. The tests reach the spinner dialog's list and search field
 * through their fixed ids, tick rows and type filters. awaitResponse is also used by
 * Job_NavigationTest to wait for Volley answers.
 */
package com.example.admin.rojgar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The stand-in server (stubs/) answers through the proxy that the build sets.
@RunWith(RobolectricTestRunner.class)
public class FilterJobTest {
    private FilterJob activity;
    private MultiSpinnerSearch spinner;

    // Volley answers on its own threads and hands the answer to the main looper.
    static void awaitResponse(BooleanSupplier arrived) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, for about ten seconds in all. Each round idles the
        // main looper so that Volley's delivered answer gets run.
        for (int i = 0; i < 200 && !arrived.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so an answer arriving in the last round still passes
        // and a missing one fails with this message.
        assertTrue("no answer from the stand-in server", arrived.getAsBoolean());
    }

    @Before
    public void openWithCriteria() throws InterruptedException {
        activity = Robolectric.buildActivity(FilterJob.class).setup().get();
        spinner = activity.findViewById(R.id.qualification);
        // MultiSpinnerSearch sets an adapter in setItems, so a non-null adapter means the criteria
        // have been handed over.
        awaitResponse(() -> spinner.getAdapter() != null);
    }

    private AlertDialog openCriteria() {
        spinner.performClick();
        // performClick builds and shows an AlertDialog, so the latest dialog is that one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted to the main looper, such as a date picker's callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void check(String age) {
        ((EditText) activity.findViewById(R.id.Age)).setText(age);
        activity.findViewById(R.id.check).performClick();
    }

    @Test
    public void loadsCriteriaFromServer() {
        // With nothing ticked, the spinner's single entry is the hint.
        assertEquals("Please select criteria", spinner.getSelectedItem());
        ListView list = openCriteria().findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((KeyPairBoolData) list.getItemAtPosition(i)).getName());
        }
        // The order is the server's, with each qualification listed once.
        assertEquals(Arrays.asList("10th", "12th", "B Tech", "PG Diploma", "Diploma", "ITI"), names);
    }

    @Test
    public void checkOpensSchemeListWithPickedCriteriaAndAge() {
        AlertDialog dialog = openCriteria();
        ListView list = dialog.findViewById(android.R.id.list);
        // Ticks "10th", the first row while nothing is filtered.
        list.performItemClick(null, 0, 0);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("TECH");
        // setText fires the search watcher at once; "TECH" matches only "B Tech", ignoring case.
        assertEquals(1, list.getCount());
        // Position 0 of the filtered list is now "B Tech".
        list.performItemClick(null, 0, 0);
        confirm(dialog);
        // Names join in the list's first order, not in tick order.
        assertEquals("10th, B Tech", spinner.getSelectedItem());

        check("26");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Job_Navigation.class.getName(), started.getComponent().getClassName());
        // Each picked name is followed by "&" and its space becomes "%20".
        assertEquals("10th&B%20Tech&", started.getStringExtra("paramid"));
        assertEquals("26", started.getStringExtra("age"));
        // Only the key's presence is checked, not its value.
        assertTrue(started.hasExtra("currentPage"));
    }

    // "PG Diploma" ends with "Diploma", which stays unticked.
    @Test
    public void reconfirmingKeepsEachPickedCriterionOnceAndWhole() {
        // The second dialog opens unfiltered with "10th" still ticked on the shared item, and "PG"
        // leaves "PG Diploma" alone at position 0.
        AlertDialog dialog = openCriteria();
        ((ListView) dialog.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        confirm(dialog);
        dialog = openCriteria();
        ListView list = dialog.findViewById(android.R.id.list);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("PG");
        list.performItemClick(null, 0, 0);
        confirm(dialog);

        check("26");
        assertEquals("10th&PG%20Diploma&", shadowOf(activity).getNextStartedActivity().getStringExtra("paramid"));
    }

    @Test
    public void incompleteFormOnlyShowsToast() {
        // Nothing is ticked yet, so a valid age alone is not enough.
        check("26");
        assertEquals("Please selects your qualification and enter age first", ShadowToast.getTextOfLatestToast());

        AlertDialog dialog = openCriteria();
        ((ListView) dialog.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        confirm(dialog);
        // Cleared so the next assertion can only see a toast raised by the empty age.
        ShadowToast.reset();
        check("");
        assertEquals("Please selects your qualification and enter age first", ShadowToast.getTextOfLatestToast());
        // Neither incomplete attempt starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedBirthDateFillsAgeAndSeedsPicker() {
        activity.findViewById(R.id.ib).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the field reads "2001-03-05".
        picker.updateDate(2001, 2, 5);
        confirm(picker);
        assertEquals("2001-03-05", ((EditText) activity.findViewById(R.id.Age)).getText().toString());

        // A new picker from onCreateDialog should open on the date picked before, with the month
        // again counted from 0.
        DatePicker reopened = ((DatePickerDialog) activity.onCreateDialog(FilterJob.DATE_PICKER_ID)).getDatePicker();
        assertEquals(2001, reopened.getYear());
        assertEquals(2, reopened.getMonth());
        assertEquals(5, reopened.getDayOfMonth());
    }
}
