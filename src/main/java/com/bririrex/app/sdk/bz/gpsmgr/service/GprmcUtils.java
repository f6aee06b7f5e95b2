/*
 * Selects and interpolates GPS RMC samples for a video window that starts at createTime and lasts
 * duration, in millisecond timestamps as the /1000 second arithmetic implies. The methods rely on
 * the list being in ascending time order. checkout picks num evenly spaced points:
 * checkoutFragment narrows the list to the window plus one neighbour on each side, then findGprmc
 * builds an interpolated sample at each target time by rewriting fields of the lower sample's RMC
 * sentence. checkoutGpsInfo instead fills num entries per second of duration, padding gaps with
 * blank or copied samples. checkoutGpsInfoByTime filters by whole-second timestamps.
 */
package com.bririrex.app.sdk.bz.gpsmgr.service;

import android.util.Log;

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.gpsmgr.model.ElevationDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 描述 GPRMC帮助类
 */
public class GprmcUtils{
    private static final String TAG = "GprmcUtils";

    /**
     * 描述 截取GPS点
     * @param list
     * @param video
     * @param num
     * @return
     */
    public static List<GpsRmcInfo> checkout(List<GpsRmcInfo> list,VVideo video,int num) {
		return checkout(list,video.createTime,video.duration,num);
	}

	/**
	 * 描述 截取片段
	 * @param createTime
	 * @param duration
	 * @return
	 */
	public static List<GpsRmcInfo> checkoutFragment(List<GpsRmcInfo> list,long createTime,long duration) {//有效片段,前面一个，中间符合条件的，后面一个
		// Keeps the last sample before createTime, every sample from createTime on, and the first
		// sample past the end. For example, with times 0,1000,2000,3000 and a window of 1500 plus
		// 1000, the result is [1000,2000,3000].
		List<GpsRmcInfo> gpsRmcList = new ArrayList<>();
		long createLastTime = (createTime+duration);//结束时间
		int indexLast = -1;
		GpsRmcInfo preVo = null;
		for(int index=0;index<list.size();index++){
			GpsRmcInfo vo = list.get(index);
			if(vo.time < createTime){
				preVo = vo;
				continue;
			}else{
				if(preVo != null) {//找到一帧
					gpsRmcList.add(preVo);
					preVo = null;
				}
				gpsRmcList.add(vo);
				if (vo.time > createLastTime) {//已经完成
					indexLast = index;
					break;
				}
			}
		}
		// This holds only when no sample reaches createTime, so the result is just the last
		// sample; checkout then returns empty because it needs two.
		if(preVo != null && indexLast == -1) {//已经完成，加上最后一帧点
			gpsRmcList.add(preVo);
		}
		return gpsRmcList;
	}

	/**
	 * 描述 截取GPs点
	 * @param videoInfo
	 * @param num
	 * @return
     */
	public static List<GpsRmcInfo> checkoutGpsInfo(List<GpsRmcInfo> list,VVideo videoInfo,int num){
		return checkoutGpsInfo(list,videoInfo.createTime,videoInfo.duration,num);
	}

	public static List<GpsRmcInfo> checkoutGpsInfoByTime(List<GpsRmcInfo> rmcList,long createTime,long duration){
		List<GpsRmcInfo> result = new ArrayList<>();
		Log.i(TAG,"checkoutGpsInfoByTime:"+createTime+" "+ duration+" "+rmcList);
		// A non-positive createTime or an empty input gives an empty list.
		if(createTime <= 0 || rmcList == null || rmcList.isEmpty()){
			return  result;
		}
		long createTimeLast = (createTime+duration);
		GpsRmcInfo vo = null;
		for(int i=0;i<rmcList.size();i++){
			vo  = rmcList.get(i);
			// Truncating to whole seconds widens the match: with createTime 12500, a sample at
			// 12999 maps to 12000 and is included.
			long lastTime = vo.time/1000*1000;
			if(lastTime >= createTime/1000*1000 && lastTime <= createTimeLast/1000*1000){
				result.add(vo);
			}
		}
		// When nothing matches, the caller gets the input list object itself.
		if(result.size() == 0){//找不到帧解析出来gpps,直接使用原来
			result = rmcList;
		}

		return  result;

	}

