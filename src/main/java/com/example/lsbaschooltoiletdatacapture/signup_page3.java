/*
 * Last sign-up step. It collects name, mobile and password twice, and once validate passes, it
 * saves a new user row. The INSERT combines these fields with the level and codes from the earlier
 * pages, the device id, and latitude, longitude and address from Utility. myclass_save_data runs
 * the INSERT in the background. A reply of "1" leads to login_page, and any other reply is shown
 * to the user as it is.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class signup_page3 extends AppCompatActivity {
    Button btn_submit;
    EditText txt_nm,txt_mob,txt_pwd1,txt_pwd2;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page3);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        btn_submit=findViewById(R.id.btn_signup_page3_submit);
        txt_nm=findViewById(R.id.txt_signup_page3_banksakhi_nm);
        txt_mob=findViewById(R.id.txt_signup_page3_banksakhi_mob);
        txt_pwd1=findViewById(R.id.txt_signup_page3_banksakhi_pwd1);
        txt_pwd2=findViewById(R.id.txt_signup_page3_banksakhi_pwd2);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(validate()){
                   // single quotes are doubled so the values stay inside their SQL literals
                   String ulevel=String.valueOf(getIntent().getExtras().getString("ulevel")).replace("'","''");
                   // Missing extras become the text "null" through String.valueOf. A state user
                   // arriving from signup_page1 has no dist_code or block_code, so "null" is
                   // stored for both.
                   String dist_code=String.valueOf(getIntent().getExtras().getString("dist_code")).replace("'","''");
                   String block_code=String.valueOf(getIntent().getExtras().getString("block_code")).replace("'","''");
                   // The name is stored untrimmed, while mobile and password are trimmed, matching
                   // the trimmed comparison in validate.
                   String user_nm=txt_nm.getText().toString().replace("'","''");
                   String user_mob=txt_mob.getText().toString().trim().replace("'","''");
                   String password=txt_pwd1.getText().toString().trim().replace("'","''");
                   String dev_id= Utility.getDeviceUniqueID(signup_page3.this);
                   //region "GPS"
                   String lat_val=Utility.getLat(signup_page3.this)+"";
                   String long_val=Utility.getLong(signup_page3.this)+"";
                   String address=Utility.getCurrentLocation(signup_page3.this);
                   //endregion
                   if(address!=null){
                       address=address.replace("'","''");
                   }
                   // The N'' literals keep Unicode text in the name and address. The user is
                   // created with active set to 0, and creation_date comes from the database
                   // server's getdate().
                   String qry="insert into user_table" +
                           "(mobile,user_name,ulevel,dist_code," +
                           "block_code,password,device_id,lat_value," +
                           "long_value,address,active,creation_date) "+
                           "values('"+user_mob+"',N'"+user_nm+"','"+
                           ulevel+"','"+dist_code+"','"+block_code+
                           "','"+password+"','"+dev_id+"','"+lat_val+
                           "','"+long_val+"',N'"+address+"',0,getdate())";
                   myclass_save_data task=new myclass_save_data();
                   task.execute(qry);

               }
            }
        });
    }
    /**
     * The checks stop at the first failure, so only one message is shown: name, then mobile, then
     * both passwords present, then both passwords equal after trimming.
     */
    boolean validate(){
        String msg="";
        boolean flag=true;
        if(txt_nm.getText().toString().trim().length()==0){
            flag=false;
            msg="अपना नाम लिखें |";
        }
        else if(txt_mob.getText().toString().trim().length()==0){
            flag=false;
            msg="अपना मोबाईल नम्बर लिखें |";
        }
        else if(txt_pwd1.getText().toString().trim().length()==0 || txt_pwd2.getText().toString().trim().length()==0){
            flag=false;
            msg="पासवर्ड लिखें |";
        }
        else {
            if(!txt_pwd1.getText().toString().trim().equals(txt_pwd2.getText().toString().trim())){
                flag=false;
                msg="पासवर्ड और कन्\u095eर्म पासवर्ड बराबर नहीं है |";
            }
        }
        if(flag==false){
            Utility.msgdlg(this,"LSBA (Jeevika)",msg).show();
        }
        return flag;
    }
    class myclass_save_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.save_record_sql(params[0]);
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(signup_page3.this,"ProgressDialog","Save Data, Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {

            pd.dismiss();
            // The save call is expected to return "1" on success. Any other string, such as an
            // error text, is shown unchanged in the dialog.
            if(s.equals("1")) {
                AlertDialog.Builder bldr=Utility.msgdlg(signup_page3.this,"LSBA (Jeevika)","Successfully User Created.");
                bldr.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent obj=new Intent(signup_page3.this,login_page.class);
                        startActivity(obj);
                        // finish removes this page, so pressing back from login_page does not
                        // reopen the submitted form.
                        finish();
                    }
                });
                bldr.show();
            }
            else {
                Utility.msgdlg(signup_page3.this,"LSBA (Jeevika)",s).show();
            }

        }
    }
}
