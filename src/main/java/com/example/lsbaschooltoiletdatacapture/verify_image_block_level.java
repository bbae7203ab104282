/*
 * Lists the schools of one block whose first image has no verification decision yet, and opens the
 * detail screen for the row the user taps. onCreate builds the query from the block code in the
 * intent and hands it to the background task. The task's onPostExecute either passes the result to
 * disp_all, which binds it through LstViewAdapter, or shows a no-data dialog. The adapter also
 * handles clicks: each clickable view carries its row position as a tag, which onClick uses to
 * find that row's sl_no. Back navigation reopens the block screen with the same block code and
 * name.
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

public class verify_image_block_level extends AppCompatActivity {
    TextView lbl_block_nm;
    ListView lstview;
    String block_code="",block_nm="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_image_block_level);
        lstview=findViewById(R.id.lst_verify_image_block_level_lv1);
        block_code=getIntent().getStringExtra("block_code");
        block_nm=getIntent().getStringExtra("block_nm");
        // Only rows with verified_img_by_dpm NULL are listed. The column order fixes the field
        // indexes that getView and onClick read: 0 sl_no, 1 panchayat, 2 village, 3 school, 4
        // image.
        String qry="select sl_no,panchayat_name,village_name,school_name,image1 from data_capture where block_code='"+sql_text(block_code)+"' and verified_img_by_dpm is NULL";
        myclass_show_all_data task=new myclass_show_all_data();
        task.execute(qry);

    }
    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String sql_text(String value)
    {
        // For example, O'Neil becomes O''Neil; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
    public void disp_all(String res)
    {
        // Each ":::" chunk becomes one list item; splitting an item into its fields is left to
        // getView.
        String[] arr=res.split(":::");
        if(arr.length>=1)
        {
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_verify_image_block_level,R.id.lbl_template_verify_image_block_level_school_nm,arr);
            lstview.setAdapter(adapter);
        }
        else
            lstview.setAdapter(null);
    }
    class myclass_show_all_data extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql(params[0]);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(verify_image_block_level.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // The first row must split on "__" into at least two fields. For example, an empty
            // result "" splits to [""], whose inner split has length 1, so the no-data dialog
            // appears instead of an empty list.
            if(s.split(":::").length>=1 && s.split(":::")[0].split("__").length>1 )
                disp_all(s);
            else
                Utility.msgdlg(verify_image_block_level.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            // The progress dialog is dismissed on both branches.
            pd.dismiss();
        }
    }
    @Override
    public void onBackPressed() {
        // The block code and name are passed back so the previous screen can rebuild the same
        // block; finish removes this screen from the stack.
        Intent i = new Intent(this, block_level_img_verification.class);
        i.putExtra("block_code",block_code);
        i.putExtra("block_nm",block_nm);
        startActivity(i);
        this.finish();
    }

    /**
     * The adapter doubles as the click listener for all four views in every row.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowview=convertView;

            // A row is inflated only when no recycled view is supplied, and its views are cached
            // in a ViewHolder tag so reused rows skip findViewById.
            if (rowview == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowview = inflater.inflate(groupid, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.lbl_panch_nm = rowview.findViewById(R.id.lbl_template_verify_image_block_level_panch_nm);
                viewHolder.lbl_vill_nm = rowview.findViewById(R.id.lbl_template_verify_image_block_level_vill_nm);
                viewHolder.lbl_school_nm = rowview.findViewById(R.id.lbl_template_verify_image_block_level_school_nm);
                viewHolder.img1 = rowview.findViewById(R.id.img_template_verify_image_block_level_img1);


                rowview.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) rowview.getTag();
            String[] arr=item_list[position].split("__");
            holder.lbl_panch_nm.setText(arr[1]);
            holder.lbl_vill_nm.setText(arr[2]);
            holder.lbl_school_nm.setText(arr[3]);
            holder.img1.setImageBitmap(decodeBase64(arr[4]));
            holder.lbl_panch_nm.setOnClickListener(this);
            holder.lbl_school_nm.setOnClickListener(this);
            holder.lbl_vill_nm.setOnClickListener(this);
            holder.img1.setOnClickListener(this);
            // The tags are reset on every call because a recycled row may now show a different
            // position; onClick reads the position back from whichever view was tapped.
            holder.lbl_panch_nm.setTag(position);
            holder.lbl_school_nm.setTag(position);
            holder.lbl_vill_nm.setTag(position);
            holder.img1.setTag(position);
            return rowview;
        }
        class ViewHolder {
            public TextView lbl_panch_nm;
            public TextView lbl_vill_nm;
            public TextView lbl_school_nm;
            ImageView img1;
            RadioButton rdo_accept,rdo_reject;
        }
        @Override
        public void onClick(View v) {
            int position=(Integer)v.getTag();
            String[] details=item_list[position].split("__");
            // Only sl_no is passed; the detail screen queries the full record itself.
            String sl_no=details[0];
            Intent i = new Intent(verify_image_block_level.this, verify_selected_images.class);
            i.putExtra("sl_no",sl_no);
            startActivity(i);
        }
        public Bitmap decodeBase64(String input)
        {
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // which leaves the ImageView empty.
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory
                    .decodeByteArray(decodedByte, 0, decodedByte.length);
        }
    }
}
