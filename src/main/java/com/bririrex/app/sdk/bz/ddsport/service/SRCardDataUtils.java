/*
 * Joins and splits the per-video analysis files in the sport folders, and parses and clips the car
 * and lane rows inside them. fuseSRDATA appends the normal and sr gpx files and the car and road
 * .cw files into one sr2 file, closing each section with its own marker line. separationSRDATA
 * cuts that file back into sections at the same markers through separationDataAndWrite, each call
 * starting after the marker the previous one found. The two parsers read space-separated rows
 * keyed by frame number up to their marker, and the two write methods use them to copy one time
 * window of frames into a new file. The marker strings form the shared contract: fusion,
 * separation and parsing must all use the same ones.
 */
package com.bririrex.app.sdk.bz.ddsport.service;

import com.bririrex.app.sdk.bz.ddsport.model.SRCarData;
import com.bririrex.app.sdk.bz.ddsport.model.SRLoadData;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**ui分析数据 处理封装
 */
public class SRCardDataUtils {
    /**
     * Log tag passed to every VLog call in this class.
     */
    public final static String  TAG                = "SRCardDataUtils";
    public final static String  CAR_DATA           = "CarData.txt";
    public final static String  LANE_DATA          = "LaneData.txt";

    /**
     * Appends content exactly as given, with no newline added, so callers supply their own line
     * breaks; an IOException is printed and not rethrown.
     */
    public static void appendFileMethod(String fileName, String content) {
        //参数分别为文件路径 以及 要写入的信息
        Writer writer = null;
        try {
            //打开一个写文件器 构造函数中的第二个参数true表示以追加形式写文件
            writer = new FileWriter(fileName, true);
            writer.write(content);

            // Closing inside the try flushes the buffered text, so a write failure surfaces as an
            // IOException here; the finally call covers the path where write threw first.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSilently(writer);
        }
    }

