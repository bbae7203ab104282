/*
 * Collects one school toilet record: a panchayat picked from a spinner, village and school names,
 * and three camera photos, then inserts it with location and user fields into data_capture.
 * onCreate wires the views, restores any photos from saved state and starts a background query
 * that fills the spinner. Each image tap stores a slot number in flag before launching the camera,
 * and onActivityResult puts the returned bitmap into that slot. Save runs validate, Base64-encodes
 * the three bitmaps, builds an INSERT and hands it to a second background task, which reports the
 * server reply.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class data_entry_page extends AppCompatActivity {
    Spinner cmb_panch_nm;
    EditText txt_vill_nm,txt_school_nm;
    /**
     * Set by the spinner listener from the selected row; both become empty when the placeholder
     * entry is chosen.
     */
    String panchayat_code,panchayat_nm;
    Button btn_save;
    ImageView img1,img2,img3;
    /**
     * Which image slot (1 to 3) the pending camera result belongs to, 0 until an image is tapped.
     * All three launches use request code 0, so this field is the only way to tell them apart.
     */
    int flag=0;
    /**
     * Photos held for saving; each stays null until its camera result arrives, and validate
     * refuses to save while any is null.
     */
    Bitmap bm_img1,bm_img2,bm_img3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_entry_page);
        cmb_panch_nm= findViewById(R.id.cmb_data_entry_page_panch_nm);
        txt_vill_nm= findViewById(R.id.txt_data_entry_page_vill_nm);
        txt_school_nm= findViewById(R.id.txt_data_entry_page_school_nm);
        btn_save= findViewById(R.id.btn_data_entry_page_save_data);
        img1= findViewById(R.id.img_data_entry_page_img1);
        img2= findViewById(R.id.img_data_entry_page_img2);
        img3= findViewById(R.id.img_data_entry_page_img3);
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
        // Loads the panchayats of the logged-in user's block, sorted by name, with the block code
        // quote-doubled inside the literal.
        String qry="select PANCHAYAT_ID,PANCHAYAT_NAME from m_panchayat where BLOCK_ID='"+String.valueOf(user_info.block_code).replace("'","''")+"' order by PANCHAYAT_NAME";
        // The spinner gets its items only when this task finishes, so the panchayat fields stay
        // unset until then.
        myclass_add_item_in_panchayat m1=new myclass_add_item_in_panchayat();
        m1.execute(qry);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is recorded before launching because the result callback reads it to
                // decide where the photo goes.
                flag=1;
                try
                {
                    // Without EXTRA_OUTPUT the camera app returns a small bitmap in the result's
                    // "data" extra, which onActivityResult reads.
                    Intent cam=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cam, 0);
                }
                catch(Exception ex)
                {
                    // If no activity can handle the intent, the exception text is shown instead
                    // and the slot number stays set.
                    Toast.makeText(data_entry_page.this,ex+"",Toast.LENGTH_LONG).show();
                }

            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 2; the launch and error handling match the first image.
                flag=2;
                Intent cam=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try
                {
                    startActivityForResult(cam,0);
                }
                catch(Exception ex)
                {
                    Toast.makeText(data_entry_page.this,ex+"",Toast.LENGTH_LONG).show();
                }

            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag=3;
                Intent cam=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try
                {
                    startActivityForResult(cam,0);
                }
                catch(Exception ex)
                {
                    Toast.makeText(data_entry_page.this,ex+"",Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is encoded or sent unless every field and all three photos are present;
                // validate shows the reason otherwise.
                if(validate())
                {
                    // Base64 text uses only letters, digits, '+', '/' and '=', so the image
                    // strings go into the SQL without quote doubling.
                    String image1=encodeTobase64(bm_img1);
                    String image2=encodeTobase64(bm_img2);
                    String image3=encodeTobase64(bm_img3);
                    Utility.getDeviceUniqueID(data_entry_page.this);
                    // Latitude and longitude become text through string concatenation and are then
                    // quote-doubled like the other values.
                    String lat_val=Utility.getLat(data_entry_page.this)+"";
                    String long_val=Utility.getLong(data_entry_page.this)+"";
                    String address=Utility.getCurrentLocation(data_entry_page.this);
                    // Single quotes are doubled so text values cannot break out of the SQL literals
                    String qry="insert into data_capture(panchayat_name,village_name,school_name,image1,image2,image3,dist_code,block_code," +
                            "entry_date,entry_by,lat_val,long_val,address) values(N'"+panchayat_nm.trim().replace("'","''")+"',N'"+txt_vill_nm.getText().toString().trim().replace("'","''")+"',N'"+txt_school_nm.getText().toString().trim().replace("'","''")
                            +"','"+image1+"','"+image2+"','"+image3+"','"+String.valueOf(user_info.dist_code).replace("'","''")+"','"+String.valueOf(user_info.block_code).replace("'","''")+"',getdate(),'"+String.valueOf(user_info.user_id).replace("'","''")+"','"+lat_val.replace("'","''")+"','"+long_val.replace("'","''")+"',N'"+String.valueOf(address).replace("'","''")+"')";
                   // The INSERT runs off the UI thread, and its reply is handled in
                   // myclass_save_data.onPostExecute.
                   myclass_save_data m1=new myclass_save_data();
                   m1.execute(qry);
                }
            }
        });
    }
    /**
     * Checks the fields in a fixed order and stops at the first gap, so only one message is shown;
     * an empty village together with missing photos reports only the village.
     */
    boolean validate()
    {
        // This local flag holds the result and shadows the camera-slot field, which is not touched
        // here.
        boolean flag=true;
            String msg="";
            if(panchayat_nm.length()==0)
            {
                msg="Panchayat is not selected.";
                flag=false;
            }
        else if(txt_vill_nm.getText().toString().trim().length()==0)
            {msg="Village Name is Empty.";flag=false;}
        else if(txt_school_nm.getText().toString().trim().length()==0)
        {msg="School Name is Empty.";flag=false;}
        else if(bm_img1==null || bm_img2==null || bm_img3==null)
        {msg="Capture Three Images of School toilet";flag=false;}
        if(!flag)
        {
            Utility.msgdlg(this,"LSBA (Jeevika)",msg).show();
        }
        return flag;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera can push this activity out; without the saved slot, a recreated page would
        // not know which image the returned photo is for.
        outState.putInt("flag",flag);
        outState.putParcelable("bm_img1",bm_img1);
        outState.putParcelable("bm_img2",bm_img2);
        outState.putParcelable("bm_img3",bm_img3);
    }
    /**
     * Encodes at JPEG quality 100. Base64.DEFAULT puts line breaks into long output, and they go
     * into the stored text unchanged. A null bitmap would fail here, which is why save calls
     * validate first.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
    }
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // A canceled capture can arrive with no data or no extras; the resulting exception
            // falls into the empty catch and leaves every slot as it was.
            Bitmap bm=(Bitmap)data.getExtras().get("data");
            // Only the slot named by flag is replaced, so retaking one photo overwrites just that
            // image.
            if(flag==1)
            {bm_img1=bm;
                img1.setImageBitmap(bm_img1);}
            if(flag==2)
            {bm_img2=bm;
                img2.setImageBitmap(bm_img2);}
            if(flag==3)
            {bm_img3=bm;img3.setImageBitmap(bm_img3);}
        }
        catch(Exception ex)
        {

        }
    }
    /**
     * Fetches panchayat rows and builds the spinner list. al holds display names with a
     * placeholder at index 0, and rows holds the raw row text, so spinner position p maps to rows
     * index p-1.
     */
    class myclass_add_item_in_panchayat  extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        ArrayList<String> rows=new ArrayList<String>();
        String arr[];
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the returned text is parsed in onPostExecute on the UI
            // thread.
            return Connectivity.get_records_sql(params[0]);
        }
        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(data_entry_page.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res)
        {
            pd.dismiss();
            // Rows are separated by ":::" and columns by "__"
            arr=res.split(":::");
            if(arr.length>=1)
            {
                al.add(0,"---SELECT PANCHAYAT---");
                for (String val : arr) {
                    String panch[]=val.split("__");
                    // Rows without exactly two fields are skipped in both lists, which keeps al
                    // and rows aligned. Example: "12__Alpha:::13__Beta" gives al = [placeholder,
                    // Alpha, Beta] and rows = ["12__Alpha", "13__Beta"].
                    if(panch.length==2) {
                        al.add(panch[1]);
                        rows.add(val);
                    }
                }
                ArrayAdapter<String> da = new ArrayAdapter<String>(data_entry_page.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_panch_nm.setAdapter(da);
                cmb_panch_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the placeholder. Choosing Beta in the example gives pos 2,
                        // then rows index 1, so the code is 12's neighbour 13 and the name is
                        // Beta.
                        int pos=cmb_panch_nm.getSelectedItemPosition();
                        if(pos>0)
                        {
                            panchayat_code=rows.get(pos-1).split("__")[0];
                            panchayat_nm=rows.get(pos-1).split("__")[1];
                        }
                        else
                        {
                            // An empty name makes validate report that no panchayat is selected.
                            panchayat_code="";
                            panchayat_nm="";
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
    }
    /**
     * Sends the INSERT built by the save button and reports the outcome.
     */
    class myclass_save_data  extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.save_record_sql(params[0]);
        }
        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(data_entry_page.this,"ProgressDialog","Save Data, Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res)
        {
            pd.dismiss();
            // The text "1" is taken as success; any other reply is shown to the user as it is.
            if(res.equals("1"))
            {
                AlertDialog.Builder bldr=Utility.msgdlg(data_entry_page.this,"LSBA (JEEViKA)","Successfully Saved Data.");
                bldr.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Going to after_login_page and finishing this page means Back will not
                        // return to the filled form.
                        Intent intent=new Intent(data_entry_page.this,after_login_page.class);
                        startActivity(intent);
                        finish();
                    }
                });
                bldr.show();
            }
            else
            {
                Utility.msgdlg(data_entry_page.this,"LSBA (Jeevika)",res).show();
            }
        }
    }
}
