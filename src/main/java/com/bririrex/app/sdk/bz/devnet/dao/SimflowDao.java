/*
 * Wraps the SIM data-card server calls: status lookup, activation and halt, flow-package and order
 * queries, order creation, SMS sending and the province/city/county pickers. Every network method
 * follows the same pattern: it builds a JSON body (or a formatted GET URL), sends it with the
 * session cookie from getCookie(), logs the exchange, and parses the reply through a ServerRst
 * factory. Exceptions are logged and turned into a fallback value (null, false, -1 or an empty
 * list) instead of being thrown. checkSimBaseinfo is the one writer of the per-ICCID SimBaseinfo
 * cache and of device.simBaseinfo; activation, halt and first activation call it after success so
 * those stay current. Order creation is two chained requests: the SIM order first, then a market
 * or ware order keyed by its tradeId.
 */
package com.bririrex.app.sdk.bz.devnet.dao;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerApi;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.devnet.model.AreaInfo;
import com.bririrex.app.sdk.bz.devnet.model.CityInfo;
import com.bririrex.app.sdk.bz.devnet.model.ProvinceInfo;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowGift;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowPackage;
import com.bririrex.app.sdk.bz.devnet.model.SimFlowRecord;
import com.bririrex.app.sdk.bz.devnet.model.SimOrder;
import com.bririrex.app.sdk.bz.devnet.model.SimOrderAddrInfo;
import com.bririrex.app.sdk.bz.devnet.model.TrafficPurchaseOrder;
import com.bririrex.app.sdk.bz.shopping.model.OrderDetailBean;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.impl.http.HttpRequestInternet;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：simflow相关的dao层
 * <p/>
 */
public class SimflowDao extends AbsSrvDao {
	private static final String TAG = "SimflowDao";
	private OfflineDao offlineDao;
	//缓存上次获取的SimBaseinfo
	private HashMap<String, SimBaseinfo> cache = new HashMap<>();
	
	public SimflowDao(OfflineDao offlineDao) {
		this.offlineDao = offlineDao;
	}
	