    /** 拷贝文件并追加最后一行 */
    private static void copyFileAndAddEndNode(String srcFilePath,String destFilePath, String endNode) throws IOException {
        // A missing source returns before the destination is opened, so neither its lines nor its
        // marker are written, and the fused file then lacks that section's marker.
        if(!new File(srcFilePath).exists())return;
        // Append mode lets successive calls stack their sections one after another in the same
        // destination.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(destFilePath, true)));
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(new FileInputStream(srcFilePath)));
            String str = null;
            while ((str = bf.readLine()) != null) {
                out.write(str);
                out.newLine();
                out.flush();
            }
            // The marker goes on its own line after the last copied line; the separation and
            // parsing methods find it with a contains test.
            out.append(endNode);
            out.newLine();
            out.flush();
            out.close();
            bf.close();
        } finally {
            IoUtils.closeSilently(out);
            IoUtils.closeSilently(bf);
        }
    }

    /** 融合各种数据到文件gpx文件 */
    public static void fuseSRDATA(String videoName) {
        // All five paths come from the same video name in the track folder; sr2 is the combined
        // output and the other four are its inputs.
        String fateSRFilePath = StorageMgr.getExtTrackSportDir();
        String normalSportFilePath = fateSRFilePath + "normal_" + videoName + ".gpx";
        String srSportFilePath = fateSRFilePath + "sr_" + videoName + ".gpx";
        String carSportFilePath = fateSRFilePath + "car_" + videoName + ".cw";
        String roadSportFilePath = fateSRFilePath + "road_" + videoName + ".cw";
        String sr2SportFilePath = fateSRFilePath + "sr2_" + videoName + ".gpx";
        try {
            // Fusion runs only once per video: any existing sr2 file, complete or not, makes this
            // call return without writing.
            if(new File(sr2SportFilePath).exists())return;
            // The order of these four calls fixes the section order and markers that
            // separationSRDATA walks through in the same sequence.
            copyFileAndAddEndNode(normalSportFilePath,sr2SportFilePath,"$GPSENDTIME");
            copyFileAndAddEndNode(srSportFilePath,sr2SportFilePath,"$GSENSORENDTIME");
            copyFileAndAddEndNode(carSportFilePath,sr2SportFilePath,"$ADASEND_CAR");
            copyFileAndAddEndNode(roadSportFilePath,sr2SportFilePath,"$ADASEND_ROAD");
        } catch (Exception e) {
            VLog.v(TAG,e.toString());
        }
    }

    /**
     * 初始化视频的车辆分析数据
     */
    public static Map<Integer,List<SRCarData>> getSRCarDataByFlie(String carData) {
        //key:帧序号  value:车辆数据
        Map<Integer,List<SRCarData>> srCarDataMap = new HashMap<>();
        // Returns an empty map when the file is missing. Each row is split on single spaces into
        // seven tokens: frame number, the left-top and right-bottom values, relative speed and
        // distance. Reading stops at the first line containing the car end marker, so later lines
        // are ignored.
        File carFile = new File(carData);
        if(carFile.exists()){
            BufferedReader srReader = null;
            try {
                srReader = new BufferedReader(new FileReader(carFile));
                String srTempString ;
                List<SRCarData> srCarDataList = null;
                while((srTempString = srReader.readLine()) != null){
                    if(srTempString.contains("$ADASEND_CAR")){
                        break;
                    }else {
                        SRCarData srCarData = new SRCarData();
                        String[] tempStrings = srTempString.split(" ");
                        Integer frameNumber = null;
                        try {
                            // A row whose first token is not an integer, such as a stray marker
                            // line, is skipped alone and parsing goes on.
                            frameNumber = Integer.valueOf(tempStrings[0]);
                        } catch (NumberFormatException e) {
                            VLog.e(TAG,e.toString());
                            continue;
                        }
                        // A new list is started only for a frame not yet in the map; otherwise the
                        // row joins the list built for the previous row, which is that frame's
                        // list when rows of one frame are adjacent.
                        if(!srCarDataMap.containsKey(frameNumber)){
                            srCarDataList = new ArrayList<SRCarData>();
                        }
                        srCarData.setFrameNumber(frameNumber);
                        srCarData.setCarLeftTopDivideWidth(Float.valueOf(tempStrings[1]));
                        srCarData.setCarLeftTopDivideHeight(Float.valueOf(tempStrings[2]));
                        srCarData.setCarRighBottomDivideWidth(Float.valueOf(tempStrings[3]));
                        srCarData.setCarRighBottomDivideHeight(Float.valueOf(tempStrings[4]));
                        srCarData.setCarRelativeSpeed(Float.valueOf(tempStrings[5]));
                        srCarData.setCarDistance(Float.valueOf(tempStrings[6]));
                        srCarDataList.add(srCarData);
                        srCarDataMap.put(frameNumber,srCarDataList);
                    }
                }
            } catch (Exception e) {
                // Any other failure, such as a row with fewer than seven tokens or a bad float,
                // ends parsing here, and the rows read so far are still returned.
                VLog.e(TAG,e);
            }finally {
                IoUtils.closeSilently(srReader);
            }
        }
        return srCarDataMap;
    }
    /**
     * 初始化视频的车道线分析数据
     */
    public static Map<Integer,SRLoadData> getSRLoadDataByFlie(String roadData) {
        //key:帧序号  value:车道线数据
        Map<Integer,SRLoadData> srLoadDataMap = new HashMap<>();
        // Same layout as the car parser but with one row per frame: fourteen tokens holding the
        // frame number, an integer pressing state, then twelve floats for the top and bottom
        // points of the left, right and middle lines. A repeated frame number replaces the earlier
        // row.
        File roadFile = new File(roadData);
        if(roadFile.exists()){
            BufferedReader srReader = null;
            try {
                srReader = new BufferedReader(new FileReader(roadFile));
                String srTempString ;
                while((srTempString = srReader.readLine()) != null){
                    if(srTempString.contains("$ADASEND_ROAD")){
                        // The end flag is set on the entry whose key equals the map size minus
                        // one, which is the last frame when frames run from 0 with no gaps; with
                        // rows for frames 0 to 4 that is frame 4.
                        srLoadDataMap.get(srLoadDataMap.size() - 1).setParsingSRCarAndLoadEnd(true);
                        break;
                    }else {
                        SRLoadData SRLoadData = new SRLoadData();
                        String[] tempStrings = srTempString.split(" ");
                        Integer frameNumber = null;
                        try {
                            frameNumber = Integer.valueOf(tempStrings[0]);
                        } catch (NumberFormatException e) {
                            VLog.e(TAG,e.toString());
                            continue;
                        }
                        SRLoadData.setFrameNumber(frameNumber);
                        SRLoadData.setPressingState(Integer.valueOf(tempStrings[1]));
                        SRLoadData.setLeftTopXDivideWidth(Float.valueOf(tempStrings[2]));
                        SRLoadData.setLeftTopYDivideHeight(Float.valueOf(tempStrings[3]));
                        SRLoadData.setLeftBottomXDivideWidth(Float.valueOf(tempStrings[4]));
                        SRLoadData.setLeftBottomYDivideHeight(Float.valueOf(tempStrings[5]));
                        SRLoadData.setRightTopXDivideWidth(Float.valueOf(tempStrings[6]));
                        SRLoadData.setRightTopYDivideHeight(Float.valueOf(tempStrings[7]));
                        SRLoadData.setRightBottomXDivideWidth(Float.valueOf(tempStrings[8]));
                        SRLoadData.setRightBottomYDivideHeight(Float.valueOf(tempStrings[9]));
                        SRLoadData.setMiddleTopXDivideWidth(Float.valueOf(tempStrings[10]));
                        SRLoadData.setMiddleTopYDivideHeight(Float.valueOf(tempStrings[11]));
                        SRLoadData.setMiddleBottomXDivideWidth(Float.valueOf(tempStrings[12]));
                        SRLoadData.setMiddleBottomYDivideHeight(Float.valueOf(tempStrings[13]));
                        srLoadDataMap.put(frameNumber,SRLoadData);
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG,e);
            }finally {
                IoUtils.closeSilently(srReader);
            }
        }
        return srLoadDataMap;
    }

    /** 分割数据 */
    private static String separationDataAndWrite(String srcFilePath,String destPath,String endLine,String stopFlag) throws IOException {
        // Copies one section of the fused file to destPath in append mode. With endLine null
        // copying starts at the first line; otherwise lines are skipped up to and including the
        // first one containing endLine. Copying ends at the first line containing stopFlag, which
        // is written too, and stopFlag is returned.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
            new FileOutputStream(destPath, true)));
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(new FileInputStream(srcFilePath)));
            String str = null;
            boolean nextWrite = false;
            while ((str = bf.readLine()) != null) {
                //从上一段的结束标记之后开始写，标记行本身跳过
                if(endLine == null || str.contains(endLine)){
                    nextWrite = true;
                    if(endLine != null)continue;
                }
                // The stop test runs before the nextWrite test, so a stop line is written and ends
                // the copy even when it comes before endLine.
                if(str.contains(stopFlag)){
                    out.write(str);
                    out.newLine();
                    out.flush();
                    bf.close();
                    out.close();
                    return stopFlag;
                }else if(nextWrite){
                    out.write(str);
                    out.newLine();
                    out.flush();
                }
            }
            bf.close();
            out.close();
        } finally {
            IoUtils.closeSilently(bf);
            IoUtils.closeSilently(out);
        }
        // Reached only when stopFlag never appeared: the partly written destination is deleted and
        // null returned, so a section without its closing marker leaves no file.
        File desFile = new File(destPath);
        if(desFile.exists())desFile.delete();
        return null;
    }

    /**
     * Reverses fuseSRDATA for one video, cutting the cached sr2 file into its four section files
     * in the track folder and skipping any that already exist. Videos whose name contains ride_
     * only have their ride gpx moved out of the cache folder.
     */
    public static void separationSRDATA(String videoName) {
        String videoNameNoEx = SportUtils.getVideoNameNoExByPath(videoName);
        String fateSRFilePath = StorageMgr.getExtTrackSportDir();
        String normalSportFilePath = fateSRFilePath + "normal_" + videoNameNoEx + ".gpx";
        String srSportFilePath = fateSRFilePath + "sr_" + videoNameNoEx + ".gpx";
        String carSportFilePath = fateSRFilePath + "car_" + videoNameNoEx + ".cw";
        String roadSportFilePath = fateSRFilePath + "road_" + videoNameNoEx + ".cw";
        // The source sr2 is read from the cache folder, not from the track folder that fuseSRDATA
        // writes into.
        String sr2SportFilePath = StorageMgr.CACHE_PATH_SPORT + "sr2_" + videoNameNoEx + ".gpx";
        //截断数据
        try {
            //骑行视频只移动ride gpx文件
            if(videoName.contains("ride_")){
                File newSportFile = new File(StorageMgr.CACHE_PATH_SPORT + "ride_" + videoNameNoEx + ".gpx");
                if(!newSportFile.exists()){
                    VLog.e(TAG,"separationSRDATA fide not exists " + videoName);
                }
                // The rename is tried even when the file is missing, in which case renameTo
                // returns false and the log shows it.
                VLog.v(TAG,"separationSRDATA ride gpx renameTo " + newSportFile.renameTo(new File(fateSRFilePath + "ride_" + videoNameNoEx + ".gpx")));
                return;
            }
            if(!StringUtils.isEmpty(videoName) && videoName.startsWith("sr2_") && !FileUtils.isFileExist(sr2SportFilePath)){
                sr2SportFilePath = StorageMgr.CACHE_PATH_SPORT + FileUtils.getUrlFileName(videoName) + ".gpx";
            }
            // Holds the marker of the last section found; null makes the first section start at
            // line one of the source.
            String tempEndLine = null;
            // A segment file that already exists is not cut again, but its marker is still carried
            // forward to the next segment.
            if (!new File(normalSportFilePath).exists()){
                String temp = separationDataAndWrite(sr2SportFilePath, normalSportFilePath, tempEndLine, "$GPSENDTIME");
                // A missing stop marker returns null and keeps tempEndLine, so the next section
                // starts after the same earlier marker. If the sr source was absent during fusion,
                // sr2 has no $GSENSORENDTIME: the sr section copies to the end and is deleted, and
                // the car section still starts after $GPSENDTIME and stops at $ADASEND_CAR.
                if(!StringUtils.isEmpty(temp))tempEndLine = temp;
            }else {
                tempEndLine = "$GPSENDTIME";
            }
            if(!new File(srSportFilePath).exists()){
                String temp = separationDataAndWrite(sr2SportFilePath,srSportFilePath,tempEndLine,"$GSENSORENDTIME");
                if(!StringUtils.isEmpty(temp))tempEndLine = temp;
            }else {
                tempEndLine = "$GSENSORENDTIME";
            }
            if(!new File(carSportFilePath).exists()){
                String temp = separationDataAndWrite(sr2SportFilePath,carSportFilePath,tempEndLine,"$ADASEND_CAR");
                if(!StringUtils.isEmpty(temp))tempEndLine = temp;
            }else {
                tempEndLine = "$ADASEND_CAR";
            }
            // The road section is last, so no later step needs its marker and there is no else
            // branch.
            if(!new File(roadSportFilePath).exists()){
                String temp = separationDataAndWrite(sr2SportFilePath,roadSportFilePath,tempEndLine,"$ADASEND_ROAD");
                if(!StringUtils.isEmpty(temp))tempEndLine = temp;
            }
        } catch (Exception e) {
            VLog.e(TAG,e.toString());
        }
    }

    /**
     * 裁剪视频车辆分析的数据写入到另一个文档
     */
    public static void writeSRCarDataToFile(String big,long seekTimeLine,String sportData,long duration,long total) {
        // Clips the car rows of big to a time window and overwrites sportData with them.
        // seekTimeLine, duration and total share one time unit, the window end is capped at total,
        // and total is the divisor for both bounds, so it is expected to be positive.
        Map<Integer,List<SRCarData>> carDatasMap = getSRCarDataByFlie(big);
        Set<Integer> carKeys = carDatasMap.keySet();
        List<Integer> carKeysList = new ArrayList<>();
        for (Integer carDataKey:carKeys) {
            carKeysList.add(carDataKey);
        }
        Collections.sort(carKeysList);
        // The highest frame number stands for the whole video length when mapping times to frames.
        // An empty map leaves nothing to write.
        if (carKeysList.isEmpty()) return;
        int carTotalNumber = carKeysList.get(carKeysList.size() - 1);
        // The frame of the first row under that key equals the key itself, since the parser sets
        // each row's frame number from the same token.
        carTotalNumber = carDatasMap.get(carTotalNumber).get(0).getFrameNumber();
        // With a last frame of 500, seek 1000, duration 2000 and total 10000, the bounds are 500 ×
        // 0.1 = 50 and 500 × 0.3 = 150; the long casts truncate toward zero.
        long leftSeekTimeLine = (long) (carTotalNumber * (seekTimeLine * 1F / total));
        long rightSeekTimeLine = (long) (carTotalNumber * ((seekTimeLine + duration < total ? seekTimeLine + duration : total) * 1F / total));
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(sportData, false)));
            for (Integer number:carKeysList) {
                // Both bounds are inclusive, so frames 50 and 150 in that example are kept.
                if(number < leftSeekTimeLine || number > rightSeekTimeLine){
                    continue;
                }
                List<SRCarData> srCarData = carDatasMap.get(number);
                for (SRCarData srCarData1:srCarData) {
                    // Frames are renumbered from the window start, so frame 60 is written as 10.
                    // No end marker is written here; getSRCarDataByFlie then simply reads to the
                    // end of the file.
                    out.append(String.valueOf(srCarData1.getFrameNumber() -  leftSeekTimeLine));
                    out.append(" ");
                    out.append(String.valueOf(srCarData1.getCarLeftTopDivideWidth()));
                    out.append(" ");
                    out.append(String.valueOf(srCarData1.getCarLeftTopDivideHeight()));
                    out.append(" ");
                    out.append(String.valueOf(srCarData1.getCarRighBottomDivideWidth()));
                    out.append(" ");
                    out.append(String.valueOf(srCarData1.getCarRighBottomDivideHeight()));
                    out.append(" ");
                    out.append(String.valueOf(srCarData1.getCarRelativeSpeed()));
                    out.append(" ");
                    out.append(String.valueOf(srCarData1.getCarDistance()));
                    out.newLine();
                    out.flush();
                }
            }
            out.close();
        } catch (Exception e) {
            VLog.v(TAG,e.toString());
        } finally {
            IoUtils.closeSilently(out);
        }
    }
    
    /** 裁剪视频道路分析的数据写入到另一个文档 */
    public static void writeSRRoadDataToFile(String big,long seekTimeLine,String sportData,long duration,long total) {
        // Clips the lane rows the same way as writeSRCarDataToFile but also writes the road end
        // marker; here the frame count is multiplied by the time before dividing by total.
        Map<Integer, SRLoadData> roadDataMap = getSRLoadDataByFlie(big);
        Set<Integer> roadKeys = roadDataMap.keySet();
        List<Integer> roadKeysList = new ArrayList<>();
        for (Integer carDataKey:roadKeys) {
            roadKeysList.add(carDataKey);
        }
        Collections.sort(roadKeysList);
        // As for the cars, the highest frame number stands for the whole video length, so both
        // clips cut the same frames. With a last frame of 300, seek 2000, duration 3000 and total
        // 10000, the window is 60 to 150. An empty map leaves nothing to write.
        if (roadKeysList.isEmpty()) return;
        int roadTotalNumber = roadKeysList.get(roadKeysList.size() - 1);
        long leftSeekTimeLine = (long) (roadTotalNumber * seekTimeLine * 1F / total);
        long rightSeekTimeLine = (long) ((seekTimeLine + duration < total ? seekTimeLine + duration : total) * roadTotalNumber * 1F / total);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(sportData, false)));
            for (Integer number:roadKeysList) {
                if(number < leftSeekTimeLine || number > rightSeekTimeLine){
                    continue;
                }
                SRLoadData srLoadData = roadDataMap.get(number);
                out.append(String.valueOf(srLoadData.getFrameNumber() - leftSeekTimeLine));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getPressingState()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getLeftTopXDivideWidth()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getLeftTopYDivideHeight()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getLeftBottomXDivideWidth()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getLeftBottomYDivideHeight()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getRightTopXDivideWidth()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getRightTopYDivideHeight()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getRightBottomXDivideWidth()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getRightBottomYDivideHeight()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getMiddleTopXDivideWidth()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getMiddleTopYDivideHeight()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getMiddleBottomXDivideWidth()));
                out.append(" ");
                out.append(String.valueOf(srLoadData.getMiddleBottomYDivideHeight()));
                out.newLine();
                // Logs every written row together with the right bound.
                VLog.v(TAG,"integer:" + number + "   rightSeekTimeLine:" + rightSeekTimeLine);
                // The marker follows the newline of the row whose frame equals the right bound and
                // gets no newline of its own. If no row has exactly that frame, no marker is
                // written and getSRLoadDataByFlie reads the clip to its end without setting the
                // end flag.
                if(number == rightSeekTimeLine){
                    out.append("$ADASEND_ROAD");
                }
                out.flush();
            }
            out.close();
        } catch (Exception e) {
            VLog.v(TAG,e.toString());
        } finally {
            IoUtils.closeSilently(out);
        }
    }


}
