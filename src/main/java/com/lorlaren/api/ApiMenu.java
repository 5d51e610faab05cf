/*
 * Declares the client's server calls. Every method takes an Android Context and hands its outcome
 * to an ApiConfig.ApiRequestListener, whose type parameter names what comes back. That result is
 * either a bare String or a value object from the vo package that builds itself from a JSONObject,
 * and list results arrive as an ArrayList of those objects. Some result types serve more than one
 * call: OrderInfo comes from both getOrderId and getChangeOrderInfo, and DeviceBean from both
 * getSearchList and getNearDevice, so changing one of those parsers affects every call that shares
 * it. The interface holds no state; implementations decide how requests run and when the listener
 * fires.
 */
package com.lorlaren.api;

import android.content.Context;

import com.lorlaren.api.vo.ChangeInfo;
import com.lorlaren.api.vo.ChareStateInfo;
import com.lorlaren.api.vo.ChoiceInfo;
import com.lorlaren.api.vo.CouponInfo;
import com.lorlaren.api.vo.DeviceBean;
import com.lorlaren.api.vo.DeviceInfo;
import com.lorlaren.api.vo.DeviceListInfo;
import com.lorlaren.api.vo.EventInfo;
import com.lorlaren.api.vo.GoodInfo;
import com.lorlaren.api.vo.HistoryInfo;
import com.lorlaren.api.vo.ImageInfo;
import com.lorlaren.api.vo.MessageInfo;
import com.lorlaren.api.vo.OrderInfo;
import com.lorlaren.api.vo.OtherInfo;
import com.lorlaren.api.vo.PayConfirmInfo;
import com.lorlaren.api.vo.PortInfo;
import com.lorlaren.api.vo.QrCodeInfo;
import com.lorlaren.api.vo.QuestionInfo;
import com.lorlaren.api.vo.RechargeInfo;
import com.lorlaren.api.vo.RecommendInfo;
import com.lorlaren.api.vo.RecordInfo;
import com.lorlaren.api.vo.ReserveInfo;
import com.lorlaren.api.vo.ShareInfo;
import com.lorlaren.api.vo.ShopInfo;
import com.lorlaren.api.vo.ShopRecordInfo;
import com.lorlaren.api.vo.StationInfo;
import com.lorlaren.api.vo.UpdateInfo;
import com.lorlaren.api.vo.UserInfo;
import com.lorlaren.api.vo.WalletInfo;

import java.util.ArrayList;

public interface ApiMenu {
    /**
     * edit_type is an int code that chooses which user field value replaces. The listener gets
     * only a String back, not a refreshed UserInfo, so the new profile needs a separate
     * getUserInfo call.
     */
    void editUserInfo(Context context, int edit_type, String value, ApiConfig.ApiRequestListener<String> listener);

    void getUserInfo(Context context, ApiConfig.ApiRequestListener<UserInfo> listener);

    /**
     * Delivers DeviceBean entries. Their constructor reads each device's gps field as an "x,y"
     * pair and needs a near_id to flag the nearest device.
     */
    void getSearchList(Context context, String location, ApiConfig.ApiRequestListener<ArrayList<DeviceBean>> listener);

    /**
     * getCollectionList and getCommonDeviceList both yield DeviceListInfo rows, a lighter device
     * summary that carries no coordinates or capacity.
     */
    void getCollectionList(Context context, ApiConfig.ApiRequestListener<ArrayList<DeviceListInfo>> listener);

    void getCommonDeviceList(Context context, ApiConfig.ApiRequestListener<ArrayList<DeviceListInfo>> listener);

    void getPlaceList(Context context, ApiConfig.ApiRequestListener<String> listener);

    void StationExist(Context context, String id, ApiConfig.ApiRequestListener<String> listener);

    /**
     * Sends a station's text fields, its position as longitude and latitude doubles, and its
     * images as ImageInfo key/path pairs. Only a String comes back.
     */
    void StationAdd(Context context, String id, String name, String remark,
                          String province, String city, String area, String address, double longitude, double latitude, ArrayList<ImageInfo> list, ApiConfig.ApiRequestListener<String> listener);

