/*
 * Shows state-wide counts of captured records and lets each count open a detail screen. onCreate
 * sets up five underlined buttons, starts one background query that counts every row of
 * data_capture and splits the total by verified_img_by_dpm status, then registers the click
 * handlers. The count strings start as "0" and change only when the query result arrives, so a
 * click before then sends "0" in the message extra. Each handler sends a flag from "1" to "5" and
 * a label with the count it holds at that moment.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class state_level_report extends AppCompatActivity {

    Button btn_tot_entry,btn_verified,btn_not_verified,btn_accepted,btn_rejected;

    /**
     * Counts held as text and read by the click handlers when they build the message. They stay at
     * their previous values if the query result has fewer than five fields.
     */
    String tot_entry="0",verified="0",not_verified="0",accept="0",reject="0";

    @Override

    protected void onCreate(Bundle savedInstanceState)

    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.state_level_report);

        this.btn_tot_entry = findViewById(R.id.btn_state_level_report_tot_entry);

        this.btn_verified = findViewById(R.id.btn_state_level_report_verified);

        this.btn_not_verified = findViewById(R.id.btn_state_level_report_not_verified);

        this.btn_accepted = findViewById(R.id.btn_state_level_report_accepted);

        this.btn_rejected = findViewById(R.id.btn_state_level_report_rejected);



        // The underline makes the buttons look like links; OR-ing with the current flags keeps
        // whatever paint flags the button already had.
        this.btn_tot_entry.setPaintFlags(btn_tot_entry.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        this.btn_verified.setPaintFlags(btn_verified.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        this.btn_not_verified.setPaintFlags(btn_not_verified.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        this.btn_accepted.setPaintFlags(btn_accepted.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        this.btn_rejected.setPaintFlags(btn_rejected.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);



        // Returns one row with five columns: total, verified (any non-null status), not verified
        // (null status), accepted, rejected. onPostExecute depends on this order. Example: for 10
        // rows with 3 'Accept', 2 'Reject' and 5 null, the values are 10, 5, 5, 3, 2.
        String qry="select count(*) 'Total_Entry', sum(case when verified_img_by_dpm is not null then 1 else 0 end)'Verified',sum(case when verified_img_by_dpm is null then 1 else 0 end)'Not_Verified',sum(case when verified_img_by_dpm ='Accept' then 1 else 0 end)'Accepted',sum(case when verified_img_by_dpm ='Reject' then 1 else 0 end)'Rejected' from data_capture";

        myclass_show_counts m1=new myclass_show_counts();

        m1.execute(qry);

        this.btn_tot_entry.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v)

            {



                Intent intent=new Intent(state_level_report.this,show_tot_entry_state_level.class);

                // Each button sends its own flag, "1" here through "5" for rejected, so the
                // receiving screen can tell which count was opened.
                intent.putExtra("flag","1");

                // The count is read at click time, so it shows the query value only if the result
                // has already arrived.
                intent.putExtra("msg","Total Entry :"+tot_entry);

                startActivity(intent);

            }

        });



        this.btn_verified.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v)

            {

                Intent intent=new Intent(state_level_report.this,show_tot_entry_state_level.class);

                intent.putExtra("flag","2");

                intent.putExtra("msg","Verified :"+verified);

                startActivity(intent);



            }

        });



        this.btn_not_verified.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v)

            {

                Intent intent=new Intent(state_level_report.this,show_tot_entry_state_level.class);

                intent.putExtra("flag","3");

                intent.putExtra("msg","Not Verified :"+not_verified);

                startActivity(intent);

            }

        });



        this.btn_accepted.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v)

            {

                Intent intent=new Intent(state_level_report.this,show_tot_entry_state_level.class);

                intent.putExtra("flag","4");

                intent.putExtra("msg","Accepted :"+accept);

                startActivity(intent);

            }

        });



        this.btn_rejected.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v)

            {

                Intent intent=new Intent(state_level_report.this,show_tot_entry_state_level.class);

                intent.putExtra("flag","5");

                intent.putExtra("msg","Rejected :"+reject);

                startActivity(intent);

            }

        });

    }

    /**
     * Runs the count query off the main thread. onPostExecute runs on the main thread, which is
     * why the fields and button labels are set there.
     */
    class myclass_show_counts extends AsyncTask<String, String, String> {

        @Override

        protected String doInBackground(String... params) {

            // Only the first parameter is used. The helper's result is treated as a single row
            // whose fields are joined by "__".
            return Connectivity.get_one_row_sql(params[0]);

        }

        @Override

        protected void onPostExecute(String res) {

            String[] arr=res.split("__");

            // With fewer than five fields, both the counts and the button labels keep their
            // previous values.
            if(arr.length>=5)

            {

                tot_entry=arr[0];

                verified=arr[1];

                not_verified=arr[2];

                accept=arr[3];

                reject=arr[4];


                // Puts the label and the count on separate lines with a blank line between them,
                // e.g. "Total Entry", blank, "10".
                btn_tot_entry.setText("Total Entry \n\n"+arr[0]);

                btn_verified.setText("Verified\n\n"+arr[1]);

                btn_not_verified.setText("Not Verified\n\n"+arr[2]);

                btn_accepted.setText("Accepted\n\n"+arr[3]);

                btn_rejected.setText("Rejected\n\n"+arr[4]);

            }

        }

    }

}
