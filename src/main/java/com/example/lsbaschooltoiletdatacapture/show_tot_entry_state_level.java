/*
 * Lists captured school entries, filtered by the verification state in verified_img_by_dpm, and
 * opens the image verification screen for the row the user taps. onCreate builds one SQL query
 * from the "flag" extra and runs it on myclass_show_all_data. The reply is one string with rows
 * separated by ":::" and fields by "__". onPostExecute passes it to disp_all, which binds every
 * row to LstViewAdapter. A tap on any label of a row sends that row's sl_no to
 * verify_selected_images.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public  class show_tot_entry_state_level extends AppCompatActivity {
    ListView lstview;
    TextView lbl_msg;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_tot_entry_state_level);
        lstview=findViewById(R.id.lst_show_tot_entry_state_level_lv1);
        lbl_msg=findViewById(R.id.lbl_show_tot_entry_state_level_msg);

        // The flag comes in as a string extra, so a missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException before any view is filled.
        int flag= Integer.parseInt(getIntent().getStringExtra("flag"));
        String msg=getIntent().getStringExtra("msg");
        lbl_msg.setText(msg);
        // The select order is a contract with the adapter: sl_no is field 0, and district, block,
        // panchayat, village and school are fields 1 to 5. The trailing space lets a WHERE or
        // ORDER BY clause be appended directly.
        String qry="select t1.sl_no,DISTRICT_NAME,BLOCK_NAME," +
                "panchayat_name,village_name,school_name " +
                "from data_capture t1 " +
                "join m_district t2 on t1.dist_code=t2.DISTRICT_ID " +
                "join m_block t3 on t1.block_code=t3.BLOCK_ID ";
        // Flag 2 keeps rows with any verification value, 3 keeps rows with none, 4 keeps 'Accept'
        // and 5 keeps 'Reject'. Any other number, such as 1, adds no WHERE clause and lists every
        // entry.
        if(flag==2){
            qry=qry+"where verified_img_by_dpm is not null ";
        }
        else if(flag==3){
            qry=qry+"where verified_img_by_dpm is null ";
        }
        else if(flag==4){
            qry=qry+"where verified_img_by_dpm='Accept' ";
        }
        else if(flag==5){
            qry=qry+"where verified_img_by_dpm='Reject' ";
        }
        qry=qry+" order by DISTRICT_NAME,BLOCK_NAME,village_name,panchayat_name,school_name";

        myclass_show_all_data task=new myclass_show_all_data();
        task.execute(qry);
    }
    /**
     * Shows a blocking progress dialog, fetches the rows off the UI thread, then binds them or
     * reports that no data was found.
     */
    class myclass_show_all_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql(params[0]);
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_tot_entry_state_level.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {

            // The reply counts as data only when its first row splits on "__" into more than one
            // field. For example, "7__D__B__P__V__S:::…" passes, while an empty reply or a plain
            // message with no "__" falls through to the dialog.
            if(s.split(":::").length>=1 && s.split(":::")[0].split("__").length>1) {
                disp_all(s);
            }
            else{
                Utility.msgdlg(show_tot_entry_state_level.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            }
            // The dialog is dismissed on both branches, after the list or the message has been set
            // up.
            pd.dismiss();

        }
    }
    /**
     * Holds the raw row strings and splits each one again every time a row is bound. It also acts
     * as the click listener for every label.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener{
        String[] item_list;
        Context context;
        int groupid;
        ArrayList<String> desc;
        /**
         * groupid is the row layout that getView inflates. textViewResourceId is only handed to
         * ArrayAdapter.
         */
        public LstViewAdapter(Context context, int groupid, int textViewResourceId,String[] item_list) {
            super(context, groupid, textViewResourceId, item_list);
            this.context = context;
            this.groupid = groupid;
            this.item_list = item_list;
        }
        class ViewHolder {
            public TextView lbl_dist_nm,lbl_block_nm,lbl_panch_nm,lbl_vill_nm,lbl_school_nm;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            // A recycled row keeps the ViewHolder in its tag, so the five lookups run only when a
            // row is first inflated.
            if(rowView==null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView= inflater.inflate(groupid, parent, false);
                ViewHolder viewHolder =  new ViewHolder();
                viewHolder.lbl_dist_nm=rowView.findViewById(R.id.lbl_template_show_tot_entry_state_level_dist_nm);
                viewHolder.lbl_block_nm=rowView.findViewById(R.id.lbl_template_show_tot_entry_state_level_block_nm);
                viewHolder.lbl_panch_nm=rowView.findViewById(R.id.lbl_template_show_tot_entry_state_level_panch_nm);
                viewHolder.lbl_vill_nm=rowView.findViewById(R.id.lbl_template_show_tot_entry_state_level_vill_nm);
                viewHolder.lbl_school_nm=rowView.findViewById(R.id.lbl_template_show_tot_entry_state_level_school_nm);
                rowView.setTag(viewHolder);
            }
            final ViewHolder holder = (ViewHolder) rowView.getTag();
            // A row with fewer than six "__" fields throws ArrayIndexOutOfBoundsException here,
            // because indexes 1 to 5 are read without checks.
            String[] items=item_list[position].split("__");
            holder.lbl_dist_nm.setText(items[1]);
            holder.lbl_block_nm.setText(items[2]);
            holder.lbl_panch_nm.setText(items[3]);
            holder.lbl_vill_nm.setText(items[4]);
            holder.lbl_school_nm.setText(items[5]);

            holder.lbl_dist_nm.setOnClickListener(this);
            holder.lbl_block_nm.setOnClickListener(this);
            holder.lbl_panch_nm.setOnClickListener(this);
            holder.lbl_school_nm.setOnClickListener(this);
            holder.lbl_vill_nm.setOnClickListener(this);

            // The position tag is reset on every bind because a recycled label may now show a
            // different row. onClick depends on it to find the row.
            holder.lbl_dist_nm.setTag(position);
            holder.lbl_block_nm.setTag(position);
            holder.lbl_panch_nm.setTag(position);
            holder.lbl_school_nm.setTag(position);
            holder.lbl_vill_nm.setTag(position);

            return rowView;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the list position, and field 0 of that row is sl_no. For example, row
            // "42__…" starts verify_selected_images with sl_no "42".
            int position = (int) v.getTag();
            String sl_no=item_list[position].split("__")[0];
            Intent obj=new Intent(show_tot_entry_state_level.this,verify_selected_images.class);
            obj.putExtra("sl_no",sl_no);
            startActivity(obj);

        }
        /**
         * Decodes Base64 text with DEFAULT flags into bytes and then into a Bitmap. BitmapFactory
         * returns null when the bytes are not a decodable image.
         */
        public Bitmap decodeBase64(String input)
        {
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory
                    .decodeByteArray(decodedByte, 0, decodedByte.length);
        }
    } //LstView Ends Here.
    /**
     * Builds a new adapter from every ":::" row of the reply, replacing any list shown before.
     */
    public void disp_all(String s){
        String[] arr=s.split(":::");
        if(arr.length>=1){
            LstViewAdapter adp=new LstViewAdapter(show_tot_entry_state_level.this,R.layout.template_show_tot_entry_state_level,R.id.lbl_template_show_tot_entry_state_level_dist_nm,arr);
            lstview.setAdapter(adp);
        }
        else{
            lstview.setAdapter(null);
        }
    }
}
