/*
 * Lists the entries of one block whose photos were accepted, showing panchayat, village and school
 * names with the first photo decoded from Base64. onCreate reads block_code from the intent and
 * runs the query in a background task. onPostExecute hands a non-empty reply to disp_all, which
 * installs LstViewAdapter. Tapping any name or the photo in a row opens verify_selected_images for
 * that entry's sl_no.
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

public class image_accepted_report_block extends AppCompatActivity {

    ListView lstview;
    String block_code,block_nm;
    TextView lbl_block_nm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_accepted_report_block);
        lstview=findViewById(R.id.lst_image_accepted_report_block_lv1);
        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");
        // Only rows whose verified_img_by_dpm is 'Accept' are listed. The columns arrive as sl_no,
        // panchayat, village, school and image1, which getView reads as indexes 0 to 4.
        String qry="select sl_no,panchayat_name,village_name,school_name,image1 from data_capture where block_code='"+String.valueOf(block_code).replace("'","''")+"' and verified_img_by_dpm='Accept'";
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);
    }
    public void disp_all(String res)
    {
        // Each element is one entry; the adapter keeps this array, and onClick reads sl_no from
        // it.
        String arr[]=res.split(":::");
        if(arr.length>=1)
        {
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_image_accepted_block,
                    R.id.lbl_template_image_accepted_block_school_nm,arr);
            lstview.setAdapter(adapter);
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
            pd=ProgressDialog.show(image_accepted_report_block.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s)
        {
            // A first row with fewer than two "__" fields, including an empty reply, counts as no
            // data and shows the message dialog rather than the list.
            if(s.split(":::").length>=1) {
                if(s.split(":::")[0].split("__").length>1) {
                    image_accepted_report_block.this.disp_all(s);
                }
                else
                {Utility.msgdlg(image_accepted_report_block.this,"Jeevika","कोई डाटा नहीं मिला ।").show();}
            }
            else
            {Utility.msgdlg(image_accepted_report_block.this,"Jeevika","कोई डाटा नहीं मिला ।").show();}
            pd.dismiss();
        }
    }
    /**
     * The adapter is also the click listener for every row's views and finds the entry through the
     * position stored in the clicked view's tag.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements  View.OnClickListener{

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
        public View getView( int position, View convertView, ViewGroup parent){
            View rowView=convertView;
            // Views of a new row are looked up once and kept in a ViewHolder on the row's tag;
            // recycled rows reuse them.
            if(rowView==null){
                LayoutInflater inflater = ((LayoutInflater)context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                rowView = inflater.inflate(this.groupid, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.lbl_panch_nm = rowView.findViewById(R.id.lbl_template_image_accepted_block_panch_nm);
                viewHolder.lbl_vill_nm = rowView.findViewById(R.id.lbl_template_image_accepted_block_vill_nm);
                viewHolder.lbl_school_nm = rowView.findViewById(R.id.lbl_template_image_accepted_block_school_nm);
                viewHolder.img1= rowView.findViewById(R.id.img_template_image_accepted_block_level_img1);
                rowView.setTag(viewHolder);
            }else
                viewHolder = (ViewHolder) rowView.getTag();

            String[] items=item_list[position].split("__");
            viewHolder.lbl_panch_nm.setText(items[1]);
            viewHolder.lbl_vill_nm.setText(items[2]);
            viewHolder.lbl_school_nm.setText(items[3]);
            // The photo is decoded from Base64 on the UI thread each time the row is bound.
            viewHolder.img1.setImageBitmap(decodeBase64(items[4]));
            // Listeners and tags are set on every bind, not only when a row is inflated, because a
            // recycled row may now show a different position.
            viewHolder.lbl_panch_nm.setOnClickListener(this);
            viewHolder.lbl_school_nm.setOnClickListener(this);
            viewHolder.lbl_vill_nm.setOnClickListener(this);
            viewHolder.img1.setOnClickListener(this);
            // The row position is kept in each view's tag for onClick
            viewHolder.lbl_panch_nm.setTag(position);
            viewHolder.lbl_school_nm.setTag(position);
            viewHolder.lbl_vill_nm.setTag(position);
            viewHolder.img1.setTag(position);

            return rowView;
        }

        @Override
        public void onClick(View v) {

            // Example: a tap in row 2 reads tag 2, takes field 0 of item_list[2] as sl_no and
            // passes it as the "sl_no" extra.
            int position=(Integer)v.getTag();
            String sl_no=item_list[position].split("__")[0];
            Intent intent=new Intent(image_accepted_report_block.this,verify_selected_images.class);
            intent.putExtra("sl_no",sl_no);
            startActivity(intent);
        }

        ViewHolder viewHolder;
        class ViewHolder{
            public TextView lbl_panch_nm;
            public TextView lbl_vill_nm;
            public TextView lbl_school_nm;
            ImageView img1;
            RadioButton rdo_accept,rdo_reject;
        }
        /**
         * Base64.DEFAULT decoding accepts text that contains line breaks. BitmapFactory returns
         * null for bytes that are not an image, and the ImageView then shows nothing.
         */
        public Bitmap decodeBase64(String input)
        {

            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);

            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        }

    }
}