    /**
     * Delivers a StationInfo for the same kind of String id that StationExist and StationAdd take.
     */
    void StationDetail(Context context, String id, ApiConfig.ApiRequestListener<StationInfo> listener);

    void getEventList(Context context, ApiConfig.ApiRequestListener<ArrayList<EventInfo>> listener);

    void getRepairList(Context context, ApiConfig.ApiRequestListener<String> listener);

    /**
     * The code and the int type together select the device and the kind of port list; each entry
     * comes back as a PortInfo.
     */
    void getDeviceApiList(Context context, String code, int type, ApiConfig.ApiRequestListener<ArrayList<PortInfo>> listener);

    /**
     * The DeviceInfo result throws JSONException while parsing unless picurl_array, slow_array,
     * quick_array, battery_array, gps and is_collection are all present.
     */
    void getDeviceDetail(Context context, String id, ApiConfig.ApiRequestListener<DeviceInfo> listener);

    void Collection(Context context, String id, ApiConfig.ApiRequestListener<String> listener);

    void Reserve(Context context, String id, ApiConfig.ApiRequestListener<String> listener);

    void CancelReserve(Context context, String orderid, String questionid, ApiConfig.ApiRequestListener<String> listener);

    void getBrandList(Context context, ApiConfig.ApiRequestListener<ArrayList<ChoiceInfo>> listener);

    /**
     * Yields ChoiceInfo items, each an id/value pair that also has a childs list for nesting.
     */
    void AddressList(Context context, int mode, String id, ApiConfig.ApiRequestListener<ArrayList<ChoiceInfo>> listener);

    void getCouponList(Context context, ApiConfig.ApiRequestListener<ArrayList<CouponInfo>> listener);

    void CouponConvert(Context context, String code, ApiConfig.ApiRequestListener<String> listener);

    /**
     * The returned OrderInfo fills payment fields only when pay_method is 4 or 5, and uses -1 when
     * the server sends a null method.
     */
    void getOrderId(Context context, String charge_id, String device_id,
                          String port_id, int charge_type, int pay_method, ApiConfig.ApiRequestListener<OrderInfo> listener);


    void Pay(Context context, String orderid, String password, int paymethod, ApiConfig.ApiRequestListener<String> listener);


    void choiceBattery(Context context, String brandid, String modelid,  String batteryid,
                             String motorid, String year, ApiConfig.ApiRequestListener<String> listener);

    void getOtherInfo(Context context, ApiConfig.ApiRequestListener<OtherInfo> listener);

    void setPayPassword(Context context, String pin, ApiConfig.ApiRequestListener<String> listener);

    void getPayPasswordState(Context context, ApiConfig.ApiRequestListener<String> listener);

    void setInviteCode(Context context, String code, ApiConfig.ApiRequestListener<String> listener);

    void getPayPasswordCode(Context context, String mobile_phone, ApiConfig.ApiRequestListener<String> listener);

    /**
     * Each MessageInfo carries a title, time, picurl, describe and link, all read as strings.
     */
    void getMessageList(Context context, ApiConfig.ApiRequestListener<ArrayList<MessageInfo>> listener);

    void getMotorList(Context context, ApiConfig.ApiRequestListener<ArrayList<ChoiceInfo>> listener);

    void getBatteryList(Context context, ApiConfig.ApiRequestListener<ArrayList<ChoiceInfo>> listener);

    /**
     * Delivers a ChareStateInfo, whose pay_array flattens each entry into a title followed by its
     * value.
     */
    void getChargeState(Context context, ApiConfig.ApiRequestListener<ChareStateInfo> listener);

    void validateReserve(Context context, String device_id, ApiConfig.ApiRequestListener<ReserveInfo> listener);

    void getCancelReserveQuestion(Context context, ApiConfig.ApiRequestListener<ArrayList<ChoiceInfo>> listener);

    void Recharge(Context context, Double price, int pay_way, ApiConfig.ApiRequestListener<RechargeInfo> listener);

