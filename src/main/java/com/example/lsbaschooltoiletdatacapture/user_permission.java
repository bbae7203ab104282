/*
 * Lists the users one level below the current user and lets each be switched active or inactive. A
 * state-level user sees district users, and a district-level user sees the block users of their
 * own district; any other level gets no list. Each row is a string of five "__"-joined fields:
 * name, district, block, mobile, active flag. The adapter writes checkbox changes back into that
 * string, and save_records reads those strings and issues one update per row, keyed by mobile
 * number.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class user_permission extends AppCompatActivity{
    ListView lstview;
    Button btn_save;
    String []arr;
    /**
     * Count of updates answered with "1". Each save resets it, and the background save tasks raise
     * it.
     */
    int cnt=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_permission);
        this.lstview=findViewById(R.id.lst_users_activate_permission_lv1);
        this.btn_save=findViewById(R.id.btn_users_activate_permission_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_records();
            }
        });
        // ulevel must be set before this screen opens; the comparison ignores case.
        if (user_info.ulevel.equalsIgnoreCase("state"))
        {
            // State users list district-level users. '***' fills the block column so every row
            // still has five fields.
            String qry="select t1.user_name,t2.DISTRICT_NAME,'***' as block,t1.mobile,t1.active from user_table t1 join m_district t2 on t1.dist_code=t2.DISTRICT_ID where ulevel='district'";
            myclass_show_all_users m1=new myclass_show_all_users();
            m1.execute(qry);
        }
        else if(user_info.ulevel.equalsIgnoreCase("district"))
        {
            // District users see only the block-level users of their own district, with the block
            // name joined in.
            String qry="select t1.user_name,t2.DISTRICT_NAME,t3.block_name,t1.mobile,t1.active from user_table t1 join m_district t2 on t1.dist_code=t2.DISTRICT_ID join m_block t3 on t1.block_code=t3.BLOCK_ID where t1.dist_code='"+user_info.dist_code+"' and ulevel='block'";
            myclass_show_all_users m1=new myclass_show_all_users();
            m1.execute(qry);
        }
    }

    void save_records()
    {
        cnt=0;
        // every user in the list, also those scrolled off the screen, as their rows were last ticked
        for (int i = 0; i < lstview.getCount(); i++) {
            // The ArrayAdapter uses the array given to it as its backing list, so this row string
            // already includes any checkbox change.
            String[] row1=((String) lstview.getItemAtPosition(i)).split("__");
            String mob=row1[3];
            // Any value other than "1" in the fifth field is saved as 0.
            int active= row1[4].equals("1")? 1:0;
            String qry="update user_table set active='"+active+"' where mobile='"+mob+"'";
            myclass_save_activate m1=new myclass_save_activate();
            // Each row gets its own task, started separately; the mobile number identifies the
            // user.
            m1.execute(qry);

        }

        Toast.makeText(this, "Successfully Activated/Deactivated. ", Toast.LENGTH_LONG).show();
    }


    /**
     * Fetches the user rows in the background and passes the raw text to disp_all.
     */
    class myclass_show_all_users extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override

        protected String doInBackground(String... params) {

            return Connectivity.get_records_sql(params[0]);

        }



        @Override

        protected void onPreExecute(){

            pd=ProgressDialog.show(user_permission.this,"ProgressDialog","Wait for a few Seconds");

        }



        @Override

        protected void onPostExecute(String s){

            disp_all(s);

            pd.dismiss();



        }

    }


    public void disp_all(String res)

    {

        ArrayList<String> al=new ArrayList<>();

        // Rows are separated by ":::" and fields within a row by "__".
        String[] arr=res.split(":::");

        if(arr.length>=1)

        {

            // Only the first row is checked. More than two fields counts as real data, while an
            // empty or short answer clears the list. Example: "a__b__c__d__1" splits into five
            // fields and is shown.
            if(arr[0].split("__").length>2)

            {

                for(String s:arr)

                {

                    al.add(s);

                }

                // The adapter keeps this array as its items, so checkbox edits are written into
                // the same rows that save_records reads.
                LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_user_permission,R.id.txt_template_users_activate_permission_mob,arr);

                lstview.setAdapter(adapter);



            }

            else

            {

                lstview.setAdapter(null);



            }

        }

        else

        {



            lstview.setAdapter(null);

        }





    }


    class LstViewAdapter extends ArrayAdapter<String> {



        String[] item_list;

        ArrayList<String> desc;

        Context context;



        int groupid;



        /**
         * vg is the row layout inflated in getView; id goes to the superclass as the text view id.
         */
        public LstViewAdapter(Context context,int vg, int id, String[] item_list){

            super(context, vg, id, item_list);

            this.context=context;

            groupid=vg;

            this.item_list=item_list;

        }

        @Override

        public View getView(final int position, View convertView, ViewGroup parent ){

            ViewHolder viewHolder; // view lookup cache stored in tag

            View rowView=convertView;





            // A recycled row reuses its holder. Only a new row is inflated and has its views
            // looked up.
            if(convertView==null)

            {

                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView=inflater.inflate(groupid,parent,false);

                viewHolder=new ViewHolder();



                viewHolder.txt_nm=rowView.findViewById(R.id.txt_template_users_activate_permission_nm);



                viewHolder.txt_dist=rowView.findViewById(R.id.txt_template_users_activate_permission_dist);



                viewHolder.txt_block=rowView.findViewById(R.id.txt_template_users_activate_permission_block);



                viewHolder.txt_mob=rowView.findViewById(R.id.txt_template_users_activate_permission_mob);



                viewHolder.chk_active=rowView.findViewById(R.id.chk_template_users_activate_permission_active);





                rowView.setTag(viewHolder);



            }else

            {

                viewHolder=(ViewHolder) rowView.getTag();

            }





            // Each row needs five fields. This arr is local to the call and is captured by the
            // listener below.
            String []arr=item_list[position].split("__");



            viewHolder.txt_nm.setText(arr[0]);

            viewHolder.txt_dist.setText(arr[1]);

            viewHolder.txt_block.setText(arr[2]);

            viewHolder.txt_mob.setText(arr[3]);

            // Removing the old listener first stops setChecked on a recycled row from writing into
            // the position that row showed before.
            viewHolder.chk_active.setOnCheckedChangeListener(null);

            viewHolder.chk_active.setChecked(arr[4].equals("1"));

            // the row's text keeps the tick, for a recycled row and for Save
            viewHolder.chk_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    arr[4]=isChecked? "1":"0";

                    item_list[position]=TextUtils.join("__",arr);

                }

            });



            return rowView;



        }





        class ViewHolder {



            public  TextView txt_nm,txt_dist,txt_block,txt_mob;

            public CheckBox chk_active;

        }





    }




    /**
     * Runs one update and adds to cnt when the result is "1". Each task shows and dismisses its
     * own progress dialog.
     */
    class myclass_save_activate extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override

        protected String doInBackground(String... params) {

            String res= Connectivity.save_record_sql(params[0]);

            if(res.equals("1"))

            {

                cnt=cnt+1;

            }



            return null;

        }



        @Override

        protected void onPreExecute(){

            pd=ProgressDialog.show(user_permission.this,"ProgressDialog","Saving Activate/Deactivate Users, Wait for a few Seconds");

        }



        @Override

        protected void onPostExecute(String s){

            pd.dismiss();

        }

    }



}