	/**
	 * Second step of createOrder: posts the tradeId of the SIM order just created and, on success,
	 * writes the returned market order id into that same SimOrder instance and returns it. Any
	 * failure, including a non-success reply, yields null, which createOrder passes straight back
	 * to its caller.
	 */
	private SimOrder createOrderProxy(SimOrder order) {
		String url = ServerApiV1.MARKET_ORDER_CREATE_BY_WARE;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("tradeId", order.tradeId);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeObj(code, result, OrderDetailBean.class);
			if (srst.isSuccess()) {
				// o is the same object as order, not a copy, so the caller's SimOrder gains the
				// orderId too.
				SimOrder o = order;
				o.orderId = ((OrderDetailBean) srst.result).getOrderId();
				return o;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * Second step of createOrderNew: creates a ware order for one unit of wareCode tied to the SIM
	 * order's tradeId. The server's WareOrderDetailBean is returned as is, or null on any failure.
	 */
	private WareOrderDetailBean createOrderProxyNew(SimOrder order, SimFlowPackage flow, String wareCode) {
		String url = ServerApiV1.CREATE_BY_WARE_ORDER;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			WareActivityInfo activity = flow.getProperActivityInfo();
			// Stays null when the package has no applicable activity; org.json's put with a null
			// value removes the key, so activityId is then left out of the body.
			Integer activityId = null;
			if (null != activity) {
				activityId = activity.getId();
			}
			
			JSONObject jobject = new JSONObject();
			jobject.put("wareCode", wareCode);
			jobject.put("tradeId", order.tradeId);
			jobject.put("activityId", activityId);
			jobject.put("wareNum", 1);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeObj(code, result, WareOrderDetailBean.class);
			if (srst.isSuccess()) {
				return (WareOrderDetailBean) srst.result;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * Returns one index letter for a name. Each char above 128 is replaced by the first letter of
	 * its first uppercase, toneless pinyin reading; other chars are kept as they are, so ASCII
	 * letters keep their case. Non-word chars are then stripped and the first remaining char is
	 * returned. For example, a two-char Chinese name whose readings start with B and J becomes
	 * "BJ" and gives 'B', while "a-1" gives 'a'. If nothing is left after stripping, charAt(0)
	 * throws StringIndexOutOfBoundsException, which the list loaders catch and turn into a null
	 * result.
	 */
	public static Character getFirstSpell(String chinese) {
		StringBuffer pybf = new StringBuffer();
		char[] arr = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
					// Chars with no pinyin reading add nothing here, so they cannot become the
					// index letter.
					if (temp != null) {
						pybf.append(temp[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pybf.append(arr[i]);
			}
		}
		// Stripping \W here means the result is never a space, which the header loops in the list
		// loaders depend on.
		return pybf.toString().replaceAll("\\W", "").trim().charAt(0);
	}
	
	/**
	 * 检查订单支付结果
	 */
	public Boolean checkOrderPayResult(String tradeNo) {
		// Posts the tradeId and reads auditStatus from the reply. Only the values 1 and 3 count as
		// paid. Any other status, a non-success reply or an exception returns false, so the method
		// never returns null.
		String url = ServerApi.SIM_CHECK_ORDER;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("tradeId", tradeNo);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeJson(code, result);
			if (srst.isSuccess()) {
				JSONObject jsobject = (JSONObject) srst.result;
				int orderStatus = jsobject.optInt("auditStatus");
				if (orderStatus == 1 || orderStatus == 3) {
					return true;
				}
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
			return false;
		}
		return false;
	}
	
	/**
	 * Fetches the card's current server-side status. A device with an empty ICCID returns null
	 * before any request is made. On success the ICCID is stamped onto the parsed result, which is
	 * then pushed to devMgr, stored on the device and put into the cache, in that order, before
	 * being returned. Any failure returns null and leaves all three untouched.
	 */
	public SimBaseinfo checkSimBaseinfo(Device device) {
		if (TextUtils.isEmpty(device.simCardParamInfo.simCcid)) {
			VLog.d(TAG, "设备 iccid 为空，无法查询");
			return null;
		}
		
		String url = ServerApi.SIM_CHECK_STATUS;
		// Unlike the other calls in this class, this one goes through HttpRequestInternet rather
		// than HttpRequest.
		HttpRequestInternet request = HttpRequestInternet.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("iccid", device.simCardParamInfo.simCcid);
			jobject.put("uuid", device.devUuid);
			jobject.put("model", device.model);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeObj(code, result, SimBaseinfo.class);
			if (srst.isSuccess()) {
				SimBaseinfo baseInfo = (SimBaseinfo) srst.result;
				// The reply is not relied on to carry the ICCID, so it is set from the device;
				// getLastSimBaseinfo and devMgr key on it.
				baseInfo.iccid = device.simCardParamInfo.simCcid;
				AppLib.getInstance().devMgr.updateSimStatusFromServer(baseInfo);
				device.simBaseinfo = baseInfo;
				cache.put(device.simCardParamInfo.simCcid, baseInfo);
				return baseInfo;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * Creates the SIM order with delivery details from addrInfo and the current user's login name,
	 * then chains into createOrderProxy with the server's SimOrder. The result is that order with
	 * orderId filled in, or null if either request fails.
	 */
	@SuppressWarnings("unchecked")
	public SimOrder createOrder(String iccid, String ratePlanCode, SimOrderAddrInfo addrInfo) {
		String url = ServerApi.SIM_CREATE_ORDER;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("type", addrInfo.type);
			jobject.put("iccid", iccid);
			jobject.put("ratePlanCode", ratePlanCode);
			// Fixed product code sent with both order-creation variants; it is passed through
			// unchanged.
			jobject.put("pcode", "0x1002");
			jobject.put("realname", addrInfo.realName);
			jobject.put("detail", addrInfo.addr);
			jobject.put("phone", addrInfo.phoneNo);
			jobject.put("username", AppLib.getInstance().userMgr.getUser().loginName);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeObj(code, result, SimOrder.class);
			if (srst.isSuccess()) {
				return createOrderProxy((SimOrder) (srst.result));
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		
		return null;
	}
	
	/**
	 * Same first request as createOrder but with no address fields and a caller-chosen type. The
	 * rate plan comes from flow, and the second step creates a ware order for wareCode. Returns
	 * null if either step fails.
	 */
	public WareOrderDetailBean createOrderNew(String iccid, SimFlowPackage flow, int type, String wareCode) {
		String url = ServerApi.SIM_CREATE_ORDER;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("type", type);
			jobject.put("iccid", iccid);
			jobject.put("ratePlanCode", flow.ratePlanCode);
			jobject.put("pcode", "0x1002");
			jobject.put("username", AppLib.getInstance().userMgr.getUser().loginName);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeObj(code, result, SimOrder.class);
			if (srst.isSuccess()) {
				return createOrderProxyNew((SimOrder) (srst.result), flow, wareCode);
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		
		return null;
	}
	
	/**
	 * Requests the card's first activation. A success reply and a reply with code 262163 are
	 * handled the same way: the status is refreshed through checkSimBaseinfo, then the gift fields
	 * are read from the top level of the raw body. Fields that are missing read as 0 through
	 * optInt. Any other reply or exception returns null.
	 */
	public SimFlowGift firstActivation(Device device) {
		String url = ServerApi.SIM_FIRST_ACTIVATION;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("iccid", device.simCardParamInfo.simCcid);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeString(code, result);
			if (srst.isSuccess() || srst.code == 262163) {
				// This runs before the body is parsed, so the device and cache are refreshed even
				// if parsing the gift later throws.
				checkSimBaseinfo(device);
				
				SimFlowGift gift = new SimFlowGift();
				JSONObject jsobject = new JSONObject(result);
				gift.freeRatePlan = jsobject.optInt("freeRatePlan");
				gift.freeMonths = jsobject.optInt("freeMonths");
				gift.freeDays = jsobject.optInt("freeDays");
				gift.ratePlanType = jsobject.optInt("ratePlanType");
				
				return gift;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * Loads the counties of one city for an alphabetic picker. Each item gets an index letter, the
	 * list is sorted by the items' natural ordering, and the first item of each run of equal
	 * letters is flagged as a section header. Returns null on failure or when any name yields no
	 * letter.
	 */
	public ArrayList<AreaInfo> getAreaInfo(String cityCode) {
		String url = ServerApi.AREA_LIST_GET;
		// The code is put into the GET URL through String.format, so the URL constant must hold a
		// format placeholder; nothing is sent in a body.
		HttpRequest request = HttpRequest.get(String.format(url, cityCode));
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			int code = request.code();
			String result = request.body();
			ServerRst srst = ServerRst.makeListObj(code, result, AreaInfo.class);
			// The unformatted URL template is logged, not the final URL with the code in it.
			VLog.v(
					TAG,
					String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "[]", code, result));
			
			if (srst.isSuccess()) {
				ArrayList<AreaInfo> areaList = (ArrayList<AreaInfo>) srst.result;
				
				for (AreaInfo area : areaList) {
					area.firstLetter = getFirstSpell(area.countyName);
				}
				
				Collections.sort(areaList);
				
				// Starting with ' ' makes the first item always a header, because getFirstSpell
				// never yields a space. For letters B, B, C the flags come out true, false, true.
				Character oldHeader = ' ';
				for (int i = 0; i < areaList.size(); i++) {
					AreaInfo area = areaList.get(i);
					if (area.firstLetter != oldHeader) {
						area.isSpellHeader = true;
						oldHeader = area.firstLetter;
					} else {
						area.isSpellHeader = false;
					}
				}
				
				return areaList;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		
		return null;
	}
	
	/**
	 * Same flow as getAreaInfo, for the cities of one province, using the city name as the source
	 * of the index letter.
	 */
	public ArrayList<CityInfo> getCityInfo(String provinceCode) {
		String url = ServerApi.CITY_LIST_GET;
		HttpRequest request = HttpRequest.get(String.format(url, provinceCode));
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			int code = request.code();
			String result = request.body();
			ServerRst srst = ServerRst.makeListObj(code, result, CityInfo.class);
			VLog.v(
					TAG,
					String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "[]", code, result));
			
			if (srst.isSuccess()) {
				
				ArrayList<CityInfo> cityList = (ArrayList<CityInfo>) srst.result;
				
				for (CityInfo city : cityList) {
					city.firstLetter = getFirstSpell(city.cityName);
				}
				
				Collections.sort(cityList);
				
				Character oldHeader = ' ';
				for (int i = 0; i < cityList.size(); i++) {
					CityInfo city = cityList.get(i);
					if (city.firstLetter != oldHeader) {
						city.isSpellHeader = true;
						oldHeader = city.firstLetter;
					} else {
						city.isSpellHeader = false;
					}
				}
				
				return cityList;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		
		return null;
	}
	
	/**
	 * Returns the status without a network call if one is known: first the one on the device, then
	 * the cache entry for the device's ICCID. Only when neither exists does it ask devMgr to build
	 * one from device-side data.
	 */
	public SimBaseinfo getLastSimBaseinfo(Device device) {
		if (device.simBaseinfo != null)
			return device.simBaseinfo;
		
		SimBaseinfo simBaseinfo = cache.get(device.simCardParamInfo.simCcid);
		if (simBaseinfo != null)
			return simBaseinfo;
		
		// simBaseinfo is always null at this point, since a non-null cache hit has already
		// returned.
		return AppLib.getInstance().devMgr.updateSimStatusFromDevice(simBaseinfo,
				device.simCardParamInfo.simCcid);
	}
	
	/**
	 * Same picker flow as getAreaInfo, for all provinces, fetched from a fixed URL with no
	 * parameter.
	 */
	public ArrayList<ProvinceInfo> getProvinceInfo() {
		String url = ServerApi.PROVINCE_LIST_GET;
		HttpRequest request = HttpRequest.get(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			int code = request.code();
			String result = request.body();
			ServerRst srst = ServerRst.makeListObj(code, result, ProvinceInfo.class);
			VLog.v(
					TAG,
					String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, "[]", code, result));
			
			if (srst.isSuccess()) {
				ArrayList<ProvinceInfo> provinceList = (ArrayList<ProvinceInfo>) srst.result;
				
				for (ProvinceInfo province : provinceList) {
					// This name gets a fixed 'C' rather than a computed letter, because
					// getFirstSpell uses only the first pinyin reading of each char and the
					// leading char has more than one reading.
					if (province.provinceName.equals("重庆市")) {
						province.firstLetter = 'C';
					} else {
						province.firstLetter = getFirstSpell(province.provinceName);
					}
				}
				
				Collections.sort(provinceList);
				
				Character oldHeader = ' ';
				for (int i = 0; i < provinceList.size(); i++) {
					ProvinceInfo provinceInfo = provinceList.get(i);
					if (provinceInfo.firstLetter != oldHeader) {
						provinceInfo.isSpellHeader = true;
						oldHeader = provinceInfo.firstLetter;
					} else {
						provinceInfo.isSpellHeader = false;
					}
				}
				
				return provinceList;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		
		return null;
	}
	
	/**
	 * Looks up the purchasable packages of a ware and returns renewal lists keyed by packageId.
	 * The top-level category is copied onto the first package of each list only. Ids whose
	 * renewals parse to an empty list are left out, and a later duplicate packageId replaces the
	 * earlier one. A non-success reply or a missing or empty ratePlans array gives an empty map,
	 * while an exception gives null.
	 */
	public HashMap<Long, List<SimFlowPackage>> queryFlowPackage(String iccid, int ratePlanType, int buyMonthsLimit, int product, String wareCode) {
		String url = ServerApiV1.QUERY_WARE_DETAIL;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("product", product);
			jobject.put("wareCode", wareCode);
			jobject.put("iccid", iccid);
			jobject.put("ratePlanType", ratePlanType);
			jobject.put("buyMonthsLimit", buyMonthsLimit);
			jobject.put("apiver", 1);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			HashMap<Long, List<SimFlowPackage>> haspackages = new HashMap<>();
			ServerRst srst = ServerRst.makeJson(code, result);
			if (srst.isSuccess()) {
				int category = ((JSONObject) srst.result).optInt("category");
				JSONArray packArray = ((JSONObject) srst.result).optJSONArray("ratePlans");
				if (packArray == null || packArray.length() == 0) return haspackages;
				
				for (int i = 0; i < packArray.length(); i++) {
					JSONObject pack = packArray.optJSONObject(i);
					long packageId = pack.optLong("packageId");
					
					JSONArray renewals = pack.optJSONArray("renewals");
					// A plan with no renewals array makes renewals null, and the exception this
					// throws aborts the whole call, which then returns null.
					List<SimFlowPackage> packages = JsonUtils.toObjectList(omapper,
							renewals.toString(), ArrayList.class, SimFlowPackage.class);
					if (packages != null && !packages.isEmpty()) {
						packages.get(0).category = category;
						haspackages.put(packageId, packages);
					}
				}
			}
			
			return haspackages;
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		
		return null;
	}
	
	/**
	 * Older lookup that flattens every plan's renewals into one list, with no grouping and no
	 * category. Unlike queryFlowPackage, it returns null rather than an empty result when
	 * ratePlans is missing or empty. product is only sent when it is non-null.
	 */
	public List<SimFlowPackage> queryFlowPackageSIMBOX(String iccid, int ratePlanType, int buyMonthsLimit, Integer product) {
		String url = ServerApi.SIM_PACKAGE_PURCHASABLE;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("iccid", iccid);
			jobject.put("ratePlanType", ratePlanType);
			jobject.put("buyMonthsLimit", buyMonthsLimit);
			if (null != product) {
				jobject.put("product", product);
			}
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeJson(code, result);
			if (srst.isSuccess()) {
				JSONArray packArray = ((JSONObject) srst.result).optJSONArray("ratePlans");
				if (packArray == null || packArray.length() == 0) return null;
				
				List<SimFlowPackage> haspackages = new ArrayList<>();
				for (int i = 0; i < packArray.length(); i++) {
					JSONObject pack = packArray.optJSONObject(i);
					pack.optLong("packageId");
					
					JSONArray renewals = pack.optJSONArray("renewals");
					List<SimFlowPackage> packages = JsonUtils.toObjectList(omapper,
							renewals.toString(), ArrayList.class, SimFlowPackage.class);
					if (packages != null && !packages.isEmpty()) {
						haspackages.addAll(packages);
					}
				}
				return haspackages;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		
		return null;
	}
	
	/**
	 * 查询流量卡使用流量相关接口
	 */
	@SuppressWarnings("unchecked")
	public List<SimFlowRecord> queryFlowRecord(String iccid, int pageNum) {
		// Fetches one page of usage and purchase records and passes it through SimFlowRecord.sort.
		// Any failure gives an empty list rather than null.
		String url = ServerApi.SIM_FLOW_BUY_AND_USE;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("iccid", iccid);
			jobject.put("page", pageNum);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeListObj(code, result, SimFlowRecord.class);
			if (srst.isSuccess()) {
				return SimFlowRecord.sort((ArrayList<SimFlowRecord>) srst.result);
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return new ArrayList<>();
	}
	
	/**
	 * Fetches one page of purchase orders for the card, with a fixed page size of 6, and sorts
	 * them by their natural ordering. Every failure path returns an empty list.
	 */
	@SuppressWarnings("unchecked")
	public List<TrafficPurchaseOrder> queryOrderPageByIccid(String iccid, int pageNum) {
		String url = ServerApi.SIM_FLOW_BUY;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("iccid", iccid);
			jobject.put("pageNum", pageNum);
			jobject.put("pageSize", 6);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			// The list is nested: the top-level error_info value is a JSON string that is parsed
			// again, and its data array is re-serialised so ServerRst can parse it together with
			// the original HTTP code. If data is missing, the call throws and the method returns
			// an empty list.
			JSONObject rsp = new JSONObject(result);
			JSONObject jsobject = new JSONObject(rsp.optString("error_info"));
			ServerRst srst = ServerRst.makeListObj(code, jsobject.optJSONArray("data")
					.toString(), TrafficPurchaseOrder.class);
			if (srst.isSuccess()) {
				ArrayList<TrafficPurchaseOrder> orderList = (ArrayList<TrafficPurchaseOrder>) srst.result;
				Collections.sort(orderList);
				return orderList;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
			return new ArrayList<>();
		}
		
		return new ArrayList<>();
	}
	
	/**
	 * Three possible outcomes: true or false reflect whether the server accepted the SMS, and null
	 * means the request or parsing threw.
	 */
	public Boolean sendSms(String iccid, String content) {
		String url = ServerApi.SIM_SEND_SMS;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("iccid", iccid);
			jobject.put("content", content);
			request.send(jobject.toString());
			
			int code = request.code();
			String result = request.body();
			VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", url,
					jobject, code, result));
			
			ServerRst srst = ServerRst.makeString(code, result);
			return srst.isSuccess();
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * Asks the server to activate the card. HTTP 200 alone counts as success, whatever the body
	 * says. The status is then refreshed through checkSimBaseinfo before 0 is returned. Every
	 * other case returns -1.
	 */
	public int setStatusFlagActivation(Device device) {
		String url = ServerApi.SIM_SET_FLAG_ACTIVATION;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("iccid", device.simCardParamInfo.simCcid);
			request.send(jobject.toString());
			
			int code = request.code();
			// The body is read for the log before the code check. Body and status code are
			// concatenated with no separator.
			VLog.v(TAG, String.format("url:%s|setStatusFlag.toString():%s|rsp:%s",
					url, jobject.toString(), request.body() + code));
			
			if (code == 200) {
				checkSimBaseinfo(device);
				return 0;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		
		return -1;
	}
	
	/**
	 * Same as setStatusFlagActivation, but posts to the halt endpoint with statusFlag 3 in the
	 * body. It likewise returns 0 after a 200 and a status refresh, and -1 otherwise.
	 */
	public int setStatusFlagHalt(Device device) {
		String url = ServerApi.SIM_SET_FLAG_HALT;
		HttpRequest request = HttpRequest.post(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try {
			JSONObject jobject = new JSONObject();
			jobject.put("iccid", device.simCardParamInfo.simCcid);
			jobject.put("statusFlag", 3);
			request.send(jobject.toString());
			
			int code = request.code();
			VLog.v(TAG, String.format("url:%s|setStatusFlag.toString():%s|rsp:%s",
					url, jobject.toString(), request.body() + code));
			
			if (code == 200) {
				checkSimBaseinfo(device);
				return 0;
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		
		return -1;
	}
}
