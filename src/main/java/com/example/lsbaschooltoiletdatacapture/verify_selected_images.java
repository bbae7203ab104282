/*
 * Shows one captured record's names and three images, and lets the user store an Accept or Reject
 * decision in verified_img_by_dpm. onCreate reads sl_no, hides submit, disables both choices for
 * state-level users, and starts the background load. onPostExecute fills the views and, when a
 * decision is already stored, shows it and locks the choices. The radio listeners keep action in
 * step with the checked button and reveal submit. Submit writes action for this sl_no and closes
 * the screen once the save reports "1".
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class verify_selected_images extends AppCompatActivity {
    TextView lbl_panch_nm,lbl_vill_nm,lbl_school_nm;
    ImageView img1,img2,img3;
    RadioButton rdo_accept,rdo_reject,rdo_none;
    Button btn_submit;
    /**
     * Holds "Accept" or "Reject" once a radio is checked; it stays empty until then.
     */
    String action="";
    String sl_no="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_selected_images);
        sl_no=getIntent().getStringExtra("sl_no");
        lbl_panch_nm=findViewById(R.id.lbl_verify_selected_images_panc_nm);
        lbl_vill_nm=findViewById(R.id.lbl_verify_selected_images_vill_nm);
        lbl_school_nm=findViewById(R.id.lbl_verify_selected_images_school_nm);

        img1=findViewById(R.id.img_verify_selected_images_img1);
        img2=findViewById(R.id.img_verify_selected_images_img2);
        img3=findViewById(R.id.img_verify_selected_images_img3);

        rdo_accept=findViewById(R.id.rdo_verify_selected_images_accept);
        rdo_reject=findViewById(R.id.rdo_verify_selected_images_reject);

        btn_submit=findViewById(R.id.btn_verify_selected_images_submit);
        // Submit stays hidden until a choice is made, so an empty action is not written by a
        // normal flow.
        btn_submit.setVisibility(View.GONE);
        // With both radios disabled, a state-level user cannot check either one, so submit never
        // appears and the screen is view-only.
        if(user_info.ulevel.equalsIgnoreCase("state"))
        {
            rdo_accept.setEnabled(false);
            rdo_reject.setEnabled(false);
        }
        String qry="select panchayat_name,village_name,school_name," +
                " image1,image2,image3,verified_img_by_dpm from data_capture where sl_no='"+sql_text(sl_no)+"'";
        myclass_show_all_data task=new myclass_show_all_data();
        task.execute(qry);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qry="update data_capture set verified_img_by_dpm='"+sql_text(action)+"' where sl_no='"+sql_text(sl_no)+"'";
                // The save counts as successful only when the call returns the text "1"; any other
                // reply shows the not-saved dialog.
                if(Connectivity.save_record_sql(qry).equalsIgnoreCase("1"))
                {
                    AlertDialog.Builder bldr=Utility.msgdlg(verify_selected_images.this,"LSBA (Jeevika)","Successfully Saved Data.");
                    bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            verify_selected_images.this.finish();
                        }
                    });
                    bldr.show();
                }
                else
                    Utility.msgdlg(verify_selected_images.this,"Jeevika","Record not saved due to net problem.").show();
            }
        });
        rdo_accept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(rdo_accept.isChecked() || rdo_reject.isChecked())
                {
                    btn_submit.setVisibility(View.VISIBLE);
                    // When accept is unchecked because reject was chosen, isChecked is false and
                    // action becomes "Reject". Either listener therefore leaves action matching
                    // the button that is now checked. The guard skips the case where neither is
                    // checked.
                    action=isChecked ? "Accept" : "Reject";
                }
            }
        });
        rdo_reject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(rdo_accept.isChecked() || rdo_reject.isChecked())
                {
                    btn_submit.setVisibility(View.VISIBLE);
                    action=isChecked ? "Reject" : "Accept";
                }
            }
        });
    }
    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String sql_text(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }
    public Bitmap decodeBase64(String input)
    {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }
    class myclass_show_all_data extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_one_row_sql(params[0]);
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(verify_selected_images.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // Six fields are enough to fill the labels and images. A NULL decision can come back
            // as a trailing empty field, which String.split drops, so index 6 is checked
            // separately.
            if(s.split("__").length>=6 )
            {
                String[] arr=s.split("__");
                lbl_panch_nm.setText(arr[0]);
                lbl_vill_nm.setText(arr[1]);
                lbl_school_nm.setText(arr[2]);
                img1.setImageBitmap(decodeBase64(arr[3]));
                img2.setImageBitmap(decodeBase64(arr[4]));
                img3.setImageBitmap(decodeBase64(arr[5]));
                if(arr.length>=7) {
                    // setChecked fires the listeners above, which make submit visible, so hiding
                    // it again must come after them.
                    if (arr[6].equalsIgnoreCase("Accept") || arr[6].equalsIgnoreCase("Reject")) {
                        rdo_accept.setChecked(arr[6].equalsIgnoreCase("Accept"));
                        rdo_reject.setChecked(arr[6].equalsIgnoreCase("Reject"));
                        rdo_accept.setEnabled(false);
                        rdo_reject.setEnabled(false);
                        btn_submit.setVisibility(View.GONE);
                    }
                }
            }
            else
                Utility.msgdlg(verify_selected_images.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            // The progress dialog is dismissed on both the data branch and the no-data branch.
            pd.dismiss();
        }
    }
}
