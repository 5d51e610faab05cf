/*
 * Runs a six-digit keypad screen that either sets a first pay password or changes an existing one.
 * The intent extra "state" picks the flow: 0 for set, 1 for change. Digit and delete keys edit the
 * shared buffer params, and the dots in lt_password mirror its length. Each submit press calls Set
 * or Edit with the current step plus one. That call checks the buffer and stores it as the old or
 * new password, or compares it with the new password and sends the request. The field type records
 * which step the screen is on.
 */
package com.lorlaren.ui.user.paypassword;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

/**
 * 支付密码
 */
public class PayPassWordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lt_password;
    private TextView tv_submit;
    private TextView tv_tips;

    /**
     * Current step within the chosen flow. Submit moves to type+1. Set uses steps 0 and 1, Edit
     * uses 0 to 2.
     */
    private int type=0;

    /**
     * Flow chosen from the "state" extra. Any value other than 0 or 1 leaves no step shown, and
     * submit does nothing.
     */
    private int State=0;

    private String old_paypassword=new String();
    private String new_paypassword=new String();

    /**
     * Digits typed for the current step. input caps it at six, and clear replaces it.
     */
    StringBuilder  params= new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_password_activity);
        lt_password = (LinearLayout) findViewById(R.id.lt_password);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        findViewById(R.id.k_0).setOnClickListener(this);
        findViewById(R.id.k_1).setOnClickListener(this);
        findViewById(R.id.k_2).setOnClickListener(this);
        findViewById(R.id.k_3).setOnClickListener(this);
        findViewById(R.id.k_4).setOnClickListener(this);
        findViewById(R.id.k_5).setOnClickListener(this);
        findViewById(R.id.k_6).setOnClickListener(this);
        findViewById(R.id.k_7).setOnClickListener(this);
        findViewById(R.id.k_8).setOnClickListener(this);
        findViewById(R.id.k_9).setOnClickListener(this);
        findViewById(R.id.k_delete).setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        State=getIntent().getIntExtra("state",0);
        if (State==0){
            Set(0);
        }else if (State==1){
            Edit(0);
        }
    }

    /**
     * Set flow example: at step 0 the user types 123456 and submits, so Set(1) stores it as
     * new_paypassword and shows the confirm step. Typing 123456 again and submitting gives Set(2),
     * which sends it. A different entry goes back to step 0.
     */
    private void Set(int type){
        switch (type){
            case 0:
                this.type=0;
                setTitle(R.string.pwd_2);
                tv_submit.setText(R.string.pwd_3);
                tv_tips.setText(R.string.pwd_1);
                break;
            case 1:
                // A short entry breaks out of the switch into clear(). The partial digits are
                // wiped and the step does not change.
                if (params.length()<6){
                    Utils.showCustomToast(mContext,"请输入6位支付密码");
                    break;
                }
                this.type=1;
                tv_tips.setText(R.string.pwd_4);
                new_paypassword=params.toString();
                tv_submit.setText(R.string.pwd_0);
                break;
            case 2:
                if (params.length()<6){
                    Utils.showCustomToast(mContext,"请输入6位支付密码");
                    break;
                }
                if (!params.toString().equals(new_paypassword)){
                    // Set(0) resets the step and clears the buffer before the break reaches
                    // clear() a second time.
                    Set(0);
                    Utils.showCustomToast(mContext,"两次输入的支付密码不相同");
                    break;
                }
                // The step stays at 1, so if the request fails another submit runs case 2 again.
                // That works because the return below keeps the digits in the buffer.
                this.type=1;
                setPayPassword(new_paypassword);
                return;
        }
        clear();
    }

    /**
     * Change flow: step 0 asks for the old password, step 1 stores it and asks for the new one,
     * step 2 stores the new one and asks to confirm, and step 3 compares and sends. Each of steps
     * 1 to 3 first needs six digits, or the entry is wiped.
     */
    private void Edit(int type){
        switch (type){
            case 0:
                setTitle(R.string.pwd_5);
                this.type=0;
                tv_tips.setText(R.string.pwd_6);
                tv_submit.setText(R.string.pwd_3);
                break;
            case 1:
                if (params.length()<6){
                    Utils.showCustomToast(mContext,"请输入6位支付密码");
                    break;
                }
                this.type=1;
                tv_tips.setText(R.string.pwd_7);
                tv_submit.setText(R.string.pwd_3);
                old_paypassword=params.toString();
                break;
            case 2:
                if (params.length()<6){
                    Utils.showCustomToast(mContext,"请输入6位支付密码");
                    break;
                }
                this.type=2;
                tv_tips.setText(R.string.pwd_8);
                tv_submit.setText(R.string.pwd_0);
                new_paypassword=params.toString();
                break;
            case 3:
                if (params.length()<6){
                    Utils.showCustomToast(mContext,"请输入6位支付密码");
                    break;
                }
                if (!params.toString().equals(new_paypassword)){
                    // go back to the new password step, keeping the old password already entered
                    String oldPassword=old_paypassword;
                    // Edit(1) copies the six digits still in the buffer into old_paypassword. That
                    // is why the old value is saved before the call and put back after it.
                    Edit(1);
                    old_paypassword=oldPassword;
                    Utils.showCustomToast(mContext,"两次输入的支付密码不相同");
                    break;
                }
                // A failed change calls Edit(0) and restarts the whole flow. A success closes the
                // screen, so this step value matters only while the request runs.
                this.type=2;
                changePayPassword(old_paypassword,new_paypassword);
                return;
        }
        clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                if (State==0){
                    // Example: with type 1 in the set flow this calls Set(2), the confirm check.
                    Set(type+1);
                }else if (State==1){
                    Edit(type+1);
                }
                break;
            case R.id.k_1:
                input("1");
                break;
            case R.id.k_2:
                input("2");
                break;
            case R.id.k_3:
               input("3");
                break;
            case R.id.k_4:
                input("4");
                break;
            case R.id.k_5:
                input("5");
                break;
            case R.id.k_6:
                input("6");
                break;
            case R.id.k_7:
                input("7");
                break;
            case R.id.k_8:
                input("8");
                break;
            case R.id.k_9:
                input("9");
                break;
            case R.id.k_0:
                input("0");
                break;
            case R.id.k_delete:
                delete();
                break;
        }
    }

    /**
     * On success the result is RESULT_OK and the screen closes. On failure only a toast is shown,
     * and the typed digits stay for a retry.
     */
    private void setPayPassword(String password){
        Api.get().setPayPassword(mContext, password, new ApiConfig.ApiRequestListener<String>() {
            @Override
            public void onSuccess(String msg, String data) {
                Utils.showCustomToast(mContext, msg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
            }
        });
    }

    private void changePayPassword(String password,String newpassword){
        Api.get().changePayPassword(mContext, password, newpassword,new ApiConfig.ApiRequestListener<String>() {
            @Override
            public void onSuccess(String msg, String data) {
                Utils.showCustomToast(mContext, msg);
                // No setResult call here, so the caller gets the default cancelled result even
                // after a successful change.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // A server rejection clears the buffer and sends the user back to entering the old
                // password.
                Edit(0);
                Utils.showCustomToast(mContext, msg);
            }
        });
    }


    private void clear(){
        params = new StringBuilder();
        UpdateLt();
    }

    private void input(String string){
        // Digits typed after the sixth are ignored.
        if (params.length()<6){
            params.append(string);
            UpdateLt();
        }
    }

    private void delete(){
        // Delete on an empty buffer does nothing.
        if (params.length()>0){
            params.deleteCharAt(params.length()-1);
            UpdateLt();
        }
    }

    /**
     * Example: with three digits and six dots, children 0 to 2 show icon_pass and 3 to 5 turn
     * transparent. Every child of lt_password is cast to ImageView.
     */
    private void UpdateLt(){
        for (int i=0;i<lt_password.getChildCount();i++){
            if (i<params.length()){
                ((ImageView)lt_password.getChildAt(i)).setImageResource(R.drawable.icon_pass);
            }else{
                ((ImageView)lt_password.getChildAt(i)).setImageResource(R.color.transparent);
            }
        }
    }
}
