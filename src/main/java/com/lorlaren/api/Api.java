/*
 * Builds form-encoded request bodies for a remote JSON API and turns each reply into value objects
 * handed to an ApiRequestListener. Callers reach it through get(), which creates one shared
 * instance on first use and exposes it as ApiMenu. Most methods put a numeric request code in the
 * type field, append their arguments through encodeParam, and pass the body with an HttpCallBack
 * to the inherited HttpPost. That callback reads msg and usually content, builds the result and
 * calls listener.onSuccess, while its onFailure forwards the text it receives. StationAdd differs:
 * it sends a parameter map and an image list through uploadHeaderFile and checks the status field
 * itself.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpPost and uploadHeaderFile are called without a receiver and are not declared in this class,
 * so they come from a supertype; the request methods here only assemble a body and a callback, and
 * results reach callers solely through the listener.
 */
public class Api extends ApiConfig implements ApiMenu {

	/**
	 * The shared instance is null until the first get() call, and its type is the ApiMenu
	 * interface, so callers see only the interface methods.
	 */
	private static ApiMenu mInstance;
	
	public static ApiMenu get() {
		// The first call builds the Api. mInstance is private and assigned only here, so every
		// later call returns that same object.
		if (null == mInstance) {
			mInstance = new Api();
		}
		return mInstance;
	}
	
