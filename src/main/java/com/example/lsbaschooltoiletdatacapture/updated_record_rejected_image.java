/*
 * Lets a user retake the three toilet photos of the one record identified by sl_no and save them
 * back. onCreate restores any photos kept across recreation, loads the record's panchayat, village
 * and school names in the background, and connects the three image views to the camera. A tap sets
 * flag to the slot being filled before the camera starts, and onActivityResult uses that flag to
 * choose which bitmap and view get the returned image. Update runs only when all three bitmaps
 * exist. It stores them Base64 encoded, clears verified_img_by_dpm, and on success opens the
 * rejected-records list again for the same block_code.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class updated_record_rejected_image extends AppCompatActivity {

    TextView lbl_panch_nm,lbl_vill_nm,lbl_school_nm;
    ImageView img1,img2,img3;
    Button btn_update;
    Bitmap bm_img1,bm_img2,bm_img3;
    /**
     * The image slot, 1 to 3, that the next camera result fills. It is 0 until a slot is tapped,
     * and a result that arrives then changes nothing.
     */
    int flag;
    /**
     * Key of the record being edited, taken from the starting Intent. Both the name lookup and the
     * update query use it.
     */
    String sl_no;
    /**
     * Passed along only so the list screen opened after a save shows the same block.
     */
    String block_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updated_record_rejected_image);

        lbl_panch_nm=findViewById(R.id.lbl_update_record_rejected_image_panc_nm);
        lbl_vill_nm=findViewById(R.id.lbl_update_record_rejected_image_vill_nm);
        lbl_school_nm=findViewById(R.id.lbl_update_record_rejected_image_school_nm);

        img1=findViewById(R.id.img_update_record_rejected_image_img1);
        img2=findViewById(R.id.img_update_record_rejected_image_img2);
        img3=findViewById(R.id.img_update_record_rejected_image_img3);

        if(savedInstanceState!=null)
        {
            // made anew while the camera was open: the photos taken and the one on its way stay
            flag=savedInstanceState.getInt("flag");
            bm_img1=savedInstanceState.getParcelable("bm_img1");
            bm_img2=savedInstanceState.getParcelable("bm_img2");
            bm_img3=savedInstanceState.getParcelable("bm_img3");
            img1.setImageBitmap(bm_img1);
            img2.setImageBitmap(bm_img2);
            img3.setImageBitmap(bm_img3);
        }

        btn_update=findViewById(R.id.btn_update_record_rejected_image_update);

        sl_no=getIntent().getStringExtra("sl_no");
        block_code=getIntent().getStringExtra("block_code");

        // Expects a single row whose three fields come back in panchayat, village, school order.
        String qry="select panchayat_name,village_name,school_name from data_capture where sl_no='"+sl_no+"'";
        myclass_fetch_data m1=new myclass_fetch_data();

        m1.execute(qry);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()==true)
                {
                    // Each bitmap becomes JPEG Base64 text, which is placed directly in the update
                    // statement.
                    String image1=encodeTobase64(bm_img1);
                    String image2=encodeTobase64(bm_img2);
                    String image3=encodeTobase64(bm_img3);
                    // Setting verified_img_by_dpm to null moves the record back into the
                    // not-verified count on the state report.
                    String qry="update data_capture set image1='"+image1+"',image2='"+image2+"',image3='"+image3+"',verified_img_by_dpm=null where sl_no='"+sl_no+"'";
                    myclass_update_data m1=new myclass_update_data();
                    m1.execute(qry);
                }
            }
        });


        img1.setOnClickListener(new View.OnClickListener() {


            @Override


            public void onClick(View v) {


                // Set before the camera starts; onActivityResult reads it to send the result to
                // slot 1.
                flag=1;

                try{

                    Intent cam=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // All three slots share request code 0. flag, not the request code, tells them
                    // apart.
                    startActivityForResult(cam,0);

                }

                catch(Exception ex)

                {

                    // If no app can handle the capture Intent, the exception text is shown
                    // instead.
                    Toast.makeText(updated_record_rejected_image.this,""+ex, Toast.LENGTH_LONG).show();

                }

            }


        });


        img2.setOnClickListener(new View.OnClickListener() {


            @Override


            public void onClick(View v) {

                flag=2;

                Intent cam=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                try{

                    startActivityForResult(cam,0);

                }

                catch(Exception ex)

                {

                    Toast.makeText(updated_record_rejected_image.this,""+ex, Toast.LENGTH_LONG).show();

                }

            }


        });


        img3.setOnClickListener(new View.OnClickListener() {


            @Override


            public void onClick(View v) {


                flag=3;

                Intent cam=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                try{

                    startActivityForResult(cam,0);

                }

                catch(Exception ex)

                {

                    Toast.makeText(updated_record_rejected_image.this,""+ex, Toast.LENGTH_LONG).show();

                }

            }


        });


    }


    /**
     * Returns true only when all three bitmaps are set. Otherwise it shows a dialog asking for
     * three images and returns false. The local flag hides the field of the same name, so the slot
     * stays as it was.
     */
    boolean validate()
    {
        boolean flag=true;
        String msg="";



        if(bm_img1==null || bm_img2==null || bm_img3==null)

        {

            flag=false;

            msg="Capture Three Images of School toilet";

        }

        if(!flag)

        {

            Utility.msgdlg(updated_record_rejected_image.this,"LSBA (Jeevika)",msg).show();

        }

        return flag;

    }

    /**
     * Shows a progress dialog while the names are looked up, then fills the three labels.
     */
    class myclass_fetch_data extends AsyncTask<String, String, String> {


        ProgressDialog pd;

        ArrayList<String> al=new ArrayList<>();

        String []arr;



        @Override

        protected String doInBackground(String... params) {

            return Connectivity.get_one_row_sql(params[0]);

        }





        @Override

        protected void onPreExecute(){

            pd=ProgressDialog.show(updated_record_rejected_image.this,"ProgressDialog","Wait for a few Seconds");

        }





        @Override

        protected void onPostExecute(String res){

            pd.dismiss();

            arr=res.split("__");



            // A result with fewer than three fields, such as an empty answer, blanks all three
            // labels.
            if(arr.length>=3)

            {

                lbl_panch_nm.setText(arr[0]);

                lbl_vill_nm.setText(arr[1]);

                lbl_school_nm.setText(arr[2]);

            }

            else

            {

                lbl_panch_nm.setText("");

                lbl_vill_nm.setText("");

                lbl_school_nm.setText("");

            }

        }

    }

    /**
     * Runs the update. Only "1" counts as success; any other text is shown to the user unchanged.
     */
    class myclass_update_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.save_record_sql(params[0]);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(updated_record_rejected_image.this,"ProgressDialog","Save Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            if(res.equals("1"))
            {
                AlertDialog.Builder bldr=Utility.msgdlg(updated_record_rejected_image.this,"LSBA (JEEViKA)","Successfully Updated Images.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)

                    {

                        // The screen finishes right after opening the list, so Back does not
                        // return to the saved record.
                        Intent intent=new Intent(updated_record_rejected_image.this,show_records_rejected_image.class);
                        intent.putExtra("block_code",block_code);
                        startActivity(intent);
                        updated_record_rejected_image.this.finish();


                    }
                });


                bldr.show();


            }
            else
            {
                Utility.msgdlg(updated_record_rejected_image.this,"LSBA (Jeevika)",res).show();
            }
        }
    }


    /**
     * The camera returns a small image in the "data" extra. If no Intent or no such extra comes
     * back, as after cancelling, the exception is caught and every slot keeps its image.
     */
    @Override


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        try{

            Bitmap bm=(Bitmap)data.getExtras().get("data");

            if(flag==1)

            {

                bm_img1=bm;

                img1.setImageBitmap(bm_img1);

            }

            if(flag==2)

            {

                bm_img2=bm;

                img2.setImageBitmap(bm_img2);

            }

            if(flag==3)

            {

                bm_img3=bm;

                img3.setImageBitmap(bm_img3);

            }
        }
        catch (Exception ex)
        {

        }

    }


    /**
     * Saves flag and all three bitmaps so that a recreation while the camera is open loses neither
     * the photos taken nor the slot waiting for a result.
     */
    @Override

    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putInt("flag",flag);

        outState.putParcelable("bm_img1",bm_img1);

        outState.putParcelable("bm_img2",bm_img2);

        outState.putParcelable("bm_img3",bm_img3);

    }


    /**
     * Compresses at JPEG quality 100 and Base64-encodes with the DEFAULT flags, which insert line
     * breaks into the text. image must not be null; validate ensures this before the update calls
     * it.
     */
    public  String encodeTobase64(Bitmap image)

    {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        return Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);

    }


}
