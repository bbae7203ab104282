/*
 * Serves as the home screen after login: it reads the user's name, district, block and level from
 * the static user_info fields, shows them in the action-bar title, hides the buttons that level
 * does not use, and routes each remaining button to its activity. Report and image-verification
 * taps branch on the level again and forward block or district codes as intent extras. Logout and
 * the back key both confirm through a Utility.msgdlg dialog before leaving. user_info.ulevel must
 * be set before this activity starts, because every branch compares it.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class after_login_page extends AppCompatActivity {
    Button btn_save,btn_verify_img,btn_report,btn_activate,btn_logout,btn_rejected_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.after_login_page);
        String usr_nm=user_info.user_nm;
        // A district or block name is appended only when it is longer than one character, so for
        // user "ram", district "abc", an empty block and level "district", the title becomes
        // "ram->abc(district)".
        if (user_info.dist_nm!=null && user_info.dist_nm.length()>1){
            usr_nm+="->"+user_info.dist_nm;
        }
        if (user_info.block_nm!=null && user_info.block_nm.length()>1){
            usr_nm+="->"+user_info.block_nm;
        }
        usr_nm+="("+user_info.ulevel+")";
        ActionBar ab=getSupportActionBar();
        ab.setTitle(Html.fromHtml("<small>"+usr_nm+"</small>"));

        btn_save=findViewById(R.id.btn_after_login_page_insert_record);
        btn_report=findViewById(R.id.btn_after_login_page_show_report);
        btn_activate=findViewById(R.id.btn_after_login_page_activate_user);
        btn_logout=findViewById(R.id.btn_after_login_page_close);
        btn_verify_img=findViewById(R.id.btn_after_login_page_verify_image);
        btn_rejected_image=findViewById(R.id.btn_after_login_page_show_rejected_image);


        // Level "state" keeps report and activate; "district" keeps verify and activate; "block"
        // keeps save, report and rejected images; any other level keeps all six buttons.
        if (user_info.ulevel.equalsIgnoreCase("state")){
            btn_save.setVisibility(View.GONE);
            btn_verify_img.setVisibility(View.GONE);
            btn_rejected_image.setVisibility(View.GONE);
        } else if (user_info.ulevel.equalsIgnoreCase("district")){
            btn_report.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            btn_rejected_image.setVisibility(View.GONE);
        } else if (user_info.ulevel.equalsIgnoreCase("block")){
            btn_activate.setVisibility(View.GONE);
            btn_verify_img.setVisibility(View.GONE);
        }
        // Opens data entry with no extras.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(after_login_page.this,data_entry_page.class);
                startActivity(i);
            }
        });
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Block users get their own block report, keyed by block_code.
                if (user_info.ulevel.equalsIgnoreCase("block")){
                    Intent i=new Intent(after_login_page.this,block_level_report.class);
                    i.putExtra("block_code",user_info.block_code);
                    startActivity(i);
                }
                // District users hit an empty branch, so tapping the report button does nothing
                // for them.
                if (user_info.ulevel.equalsIgnoreCase("district")){

                }
                if (user_info.ulevel.equalsIgnoreCase("state")){
                    Intent i=new Intent(after_login_page.this,state_level_report.class);
                    // The state report receives block_code under the same key the block report
                    // uses.
                    i.putExtra("block_code",user_info.block_code);
                    startActivity(i);
                }
            }
        });
        btn_verify_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user_info.ulevel.equalsIgnoreCase("district")){
                    Intent i=new Intent(after_login_page.this,dist_level_img_verification.class);
                    i.putExtra("dist_code",user_info.dist_code);
                    startActivity(i);
                }
                // State users hit an empty branch here, so the verify button does nothing for
                // them.
                if (user_info.ulevel.equalsIgnoreCase("state")){

                }
            }
        });
        btn_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(after_login_page.this,user_permission.class);
                startActivity(i);
            }
        });
        btn_rejected_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(after_login_page.this,show_records_rejected_image.class);
                // Both the code and the name are passed, so the next screen does not need to read
                // user_info for them.
                intent.putExtra("block_code",user_info.block_code);
                intent.putExtra("block_nm",user_info.block_nm);
                startActivity(intent);
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "Yes" button set below replaces the "OK" button that msgdlg adds, leaving
                // only "No" and "Yes".
                AlertDialog.Builder bldr=Utility.msgdlg(after_login_page.this,"LSBA (Jeevika)","Are you sure? Want to Logout?");
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i=new Intent(after_login_page.this, login_page.class);
                        startActivity(i);
                        // Finishing after starting the login page removes this screen from the
                        // back stack, so Back on the login page cannot return to the logged-in
                        // menu.
                        finish();
                    }
                });
                bldr.show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        AlertDialog.Builder bldr=Utility.msgdlg(this,"LSBA (Jeevika)","Are you sure? Want to close Application");
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                // System.exit ends the whole process, which also clears every static field,
                // including user_info and Utility's shared state.
                System.exit(0);
            }
        });
        bldr.show();
    }
}
