/*
 * Lists the schools of one block whose image was rejected in verified_img_by_dpm, each row showing
 * panchayat, village, school name and the stored image. A background task runs the query with a
 * progress dialog, then disp_all wraps the returned rows in an adapter. Tapping a row opens
 * updated_record_rejected_image with the row's sl_no and this screen's block_code, and closes this
 * list. The block_code field is read both in onCreate and in the adapter's onClick.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class show_records_rejected_image extends AppCompatActivity {
        ListView lstview;
        TextView lbl_block_nm;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.show_records_rejected_image);
            lstview=findViewById(R.id.lst_show_records_rejected_image_lv1);
        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");
        // Quotes are doubled so a quote in block_code cannot end the SQL literal. The selected
        // columns give the field order that getView and onClick depend on.
        String qry="select sl_no,panchayat_name,village_name,school_name,image1 from data_capture where block_code='"+String.valueOf(block_code).replace("'","''")+"' and verified_img_by_dpm ='Reject'";
        myclass_show_all_data task1=new myclass_show_all_data();
        task1.execute(qry);
    }
    public void disp_all(String res){
        // rows are separated by ":::", columns by "__"
        String aa[]=res.split(":::");
        if(aa.length>=1){
            // The school-name id is the TextView that ArrayAdapter itself would fill. getView
            // replaces that behaviour by setting all fields from the split row.
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_show_records_rejected_image,R.id.lbl_template_show_records_rejected_image_school_nm,aa);
            lstview.setAdapter(adapter);
        }
        else{
            lstview.setAdapter(null);
        }
    }
    class  myclass_show_all_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql(params[0]);
        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(show_records_rejected_image.this, "ProgressDialog", "Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String result) {
            // Rows are shown only when the first row has at least two "__" columns. Otherwise, for
            // example with an empty result, the no-data message dialog is shown.
            if (result.split(":::").length>=1 && result.split(":::")[0].split("__").length>1){
                disp_all(result);
            }
            else{
                Utility.msgdlg(show_records_rejected_image.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            }
            pd.dismiss();
        }
    }
    class LstViewAdapter extends ArrayAdapter<String> implements  View.OnClickListener {
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int groupid, int id, String[] list) {
            super(context, groupid, id, list);
            this.context = context;
            this.groupid=groupid;
            this.item_list=list;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)  {
            final ViewHolder holder;
            View rowView = convertView;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Views are inflated only for new rows, and their children are cached in a ViewHolder
            // on the row's tag for reuse.
            if (rowView == null) {
                rowView = inflater.inflate(groupid, parent, false);
                holder = new ViewHolder();
                holder.lbl_panch_nm = rowView.findViewById(R.id.lbl_template_show_records_rejected_image_panch_nm);
                holder.lbl_vill_nm = rowView.findViewById(R.id.lbl_template_show_records_rejected_image_vill_nm);
                holder.lbl_school_nm = rowView.findViewById(R.id.lbl_template_show_records_rejected_image_school_nm);
                holder.img1=rowView.findViewById(R.id.img_template_show_records_rejected_image_img1);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // The fields come in the query's order: 0 sl_no, 1 panchayat, 2 village, 3 school, 4
            // Base64 image.
            String temp[]=item_list[position].split("__");
            holder.lbl_panch_nm.setText(temp[1]);
            holder.lbl_vill_nm.setText(temp[2]);
            holder.lbl_school_nm.setText(temp[3]);
            holder.img1.setImageBitmap(decodeBase64(temp[4]));

            holder.lbl_panch_nm.setOnClickListener(this);
            holder.lbl_school_nm.setOnClickListener(this);
            holder.lbl_vill_nm.setOnClickListener(this);
            holder.img1.setOnClickListener(this);

            // The tags are refreshed on every call because a recycled view may carry an older
            // position. onClick turns the tag back into an index into item_list.
            holder.lbl_panch_nm.setTag(position);
            holder.lbl_school_nm.setTag(position);
            holder.lbl_vill_nm.setTag(position);
            holder.img1.setTag(position);
            return rowView;
        }
        Context context;
        String [] item_list;
        int groupid;
        @Override
        public void onClick(View v) {
            int int_pos=(int)v.getTag();
            String temp[]=item_list[int_pos].split("__");
            String sl_no=temp[0];
            // The update screen gets both sl_no and block_code, unlike the other lists, which send
            // only sl_no.
            Intent intent=new Intent(show_records_rejected_image.this, updated_record_rejected_image.class);
            intent.putExtra("sl_no",sl_no);
            intent.putExtra("block_code",block_code);

            startActivity(intent);
            // This list is closed after starting the update screen, so Back does not return to the
            // list as it was before the update.
            finish();
            return;
        }
        /**
         * Base64 text is decoded to bytes and then to a Bitmap. The result is null when the bytes
         * are not a readable image.
         */
        public Bitmap decodeBase64(String input) {
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            return  BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        }
        class ViewHolder {
            public TextView lbl_panch_nm;
            public TextView lbl_vill_nm;
            public TextView lbl_school_nm;
            RadioButton rdo_reject,rdo_accept;
            ImageView img1;
        }
    }
    /**
     * Holds the extras read in onCreate. The inner adapter reaches block_code through the outer
     * instance when a row is tapped.
     */
    String block_code,block_nm;
}
