/*
 * Shows the schemes a server returns for a filter. onCreate reads the paramid and age extras and
 * takes the section name from "currentPage", or else "currentSubs", defaulting to "ALL". getData
 * posts all three to the server, and showList turns the JSON "result" array into rows of a
 * ListView through a SimpleAdapter. Each handled drawer item starts a new Job_Navigation with the
 * same paramid and age and a new section name, so switching sections sends the request again.
 * Tapping a row opens PDFDownload with that row's ID, except on the placeholder row shown for an
 * empty result.
 */
package com.example.admin.rojgar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Job_Navigation extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,AdapterView.OnItemSelectedListener
    {
        /**
         * These are only map keys for the SimpleAdapter. showList puts the maximum age under
         * TAG_POSTNAME, the minimum age under TAG_VACANCY and the scheme name under TAG_LASTDATE.
         * It puts nothing under TAG_CREATED.
         */
        private String TAG_RESULTS = "result";
        private String TAG_ID = "advtId";
        private String TAG_POSTNAME = "postName";
        private String TAG_VACANCY = "vacancy";
        private String TAG_CREATED = "create_date";
        private String TAG_LASTDATE = "last_date";
        /**
         * Overwritten for each row in showList, so after the loop they hold the last row's values.
         */
        public String id = "", maxage = "", minage = "", scheme_name = "";
        ListView list;

        private String TAG_RESULTS_UPDATES = "result";
        private String TAG_NOTIFICATION_UPDATES = "notification";
        private String TAG_RESULTS_AREA = "area";
        private String TAG_NOTIFICATION_REF_NO = "ref_no";
        private String TAG_ID_UPDATES = "id";
        String myJSON;
        JSONArray peoples = null;
        /**
         * Rows are appended by showList. It must exist before the response arrives, which is why
         * onCreate creates it before getData.
         */
        ArrayList<HashMap<String, String>> schemeList;
        DatabaseHandler mydb;
        public List<Contact> contacts;
        public DatabaseHandler db;
        static View view1;
        public TextView text;
        public Button filter;
        public String registered;
        private SessionManager session;
        /**
         * Both are copied from the launching intent and forwarded unchanged to each instance
         * started from the drawer.
         */
        public String paramid,age;
        public EditText welcomeMessage;
        public String url, currentSubs;
        String currentPage;
    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__navigation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        welcomeMessage = (EditText) findViewById(R.id.welcomeMessage);
        session = new SessionManager(getApplicationContext());
            db = new DatabaseHandler(getApplicationContext());

        Intent intent = getIntent(); //Get the Intent object
        paramid = intent.getStringExtra("paramid");
        age=intent.getStringExtra("age");

          currentSubs=intent.getStringExtra("currentPage");
          // FilterJob sends the section as "currentPage", while the drawer sends it as
          // "currentSubs", so both keys are tried.
          if (currentSubs==null) currentSubs=intent.getStringExtra("currentSubs");
             Log.d("ycurrentsubsidiar", "ycurrentsubsidiary" +currentSubs);


    // With neither extra present, the section becomes "ALL" and the message reads "WELCOME TO ALL
    // NEW SCHEMES". A drawer pick such as SPORT shows "WELCOME TO SPORT".
    if (currentSubs==null)
         {
            currentSubs="ALL";
            welcomeMessage.setText("WELCOME TO " + currentSubs + " NEW SCHEMES");

       }
      else {
            welcomeMessage.setText("WELCOME TO " + currentSubs);
    }

        list = (ListView)findViewById(R.id.listView);
        list.setClickable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id_db) {
                // Reads the row's R.id.id view, which the adapter fills from TAG_ID. That is
                // either the scheme's ID or the placeholder text.
                String schemeId = ((TextView) view.findViewById(R.id.id)).getText().toString();

                Log.d("mskndn cscm", "hbhvhvyhfvtccdcdf"+schemeId);
                // The placeholder row from an empty result opens nothing.
                if(!schemeId.equals("No new schemes")) {
                    Intent i = new Intent(Job_Navigation.this, PDFDownload.class);
                    i.putExtra("filename", schemeId);
                    i.putExtra("currPage", "NewJobs");
                    startActivity(i);
                }

            }
        });

        schemeList = new ArrayList<HashMap<String, String>>();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Sent last, after the ListView and schemeList are ready to receive the response.
        getData();
        }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // Each branch starts a new instance on top of this one without finishing it, so Back
        // returns to the previous section.
        if (id == R.id.all) {
            currentSubs="ALL";

            Intent i = new Intent(Job_Navigation.this, Job_Navigation.class);
            i.putExtra("paramid",paramid);
            i.putExtra("age",age);
            i.putExtra("currentSubs", currentSubs);
            startActivity(i);

           }
        else if (id == R.id.sport) {
            currentSubs="SPORT";

            Intent i = new Intent(Job_Navigation.this, Job_Navigation.class);
            i.putExtra("paramid",paramid);
            i.putExtra("age",age);
            i.putExtra("currentSubs", currentSubs);
            startActivity(i);


            }
        else if (id == R.id.cclschemes) {
            currentSubs="CCLSCHEMES";

            Intent i = new Intent(Job_Navigation.this, Job_Navigation.class);
            i.putExtra("paramid",paramid);
            i.putExtra("age",age);
            i.putExtra("currentSubs", currentSubs);
            Log.d("kjasbfjiwfbwjf", "ijsbdfijsbfw"+currentSubs);

            startActivity(i);

            }
        else if (id == R.id.notifications) {
            currentSubs="NOTIFICATIONS";

            Intent i = new Intent(Job_Navigation.this, Job_Navigation.class);
            i.putExtra("paramid",paramid);
            i.putExtra("age",age);
            i.putExtra("currentSubs", currentSubs);
            startActivity(i);

            }
        else if (id == R.id.jhargovtschemes) {
            currentSubs="JHARGOVTSCHEMES";

            Intent i = new Intent(Job_Navigation.this, Job_Navigation.class);
            i.putExtra("paramid",paramid);
            i.putExtra("age",age);
            i.putExtra("currentSubs", currentSubs);
            startActivity(i);


            }
        else if (id == R.id.centgovtschemes) {
            currentSubs="CENTGOVTSCHEMES";

            Intent i = new Intent(Job_Navigation.this, Job_Navigation.class);
            i.putExtra("paramid",paramid);
            i.putExtra("age",age);
            i.putExtra("currentSubs", currentSubs);
            startActivity(i);

            }else if (id == R.id.misc) {
            currentSubs="MISC";

            Intent i = new Intent(Job_Navigation.this, Job_Navigation.class);
            i.putExtra("paramid",paramid);
            i.putExtra("age",age);
            i.putExtra("currentSubs", currentSubs);
            startActivity(i);

            }

        // The drawer is closed for every item, including ids that match no branch.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
        }


            protected void showList(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            Integer count = result.length();
            // An empty result still gives one row, whose four mapped fields all read "No new
            // schemes".
            if (count == 0) {
                HashMap<String, String> scheme = new HashMap<String, String>();
                scheme.put(TAG_ID, "No new schemes");
                scheme.put(TAG_POSTNAME, "No new schemes");
                scheme.put(TAG_VACANCY, "No new schemes");
                scheme.put(TAG_LASTDATE,"No new schemes");

                schemeList.add(scheme);

            }
            else {
                for (Integer i = 0; i < count; i++) {

                    JSONObject c = result.getJSONObject(i);

                    // getString throws if a key is missing. The rest of the rows are then skipped
                    // and no adapter is set, though earlier rows stay in schemeList.
                    id = c.getString("ID");
                    maxage = c.getString("AGE_MAX");
                    minage = c.getString("AGE_MIN");
                    scheme_name=c.getString("SCHEME_NAME");

                    Log.d("dsafergr", "fdghfghfgh"+scheme_name);
                    HashMap<String, String> scheme = new HashMap<String, String>();
                    scheme.put(TAG_ID, id);
                    scheme.put(TAG_POSTNAME, maxage);
                    scheme.put(TAG_VACANCY, minage);
                    scheme.put(TAG_LASTDATE,scheme_name);


                    schemeList.add(scheme);
                }
            }

            // Built over the whole schemeList on each call, so rows from an earlier call would
            // appear again.
            ListAdapter adapter = new SimpleAdapter(
                    Job_Navigation.this, schemeList, R.layout.list_item_newjobs,
                    new String[]{TAG_ID, TAG_POSTNAME, TAG_VACANCY, TAG_CREATED, TAG_LASTDATE},
                    new int[]{R.id.id, R.id.postname, R.id.vacancy, R.id.created, R.id.last_date});

            list.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();

        }
            }


    // fetch the schemes matching the filter from the server
    public void getData() {
        // tag used to cancel the request
        String tag_string_req = "req_login";
        String url = "http://www.schemes.example/schemeapp/scheme_details.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("aaaaa", "Login Response: " + response.toString());
                Log.d("bbbbcv", "cghcgjhc" + response.toString());



                showList(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("aaaa", "Login Error: " + error.getMessage());
            }
        }
        )
        {

            @Override
            protected Map<String, String> getParams() {
                // The split parts are only logged. For "10th&Graduate&", split drops the trailing
                // empty part and gives two parts, and the loop logs only "10th".
                String[] parts=paramid.split("&");
                for(int i=0; i<parts.length-1; i++)
                {
                    Log.d("ksdvkjwev", "kjblmsvdef1"+parts.length);

                    Log.d("ksdvkjwev", "kjblmsvdef"+parts[i]+"--");
                }
                // Posting the filter parameters
                Map<String, String> params = new HashMap<String, String>();
                // The whole '&'-joined string goes as one field. Volley form-encodes it, so
                // "Post%20Graduate&" is sent as "Post%2520Graduate%26".
                params.put("qualification", paramid);
                params.put("currentSubs", currentSubs);
                // age is whatever the Age field in FilterJob held, such as "2001-03-05".
                params.put("age", age);

                Log.d("kjbkj ", "jhvhj1"+paramid);
                Log.d("kjbkj ", "jhvhj2"+currentSubs);
                Log.d("dsafergr", "agehereis"+age);


                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.job__navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: ignore repeated events from a long press
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
