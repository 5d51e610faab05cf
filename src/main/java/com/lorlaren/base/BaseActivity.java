/*
 * The base of the app's screens. onCreate sets mContext and mSession, sets up the image loader
 * once and reports the app start to the push service. The other methods are small helpers that
 * start a screen with the extras it reads. Subclasses must call super.onCreate before using
 * mContext or mSession, which stay null until then. ApiConfig uses startLoginActivity on a status
 * -1 reply, and the two helpers that take a RequestCode return their result to the caller's
 * onActivityResult.
 */
package com.lorlaren.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.Session;
import com.lorlaren.ui.WebActivity;
import com.lorlaren.ui.address.CityChoiceActivity;
import com.lorlaren.ui.device.DeviceDetailActivity;
import com.lorlaren.ui.device.ReserveActivity;
import com.lorlaren.ui.device.UseQRCodeActivity;
import com.lorlaren.ui.help.HelpAndRepairActivity;
import com.lorlaren.ui.help.HelpListActivity;
import com.lorlaren.ui.look.CommonDeviceListActivity;
import com.lorlaren.ui.look.HistoryListActivity;
import com.lorlaren.ui.look.PayDetailActivity;
import com.lorlaren.ui.look.ReserveCompleteActivity;
import com.lorlaren.ui.set.SetActivity;
import com.lorlaren.ui.share.RecommendActivity;
import com.lorlaren.ui.shop.ShopActivity;
import com.lorlaren.ui.shop.ShopRecordActivity;
import com.lorlaren.ui.user.EvSetActivity;
import com.lorlaren.ui.user.InformationActivity;
import com.lorlaren.ui.user.Login1stActivity;
import com.lorlaren.ui.user.MassageListAcitivity;
import com.lorlaren.ui.user.UpdatePhone1stActivity;
import com.lorlaren.ui.user.paypassword.PayPassWordActivity;
import com.lorlaren.ui.user.paypassword.PayPassWordManageActivity;
import com.lorlaren.ui.user.wallet.BalanceActivity;
import com.lorlaren.ui.user.wallet.BondActivity;
import com.lorlaren.ui.user.wallet.CouponConvertActivity;
import com.lorlaren.ui.user.wallet.CouponListActivity;
import com.lorlaren.ui.user.wallet.PointsActivity;
import com.lorlaren.ui.user.wallet.RechargeActivity;
import com.lorlaren.ui.user.wallet.WalletActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

public class BaseActivity extends FragmentActivity {

    /**
     * Set to this activity in onCreate; every helper builds its intent from it, so none may run
     * before onCreate.
     */
    protected Context mContext;
    /**
     * A session wrapper over the shared preferences, created once per screen.
     */
    protected Session mSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mSession = Session.get(this);
        // 图片加载器在第一个页面打开时初始化一次
        if (!ImageLoader.getInstance().isInited()) {
            // The loader is a process-wide singleton; the isInited check keeps later screens from
            // setting it up again, and the application context keeps it from holding this
            // activity.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // 统计应用启动数据
        PushAgent.getInstance(mContext).onAppStart();
    }

    /**
     * Overrides Activity.setTitle(int) to write into the layout's tv_title view; calling it before
     * setContentView, or with a layout without that id, throws NullPointerException.
     */
    @Override
    public void setTitle(int resid) {
        ((TextView) findViewById(R.id.tv_title)).setText(resid);
    }


    /**
     * A null id starts nothing; name and distance are passed as given, even when null.
     */
    public void Reserve(String name,String distance,String id){
        if (id!=null){
            Intent i=new Intent(mContext,ReserveActivity.class);
            i.putExtra("name",name);
            i.putExtra("distance",distance);
            i.putExtra("id",id);
            startActivity(i);
        }
    }

    /**
     * Opens the device screen only when id is non-null.
     */
    public void DeviceDetail(String id){
        if (id!=null){
            Intent i=new Intent(mContext,DeviceDetailActivity.class);
            i.putExtra("id",id);
            startActivity(i);
        }
    }
    /**
     * Also called from ApiConfig when a reply has status -1; no intent flags are set, so each call
     * starts a new login screen.
     */
    public void startLoginActivity(){
        Intent i=new Intent(mContext,Login1stActivity.class);
        startActivity(i);
    }

    public void startWalletActivity(){
        Intent i=new Intent(mContext,WalletActivity.class);
        startActivity(i);
    }

    /**
     * State 0, against ChangePayPassWord's state 1, selects the screen's mode; only this variant
     * returns a result, under RequestCode.
     */
    public void setPayPassWord(int RequestCode){
        Intent i=new Intent(mContext,PayPassWordActivity.class);
        i.putExtra("state",0);
        startActivityForResult(i,RequestCode);
    }

    /**
     * The same screen in state 1, started without expecting a result.
     */
    public void ChangePayPassWord(){
        Intent i=new Intent(mContext,PayPassWordActivity.class);
        i.putExtra("state",1);
        startActivity(i);
    }

    public void startHelpAndRepairActivity(){
        Intent i=new Intent(mContext,HelpAndRepairActivity.class);
        startActivity(i);
    }

