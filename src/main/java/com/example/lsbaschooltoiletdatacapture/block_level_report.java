/*
 * Lists every data-capture entry for one block, whose code comes in as an intent extra. An
 * AsyncTask runs the query through Connectivity.get_records_sql off the UI thread; the reply holds
 * rows separated by ":::" and columns separated by "__". disp_all hands the raw row strings to
 * LstViewAdapter, which splits each row again when drawing it, and tapping a row shows that
 * entry's sl_no.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class block_level_report extends AppCompatActivity {
    ListView lstview;
    String arr[];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.block_level_report);
        String block_code=getIntent().getStringExtra("block_code");
        lstview=this.findViewById(R.id.lst_show_block_level_report_lv1);
        // Column order matters to the parsers below: block, panchayat, village, school, entry date
        // and sl_no at index 5. SQL Server style 105 formats the date as dd-mm-yyyy.
        String qry="select t2.block_name,panchayat_name,village_name,school_name, convert(varchar(20),t1.entry_date,105) entry_date,sl_no" +
                " from data_capture t1 join m_block t2 on t1.block_code=t2.BLOCK_ID " +
                "where t1.block_code='"+block_code+"'";
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);
    }
    //to show results
    class myclass_show_all_data extends AsyncTask <String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... param) {
            return Connectivity.get_records_sql(param[0]);
        }
        protected void onPreExecute() {
            pd= ProgressDialog.show(block_level_report.this, "ProgressDialog","Wait for a few Seconds");
        }
        protected void onPostExecute(String res) {
            // split always yields at least one element, so the real test is that the first row has
            // more than one "__" field; a one-field reply such as an error message shows the
            // no-data dialog instead.
            if (res.split(":::").length>=1 && res.split(":::")[0].split("__").length>1){
                disp_all(res);
            } else{
                Utility.msgdlg(block_level_report.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            }
            pd.dismiss();
        }
    }

    //display all results in listview
    public void disp_all(String s){
        ArrayList<String> al=new ArrayList<String>();
        String arr[]=s.split(":::");
        if (arr.length>=1){

            for (String s1:arr){
                al.add(s1);
            }
            // The adapter gets the unsplit row strings and splits them itself for each row it
            // draws.
            LstViewAdapter adapter = new LstViewAdapter(block_level_report.this, R.layout.template_show_block_level_report, R.id.txt_template_show_block_level_report_block, arr);
            lstview.setAdapter(adapter);
            this.lstview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
                    // Index 5 is sl_no, the last column in the query, so a row like
                    // "B__P__V__S__D__42" shows 42.
                    String entry_id=arr[i].split("__")[5];
                    Utility.msgdlg(block_level_report.this,"",entry_id).show();
                }
            });
        }else {
            lstview.setAdapter(null);
        }
    }

    //for listview
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list =item_list;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder=null;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Passing the parent with attachToRoot false lets the row keep its layout
                // parameters without being added to the list twice.
                rowView = inflater.inflate(groupid, parent, false);
                viewHolder=new ViewHolder();
                viewHolder.txt_block=rowView.findViewById(R.id.txt_template_show_block_level_report_block);
                viewHolder.txt_panch=rowView.findViewById(R.id.txt_template_show_block_level_report_panch);
                viewHolder.txt_vill=rowView.findViewById(R.id.txt_template_show_block_level_report_village);
                viewHolder.txt_school=rowView.findViewById(R.id.txt_template_show_block_level_report_school);
                viewHolder.txt_entry_date=rowView.findViewById(R.id.txt_template_show_block_level_report_entry_date);

                rowView.setTag(viewHolder);
            } else {
                viewHolder=(ViewHolder)rowView.getTag();
            }

            // Each row needs at least five "__" fields; the sixth, sl_no, is not shown here.
            String arr[]=item_list[position].split("__");

            viewHolder.txt_block.setText(arr[0]);
            viewHolder.txt_panch.setText(arr[1]);
            viewHolder.txt_vill.setText(arr[2]);
            viewHolder.txt_school.setText(arr[3]);
            viewHolder.txt_entry_date.setText(arr[4]);
            return rowView;
        }
        class ViewHolder {
            public TextView         txt_block,txt_panch,txt_vill,txt_school,txt_entry_date;
        }
    }
}
