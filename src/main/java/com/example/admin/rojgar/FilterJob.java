/*
 * Loads a list of criteria from a server by POST and fills a multi-select spinner with it, and
 * keeps a '&'-joined string of the current selection in parameters. A date picker writes a
 * zero-padded year-month-day string into the Age field, which can also be typed into. Pressing
 * Check needs both a selection and a non-empty Age field. It then sets Landing_page.filtered to 1
 * and starts Job_Navigation with paramid, age and currentPage extras. The spinner listener is
 * attached only after the server response is parsed, so until then parameters stays empty and
 * Check shows a toast.
 */
package com.example.admin.rojgar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the user picks one or more criteria from a server-loaded multi-select list and
 * types an age. On submit it opens Job_Navigation with the chosen criteria joined by '&' and
 * with spaces turned into %20.
 */
public class FilterJob extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static EditText minex;
    public static EditText defenceex;
    Spinner spinnerGender, spinnerCategory, spinnerHandicapped,spinnerExser;
    public static String gender = "", category = "", handicapped = "",exser;
    public static String dob;

    public EditText AGE,et;
    public EditText Age;
    public String age = "", id, exp,parameters="",paramid="",currentPage="", filtered="";
    /**
     * Holds the criterion names from the last parsed response, one per index. The spinner callback
     * writes selected names back into it and scans it when stripping unselected names.
     */
    public static String[] param;
    /**
     * Static, so its contents are shared by every instance and replaced on each successful
     * response.
     */
    public static List<String> list = new ArrayList<String>();
    public static int minexVal=-1,defenceEx=-1;

    public EditText editText;
    public EditText EditTextSubsidiary;

    private static final String TAG = FilterJob.class.getSimpleName();
    private AppCompatButton NewJobs;

    private Button checkButton;
    private TextView Output;
    private ArrayAdapter<String> adapter;
    private Calendar cal;
    /**
     * year, month and day are all 0 until the first pick. month is stored from 1, not from 0 as
     * DatePicker reports it.
     */
    private int year;
    private int month;
    private int day;
    private Button ib;
    public String v1,v2;
    public MultiSpinnerSearch searchSpinner,searchSpinner2,searchSpinner3,searchSpinner4,searchSpinner5;
    static final int DATE_PICKER_ID = 11;

    Map<String, String> params = new HashMap<String, String>();
    /**
     * Keyed by the item's position as a decimal string, such as "0". It gets an entry for each
     * item seen selected.
     */
    Map<String, String> val = new HashMap<String, String>();

    private boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_job);

        // The request is asynchronous, so the spinner gets its items only later, in the response
        // callback.
        getData();

        checkButton = (Button) findViewById(R.id.check);
        AGE = (EditText) findViewById(R.id.Age);
        // The picked birth date shows in the Age field, and Check sends what that field holds.
        et = AGE;
        ib = (Button) findViewById(R.id.ib);
        ib.setOnClickListener(this);

        checkButton.setOnClickListener(this);
         // Forwarded unchanged to Job_Navigation as "currentPage". It is null when the launching
         // intent has no such extra.
         currentPage = getIntent().getStringExtra("currentPage");

        // Both start empty, so Check is refused until the spinner callback has built parameters.
        paramid="";
        parameters="";
    }
    private DatePickerDialog.OnDateSetListener
            pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            // The 1-based month and the day drive the zero-padding tests below. The text itself is
            // built again from selectedMonth + 1.
            month = selectedMonth + 1;
            day = selectedDay;



            Log.d("sdfsdf", "sfsfg"+month);


            // The four tests split on month < 10 or >= 10 and day < 10 or >= 10, so exactly one
            // branch runs. Example: picking year 2001, selectedMonth 2, day 5 gives month 3, which
            // lands here as "2001-03-05".
            if (month < 10 && day < 10) {
                et.setText(selectedYear + "-0" + (selectedMonth+ 1) + "-0" + selectedDay);
                age = selectedYear + "-0" + (selectedMonth + 1) + "-0" + selectedDay;
                Log.d("sdfsdf", "sfsfg1"+month);
            }
            if (month < 10 && day >= 10) {
                et.setText(selectedYear + "-0" + (selectedMonth + 1) + "-" + selectedDay);
                age = selectedYear + "-0" + (selectedMonth + 1) + "-" + selectedDay;
                Log.d("sdfsdf", "sfsfg2"+month);
            }
            // Months 10 to 12 need no zero. Picking selectedMonth 10 and day 5 gives "2001-11-05".
            if ((month > 10 || month == 10) && day < 10) {
                et.setText(selectedYear + "-" + (selectedMonth + 1) + "-0" + selectedDay);
                age = selectedYear + "-" + (selectedMonth + 1) + "-0" + selectedDay;
                Log.d("sdfsdf", "sfsfg3"+month);
            }
            if ((month > 10 || month == 10) && (day > 10 || day == 10)) {
                et.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                age = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                Log.d("sdfsdf", "sfsfg4"+month);
            }

        }

    };

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check:

                // Reads the field rather than the age set by the picker, so typed text is sent as
                // well.
                age = AGE.getText().toString();
                 // parameters stays empty until the spinner reports at least one selected item,
                 // and age must hold some text.
                 if (!parameters.equals("") && (age.equals("") == false))
                 {
                    paramid=parameters;
                    // A static flag on Landing_page, set before leaving this screen.
                    Landing_page.filtered =1;



                     Log.d("created_at", "egeisss  " +age);

                     // Only spaces are escaped, and the trailing '&' is kept. For example, "Post
                     // Graduate&10th&" becomes "Post%20Graduate&10th&".
                     paramid = paramid.replaceAll(" ", "%20");
                    Intent intent = new Intent(this, Job_Navigation.class);
                    intent.putExtra("paramid", paramid);
                    intent.putExtra("age",age);
                     intent.putExtra("currentPage",currentPage);
                     Log.d("created_at", "age is  " +age);

                    Log.d("final paramid array is ", "final paramid array is" + paramid);
                    startActivity(intent);
                 }
                else
                {
                    Toast.makeText(this, "Please selects your qualification and enter age first", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ib:
                // showDialog creates the dialog through onCreateDialog the first time and then
                // reuses it. The seed date below therefore applies only to the first opening.
                showDialog(DATE_PICKER_ID);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_job__navigation_drawer, menu);
        return true;
    }

    void showToast(CharSequence msg) {
    }