	/**
	 * An exact time match is returned as is. When createTime lies before the first sample or after
	 * the last, there is no bracketing pair and the result is null.
	 */
	public static GpsRmcInfo findGprmc(List<GpsRmcInfo> gpsRmcList,long createTime){
		GpsRmcInfo voLower = null;
		GpsRmcInfo voUpper = null;
		for(GpsRmcInfo item:gpsRmcList){
			if(item.time < createTime){
				voLower = item;
			}else if(item.time == createTime){
				return item;
			}else if(item.time > createTime){
				voUpper = item;
				break;
			}
		}
		if(voLower != null && voUpper != null){
			//插值处理
			double dvalue = voUpper.getLatitude()-voLower.getLatitude();
			double timeAve = (voUpper.time-voLower.time);
			// Linear interpolation: a lower sample at 1000 with lat 30.0 and an upper one at 3000
			// with lat 30.2 give 30.1 at time 2000.
			double lat = voLower.getLatitude()+(createTime-voLower.time)*(dvalue/timeAve);

			dvalue = voUpper.getLongitude()-voLower.getLongitude();
			double lng = voLower.getLongitude()+(createTime-voLower.time)*(dvalue/timeAve);

			dvalue = voUpper.floorSpeed-voLower.floorSpeed;
	    	double speed = voLower.floorSpeed+(createTime-voLower.time)*(dvalue/timeAve);

			dvalue = voUpper.floorDirec-voLower.floorDirec;
			double direc = voLower.floorDirec+(createTime-voLower.time)*(dvalue/timeAve);

			dvalue = voUpper.elevation-voLower.elevation;
			double elevation = voLower.elevation+(createTime-voLower.time)*(dvalue/timeAve);

			// The sign is dropped because the hemisphere fields 4 and 6 of the lower sentence are
			// kept unchanged.
			double[] latlng = {Math.abs(lat),Math.abs(lng)};
			String[] latLngStrArray = PositionUtil.format(latlng,null);
			String times = GpsRmcInfo.getTimeFormat().format(createTime);

			// Only comma fields 1, 3, 5, 7 and 8 of the lower sentence are replaced; speed is
			// divided by 1.852, treating floorSpeed as km/h, to get knots.
			String type = voLower.getRmc();
			String[] types = type.split(",");
			types[1] = times;
			types[3] = latLngStrArray[0];
			types[5] = latLngStrArray[1];
			types[7] = ""+speed/1.852f;//速度 knots
			types[8] = ""+direc;//航向 单位0-360度
			StringBuilder sb = new StringBuilder();
			for(int j=0;j<types.length;j++){
				if(j>0){
					sb.append(",");
				}
				sb.append(types[j]);
			}

			GpsRmcInfo scale = new GpsRmcInfo(sb.toString());
			scale.elevation = elevation;
			// When the interpolation below does not run, the lower sample's sensor object is
			// shared by reference.
			scale.sensorDatas = voLower.sensorDatas;
			if (voLower.getGpgga() != null) {
				scale.setElevation(ElevationDatas.build(voLower.getGpgga()));
			}

			// x and y are interpolated only when both samples have valid sensor data; the values
			// are truncated to int, and field 4 takes createTime.
			if(voLower.sensorDatas != null && voLower.sensorDatas.isValid
					&& voUpper.sensorDatas != null && voUpper.sensorDatas.isValid){
				StringBuilder sensorLine = new StringBuilder();
				String[] sensorTypes = voLower.sensorDatas.originalFlag.split(",");
				int xTemp= (int) (voLower.sensorDatas.x+(createTime-voLower.time)*((voUpper.sensorDatas.x-voLower.sensorDatas.x)/timeAve));
				int yTemp = (int) (voLower.sensorDatas.y+(createTime-voLower.time)*((voUpper.sensorDatas.y-voLower.sensorDatas.y)/timeAve));
				sensorTypes[1]=""+xTemp;
				sensorTypes[2]=""+yTemp;
				sensorTypes[4]=""+createTime;
				for(int i=0; i<sensorTypes.length; i++){
					if(i > 0){
						sensorLine.append(",");
					}
					sensorLine.append(sensorTypes[i]);
				}
				VLog.v("GpsRmcInfoUitils","sensorLine="+sensorLine.toString());
				SensorDatas sensorDatas = SensorDatas.build(SensorDatas.makePattern(), sensorLine.toString());
				scale.sensorDatas = sensorDatas;
				VLog.v("GpsRmcInfoUitils",sensorDatas.toString());
			}

			VLog.v("GpsRmcInfoUitils",scale.toString());
			return scale;
		}
		return null;
	}

