/*
 * First step of sign-up, where the user picks a level: block, district or state. The choice goes
 * forward as the "ulevel" extra. Block and district users continue to signup_page2 to choose their
 * area. State users skip straight to signup_page3, so no district or block code is passed for
 * them.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class signup_page1 extends AppCompatActivity {
    RadioButton rdo_block, rdo_dist, rdo_state;
    Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page1);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        rdo_block = findViewById(R.id.rdo_signup_page1_block);
        rdo_dist = findViewById(R.id.rdo_signup_page1_dist);
        rdo_state = findViewById(R.id.rdo_signup_page1_state);
        btn_next = findViewById(R.id.btn_signup_page1_next);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one level must be checked. Otherwise a dialog asks for a choice and
                // nothing is started.
                if (rdo_block.isChecked() || rdo_dist.isChecked() || rdo_state.isChecked()) {
                    // The checks run in order, so if more than one button were checked, the last
                    // one (state) would win.
                    String ulevel = "";
                    if (rdo_block.isChecked()) {
                        ulevel = "block";
                    }
                    if (rdo_dist.isChecked()) {
                        ulevel = "district";
                    }
                    if (rdo_state.isChecked()) {
                        ulevel = "state";
                    }
                    // Only the state level bypasses signup_page2, because it needs no district or
                    // block.
                    if (ulevel.equalsIgnoreCase("state")) {
                        Intent obj = new Intent(signup_page1.this, signup_page3.class);
                        obj.putExtra("ulevel", ulevel);
                        startActivity(obj);
                    } else {
                        Intent obj = new Intent(signup_page1.this, signup_page2.class);
                        obj.putExtra("ulevel", ulevel);
                        startActivity(obj);
                    }

                } else {
                    Utility.msgdlg(signup_page1.this, "Bank Sakhi App.(Jeevika)", "अपना यूजर लेवल को चूनें").show();
                }
            }
        });
    }
}