	/**
	 * Turns one argument into a URL-encoded form value, so characters such as & and = inside user
	 * input cannot split the body into extra fields. For example, a b&c becomes a+b%26c, and é
	 * becomes %C3%A9 from its two UTF-8 bytes.
	 */
	private static String encodeParam(String value) {
		// String.valueOf maps a null argument to the text null instead of throwing, so any caller
		// may pass null and the field is still sent.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This is reached only if the runtime rejects the UTF-8 charset name, and the text
			// then goes out unencoded.
			return text;
		}
	}
	
	/**
	 * Request type 1001 sends only the phone number. The listener gets the server msg and an empty
	 * string as data, because nothing else in this reply is read.
	 */
	@Override
	public void LoginCode(Context ctx, String phone,
			final ApiRequestListener<String> listener) {
		String param = "type=1001&phone=" + encodeParam(phone);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), "");
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1002 sends phone, code and invite code, and hands over msg plus the token string read
	 * from the top level of the reply, not from content. If token is missing, getString throws
	 * JSONException out of onSuccess and the listener is not called from here.
	 */
	@Override
	public void Login(Context ctx, String phone, String code, String invitecode,
			final ApiRequestListener<String> listener) {
		// A null invitecode still adds "invite_code=null" to the body, because encodeParam sends
		// null as the text "null".
		String param = "type=1002&phone=" + encodeParam(phone) + "&code=" + encodeParam(code) + "&invite_code=" + encodeParam(invitecode);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), json.getString("token"));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1003 sends a single password field, and the data passed to the listener is null, so
	 * callers can rely only on msg.
	 */
	@Override
	public void setPayPassword(Context ctx, String password,
			final ApiRequestListener<String> listener) {
		String param = "type=1003&password=" + encodeParam(password);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The old password goes under password, the same key setPayPassword uses for its single value,
	 * and the new one goes under newpassword.
	 */
	@Override
	public void changePayPassword(Context ctx, String oldpassword,
			String newpassword, final ApiRequestListener<String> listener) {
		String param = "type=1004&password=" + encodeParam(oldpassword) + "&newpassword=" + encodeParam(newpassword);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	@Override
	public void getPayPasswordCode(Context ctx, String phone,
			final ApiRequestListener<String> listener) {
		
	}

	/**
	 * Type 1007 sends nothing but the request code. Like Login, it reads a top-level token field,
	 * so a reply without token raises JSONException instead of reaching the listener.
	 */
	@Override
	public void getPayPasswordState(Context ctx, 
			final ApiRequestListener<String> listener) {
		String param = "type=1007";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), json.getString("token"));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1008 sends phone alone. validatePhoneCode below sends the same phone key together with
	 * a code key under type 1009.
	 */
	@Override
	public void getPhoneCode(Context ctx, String phone, 
			final ApiRequestListener<String> listener) {
		String param = "type=1008&phone=" + encodeParam(phone);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	@Override
	public void validatePhoneCode(Context ctx, String phone, String code,
			final ApiRequestListener<String> listener) {
		String param = "type=1009&phone=" + encodeParam(phone) + "&code=" + encodeParam(code);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Differs from getPhoneCode only in its request code, 1010, and in handing an empty string
	 * rather than null as data.
	 */
	@Override
	public void getNewPhoneCode(Context ctx, String phone,
			final ApiRequestListener<String> listener) {
		String param = "type=1010&phone=" + encodeParam(phone);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), "");
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The current number goes under phone and the replacement under new_phone, and the argument
	 * order oldphone, newphone, code matches the order of fields in the body.
	 */
	@Override
	public void changeNewPhone(Context ctx, String oldphone, String newphone,
			String code, final ApiRequestListener<String> listener) {
		String param = "type=1011&phone=" + encodeParam(oldphone) + "&new_phone=" + encodeParam(newphone) + "&code=" + encodeParam(code);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1012 builds a UserInfo from the content object. If content is absent or not an object,
	 * getJSONObject throws and this callback passes nothing to the listener.
	 */
	@Override
	public void getUserInfo(Context ctx,
			final ApiRequestListener<UserInfo> listener) {
		String param = "type=1012";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new UserInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * edit_type is an int appended as decimal digits and needs no encoding, while value is
	 * encoded. For example, edit_type 2 with value Ann Lee gives
	 * type=1013&edit_type=2&value=Ann+Lee.
	 */
	@Override
	public void editUserInfo(Context ctx, int edit_type, String value,
			final ApiRequestListener<String> listener) {
		String param = "type=1013&edit_type=" + edit_type + "&value=" + encodeParam(value);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	@Override
	public void getAddressList(Context ctx,
			final ApiRequestListener<String> listener) {
		
	}

	/**
	 * Type 1101 expects content to be an object holding a list array and an optional minaddress
	 * object. Each array element becomes a DeviceBean.
	 */
	@Override
	public void getNearDevice(Context ctx, String location,
			final ApiRequestListener<ArrayList<DeviceBean>> listener) {
		String param = "type=1101&location=" + encodeParam(location);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
				String addressid = new String();
				String msg = json.getString("msg");
				JSONObject content = json.getJSONObject("content");
				// id of the nearest address, handed to every device in the list
				if (content.has("minaddress")) {
					addressid = content.getJSONObject("minaddress").getString("id");
				}
				// The list key has no has check, so a reply without it throws JSONException even
				// though minaddress is optional.
				JSONArray data = content.getJSONArray("list");
				for (int i = 0; i < data.length(); i++) {
					list.add(new DeviceBean(data.getJSONObject(i), addressid));
				}
				listener.onSuccess(msg, list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Sends the device id under id, whereas Reserve sends the same kind of value under device_id;
	 * keep each key as it is when editing either method.
	 */
	@Override
	public void validateReserve(Context ctx, String deviceid,
			final ApiRequestListener<ReserveInfo> listener) {
		String param = "type=1104&id=" + encodeParam(deviceid);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new ReserveInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The data handed to the listener is the order_id string read from inside content. order_id is
	 * also the key CancelReserve fills from its orderid argument.
	 */
	@Override
	public void Reserve(Context ctx, String deviceid,
			final ApiRequestListener<String> listener) {
		String param = "type=1105&device_id=" + encodeParam(deviceid);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), json.getJSONObject("content").getString("order_id"));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Each content element must carry id and name, which become one ChoiceInfo pair. CancelReserve
	 * sends its questionid argument under reason.
	 */
	@Override
	public void getCancelReserveQuestion(Context ctx,
			final ApiRequestListener<ArrayList<ChoiceInfo>> listener) {
		String param = "type=1106";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<ChoiceInfo> list = new ArrayList<ChoiceInfo>();
				// No has check guards this call, so a reply without a content array throws instead
				// of yielding an empty list, unlike getCollectionList.
				JSONArray data = json.getJSONArray("content");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					ChoiceInfo info = new ChoiceInfo(item.getString("id"), item.getString("name"));
					list.add(info);
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The arguments arrive as orderid then questionid, but the body lists reason first. When
	 * editing, keep questionid paired with reason and orderid with order_id.
	 */
	@Override
	public void CancelReserve(Context ctx, String orderid, String questionid,
			final ApiRequestListener<String> listener) {
		String param = "type=1107&reason=" + encodeParam(questionid) + "&order_id=" + encodeParam(orderid);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1108 wraps content in a DeviceInfo, and a missing content object raises JSONException
	 * before the listener is called.
	 */
	@Override
	public void getDeviceDetail(Context ctx, String deviceid,
			final ApiRequestListener<DeviceInfo> listener) {
		String param = "type=1108&id=" + encodeParam(deviceid);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new DeviceInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1109 sends only the device id under id and reports null data, so its outcome is visible
	 * only through msg.
	 */
	@Override
	public void Collection(Context ctx, String deviceid,
			final ApiRequestListener<String> listener) {
		String param = "type=1109&id=" + encodeParam(deviceid);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The ChareStateInfo is built before msg is read, so if msg is missing the object has already
	 * been parsed but the listener is still not called.
	 */
	@Override
	public void getChargeState(Context ctx,
			final ApiRequestListener<ChareStateInfo> listener) {
		String param = "type=1110";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ChareStateInfo info = new ChareStateInfo(json.getJSONObject("content"));
				listener.onSuccess(json.getString("msg"), info);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The has check makes a reply without content yield an empty list passed along with msg. A
	 * content value that is present but not an array still throws.
	 */
	@Override
	public void getCollectionList(Context ctx,
			final ApiRequestListener<ArrayList<DeviceListInfo>> listener) {
		String param = "type=1111";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<DeviceListInfo> list = new ArrayList<>();
				if (json.has("content")) {
					JSONArray array = json.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						list.add(new DeviceListInfo(array.getJSONObject(i)));
					}
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The search text is sent under the location key, the key getNearDevice uses for its location.
	 * Each result DeviceBean is given an empty address id because this callback does not look for
	 * minaddress.
	 */
	@Override
	public void getSearchList(Context ctx, String text,
			final ApiRequestListener<ArrayList<DeviceBean>> listener) {
		String param = "type=1113&location=" + encodeParam(text);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
				String msg = json.getString("msg");
				JSONObject content = json.getJSONObject("content");
				JSONArray data = content.getJSONArray("list");
				for (int i = 0; i < data.length(); i++) {
					list.add(new DeviceBean(data.getJSONObject(i), ""));
				}
				listener.onSuccess(msg, list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1202 sends a code string and wraps the reply content in a ChangeInfo.
	 */
	@Override
	public void getBatteryState(Context ctx, String code,
			final ApiRequestListener<ChangeInfo> listener) {
		String param = "type=1202&code=" + encodeParam(code);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new ChangeInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The password goes under pay_password and paymethod is appended as a plain decimal int. The
	 * listener receives msg twice, as message and as data, since no other field of the reply is
	 * read.
	 */
	@Override
	public void Pay(Context ctx, String orderid, String password,
			final int paymethod, final ApiRequestListener<String> listener) {
		String param = "type=1203&order_id=" + encodeParam(orderid) + "&pay_password=" + encodeParam(password) + "&pay_method=" + paymethod;
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), json.getString("msg"));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}
	
	/**
	 * Type 1204 returns a ShareInfo built from content for the given order, the same type
	 * getShareContent produces from type 1315.
	 */
	@Override
	public void getPayResult(Context ctx, String orderid,
			final ApiRequestListener<ShareInfo> listener) {
		String param = "type=1204&order_id=" + encodeParam(orderid);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new ShareInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}
	
	/**
	 * The int type is sent under charge_type, the same key getOrderId fills from its charge_type
	 * argument, and the reply content becomes a PayConfirmInfo.
	 */
	@Override
	public void getUseState(Context ctx, String terminalid, int type,
			final ApiRequestListener<PayConfirmInfo> listener) {
		String param = "type=1206&terminal_id=" + encodeParam(terminalid) + "&charge_type=" + type;
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new PayConfirmInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * charge_id goes under the bare key id, and the three string ids are encoded while the two
	 * ints are appended as digits. For example, charge_type 1 and pay_method 2 end the body with
	 * &charge_type=1&pay_method=2.
	 */
	@Override
	public void getOrderId(Context ctx, String charge_id, String device_id,
			String port_id, final int charge_type, final int pay_method, 
			final ApiRequestListener<OrderInfo> listener) {
		String param = "type=1207&id=" + encodeParam(charge_id) + "&device_id=" + encodeParam(device_id) + "&port_id=" + encodeParam(port_id) + "&charge_type=" + charge_type + "&pay_method=" + pay_method;
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new OrderInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Like Pay, this passes msg as both message and data, and only the order id is sent.
	 */
	@Override
	public void GivePoint(Context ctx, String orderid,
			final ApiRequestListener<String> listener) {
		String param = "type=1210&order_id=" + encodeParam(orderid);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), json.getString("msg"));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * charge_type is fixed at 3 instead of coming from an argument. The split literal joins into
	 * one body, so order_id 77 with payway 2 produces
	 * type=1211&order_id=77&charge_type=3&pay_method=2.
	 */
	@Override
	public void getChangeOrderInfo(Context ctx, String orderid,
			int payway, final ApiRequestListener<OrderInfo> listener) {
		String param = "type=1211&order_id=" + encodeParam(orderid) + "&charge_type=3&" + "pay_method=" + payway;
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new OrderInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * remark is sent as fault_describe. Because it is free text, encodeParam is what keeps any &
	 * or = in it inside that one field.
	 */
	@Override
	public void Repair(Context ctx, String deviceid, String remark,
			final ApiRequestListener<String> listener) {
		String param = "type=1301&device_id=" + encodeParam(deviceid) + "&fault_describe=" + encodeParam(remark);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	@Override
	public void getRepairList(Context ctx,
			final ApiRequestListener<String> listener) {
		
	}

	/**
	 * Parses the same way as getCollectionList under type 1303, so a missing content gives an
	 * empty list rather than an exception.
	 */
	@Override
	public void getCommonDeviceList(Context ctx,
			final ApiRequestListener<ArrayList<DeviceListInfo>> listener) {
		String param = "type=1303";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<DeviceListInfo> list = new ArrayList<>();
				if (json.has("content")) {
					JSONArray array = json.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						list.add(new DeviceListInfo(array.getJSONObject(i)));
					}
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The argument type becomes problem_type in the body, while the literal type field carries the
	 * request code 1304; keep the two apart when adding fields.
	 */
	@Override
	public void getQuestionList(Context ctx, int type,
			final ApiRequestListener<ArrayList<QuestionInfo>> listener) {
		String param = "type=1304&problem_type=" + type;
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<QuestionInfo> list = new ArrayList<>();
				if (json.has("content")) {
					JSONArray array = json.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						list.add(new QuestionInfo(array.getJSONObject(i)));
					}
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1306 builds one HistoryInfo per content element, or an empty list when content is
	 * absent.
	 */
	@Override
	public void getHistoryList(Context ctx,
			final ApiRequestListener<ArrayList<HistoryInfo>> listener) {
		String param = "type=1306";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<HistoryInfo> list = new ArrayList<>();
				if (json.has("content")) {
					JSONArray array = json.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						list.add(new HistoryInfo(array.getJSONObject(i)));
					}
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Builds a two-level list. Each brand element gives a ChoiceInfo from id and brand, and its
	 * childs list holds one ChoiceInfo per entry of that element's model array, read from id and
	 * model.
	 */
	@Override
	public void getBrandList(Context ctx,
			final ApiRequestListener<ArrayList<ChoiceInfo>> listener) {
		String param = "type=1307";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<ChoiceInfo> list = new ArrayList<ChoiceInfo>();
				JSONArray data = json.getJSONArray("content");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					ChoiceInfo info = new ChoiceInfo(item.getString("id"), item.getString("brand"));
					info.childs = new ArrayList<>();
					JSONArray array = item.getJSONArray("model");
					for (int j = 0; j < array.length(); j++) {
						// Reusing item for the model entry does not disturb the brand, because its
						// id and brand were already read into info, and info is what gets added
						// below.
						item = array.getJSONObject(j);
						ChoiceInfo child = new ChoiceInfo(item.getString("id"), item.getString("model"));
						info.childs.add(child);
					}
					list.add(info);
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Produces a flat id and name list with no has guard, so a reply without a content array
	 * throws instead of returning an empty list.
	 */
	@Override
	public void getBatteryList(Context ctx,
			final ApiRequestListener<ArrayList<ChoiceInfo>> listener) {
		String param = "type=1308";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<ChoiceInfo> list = new ArrayList<ChoiceInfo>();
				JSONArray data = json.getJSONArray("content");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					ChoiceInfo info = new ChoiceInfo(item.getString("id"), item.getString("name"));
					list.add(info);
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Parses exactly like getBatteryList, only under request type 1309.
	 */
	@Override
	public void getMotorList(Context ctx,
			final ApiRequestListener<ArrayList<ChoiceInfo>> listener) {
		String param = "type=1309";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<ChoiceInfo> list = new ArrayList<ChoiceInfo>();
				JSONArray data = json.getJSONArray("content");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					ChoiceInfo info = new ChoiceInfo(item.getString("id"), item.getString("name"));
					list.add(info);
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Each of the five values is encoded separately. batteryid goes under battery_model_id,
	 * motorid under dynamo_model_id, and year is sent as text under buy_year.
	 */
	@Override
	public void choiceBattery(Context ctx, String brandid, String modelid,
			String batteryid, String motorid, String year,
			final ApiRequestListener<String> listener) {
		String param = "type=1310&brand_id=" + encodeParam(brandid) + "&model_id=" + encodeParam(modelid) + "&battery_model_id=" + encodeParam(batteryid) + "&dynamo_model_id=" + encodeParam(motorid) + "&buy_year=" + encodeParam(year);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The code goes under terminal_code and the int type under check_type. Each content element
	 * becomes a PortInfo, and an empty list is returned when content is absent.
	 */
	@Override
	public void getDeviceApiList(Context ctx, String code, int type,
			final ApiRequestListener<ArrayList<PortInfo>> listener) {
		String param = "type=1311&terminal_code=" + encodeParam(code) + "&check_type=" + type;
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<PortInfo> list = new ArrayList<>();
				if (json.has("content")) {
					JSONArray array = json.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						list.add(new PortInfo(array.getJSONObject(i)));
					}
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Sends a code together with a port id under the keys code and id, and passes null data to the
	 * listener.
	 */
	@Override
	public void RelationCode(Context ctx, String code, String portid,
			final ApiRequestListener<String> listener) {
		String param = "type=1312&code=" + encodeParam(code) + "&id=" + encodeParam(portid);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	@Override
	public void getRecommendedAward(Context ctx,
			final ApiRequestListener<RecommendInfo> listener) {
		String param = "type=1313";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new RecommendInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1314 sends its code under the key code, not under the invite_code key that Login uses.
	 */
	@Override
	public void setInviteCode(Context ctx, String code,
			final ApiRequestListener<String> listener) {
		String param = "type=1314&code=" + encodeParam(code);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	@Override
	public void getShareContent(Context ctx,
			final ApiRequestListener<ShareInfo> listener) {
		String param = "type=1315";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new ShareInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Reads the nested string content.content, so the data handed on is that inner text, not the
	 * surrounding object.
	 */
	@Override
	public void getMessageContent(Context ctx,
			final ApiRequestListener<String> listener) {
		String param = "type=1316";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				String content = json.getJSONObject("content").getString("content");
				listener.onSuccess(json.getString("msg"), content);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * No has guard here, so content must be an array or JSONException is thrown before the
	 * listener is called.
	 */
	@Override
	public void getMessageList(Context ctx,
			final ApiRequestListener<ArrayList<MessageInfo>> listener) {
		String param = "type=1317";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
				JSONArray array = json.getJSONArray("content");
				for (int i = 0; i < array.length(); i++) {
					list.add(new MessageInfo(array.getJSONObject(i)));
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1401 wraps the content object in a WalletInfo.
	 */
	@Override
	public void getWallet(Context ctx,
			final ApiRequestListener<WalletInfo> listener) {
		String param = "type=1401";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new WalletInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * This builds RecordInfo objects like getPointRecordList, but it tolerates a missing content
	 * by returning an empty list, while getPointRecordList throws in that case.
	 */
	@Override
	public void getBalanceRecordList(Context ctx,
			final ApiRequestListener<ArrayList<RecordInfo>> listener) {
		String param = "type=1402";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<RecordInfo> list = new ArrayList<>();
				if (json.has("content")) {
					JSONArray array = json.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						list.add(new RecordInfo(array.getJSONObject(i)));
					}
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	@Override
	public void getPointRecordList(Context ctx,
			final ApiRequestListener<ArrayList<RecordInfo>> listener) {
		String param = "type=1403";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<RecordInfo> list = new ArrayList<RecordInfo>();
				JSONArray array = json.getJSONArray("content");
				for (int i = 0; i < array.length(); i++) {
					list.add(new RecordInfo(array.getJSONObject(i)));
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1404 sends the code and reports null data, so only msg tells the caller what happened.
	 */
	@Override
	public void CouponConvert(Context ctx, String code,
			final ApiRequestListener<String> listener) {
		String param = "type=1404&code=" + encodeParam(code);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), null);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1405 turns each content element into an EventInfo, and it requires content to be
	 * present as an array.
	 */
	@Override
	public void getEventList(Context ctx,
			final ApiRequestListener<ArrayList<EventInfo>> listener) {
		String param = "type=1405";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<EventInfo> list = new ArrayList<EventInfo>();
				JSONArray array = json.getJSONArray("content");
				for (int i = 0; i < array.length(); i++) {
					list.add(new EventInfo(array.getJSONObject(i)));
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * A missing content yields an empty CouponInfo list rather than an exception.
	 */
	@Override
	public void getCouponList(Context ctx,
			final ApiRequestListener<ArrayList<CouponInfo>> listener) {
		String param = "type=1406";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<CouponInfo> list = new ArrayList<>();
				if (json.has("content")) {
					JSONArray array = json.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						list.add(new CouponInfo(array.getJSONObject(i)));
					}
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * money is appended through Double.toString without encodeParam, so 12.5 is sent as 12.5, 20
	 * as 20.0, a null Double as null, and values of ten million or more in exponent form such as
	 * 1.0E7. The paymethod argument is sent under charge_type.
	 */
	@Override
	public void Recharge(Context ctx, Double money, int paymethod,
			final ApiRequestListener<RechargeInfo> listener) {
		String param = "type=1407&money=" + money + "&charge_type=" + paymethod;
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new RechargeInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1408 requires a content array and builds one ShopRecordInfo per element.
	 */
	@Override
	public void getShopRecordList(Context ctx,
			final ApiRequestListener<ArrayList<ShopRecordInfo>> listener) {
		String param = "type=1408";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<ShopRecordInfo> list = new ArrayList<ShopRecordInfo>();
				JSONArray array = json.getJSONArray("content");
				for (int i = 0; i < array.length(); i++) {
					list.add(new ShopRecordInfo(array.getJSONObject(i)));
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The content object is wrapped whole in one ShopInfo rather than iterated.
	 */
	@Override
	public void getShopList(Context ctx,
			final ApiRequestListener<ShopInfo> listener) {
		String param = "type=1502";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new ShopInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * The goods id is sent under the key aid, and the content object becomes a GoodInfo.
	 */
	@Override
	public void getGoodsDetail(Context ctx, String goodsid,
			final ApiRequestListener<GoodInfo> listener) {
		String param = "type=1503&aid=" + encodeParam(goodsid);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new GoodInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	@Override
	public void Exchange(Context ctx, String goodsid,
			final ApiRequestListener<String> listener) {
		
	}

	@Override
	public void getPlaceList(Context ctx,
			final ApiRequestListener<String> listener) {
		
	}

	/**
	 * Type 1602 sends no arguments and wraps content in an UpdateInfo.
	 */
	@Override
	public void Update(Context ctx,
			final ApiRequestListener<UpdateInfo> listener) {
		String param = "type=1602";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new UpdateInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1603 sends no arguments and wraps content in an OtherInfo.
	 */
	@Override
	public void getOtherInfo(Context ctx,
			final ApiRequestListener<OtherInfo> listener) {
		String param = "type=1603";
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new OtherInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Type 1703 sends the code and wraps the reply content in a QrCodeInfo.
	 */
	@Override
	public void PayQrCode(Context ctx, String code,
			final ApiRequestListener<QrCodeInfo> listener) {
		String param = "type=1703&code=" + encodeParam(code);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), new QrCodeInfo(json.getJSONObject("content")));
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * type selects the level: 0 sends flag=0 alone, 1 adds province_id and 2 adds city_id. Types 1
	 * and 2 take their value from id, and type 0 ignores id.
	 */
	@Override
	public void AddressList(Context ctx, int type, String id, 
			final ApiRequestListener<ArrayList<ChoiceInfo>> listener) {
		String param = new String();
		switch (type) {
		case 0:
			param = "type=1707&flag=0";
			break;
		case 1:
			param = "type=1707&flag=1&province_id=" + encodeParam(id);
			break;
		case 2:
			param = "type=1707&flag=2&city_id=" + encodeParam(id);
			break;
		// Any other type leaves param as it was created, so the request goes out with no type
		// field at all.
		default:
			break;
		}
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				ArrayList<ChoiceInfo> list = new ArrayList<>();
				if (json.has("content")) {
					JSONArray array = json.getJSONArray("content");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						// Each element is matched by key in the order province, city, area, and
						// the first key present decides. An element with none of the three is
						// skipped, so the returned list can be shorter than the array.
						if (object.has("province")) {
							list.add(new ChoiceInfo(object.getString("province_id"), object.getString("province")));
						} else if (object.has("city")) {
							list.add(new ChoiceInfo(object.getString("city_id"), object.getString("city")));
						} else if (object.has("area")) {
							list.add(new ChoiceInfo(object.getString("area_id"), object.getString("area")));
						}
					}		
				}
				listener.onSuccess(json.getString("msg"), list);
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Unlike the other methods, the fields go into a map passed with the image list to
	 * uploadHeaderFile, and none of them goes through encodeParam here. count carries list.size(),
	 * so list must not be null, or the count line throws NullPointerException before anything is
	 * sent.
	 */
	@Override
	public void StationAdd(Context ctx, String id, String name, String remark,
			String province, String city, String area, String address,
			double longitude, double latitude, ArrayList<ImageInfo> list,
			final ApiRequestListener<String> listener) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", "1706");
		param.put("charge_id", id);
		param.put("subject", name);
		param.put("remark", remark);
		param.put("province_name", province);
		param.put("city_name", city);
		param.put("area_name", area);
		param.put("address", address);
		// Doubles become text through Double.toString, so a longitude of 120.5 is stored as 120.5
		// and a whole value such as 30 as 30.0.
		param.put("longitude", longitude + "");
		param.put("latitude", latitude + "");
		param.put("count", list.size() + "");
		uploadHeaderFile(ctx, list, param, new ConnectionHandler() {
			
			@Override
			public void onSuccess(JSONObject json) {
				try {
					// This handler checks status itself. A status of 1 means success with an empty
					// string as data, and any other value sends the reply msg to onFailure.
					if (1 == json.getInt("status")) {
						listener.onSuccess(json.getString("msg"), "");
					} else {
						listener.onFailure(json.getString("msg"));
					}
				} catch (JSONException e) {
					listener.onFailure("\u6570\u636e\u89e3\u6790\u5931\u8d25");
					e.printStackTrace();
				}
			}
			
			// This onFailure takes no argument, so the listener receives a fixed message in place
			// of any server text.
			@Override
			public void onFailure() {
				listener.onFailure("\u65e0\u7f51\u7edc\u8fde\u63a5");
			}
		});
	}

	/**
	 * A reply without content still counts as success. The listener then gets msg and null data,
	 * so callers must check the result for null.
	 */
	@Override
	public void StationDetail(Context ctx, String id,
			final ApiRequestListener<StationInfo> listener) {
		String param = "type=1708&charge_id=" + encodeParam(id);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				if (json.has("content")) {
					listener.onSuccess(json.getString("msg"), new StationInfo(json.getJSONObject("content")));
				} else {
					listener.onSuccess(json.getString("msg"), null);
				}
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Sends the id under terminal_code and reports only msg, with an empty string as data.
	 */
	@Override
	public void StationExist(Context ctx, String id,
			final ApiRequestListener<String> listener) {
		String param = "type=1709&terminal_code=" + encodeParam(id);
		HttpPost(ctx, param, new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), "");
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

	/**
	 * Uses an HttpPost overload that takes an explicit address and body instead of a type code.
	 * The reply is read like the others, passing on only msg.
	 */
	@Override
	public void ChangeTest(Context ctx,
			final ApiRequestListener<String> listener) {
		// Posts an empty body straight to the battery-switch test endpoint
		HttpPost(ctx, "http://app.server.example/mobile/api/test_switch_battery.php", "", new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				listener.onSuccess(json.getString("msg"), "");
			}
			
			@Override
			public void onFailure(String content) {
				listener.onFailure(content);
			}
		});
	}

}