	/**
	 * 描述 截取GPs点
	 * @param createTime
	 * @param duration
	 * @param num
	 * @return
	 */
	public static List<GpsRmcInfo> checkout(List<GpsRmcInfo> list,long createTime,long duration,int num) {
		VLog.v(TAG,"checkout:"+createTime+" "+ duration);
		List<GpsRmcInfo> sublist = new ArrayList<>();
		if(num <= 0 || list == null || list.isEmpty()){
			VLog.i(TAG,"checkout:"+createTime+" "+ duration+" "+num+" "+list);
			return sublist;
		}else if(num == list.size()){
			return list;
		}
		List<GpsRmcInfo> gpsRmcList = checkoutFragment(list,createTime,duration);
		if (gpsRmcList.size() < 2) {
			return sublist;
		}
		//找到一个点
		GpsRmcInfo rmc = findGprmc(gpsRmcList,createTime);
		sublist.add(rmc);
		if(num==1){
			return sublist;
		}

		if(num>2){//相隔时间
			num = num-2;
			long perTime = duration/num;
			for(int i=1;i<=num;i++){
				long createTimeTime = perTime*i+createTime;
				rmc = findGprmc(gpsRmcList,createTimeTime);
				sublist.add(rmc);
			}
		}
		//找到最后一个点
		rmc = findGprmc(gpsRmcList,(createTime+duration));
		sublist.add(rmc);
		
		return sublist;
	}


