/*
 * Checks a mobile number and password against user_table and, for an active user, fills the static
 * user_info fields and moves on to after_login_page. The login button starts a background task
 * that fetches the user row and also resolves the district and block names. The task's
 * onPostExecute then checks the active flag and fills user_info. The signup button only opens
 * signup_page1.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class login_page extends AppCompatActivity {
    EditText txt_uid,txt_pwd;
    Button btn_login,btn_signup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        txt_uid=findViewById(R.id.txt_login_page_user_id);
        txt_pwd=findViewById(R.id.txt_login_page_pwd);
        btn_login=findViewById(R.id.btn_login_page_submit);
        btn_signup=findViewById(R.id.btn_login_page_signup);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty after trimming, and the trimmed values are what
                // the task sends.
                if (txt_uid.getText().toString().trim().length()>0 && txt_pwd.getText().toString().trim().length()>0){
                    // The mobile number and password go to get_one_row_sql as separate arguments
                    // beside this two-placeholder query, not inside its text.
                    String qry="select ulevel,user_name,active,dist_code,block_code from user_table where mobile=? and password=?";
                    myclass_check_login task1 = new myclass_check_login();
                    task1.execute(qry,txt_uid.getText().toString().trim(),txt_pwd.getText().toString().trim());
                }
                else{
                    Toast.makeText(login_page.this,"Invalid user id or password.",Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(login_page.this,signup_page1.class);
                startActivity(intent);
            }
        });
    }
    class  myclass_check_login extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        String arr[];
        String dist_nm="",block_nm="";
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_one_row_sql(params[0],params[1],params[2]);
            // the district and block names are read here too, off the UI thread
            arr=res.split("__");
            // Columns are ulevel, user_name, active, dist_code and block_code, indexes 0 to 4. A
            // name is looked up only when its code has more than one character. For example,
            // "2__X__1__12__105" queries district 12 and block 105, while a code of "0" is
            // skipped.
            if(arr.length>=4 && arr[3].length()>1) {
                dist_nm=Connectivity.find_one_record_sql("select DISTRICT_NAME from m_district where DISTRICT_ID=" + arr[3]);
            }
            if(arr.length>=5 && arr[4].length()>1) {
                block_nm=Connectivity.find_one_record_sql("select BLOCK_NAME from m_block where BLOCK_ID=" + arr[4]);
            }
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(login_page.this, "ProgressDialog", "Wait for a few Seconds");
        }



        @Override
        protected void onPostExecute(String res) {
            // The dialog is dismissed before either a dialog is shown or the activity moves on.
            pd.dismiss();
            String aa[]=res.split("__");
            // More than one "__" piece means a user row came back. Column 2 must equal "1",
            // ignoring case, for the user to count as active.
            if (aa.length>1) {
                if(aa[2].equalsIgnoreCase("1")) {
                    user_info.user_id = txt_uid.getText().toString();
                    user_info.ulevel = aa[0];
                    user_info.user_nm = aa[1];
                    user_info.dist_code = aa.length >= 4 ? aa[3] : "";
                    user_info.block_code = aa.length >= 5 ? aa[4] : "";
                    // The names are cleared first and then copied only under the same
                    // longer-than-one-character rule that decided whether doInBackground looked
                    // them up.
                    user_info.dist_nm = user_info.block_nm = "";
                    if(user_info.dist_code.length() >1) {
                        user_info.dist_nm = dist_nm;
                    }
                    if(user_info.block_code.length() >1) {
                        user_info.block_nm = block_nm;
                    }
                    Intent intent=new Intent(login_page.this,after_login_page.class);
                    startActivity(intent);
                    // finish removes the login screen, so Back from the next screen does not
                    // return here.
                    finish();
                }
                else{
                    Utility.msgdlg(login_page.this,"LSBA (Jeevika)","User is not active, Please contact super admin.").show();
                }
            }
            else{
                Utility.msgdlg(login_page.this,"LSBA (Jeevika)","Invalid User ID or Password.").show();

            }
        }
    }

}
