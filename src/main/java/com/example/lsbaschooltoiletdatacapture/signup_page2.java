/*
 * Second sign-up step, choosing the district and, for block users, the block. onCreate starts
 * myclass_add_item_in_dist, which loads districts into cmb_dist from ":::"/"__" rows. Choosing a
 * district stores dist_code and starts myclass_add_item_in_block, which loads that district's
 * blocks into cmb_block, where the chosen block sets block_code. On Next, validate checks the
 * spinners the level needs, then dist_code, block_code and ulevel go to signup_page3. The spinner
 * listeners and the Next button share the two code fields.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class signup_page2 extends AppCompatActivity {
    Spinner cmb_dist,cmb_block;
    Button btn_next;
    String ulevel;
    /**
     * "0" is the default sent on when no district or block has been chosen. Picking the
     * placeholder later sets the field to "" instead.
     */
    String dist_code="0";
    String block_code="0";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page2);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        // getExtras() is null if the activity is started without extras, so this line then throws.
        // Here it depends on signup_page1 always putting "ulevel".
        ulevel=getIntent().getExtras().getString("ulevel");
        cmb_dist=findViewById(R.id.cmb_signup_page2_dist);
        cmb_block=findViewById(R.id.cmb_signup_page2_block);
        btn_next=findViewById(R.id.btn_signup_page2_next);

        String qry="select DISTRICT_ID,DISTRICT_NAME from m_district order by DISTRICT_NAME";
        myclass_add_item_in_dist task=new myclass_add_item_in_dist();
        task.execute(qry);
        // Both spinners start disabled and the level enables only what it needs: a district user
        // gets cmb_dist, and a block user gets both.
        cmb_dist.setEnabled(false);
        cmb_block.setEnabled(false);
        if(ulevel.equalsIgnoreCase("district")){
            cmb_dist.setEnabled(true);
        }
        else if(ulevel.equalsIgnoreCase("block")){
            cmb_dist.setEnabled(true);
            cmb_block.setEnabled(true);
        }
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validate()){
                    Intent obj=new Intent(signup_page2.this,signup_page3.class);
                    obj.putExtra("dist_code",dist_code);
                    obj.putExtra("block_code",block_code);
                    obj.putExtra("ulevel",ulevel);
                    startActivity(obj);
                }
            }
        });
    }
    /**
     * Position 0 of each spinner is the placeholder, so 0 means nothing chosen. Levels other than
     * block and district pass without checks.
     */
    boolean  validate(){
        boolean flag=true;
        String msg="";
        if(ulevel.equalsIgnoreCase("block")){
            if(cmb_dist.getSelectedItemPosition()==0 || cmb_block.getSelectedItemPosition()==0){
                flag=false;
                msg="Select District and Block first.";
            }
        }
        else if(ulevel.equalsIgnoreCase("district")){
            if(cmb_dist.getSelectedItemPosition()==0){
                flag=false;
                msg="Select your District first.";
            }
        }
        if(flag==false){
            Utility.msgdlg(this,"LSBA (Jeevika)",msg).show();
        }
        return flag;
    }
    //Function to add Item in District Combo
    class myclass_add_item_in_dist extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        String[] arr;
        /**
         * Spinner items are kept separately from arr because the placeholder is inserted at index
         * 0.
         */
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql(params[0]);
        }

        @Override
        protected void onPreExecute()
        {
            pd= ProgressDialog.show(signup_page2.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s)
        {
            pd.dismiss();
            arr=s.split(":::");
            if(arr.length>=1){
                al.add(0,"---SELECT DISTRICT---");
                for (String item:arr){
                    // Each row is expected as "id__name". Only the name is shown, and the id is
                    // read back from arr on selection.
                    String[] dist=item.split("__");
                    if(dist.length==2){
                        al.add(dist[1]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page2.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_dist.setAdapter(da);
                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_dist.getSelectedItemPosition();
                        if(pos>0){
                            // The placeholder shifts every item by one, so position pos maps to
                            // arr[pos-1]. For example, with arr ["5__A","9__B"], choosing position
                            // 2 reads arr[1] and sets dist_code to "9". This mapping holds only
                            // while every row has exactly two fields, since a skipped row adds no
                            // item.
                            dist_code=arr[pos-1].split("__")[0];
                            // Each district choice starts a new block load, and its adapter
                            // replaces the previous block list.
                            String block_qry="select BLOCK_ID,BLOCK_NAME from m_block where DISTRICT_ID='"+dist_code+"' order by BLOCK_NAME";
                            myclass_add_item_in_block task=new myclass_add_item_in_block();
                            task.execute(block_qry);
                        }
                        else{
                            // Returning to the placeholder clears the block list. block_code keeps
                            // its last value until a block is chosen again.
                            dist_code="";
                            cmb_block.setAdapter(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }
    }
    //Function to add Item in block Combo or List;
    class myclass_add_item_in_block extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            return Connectivity.get_records_sql(params[0]);
        }

        @Override
        protected void onPreExecute()
        {
            pd= ProgressDialog.show(signup_page2.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s)
        {
            pd.dismiss();
            arr=s.split(":::");
            if(arr.length>=1){
                // Same layout as the district list: the placeholder is at 0 and each "id__name"
                // row adds its name.
                al.add(0,"---SELECT BLOCK---");
                for (String item:arr){
                    String[] block=item.split("__");
                    if(block.length==2) {
                        al.add(block[1]);
                    }
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page2.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);
                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_block.getSelectedItemPosition();
                        if(pos>0){
                            // As with districts, position pos reads the id from arr[pos-1].
                            block_code=arr[pos-1].split("__")[0];
                        }
                        else{
                            block_code="";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }
    }
}