	/**
	 *  描述 截取GPs点 逻辑如下： 计算出源文件N秒的数据片
	 */
    public static List<GpsRmcInfo> checkoutGpsInfo(List<GpsRmcInfo> list,long createTime,long duration,int num) {
    	long seconds = (duration/1000);
    	List<GpsRmcInfo> result = new ArrayList<>();
    	if(list == null || list.isEmpty()){
			return result;
		}
    	// When createTime is outside the list's time range, the input list itself is returned.
    	if(createTime < list.get(0).time || list.get(list.size()-1).time < createTime){
			VLog.v(TAG,"lastDataGps.time  < createTime");
    		return list;
    	}
    	if(num == 0){
    		num = 1;
		}
    	//有效帧
		boolean isFront;
    	GpsRmcInfo fistHasDataGps = list.get(0);
		VLog.v(TAG,"fistHasDataGps:"+fistHasDataGps+" "+createTime+" "+seconds+" "+num);
		int start = 0;
    	if(fistHasDataGps.time!=0 && (fistHasDataGps.time/1000*1000 == (createTime/1000*1000))){//时间相等
    		isFront = false;
    	}else{
    		// Given the range check above, this can only be true when the first sample's time is
    		// 0.
    		isFront = fistHasDataGps.time==0 || (createTime/1000*1000 < (fistHasDataGps.time/1000*1000));
    		for(start=0;start<list.size();start++){
    			GpsRmcInfo vo = list.get(start);
    			if(vo.time/1000*1000 >= createTime/1000*1000){
					fistHasDataGps = list.get(start);
    				break;
    			}
    		}
    		if(start >= list.size()){//没有找到，从头开始
    			start = 0;
    		}
    	}
    	long time = (fistHasDataGps.time/1000*1000);
    	if(time < (createTime/1000*1000)){//视频GPS时间不相对,还没有获取到帧的gps
			Log.v(TAG,"fistHasDataGps.time  != createTime");
    		return result;
    	}
		if(isFront){//差异时间要填充数据
			// For example, a first sample at 0, then one at 5000, with createTime 5000, num 1 and
			// duration 10000: diff 5, cap 10, so 5 blank entries are added.
			long diff = Math.abs(createTime/1000-fistHasDataGps.time/1000);
			long times = num*seconds;
			long repair = diff*num;
			times =  (repair>times?times:repair);
			for(int i=0;i<times;i++){
				result.add(new GpsRmcInfo());
			}
		}
		if(result.size() >= (num*seconds)){//已经完成
			return result;
		}
		//计算差异帧
		int preIndex = start;
    	int index = start;
    	while(index < list.size() && result.size() < (num*seconds)){//当前的数值是否小于N秒
    		result.add(list.get(index));
    		int lastIndex = index;
    		long diffTime = 1;
    		index++;
        	int timesCount = 1;
    		while(true){
    			if(index < list.size()){
    				if(num > 1){
    					// With num above 1, samples in the same second are grouped and counted in
    					// timesCount; a new second ends the group and sets diffTime to the gap in
    					// seconds from preIndex.
    					if(list.get(index).time/1000*1000 != list.get(lastIndex).time/1000*1000){//不一致
    						diffTime = (list.get(index).time/1000-list.get(preIndex).time/1000);
    						break;
    					}
    					if(result.size() < (num*seconds)){//一致的数据
    						timesCount++;
    						result.add(list.get(index));
    						lastIndex = index;
    						index++;
    						preIndex = lastIndex;
    						continue;
    					}
    				}else{
    					diffTime = (list.get(index).time/1000-list.get(preIndex).time/1000);
    					if(diffTime > 1){
    						break;
    					}
    					if(result.size() < (num*seconds)){
    						result.add(list.get(index));
    						lastIndex = index;
    						index++;
    						preIndex = lastIndex;
    						continue;
    					}
    				}
    			}
    			index = lastIndex;
    			break;
    		}

    		if(diffTime > 1 || timesCount < num){//补齐缺少的帧
    			// For example, with num 2, a lone sample at 10 s and the next at 13 s: timesCount
    			// 1, diffTime 3, giving 1+4=5 fillers, so seconds 10 to 12 hold 2 entries each.
    			int times = num - timesCount + (int) (diffTime - 1) * num;
    			// The fillers copy the preIndex sentence, GPGGA elevation and sensor object, and
    			// step floorSpeed linearly toward the next sample.
    			float speed = (list.get(index).floorSpeed-list.get(preIndex).floorSpeed)/(times+1);
    			for(int i=0;i<times && result.size() < (num*seconds);i++){
    				GpsRmcInfo scale = new GpsRmcInfo(list.get(preIndex).getRmc());
    				scale.floorSpeed = scale.floorSpeed+((i+1)*speed);
    				if (list.get(preIndex).getGpgga() != null) {
						scale.setElevation(ElevationDatas.build(list.get(preIndex).getGpgga()));
					}
					scale.sensorDatas = list.get(preIndex).sensorDatas;
    				result.add(scale);
    			}
    			preIndex = index;
    		}
    		// Once the last input sample has been appended, the final entry is repeated until the
    		// result reaches num*seconds.
    		if(list.get(list.size()-1).time == result.get(result.size()-1).time){//已经完成

    			if(result.size() < (num*seconds)){
        			int diff = ((int)seconds)*num-result.size();
        			for(int i=0;i<diff;i++){
        				result.add(result.get(result.size()-1));
        			}
    			}
        		return result;
    		}
    	}
        return result;
    }
}