@Override
protected Dialog onCreateDialog(int id) {
    switch (id) {
        case DATE_PICKER_ID:
            // Seeds the dialog from the year, month and day fields, which are 0 until a date has
            // been picked. month is stored from 1 and DatePickerDialog counts from 0.
            return new DatePickerDialog(this, pickerListener, year, Math.max(month - 1, 0),day);
    }
    // Any id other than DATE_PICKER_ID gets no dialog.
    return null;
}


     //......................spinner item listners
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }


    // fetch the selectable criteria from the server
    private void getData(){
        // tag used to cancel the request
        String tag_string_req = "req_login";
        // The anonymous subclass overrides nothing, so this POST carries no form parameters.
        String url="http://www.schemes.example/schemeapp/getParameters.php";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("aaaaa", "Login Response: " + response.toString());
                Log.d("bbbb", response.toString());

                try {

                    // Expects an object whose "result" array holds objects with a "param" string.
                    // A parse failure jumps to the catch and leaves the spinner without items.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray result = jsonObject.getJSONArray("result");

                    Integer count =result.length();

                         // Reallocated on every response, so its length always equals the latest
                         // result count.
                         param = new String[count];

                    for(int i=0; i<count; i++) {
                        JSONObject c = result.getJSONObject(i);

                        param[i] = c.getString("param");
                        Log.d("dfdhdhdhhrthrt", "dfhgdgfhgfhfgh"+param[i]);
                    }
                    // Cleared before refilling, so a repeated load does not duplicate names.
                    list.clear();
                    for(int i=0; i<count; i++) {

                        list.add(param[i]);
                        Log.d("dfdhdhdhhrthrt", "hbvurefefiefuib"+param[i]);
                    }


                    for (int i = 0; i < list.size(); i++) {
                        Log.d("dfdhdhdhhrthrt", "test list getdata--" + list.size());
                    }

                    TreeMap<String, Boolean> items = new TreeMap<>();
                    for(String key : list)
                        items.put(key, false);

                    searchSpinner = (MultiSpinnerSearch) findViewById(R.id.qualification);

                    List<KeyPairBoolData> listArray = new ArrayList<>();

                    Log.d("dfdhdhdhhrthrt", "gfnfhjjgreeyteytghytr"+list.size());

                    for (int i = 0; i < list.size(); i++) {
                        Log.d("dfdhdhdhhrthrt", "gfnfhjjhytr"+list.get(i));
                    }

                    for (int i=0;i< list.size();i++) {
                        Log.d("", "reached here");
                        KeyPairBoolData item = new KeyPairBoolData();
                        // Ids count from 1, so the first name gets id 1.
                        item.setId(i + 1);
                        item.setName(list.get(i));


                        item.setSelected(false);
                        listArray.add(item);
                    }

                    searchSpinner.setItems(listArray,"Please select criteria", -1, new MultiSpinnerSearch.MultiSpinnerSearchListener() {
                        public void onItemsSelected(List<KeyPairBoolData> items) {

                            // The callback gets the whole item list each time, so parameters is
                            // rebuilt from it: selected names are appended as "name&", and
                            // unselected names are stripped, so parameters stays an
                            // '&'-terminated list such as "10th&Graduate&".
                            parameters = "";
                            // Walks the whole list the spinner passes in, in the same order the
                            // items were built from list.
                            for (int i = 0; i < items.size(); i++) {

                                if(items.get(i).getName().isEmpty()){

                                }

                                if (items.get(i).isSelected()) {

                                    Log.i("TAG", i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
                                    val.put(Integer.toString(i), items.get(i).getName());
                                    parameters += items.get(i).getName() + "&";
                                    // Item i was built from list.get(i), which came from param[i],
                                    // so this normally rewrites the same name.
                                    param[i]=items.get(i).getName();

                                }
                                if (items.get(i).isSelected()==false)
                                {
                                    Log.d("item not selected", "item not selected" + items.get(i).getName());
                                    // For an unselected item, every entry in param with an equal
                                    // name triggers the whole-entry removal below.
                                    for(int k=0;k<param.length;k++)
                                    {
                                        if(param[k].equals(items.get(i).getName()))
                                        {
                                            // Only a whole "name&" entry is removed, not the end
                                            // of a longer name such as "PG Diploma&".
                                            parameters = ("&" + parameters).replace("&" + items.get(i).getName() + "&", "&").substring(1);
                                        }
                                    }
                                }

                            }
                        }

                    });
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a caught exception.
                Log.d("aaaaa" , "List--- "+list.size());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged, and the spinner keeps no items.
                Log.e("aaaa", "Login Error: " + error.getMessage());
            }
        }
        )
        {
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }



};