    void getPayResult(Context context, String order_id, ApiConfig.ApiRequestListener<ShareInfo> listener);

    void Exchange(Context context, String id, ApiConfig.ApiRequestListener<String> listener);

    void GivePoint(Context context, String orderid, ApiConfig.ApiRequestListener<String> listener);

    void getGoodsDetail(Context context, String aid, ApiConfig.ApiRequestListener<GoodInfo> listener);

    void getShopList(Context context, ApiConfig.ApiRequestListener<ShopInfo> listener);

    void getRecommendedAward(Context context, ApiConfig.ApiRequestListener<RecommendInfo> listener);

    void getShareContent(Context context, ApiConfig.ApiRequestListener<ShareInfo> listener);

    /**
     * Delivers a PayConfirmInfo: the balance plus one PayChoiceInfo for each entry of the
     * response's content array.
     */
    void getUseState(Context context, String device_id, int charge_type, ApiConfig.ApiRequestListener<PayConfirmInfo> listener);

    void PayQrCode(Context context, String code, ApiConfig.ApiRequestListener<QrCodeInfo> listener);

    void getMessageContent(Context context, ApiConfig.ApiRequestListener<String> listener);

    void getNewPhoneCode(Context context, String phone, ApiConfig.ApiRequestListener<String> listener);

    void getPhoneCode(Context context, String phone, ApiConfig.ApiRequestListener<String> listener);

    void validatePhoneCode(Context context, String phone, String code, ApiConfig.ApiRequestListener<String> listener);

    void changeNewPhone(Context context, String mobile_phone, String new_mobile_phone, String code, ApiConfig.ApiRequestListener<String> listener);

    /**
     * HistoryInfo entries accept device_id under either of two key spellings.
     */
    void getHistoryList(Context context, ApiConfig.ApiRequestListener<ArrayList<HistoryInfo>> listener);

    /**
     * Gives the same OrderInfo result as getOrderId, here keyed by an existing order id and an int
     * payway.
     */
    void getChangeOrderInfo(Context context, String orderid, int payway, ApiConfig.ApiRequestListener<OrderInfo> listener);

    void Repair(Context context, String device_id, String fault_describe, ApiConfig.ApiRequestListener<String> listener);

    void getAddressList(Context context, ApiConfig.ApiRequestListener<String> listener);

    void getQuestionList(Context context, int mode, ApiConfig.ApiRequestListener<ArrayList<QuestionInfo>> listener);

    void getPointRecordList(Context context, ApiConfig.ApiRequestListener<ArrayList<RecordInfo>> listener);

    void getShopRecordList(Context context, ApiConfig.ApiRequestListener<ArrayList<ShopRecordInfo>> listener);

    void getBalanceRecordList(Context context, ApiConfig.ApiRequestListener<ArrayList<RecordInfo>> listener);

    void changePayPassword(Context context, String oldPassword, String newPassword, ApiConfig.ApiRequestListener<String> listener);

    void getWallet(Context context, ApiConfig.ApiRequestListener<WalletInfo> listener);

    /**
     * In the ChangeInfo result, orderId and orderSum are set only when is_have_no_pay was 1;
     * otherwise they stay null and 0.
     */
    void getBatteryState(Context context, String code, ApiConfig.ApiRequestListener<ChangeInfo> listener);

    /**
     * Results are DeviceBean objects, as from getSearchList, but here the position goes in as a
     * single gps String.
     */
    void getNearDevice(Context context, String gps, ApiConfig.ApiRequestListener<ArrayList<DeviceBean>> listener);

    void ChangeTest(Context context, ApiConfig.ApiRequestListener<String> listener);

    void Update(Context context, ApiConfig.ApiRequestListener<UpdateInfo> listener);

    void LoginCode(Context context, String mobile_phone, ApiConfig.ApiRequestListener<String> listener);

    void Login(Context context,String phone,String code,String invitecode,ApiConfig.ApiRequestListener<String> listener);

    void RelationCode(Context context,String code,String portid,ApiConfig.ApiRequestListener<String> listener);
}