    /**
     * The bond text is passed unchanged under the "bond" extra.
     */
    public void startBondActivity(String bond){
        Intent i=new Intent(mContext,BondActivity.class);
        i.putExtra("bond",bond);
        startActivity(i);
    }

    /**
     * The url is passed unchanged under the "url" extra.
     */
    public void startPointsActivity(String url){
        Intent i=new Intent(mContext,PointsActivity.class);
        i.putExtra("url",url);
        startActivity(i);
    }

    /**
     * The caller receives the outcome in onActivityResult under this RequestCode.
     */
    public void startRechargeActivity(int RequestCode){
        Intent i=new Intent(mContext,RechargeActivity.class);
        startActivityForResult(i,RequestCode);
    }
    public void startCommonDeviceListActivity(){
        Intent i=new Intent(mContext,CommonDeviceListActivity.class);
        startActivity(i);
    }
    public void startShopActivity(){
        Intent i=new Intent(mContext,ShopActivity.class);
        startActivity(i);
    }

    /**
     * Types 1 to 6 each set a fixed title; any other type leaves the title extra unset, while type
     * is always passed. Example: type 4 sends title "支付与优惠" and type 4.
     */
    public void startHelpListActivity(int type){
        Intent i=new Intent(mContext,HelpListActivity.class);
        switch (type){
            case 1:
                i.putExtra("title","快充");
                break;
            case 2:
                i.putExtra("title","慢充");
                break;
            case 3:
                i.putExtra("title","换电");
                break;
            case 4:
                i.putExtra("title","支付与优惠");
                break;
            case 5:
                i.putExtra("title","软件使用");
                break;
            case 6:
                i.putExtra("title","账户与安全");
                break;
        }
        i.putExtra("type",type);
        startActivity(i);
    }

    /**
     * Starts only with a non-null id; left_time goes as an int extra next to id and name.
     */
    public void startReserveCompleteActivity(String id ,String name,int left_time){
        if (id!=null){
            Intent i=new Intent(mContext,ReserveCompleteActivity.class);
            i.putExtra("id",id);
            i.putExtra("name",name);
            i.putExtra("left_time",left_time);
            startActivity(i);
        }

    }

    public void startUpdatePhone1stActivity(){
        Intent i= new Intent(mContext, UpdatePhone1stActivity.class);
        startActivity(i);
    }
    public void startPayPassWordManageActivity(){
        Intent i= new Intent(mContext, PayPassWordManageActivity.class);
        startActivity(i);
    }
    public void startEvSetActivity(){
        Intent i= new Intent(mContext, EvSetActivity.class);
        startActivity(i);
    }
    public void startBalanceActivity(){
        Intent i= new Intent(mContext, BalanceActivity.class);
        startActivity(i);
    }
    /**
     * As with startPointsActivity, the url is passed unchanged.
     */
    public void startCouponListActivity(String url){
        Intent i= new Intent(mContext, CouponListActivity.class);
        i.putExtra("url",url);
        startActivity(i);
    }

    public void startCouponConvertActivity(){
        Intent i= new Intent(mContext, CouponConvertActivity.class);
        startActivity(i);
    }

    public void startMassageListAcitivity(){
        Intent i= new Intent(mContext, MassageListAcitivity.class);
        startActivity(i);
    }

    public void startHistoryListActivity(){
        Intent i= new Intent(mContext, HistoryListActivity.class);
        startActivity(i);
    }
    public void startInformationActivity(){
        Intent i= new Intent(mContext, InformationActivity.class);
        startActivity(i);
    }
    public void startSetActivity(){
        Intent i= new Intent(mContext, SetActivity.class);
        startActivity(i);
    }
    public void startRecommendActivity(){
        Intent i= new Intent(mContext, RecommendActivity.class);
        startActivity(i);
    }
    public void startCityChoiceActivity(){
        Intent i= new Intent(mContext, CityChoiceActivity.class);
        startActivity(i);
    }
    /**
     * The address goes under the "http_url" extra; a null value is put as a null extra.
     */
    public void startWebActivity(String http_url){
        Intent i= new Intent(mContext, WebActivity.class);
        i.putExtra("http_url",http_url);
        startActivity(i);
    }

    /**
     * Takes a View so a layout can bind it through android:onClick; the view is ignored and this
     * screen closes.
     */
    public void finish(View v){
        finish();
    }

    /**
     * Also shaped for android:onClick; each click starts a new QR code screen.
     */
    public void Code(View view) {
        Intent i = new Intent(mContext, UseQRCodeActivity.class);
        startActivity(i);
    }


    /**
     * Protected, unlike most helpers, so only subclasses can open the payment detail screen.
     */
    protected void  PayDetail(){
        Intent i=new Intent(mContext, PayDetailActivity.class);
        startActivity(i);
    }
    /**
     * Protected as well, so only subclasses open the shop record screen.
     */
    protected void startShopRecordActivity(){
        Intent i=new Intent(mContext, ShopRecordActivity.class);
        startActivity(i);
    }





}
