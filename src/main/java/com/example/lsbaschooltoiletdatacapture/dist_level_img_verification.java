/*
 * Shows a per-block summary of photo verification for one district, one list row per block with
 * its accepted, rejected, unverified and total counts. onCreate reads dist_code from the intent
 * and runs the grouped query in a background task. Its onPostExecute passes a non-empty reply to
 * disp_all, which binds LstViewAdapter and opens block_level_img_verification for a tapped block.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class dist_level_img_verification extends AppCompatActivity {
    ListView lstview;
    String[] arr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_level_img_verification);
        // String.valueOf turns a missing extra into the text "null" before quote doubling.
        String dist_code=getIntent().getStringExtra("dist_code");
        lstview=findViewById(R.id.lst_dist_level_img_verification_lv1);
        // Each result row is BLOCK_ID, BLOCK_NAME, Accepted, Rejected, Not Verified and Total. The
        // three counts cover only 'Accept', 'Reject' and null, so any other value in
        // verified_img_by_dpm counts toward the total alone.
        String qry="select t2.BLOCK_ID, t2.BLOCK_NAME,sum(case when verified_img_by_dpm='Accept'  then 1 else 0 end)'Accepted',sum(case when verified_img_by_dpm='Reject' then 1 else 0 end) 'Rejected', sum(case when verified_img_by_dpm is null  then 1 else 0 end) 'Not Verified',count(t1.block_code) 'Total Entry' from data_capture t1 join m_block t2 on t1.block_code=t2.BLOCK_ID where dist_code='"+String.valueOf(dist_code).replace("'","''")+"' group by BLOCK_NAME,BLOCK_ID order by BLOCK_NAME";
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);

    }
    public void disp_all(String res)
    {

        // Rows of the reply in query order; this local array, not the field, is what the adapter
        // and the click listener use.
        String arr[]=res.split(":::");
        if(arr.length>=1)
        {
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_dist_level_img_verification,
                    R.id.txt_template_dist_level_img_verify_block_nm,arr);
            lstview.setAdapter(adapter);
            lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the same array the adapter shows, so fields 0
                    // and 1 are that row's block id and name.
                    String block_id=arr[position].split("__")[0];
                    String block_nm=arr[position].split("__")[1];
                    Intent intent=new Intent(dist_level_img_verification.this,block_level_img_verification.class);
                    intent.putExtra("block_code",block_id);
                    intent.putExtra("block_nm",block_nm);
                    startActivity(intent);
                }
            });
        }
        else
        {
            lstview.setAdapter(null);
        }
    }
    class myclass_show_all_data  extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql(params[0]);
        }
        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(dist_level_img_verification.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s)
        {
            // Data counts as present when the first row has at least two "__"-separated fields; a
            // reply with no separator, such as an empty string, shows the message dialog instead.
            if(s.split(":::").length>=1) {
                if(s.split(":::")[0].split("__").length>1) {
                  dist_level_img_verification.this.disp_all(s);
                }
                else
                {Utility.msgdlg(dist_level_img_verification.this,"Jeevika","कोई डाटा नहीं मिला ।").show();}
            }
            else
            {Utility.msgdlg(dist_level_img_verification.this,"Jeevika","कोई डाटा नहीं मिला ।").show();}
            // The progress dialog closes after either branch.
            pd.dismiss();
        }
    }


    /**
     * Binds each row string to the row layout by splitting it into the six query columns.
     */
    class LstViewAdapter extends ArrayAdapter<String> {

        Context context;
        String[] item_list;
        int groupid;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg, int id, String[] item_list){
            super(context,vg, id, item_list);

            this.context=context;
            this.groupid=vg;
            this.item_list=item_list;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent){

            View rowView=convertView;
            // A new row view is inflated only when none is recycled; its TextViews are looked up
            // once and kept in a ViewHolder on the row's tag.
            if(rowView==null){
                LayoutInflater inflater = ((LayoutInflater)context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                rowView = inflater.inflate(this.groupid, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txt_block_nm = rowView.findViewById(R.id.txt_template_dist_level_img_verify_block_nm);
                viewHolder.txt_accepted = rowView.findViewById(R.id.txt_template_dist_level_img_verify_accepted);
                viewHolder.txt_rejected = rowView.findViewById(R.id.txt_template_dist_level_img_verify_rejected);
                viewHolder.txt_not_verified = rowView.findViewById(R.id.txt_template_dist_level_img_verify_not_verify);
                viewHolder.txt_tot_entry = rowView.findViewById(R.id.txt_template_dist_level_img_verify_tot_entry);


                rowView.setTag(viewHolder);
            }else
                viewHolder = (ViewHolder) rowView.getTag();

            // Field 0, the block id, is not shown. Example: "7__North__3__1__2__6" shows North
            // with 3 accepted, 1 rejected, 2 not verified and 6 in total.
            String[] items=item_list[position].split("__");

            viewHolder.txt_block_nm.setText(items[1]);
            viewHolder.txt_accepted.setText(items[2]);
            viewHolder.txt_rejected.setText(items[3]);
            viewHolder.txt_not_verified.setText(items[4]);
            viewHolder.txt_tot_entry.setText(items[5]);



            return rowView;
        }
        ViewHolder viewHolder;
        class ViewHolder{

            public TextView txt_block_nm;
            public TextView txt_accepted;
            public TextView txt_rejected;
            public TextView txt_not_verified;
            public TextView txt_tot_entry;

        }

    }
}
