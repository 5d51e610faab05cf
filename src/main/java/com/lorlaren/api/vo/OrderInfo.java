/*
 * Parses an order together with the payment parameters for its method. The method code decides
 * which of the extra keys are read, so the response only needs the keys for its own method.
 */
package com.lorlaren.api.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    public int pay_method ;//支付方式：4：wxpay+图形码  5：aliPay+图形码，为空时为-1
    public double balance ;//账户余额
    public String order_id ;
    public String mchid ;//商户号
    public String appsecret ;//微信公众号的密钥
    public String mchkey ;//微信支付中的key
    public String gooods_name ;
    public String order_title ;
    public String total_fee ;//应付金额
    public String notify_url ;//支付成功后回调接口
    public String sign ;//支付宝应用私钥

    public OrderInfo(JSONObject obj) throws JSONException {
        // A JSON null arrives as JSONObject.NULL, whose equals(null) is true, so a null method
        // becomes -1. A missing key still throws from get.
        if (obj.get("pay_method").equals(null)){
            this.pay_method = -1;
        }else {
            this.pay_method = obj.getInt("pay_method");
        }
        this.balance = obj.getDouble("balance");
        this.order_id = obj.getString("order_id");
        // Only two method codes read extra keys: 4 reads the merchant, key, goods, title, fee and
        // notify fields, and 5 reads sign alone. Any other value, including -1, leaves those
        // fields null.
        switch (pay_method){
            case 4:
                this.mchid = obj.getString("mchid");
                this.appsecret = obj.getString("appsecret");
                this.mchkey = obj.getString("mchkey");
                this.gooods_name = obj.getString("gooods_name");
                this.order_title = obj.getString("order_title");
                this.total_fee = obj.getString("total_fee");
                this.notify_url = obj.getString("notify_url");
                break;
            case 5:
                this.sign = obj.getString("sign");
                break;
            default:
                break;
        }
    }
}
