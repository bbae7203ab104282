/*
 * Shows one block's image-verification counts and links each count to its own detail screen. The
 * block code and name come in as intent extras; the code filters an aggregate SQL query that an
 * AsyncTask sends through Connectivity.get_records_sql off the UI thread. The reply is a single
 * row whose "__"-separated fields fill the four count labels in the order the query selects them.
 * Each tappable row forwards the block code and the displayed block name to the next activity.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

//This activity is to display block level statistics for image verification by DPM
public class block_level_img_verification extends AppCompatActivity {
    TextView lbl_accepted,lbl_not_verified,lbl_rejected,lbl_tot_entry,lbl_block_nm;
    LinearLayout lin_accepted,lin_not_verified,lin_rejected,lin_tot_entry;
    String block_nm,block_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.block_level_img_verification);
        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");

        lin_tot_entry=this.findViewById(R.id.lin_block_level_img_verification_tot_entry);
        lin_not_verified=this.findViewById(R.id.lin_block_level_img_verification_not_verified);
        lin_accepted=this.findViewById(R.id.lin_block_level_img_verification_accepted);
        lin_rejected=this.findViewById(R.id.lin_block_level_img_verification_rejected);

        lbl_block_nm=this.findViewById(R.id.lbl_block_level_img_verification_block_nm);
        lbl_tot_entry=this.findViewById(R.id.lbl_block_level_img_verification_tot_entry);
        lbl_not_verified=this.findViewById(R.id.lbl_block_level_img_verification_not_verified);
        lbl_accepted=this.findViewById(R.id.lbl_block_level_img_verification_accepted);
        lbl_rejected=this.findViewById(R.id.lbl_block_level_img_verification_rejected);

        lbl_block_nm.setText(block_nm);
        // A null verified_img_by_dpm counts as not verified; any value other than 'Accept',
        // 'Reject' or null is counted only in the total, so the three parts may add up to less
        // than it.
        String qry="select  sum(case when verified_img_by_dpm='Accept'  then 1 else 0 end)'Accepted'," +
                "sum(case when verified_img_by_dpm='Reject' then 1 else 0 end) 'Rejected', sum(case when verified_img_by_dpm is null  then 1 else 0 end) 'Not Verified'," +
                "count(t1.block_code) 'Total Entry'" +
                " from data_capture t1 join m_block t2 on t1.block_code=t2.BLOCK_ID " +
                "where t2.BLOCK_ID='"+block_code+"'";
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);

        lin_tot_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(block_level_img_verification.this,show_tot_entry.class);
                intent.putExtra("block_code",block_code);
                intent.putExtra("block_nm",lbl_block_nm.getText().toString());
                startActivity(intent);
            }
        });
        lin_not_verified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(block_level_img_verification.this,verify_image_block_level.class);
                intent.putExtra("block_code",block_code);
                intent.putExtra("block_nm",lbl_block_nm.getText().toString());
                startActivity(intent);
                // This screen finishes when the unverified list opens, so Back from that list does
                // not land here, and coming back means launching this screen again, which re-runs
                // the query.
                finish();
            }
        });
        lin_accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(block_level_img_verification.this,image_accepted_report_block.class);
                intent.putExtra("block_code",block_code);
                intent.putExtra("block_nm",lbl_block_nm.getText().toString());
                startActivity(intent);
            }
        });
        lin_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(block_level_img_verification.this,image_rejected_report_block.class);
                intent.putExtra("block_code",block_code);
                intent.putExtra("block_nm",lbl_block_nm.getText().toString());
                startActivity(intent);
            }
        });
    }

    //to show results
    class myclass_show_all_data extends AsyncTask <String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... param) {
            // Runs on a worker thread; the returned string is handed to onPostExecute on the UI
            // thread.
            return Connectivity.get_records_sql(param[0]);
        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(block_level_img_verification.this, "ProgressDialog","Wait for a few Seconds");
        }
        protected void onPostExecute(String res) {
            // Field order follows the SELECT list: accepted, rejected, not verified, total. A
            // reply such as "3__1__5__9" sets those four labels to 3, 1, 5 and 9.
            String arr[]=res.split("__");
            if (arr.length>=4){
                lbl_accepted.setText(arr[0]);
                lbl_rejected.setText(arr[1]);
                lbl_not_verified.setText(arr[2]);
                lbl_tot_entry.setText(arr[3]);
            } else{
                // Fewer than four fields, such as a single error text, shows a no-data dialog and
                // leaves the labels as they were.
                Utility.msgdlg(block_level_img_verification.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            }
            // The progress dialog is dismissed on both branches, after the labels or the message
            // are set.
            pd.dismiss();
        }
    }
}
