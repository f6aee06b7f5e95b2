/*
 * Holds a position and its address parts and builds display strings from them. It can be filled
 * from a Baidu BDLocation, from a VLatLng, from the slash-separated form that toLocation writes,
 * or field by field. Each formatting method chooses its layout from locale: a null locale, or one
 * whose old ISO code is "zh", puts the largest part first with no separators. Any other locale
 * puts the smallest part first and joins parts with joinParts, so empty parts are skipped.
 * getAddress writes its result back into address, which the other formatters return when they
 * build nothing. equals and hashCode cover coordinates, type, city code, radius, locale and the
 * address strings, but not town or poi.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.baidu.location.BDLocation;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.utils.LanguageUtilsKt;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class VLocationInfo implements Serializable{
	
	/**
	 * Both tag constants hold the same character; only OMIT_TAG is used in this class.
	 */
	public static final String OMIT_TAG = "·";
	public static final String OMIT_BIG_TAG = "·";
	
	/** 纬度 */
	public double latitude;
	/** 经度 */
	public double longitude = 0;
	/** 坐标系类型 */
	public int gpsType = 0;
	/**  完整的地址 */
	public String address = "";

	public String trafficAddress = "";
	/**  国家*/
	public String country = "";
	/**  省份名*/
	public String province = "";
	/**  城市名*/
	public String city = "";
	/**  城市代码*/
	public int cityCode;
	/**  地区名*/
	public String district = "";
	/**  区/县*/
	public String town = "";
	/**  街道名*/
	public String street = "";
	/**  街道号码*/
	public String street_number = "";
	/**poi 名字*/
	public String poi = "";
	/**  语言environment*/
	public Locale locale;
	/**  半径*/
	public float locationRadius;
	
	/**
	 * 百度定位返回的地址转自定义的地址模板：
	 */
	public VLocationInfo(BDLocation bdLocation) {
		// A null location leaves every default in place: coordinates 0 and empty strings.
		// Otherwise the getter results replace the empty-string defaults as given.
		if (bdLocation == null)
			return;
		this.latitude = bdLocation.getLatitude();
		this.longitude = bdLocation.getLongitude();
		this.address = bdLocation.getAddrStr();
		this.province = bdLocation.getProvince();
		this.city = bdLocation.getCity();
		this.district = bdLocation.getDistrict();
		this.street = bdLocation.getStreet();
		this.street_number = bdLocation.getStreetNumber();
		this.locationRadius = bdLocation.getRadius();
	}
	
	public VLocationInfo(VLatLng vlatLng) {
		// A null point leaves the coordinates at 0 and gpsType at 0.
		if (vlatLng == null)
			return;
		this.latitude = vlatLng.latitude;
		this.longitude = vlatLng.longitude;
		this.gpsType = vlatLng.gpsType;
	}
	
	//解析 province/city/district/street/street_number 格式的地址
	public VLocationInfo(String location) {
		// Reads the format toLocation writes. Fewer than three parts throws, and the exception is
		// caught and logged with the fields set so far kept. A null string is logged the same way.
		// Example: "P/C/D" gives address "PCD" and leaves street "".
		try {
			String[] locs = location.split("/");
			this.address = location.replace("/", "");
			this.province = locs[0];
			this.city = locs[1];
			this.district = locs[2];
			if(locs.length > 3) {
				this.street = locs[3];
			}
			if(locs.length > 4) {
				this.street_number = locs[4];
			}
		} catch (Exception e) {
			VLog.v("VLocationInfo", "create location exception: " + location);
		}
	}
	
	public VLocationInfo() {
		
	}
	
	/**
     * 	获取真实的地址信息
     */
    public String getAddress(){
    	 // Both branches check each part before use, because the BDLocation constructor can store
    	 // nulls in these fields.
    	 String address_ = "";
		 String defaultLang = locale == null ? "zh" : LanguageUtilsKt.getLanguageOldISOCode(locale);
		 boolean isZh = defaultLang.equals("zh");
		 // Chinese layout concatenates the parts with no separator and skips a city equal to the
		 // province, a town equal to the district, and a street equal to the district or the town.
		 // Example: province "P", city "P", district "D", street "S" give "PDS".
		 if (isZh) {
			 if(province != null) {
				 address_ = province;
			 }
			 if (city != null && !StringUtils.isEqual(city, province))
				 address_ = StringUtils.isEmpty(address_) ? city : (address_ + city);
			 if (district != null)
				 address_ += district;
			 if (town != null && !StringUtils.isEqual(town, district))
	           	 address_ = StringUtils.isEmpty(address_) ? town : (address_ + town);
			 if (street != null && !StringUtils.isEqual(street, district) && !StringUtils.isEqual(street, town))
	           	 address_ = StringUtils.isEmpty(address_) ? street : (address_ + street);
			 if (street_number != null)
				 address_ += street_number;
		 } else {
			 // Example for other locales: number "5", street "Main St", city "C", province "R",
			 // country "K" give "5 Main St, C, R, K".
			 if (!StringUtils.isEmpty(street_number))address_ = street_number + " ";
			 if (!StringUtils.isEmpty(street))address_ += street;
			 if (!StringUtils.isEmpty(district))address_ = joinParts(address_, ", ", district);
			 if (!StringUtils.isEmpty(city))address_ = joinParts(address_, ", ", city);
			 if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(province)) {
				 address_ = joinParts(address_, ", ", province);
			 }
			 if (!StringUtils.isEmpty(country))address_ = joinParts(address_, ", ", country);
		 }
		 // Overwrites address, which changes the fallback of the other formatters and the result
		 // of isAddressValid.
		 address = address_;
    	 return address_;
    }
    
    /** 获取简洁的地址显示 */
	public String getShortPosition() {
		// Chinese example: province "P", city "C", street "S" give "PC·S". The street wins over
		// the district, and only one of the two is added.
		String address_ = "";
		String language = locale == null ? "zh" : LanguageUtilsKt.getLanguageOldISOCode(locale);
		boolean isZh = language.equals("zh");
		if (isZh) {
			if(province != null) {
				address_ = province;
			}
			if (city != null && !StringUtils.isEqual(city, province)) {
				address_ += city;
			}
			if (!StringUtils.isEmpty(street)) {
				address_ += OMIT_TAG + street;
			} else if (!StringUtils.isEmpty(district)) {
				address_ += OMIT_TAG + district;
			}
		} else {
			// Other locales start from the street, or else the district, and then add city, a
			// differing province and country after ", ".
			if (!StringUtils.isEmpty(street)) {
				address_ = street;
			} else if (!StringUtils.isEmpty(district)) {
				address_ = district;
			}
			if (!StringUtils.isEmpty(city))address_ = joinParts(address_, ", ", city);
			 if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(province)) {
				 address_ = joinParts(address_, ", ", province);
			 }
			 if (!StringUtils.isEmpty(country))address_ = joinParts(address_, ", ", country);
		}
		// Returns the stored address when no part produced text.
		if (StringUtils.isEmpty(address_)) {
			return address;
        }
		return address_;
	}
	
	/**
	 * Chinese layout is province, then separator and city when the city differs. Other locales
	 * build city, province and country in that order. Example: separator " ", city "C", province
	 * "R", country "K" give "C R K".
	 */
	public String getProvinceAndCityAdress(String separator) {
		String showAddress = "";
		String defaultLang = locale == null ? "zh" : LanguageUtilsKt.getLanguageOldISOCode(locale);
		boolean isZh = defaultLang.equals("zh");
		if (isZh) {
			 if(province != null) {
				 showAddress = province;
			 }
			 if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city))
				 showAddress+= separator + city;
		 } else {
			 if (!StringUtils.isEmpty(country))showAddress = country;
			 if (!StringUtils.isEmpty(province))showAddress = joinParts(province, separator, showAddress);
			 if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city))
				 showAddress = joinParts(city, separator, showAddress);
		 }
		if(StringUtils.isEmpty(showAddress)) {
			showAddress = address;
		}
		return showAddress;
	}
	
	/**
	 * depth is how many non-empty parts to keep. Chinese runs from province to street, while other
	 * languages begin at country and add each smaller part to the front. For example, depth 2 with
	 * country and province set and separator ", " gives "province, country".
	 */
	public String getShortAdress(int depth, String separator) {
		// For depth 0 or less, the first part present is returned alone, because the count already
		// reaches the depth.
		String showAddress = "";
		String defaultLang = locale == null ? "zh" : LanguageUtilsKt.getLanguageOldISOCode(locale);
		boolean isZh = defaultLang.equals("zh");
		if (isZh) {
			String curAddress = "";
			int curIndex =0;
			// In the Chinese branch a province that is not null counts as a part even when it is
			// empty.
			if (province != null) {
				curAddress = province; ++curIndex;
				if (curIndex >= depth)return curAddress;
				showAddress = curAddress;
			}
			if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city)) {
				curAddress = city; ++curIndex;
				// Example: depth 2, province "P", city "C", district "D", separator "-" give
				// "P-C".
				if (curIndex >= depth)return joinParts(showAddress, separator, curAddress);
				else showAddress = joinParts(showAddress, separator, curAddress);
			}
			if (!StringUtils.isEmpty(district)) {
				curAddress = district; ++curIndex;
				if (curIndex >= depth)return joinParts(showAddress, separator, curAddress);
				else showAddress = joinParts(showAddress, separator, curAddress);
			}
			if (!StringUtils.isEmpty(street)) {
				curAddress = street; ++curIndex;
				if (curIndex >= depth)return joinParts(showAddress, separator, curAddress);
				else showAddress = joinParts(showAddress, separator, curAddress);
			}
		} else {
			String curAddress = "";
			int curIndex =0;
			if (!StringUtils.isEmpty(country)) {
				curAddress = country; ++curIndex;
				if (curIndex >= depth)return curAddress;
				showAddress = curAddress;
			}
			if (!StringUtils.isEmpty(province)) {
				curAddress = province; ++curIndex;
				// With no country set, showAddress is still empty here, so only the province is
				// kept.
				if (curIndex >= depth)return joinParts(curAddress, separator, showAddress);
				else showAddress = joinParts(curAddress, separator, showAddress);
			}
			 // A city equal to the province is skipped and does not use up a level.
			 if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city)) {
				 curAddress = city; ++curIndex;
				 if (curIndex >= depth)return joinParts(curAddress, separator, showAddress);
				 else showAddress = joinParts(curAddress, separator, showAddress);
			 }
			 if (!StringUtils.isEmpty(district)) {
				 curAddress = district; ++curIndex;
				 if (curIndex >= depth)return joinParts(curAddress, separator, showAddress);
				 else showAddress = joinParts(curAddress, separator, showAddress);
			 }
			 if (!StringUtils.isEmpty(street)) {
				 curAddress = street; ++curIndex;
				 if (curIndex >= depth)return joinParts(curAddress, separator, showAddress);
				 else showAddress = joinParts(curAddress, separator, showAddress);
			 }
		 }
		 // When no part was present, the stored address is returned instead.
		 if(StringUtils.isEmpty(showAddress)) {
			 showAddress = address;
		 }
		return showAddress;
	}

	/**
	 * An empty side is dropped along with the separator. Example: ("", ", ", "C") gives "C" and
	 * ("A", ", ", "C") gives "A, C".
	 */
	private static String joinParts(String first, String separator, String second) {
		if (StringUtils.isEmpty(first)) return second;
		if (StringUtils.isEmpty(second)) return first;
		return first + separator + second;
	}

	/**
	 * 是否是有效地址信息
	 * @return true-有效地址
	 */
	public boolean isAddressValid() {
		// Tests the stored address string only, which getAddress also updates.
		return !StringUtils.isEmpty(this.address);
	}

	public boolean isLocationValid() {
		// toLocation always yields four slashes, so a length above 4 means at least one part is
		// not empty. With all parts empty it yields "////", which has length 4 and gives false.
		return this.toLocation().length() > 4;
	}

	/**
	 * 经纬度信息。
	 */
	public VLatLng getLatLng() {
		// Builds a new VLatLng on each call, so changing it does not touch this object.
		return new VLatLng(latitude, longitude, gpsType);
	}

	/**
	 * 
	 * 	保存对象{@link VLocationInfo}为指定格式的字符串。
     */
	public String toLocation() {
		// Nulls become empty strings so each slot is present. Example: "P", "C" and empty rest
		// give "P/C///"; when read back, split drops the trailing empty slots.
		String province_ = this.province == null ? "" : this.province;
		String city_ = this.city == null ? "" : this.city;
		String district_ = this.district == null ? "" : this.district;
		String street_ = this.street == null ? "" : this.street;
		String street_number_ = this.street_number == null ? "" : this.street_number;
		String location = "{province}/{city}/{district}/{street}/{street_number}";
		String newLocation = location.replace("{province}", province_);
		newLocation = newLocation.replace("{city}", city_);
		newLocation = newLocation.replace("{district}", district_);
		newLocation = newLocation.replace("{street}", street_);
		newLocation = newLocation.replace("{street_number}", street_number_);
		return newLocation;
	}
	
	/**
	 * JSONObject.put rejects NaN or infinite doubles with an exception; it is logged here, and the
	 * returned object then lacks that key.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("longitude", longitude);
			jsonObject.put("latitude", latitude);
		} catch (Exception e) {
			VLog.e("VLocationInfo", e);
		}
		return jsonObject;
	}
	
	/**
	 * Doubles and floats are compared with compare, so NaN equals NaN and 0.0 differs from -0.0,
	 * in line with the boxed values used by hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VLocationInfo other = (VLocationInfo) obj;
		if (Double.compare(latitude, other.latitude) != 0)
			return false;
		if (Double.compare(longitude, other.longitude) != 0)
			return false;
		if (gpsType != other.gpsType)
			return false;
		if (cityCode != other.cityCode)
			return false;
		if (Float.compare(locationRadius, other.locationRadius) != 0)
			return false;
		if (!Objects.equals(address, other.address))
			return false;
		if (!Objects.equals(trafficAddress, other.trafficAddress))
			return false;
		if (!Objects.equals(country, other.country))
			return false;
		if (!Objects.equals(province, other.province))
			return false;
		if (!Objects.equals(city, other.city))
			return false;
		if (!Objects.equals(district, other.district))
			return false;
		if (!Objects.equals(street, other.street))
			return false;
		if (!Objects.equals(street_number, other.street_number))
			return false;
		if (!Objects.equals(locale, other.locale))
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(latitude, longitude, gpsType, address, trafficAddress, country, province, city, cityCode,
				district, street, street_number, locale, locationRadius);
	}
	
	@Override
	public String toString() {
		return "VLocationInfo [lat=" + latitude + ", lng=" + longitude + ", address=" + address + ", province="
				+ province + ", city=" + city + ", cityCode=" + cityCode + ", district=" + district
				+ ", street=" + street + ", street_number=" + street_number
				+ ", gpsType = " + gpsType
				+ ", locationRadius = " + locationRadius
				+ "]";
	}

}
