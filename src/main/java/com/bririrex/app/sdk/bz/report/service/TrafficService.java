/*
 * Manages traffic-related data for the app: it keeps a car brand and series catalogue in sync with
 * a server, caches traffic rules per city, and forwards violation, order, car and device report
 * calls to ReportNao and ViolationNao, merging some results into in-memory lists. The catalogue
 * flow starts in initCarBrand, which reuses a tar.gz archive already on disk. queryCarBrandFileMd5
 * asks the server for the current MD5 and URL, checkToDownloadCarBrandFile decides whether a
 * download is needed, and downLoadBrandTar fetches, verifies and extracts the archive in the
 * background. parseCarBrandFile and then parseCarSeriseFile fill carBrandCarSeriesHashMap from the
 * extracted CSV files. preInit must run first because it creates the helpers and collections that
 * the other methods use.
 */
package com.bririrex.app.sdk.bz.report.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.paiyouq.model.CarInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.CarOwner;
import com.bririrex.app.sdk.bz.paiyouq.model.CarOwnerInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.FavorableInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ViolationOrderInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.report.db.ReportNao;
import com.bririrex.app.sdk.bz.report.db.ViolationNao;
import com.bririrex.app.sdk.bz.report.model.CarBrand;
import com.bririrex.app.sdk.bz.report.model.CarSeries;
import com.bririrex.app.sdk.bz.report.model.ReportCarInfo;
import com.bririrex.app.sdk.bz.report.model.ReportCity;
import com.bririrex.app.sdk.bz.report.model.ReportProvince;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.TrafficRule;
import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;
import com.bririrex.app.sdk.bz.report.model.ViolationInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.traffic.TrafficSupportArea;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.thumb.CompressUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * V接口：交通业务。
 */
public class TrafficService extends AbsService {
    /**
     * Public, unsynchronised fields that any caller can read or replace; nothing in this class
     * writes favorableInfo or carOwnerInfo.
     */
    public  FavorableInfo             favorableInfo;
    /**
     * Static, so the value is shared by every TrafficService instance rather than held per object.
     */
    public static String              orderId;
    public static String              payMoney;
    private ReportNao                 reportNao;
    private ViolationNao              violationNao;
    public CarOwnerInfo               carOwnerInfo;
    /**
     * Cache of the user's cars, filled by queryUserCards and updateUserCar and reduced by
     * delUserCar; getAllCars hands out this same list.
     */
    private List<CarInfo>             allCars;
    private List<ReportProvince>      allProvinces;
    /**
     * Traffic rules keyed by city id; when a city falls back to the default rules, they are stored
     * under 340 rather than under the requested id.
     */
    private HashMap<Integer, List<TrafficRule>>         allTrafficRules;
    /**
     * City ids whose rules have been stored; queryTraEventRules checks this first so that no city
     * is fetched twice.
     */
    private List<Integer>             rulesQueriedList;// 已经查询过交规的列表
    /**
     * Each brand is mapped to its series list; getCarBrandById scans these keys, so brands must be
     * loaded before series can be attached to them.
     */
    private HashMap<CarBrand, List<CarSeries>> carBrandCarSeriesHashMap;
    private String                    carBrandFileUrl;
    /**
     * Expected MD5 of the archive, loaded from VParams at start and replaced when the server
     * reports a different one; downLoadBrandTar checks the downloaded file against it.
     */
    private String                    carBrandFileMd5;
    /**
     * Set when the archive is present on disk, cleared while a download is in progress;
     * onPostExecute persists the MD5 only when it is true.
     */
    private boolean                   isCarbrandTarFileExsit;
    private boolean                   isCarbrandUnzip;
    /**
     * Stops a second download from starting while one is running; it is set before the task starts
     * and cleared in onPostExecute.
     */
    private boolean                   isDownLoading;
    private HttpDownloader            downloader;
    public TrafficSupportArea         mTrafficSupportArea;
    private static String             TAG               = "TrafficService";
    /**
     * Archives shorter than this many bytes are treated as incomplete: the check asks for a new
     * download, and the downloader rejects the file.
     */
    private static final long         FILE_MIN_LENGTH   = 200000;

    public TrafficService(Context context) {
        super(context);
    }

    /** 按需更新车品牌及车型数据 */
    private boolean checkToDownloadCarBrandFile(String newMd5, String remoteUrl) {
        // Returns true when a fresh archive should be fetched. It first sets the two flags from
        // what is on disk; it only ever raises them, never clears them. A non-empty remoteUrl
        // replaces the stored download URL.
        VLog.v(TAG, "newMd5=" + newMd5 + ",remoteUrl=" + remoteUrl);
        File carBrandTarFile = new File(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series.tar.gz");
        if (carBrandTarFile.exists()) {
            isCarbrandTarFileExsit = true;
        }
        File carBrandDir = new File(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series/");
        File brandTabPicDir = new File(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series/brand_pictures/large/");
        File brandTabFile = new File(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series/brand_table.csv");
        File seriesTabFile = new File(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series/series_table.csv");
        // The archive only counts as extracted when the folder, the large-picture folder and both
        // CSV tables all exist; a partial extraction leaves isCarbrandUnzip false.
        if (carBrandDir.exists() && brandTabPicDir.exists() && brandTabFile.exists() && seriesTabFile.exists()) {
            isCarbrandUnzip = true;
        }
        VLog.v(TAG, "checkToDownloadCarBrandFile isCarbrandTarFileExsit=" + isCarbrandTarFileExsit + ",isCarbrandUnzip" + isCarbrandUnzip);
        if (!StringUtils.isEmpty(remoteUrl)) {
            carBrandFileUrl = remoteUrl;
        }
        // With no archive on disk, a download is always wanted, and a non-empty new MD5 is kept
        // for verifying it.
        if (!isCarbrandTarFileExsit) {
            if (!StringUtils.isEmpty(newMd5)) {
                carBrandFileMd5 = newMd5;
            }
            return true;
        } else {
            // An empty MD5, as passed by initCarBrand, means nothing to compare, so no download is
            // requested.
            if (StringUtils.isEmpty(newMd5)) {
                return false;
            }
            // A file under FILE_MIN_LENGTH is fetched again without storing newMd5, so the
            // download is checked against the previously stored value.
            if (carBrandTarFile.length() < FILE_MIN_LENGTH) {
                return true;
            }
            // Example: stored "a1", server "b2": the stored value becomes "b2" and true is
            // returned, so the new file is verified against "b2". The same value on both sides
            // returns false.
            boolean equals = newMd5.equals(carBrandFileMd5);
            if (!equals) {
                carBrandFileMd5 = newMd5;
            }
            return !equals;
        }
    }

    @SuppressLint("StaticFieldLeak") private void downLoadBrandTar() {
        // Needs a URL set earlier by checkToDownloadCarBrandFile, and returns at once if another
        // download is still running.
        if (StringUtils.isEmpty(carBrandFileUrl)) {
            return;
        }
        if (isDownLoading) {
            return;
        }
        // Raised on the calling thread before the task is queued, so a second call made right away
        // sees it and returns.
        isDownLoading = true;
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                try {
                    VLog.v(TAG, "download brandTarFile start......" + carBrandFileUrl);
                    File carBrandTarFile = new File(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series.tar.gz");
                    // The old archive is removed first and the flag cleared, so a failed download
                    // does not leave stale data marked as present.
                    if (carBrandTarFile.exists()) {
                        carBrandTarFile.delete();
                    }
                    isCarbrandTarFileExsit = false;
                    // downloader is created in preInit; calling this before preInit would fail
                    // inside the background task and return -1.
                    downloader.downloadFile(carBrandFileUrl, carBrandTarFile, null, false);
                    // The size check rejects truncated downloads before the MD5 is computed.
                    if (carBrandTarFile.exists() && carBrandTarFile.length() >= FILE_MIN_LENGTH) {
                        // The comparison trims the expected value and ignores case, so an
                        // upper-case MD5 from the server matches the lower-case hex from
                        // getFileMd5. When no MD5 is known, the check is skipped.
                        if (!StringUtils.isEmpty(carBrandFileMd5) && !carBrandFileMd5.trim().equalsIgnoreCase(getFileMd5(carBrandTarFile))) {
                            VLog.v(TAG, "brandTarFile md5 mismatch." + carBrandFileUrl);
                            carBrandTarFile.delete();
                            return -1;
                        }
                        isCarbrandTarFileExsit = true;
                        File carBrandDir = new File(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series/");
                        // The old extracted folder is deleted before unpacking, so files missing
                        // from the new archive do not survive from the previous one.
                        if (carBrandDir.exists()) {
                            FileUtils.deleteFile(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series/");
                        }
                        // The archive unpacks into CACHE_TEMP_CAR_BRAND. Success is judged only by
                        // whether the beltetix_car_brand_series folder exists afterwards.
                        CompressUtils.unTargzFile("tar", StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series.tar.gz", StorageMgr.CACHE_TEMP_CAR_BRAND);
                        if (!carBrandDir.exists()) {
                            VLog.v(TAG, "unzip brandTarFile failed.");
                            return -1;
                        } else {
                            isCarbrandUnzip = true;
                            parseCarBrandFile();
                            parseCarSeriseFile();
                            return 0;
                        }
                    } else {
                        VLog.v(TAG, "download brandTarFile failed." + carBrandFileUrl);
                        return -1;
                    }
                } catch (Exception e) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Runs on the main thread after doInBackground, so a new download can start from
                // here on; the Integer result is not used.
                TrafficService.this.isDownLoading = false;
                // The MD5 is persisted only if the archive passed the size and MD5 checks, so
                // initCarBrand on the next start compares against a verified value.
                if (TrafficService.this.isCarbrandTarFileExsit) {
                    VParams.putParam("car_brand_file_md5_tagstring", carBrandFileMd5);
                }
                // Listeners are notified after every attempt, whether it succeeded or failed.
                notifyMessage(1245187, null);
            }
        });
    }

    private String getCarBrandFileLocalPath() {
        return StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series.tar.gz";
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and returns 32 lower-case hex characters. The
     * finally block closes the stream even if reading fails.
     */
    private static String getFileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff turns a negative byte into 0–255 before formatting. For example,
            // byte -1 becomes 255 and prints as "ff", and byte 10 prints as "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private void initCarBrand() {
        // Restores the MD5 saved by onPostExecute, so the server's value can be compared across
        // restarts; it defaults to empty.
        carBrandFileMd5 = (String) (VParams.getParam("car_brand_file_md5_tagstring", ""));
        // Empty arguments leave the URL and MD5 alone; the call only refreshes the two file-state
        // flags.
        checkToDownloadCarBrandFile("", "");
        new VRunnable("initCarBrand()") {
            @Override
            public void vrun() {
                // Without a saved archive nothing is loaded here; the catalogue then stays empty
                // until queryCarBrandFileMd5 triggers a download.
                if (isCarbrandTarFileExsit) {
                    VLog.v(TAG, "isCarbrandTarFileExsit=" + isCarbrandTarFileExsit + ",isCarbrandUnzip=" + isCarbrandUnzip);
                    // A partially extracted folder is wiped and rebuilt from the archive before
                    // parsing.
                    if (!isCarbrandUnzip) {
                        FileUtils.deleteFile(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series/");
                        CompressUtils.unTargzFile("tar", StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series.tar.gz",
                                StorageMgr.CACHE_TEMP_CAR_BRAND);
                    }
                    // Brands are parsed before series, because parseCarSeriseFile looks up each
                    // series' brand in the map.
                    parseCarBrandFile();
                    parseCarSeriseFile();
                }
            }
        }.start();
    }

    /**
     * Reads brand_table.csv and adds one key per brand with an empty series list.
     */
    private void parseCarBrandFile() {
        VLog.v(TAG, "parseCarBrandFile");
        File carBrandFile = new File(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series/brand_table.csv");
        if (carBrandFile.exists()) {
            InputStreamReader reader = null;
            try {
                // The tables are decoded as GBK.
                reader = new InputStreamReader(new FileInputStream(carBrandFile), "GBK");
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line = "";
                line = bufferedReader.readLine();
                // Reading stops at the end of the file or at the first empty line. Any exception
                // ends the whole read, so rows after a bad one are not loaded.
                while (!StringUtils.isEmpty(line)) {
                    line = line.trim();
                    if (line.contains(",")) {
                        // Rows need at least four comma-separated fields: id, name, preName,
                        // coverPath. Rows with fewer are skipped. For example, "12,A,B,c.png"
                        // gives a brand with id 12.
                        String lineVal[] = line.split(",");
                        if (lineVal.length >= 4) {
                            // A row whose first field is "id" is the header and is skipped.
                            if (!"id".equals(lineVal[0])) {
                                CarBrand newCarBrand = new CarBrand();
                                newCarBrand.id = Long.parseLong(lineVal[0]);
                                newCarBrand.name = lineVal[1];
                                newCarBrand.preName = lineVal[2];
                                newCarBrand.coverPath = lineVal[3];
                                // An existing key keeps its series list, so parsing again does not
                                // drop series attached earlier.
                                if (!carBrandCarSeriesHashMap.containsKey(newCarBrand)) {
                                    carBrandCarSeriesHashMap.put(newCarBrand, new ArrayList<CarSeries>());
                                }
                            }
                        }
                    }
                    line = bufferedReader.readLine();
                }
            } catch (NullPointerException e) {
            } catch (Exception e) {
                VLog.e(TAG, e);
            } finally {
                IoUtils.closeSilently(reader);
            }
        }
    }

    private void parseCarSeriseFile() {
        VLog.v(TAG, "parseCarSeriseFile");
        File carSeriseFile = new File(StorageMgr.CACHE_TEMP_CAR_BRAND + "beltetix_car_brand_series/series_table.csv");
        if (carSeriseFile.exists()) {
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(new FileInputStream(carSeriseFile), "GBK");
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line = "";
                line = bufferedReader.readLine();
                // Unlike the brand parser, this loop continues past empty lines until the end of
                // the file.
                while (line != null) {
                    line = line.trim();
                    if (line.contains(",")) {
                        String lineVal[] = line.split(",");
                        if (lineVal.length >= 3) {
                            if (!"id".equals(lineVal[0])) {
                                CarSeries newCarSeries = new CarSeries();
                                newCarSeries.id = Long.parseLong(lineVal[0]);
                                newCarSeries.name = lineVal[1];
                                // The third field is the brand id. For example, "7,S,12" links
                                // series 7 to brand 12.
                                long carBrandId = Long.valueOf(lineVal[2]);
                                CarBrand carBrand = getCarBrandById(carBrandId);
                                // A series whose brand is not in the map only gets the brand id
                                // and is added to no list.
                                if (carBrand == null) {
                                    newCarSeries.carBrand.id = carBrandId;
                                } else {
                                    newCarSeries.carBrand = carBrand;
                                    List<CarSeries> carSeriesList = carBrandCarSeriesHashMap.get(carBrand);
                                    if (carSeriesList == null) {
                                        carSeriesList = new ArrayList<CarSeries>();
                                        carBrandCarSeriesHashMap.put(carBrand, carSeriesList);
                                    }
                                    // The contains check keeps rows repeated across parses, or
                                    // within the file, from being added twice.
                                    if (!carSeriesList.contains(newCarSeries)) {
                                        carSeriesList.add(newCarSeries);
                                    }
                                }
                            }
                        }
                    }
                    line = bufferedReader.readLine();
                }
            } catch (NullPointerException e) {
            } catch (Exception e) {
                VLog.e(TAG, e);
            } finally {
                IoUtils.closeSilently(reader);
            }
        }
    }

    @Override
    public void init() {
        initCarBrand();
    }

    @Override
    public void initData() {
        initTrafficRulesCache();
    }

    /**
     * Creates the downloader, both data helpers and all caches. Most other methods dereference
     * these fields, so this must run before them.
     */
    @Override
    public void preInit() {
        downloader = new HttpDownloader();
        reportNao = new ReportNao();
        violationNao = new ViolationNao();
        allCars = new ArrayList<CarInfo>();
        allProvinces = new ArrayList<ReportProvince>();
        carBrandCarSeriesHashMap = new HashMap<CarBrand, List<CarSeries>>();
        allTrafficRules = new HashMap<Integer, List<TrafficRule>>();
        rulesQueriedList = new ArrayList<Integer>();
    }

    /** 查询交规缓存 */
    private void initTrafficRulesCache() {

    }

    public List<TrafficRule> getAllRullsByCity(int city) {
        // A city with no cached rules uses the rules stored under 340. If 340 is missing too, the
        // result is an empty list.
        if (allTrafficRules.get(city) == null) {
            city = 340;
        }
        // A copy is returned, so callers can change the list without touching the cache.
        List<TrafficRule> rulls = new ArrayList<TrafficRule>();
        List<TrafficRule> trafficRules = allTrafficRules.get(city);
        if (trafficRules != null) {
            rulls.addAll(trafficRules);
        }
        return rulls;
    }

    /** 查询事件埋点数据
     * @param boundaryLon 最远点经度
     * @param boundaryLat 最远点纬度
     * @param nowInWgsLon 中心点经度
     * @param nowInWgsLat 中心点纬度
     * @throws CommNetworkException */
    public List<VTraEventLocation> queryNearTraEventPointbyLocs(double boundaryLon, double boundaryLat, double nowInWgsLon, double nowInWgsLat,
            int kind) throws CommNetworkException {
        return reportNao.queryNearTraEventPointbyLocs(boundaryLon, boundaryLat, nowInWgsLon, nowInWgsLat, kind);
    }

    public SvrRstWrapper<TrafficEvent> querryTrafficEventDetail(Long eventId) {
        return reportNao.querryTrafficEventDetail(eventId);
    }

    /** 错误码为负表示 没有获取到品牌目录 */
    public int queryCarBrandFileMd5() {
        // Sends a GET with the cookie from ViolationNao and expects JSON with "md5" and "url"
        // fields. Missing fields come back as empty strings from optString.
        HttpRequest request = HttpRequest.get(ServerApiV1.QUERRY_CAR_BRAND_MD5);
        request.contentType("application/json");
        request.header("Cookie", violationNao.getCookie());
        try {
            int responseCode = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApiV1.QUERRY_CAR_BRAND_MD5, responseCode, rbody));
            // Any other status, a body that is not JSON, or a network error returns -1.
            if (responseCode == 200) {
                JSONObject jsonObject = new JSONObject(rbody);
                String newMd5 = jsonObject.optString("md5");
                String remoteUrl = jsonObject.optString("url");
                // When a download is needed it runs asynchronously; completion is signalled by
                // message 1245187, not by this return value.
                if (checkToDownloadCarBrandFile(newMd5, remoteUrl)) {
                    downLoadBrandTar();
                }
                // 0 means the server answered, whether or not a download was started.
                return 0;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    public int applyRefund(String orderId) {
        return violationNao.applyRefund(orderId);
    }

    public int queryCarOwnerInfo(long vio_id) {
        return violationNao.queryCarOwnerInfo(vio_id);
    }

    public CarOwner queryCarOwnerVioInfo(String ids[], long infoId) {
        return violationNao.queryCarOwnerVioInfo(ids, infoId);
    }

    public void queryVioFavorable() {
        // Runs on its own thread and reports the result through message 1245186: true when the
        // returned price is 0, false otherwise.
        new Thread("query vio favorable") {
            public void run() {
                int price = violationNao.queryVioFavorable(5);
                if (price == 0) {
                    notifyMessage(1245186, true);
                } else {
                    notifyMessage(1245186, false);
                }
            }
        }.start();
    }

    public List<ViolationOrderInfo> createPayCarOwnerInfo(CarOwner carOwner, String scflmc[], long infoId) {
        return violationNao.createPayCarOwnerInfo(carOwner, scflmc, infoId);
    }

    public List<ViolationOrderInfo> queryViolationOrderList(int attributeMap, int pageIndex) {
        return violationNao.queryOrderList(attributeMap, pageIndex);
    }

    public int delectOrder(String orderId) {
        return violationNao.deleteOrder(orderId);
    }

    public List<ViolationOrderInfo> queryOrderDetail(String orderIds[]) {
        return violationNao.queryOrderDetail(orderIds);
    }

    public ViolationOrderInfo queryOrderDetailByVioId(int vioId) {
        return violationNao.queryOrderDetailByVioId(vioId);
    }

    public int addCarOwnerInfo(CarOwnerInfo carOwner) {
        return violationNao.addCarOwnerInfo(carOwner);
    }

    public TrafficSupportArea queryTrafficSupportArea() {
        // The last result is kept in mTrafficSupportArea, even when it is null.
        mTrafficSupportArea = violationNao.querySupportArea();
        return mTrafficSupportArea;
    }

    public List<ReportProvince> querySupportProvinces() {
        // Newly returned provinces are merged into allProvinces, skipping ones already present.
        // The server list itself is returned, not the cache.
        List<ReportProvince> provinces = violationNao.querySupportProvinces();
        if (provinces != null) {
            for (ReportProvince province : provinces) {
                if (allProvinces.contains(province)) {
                    continue;
                }
                allProvinces.add(province);
            }
        }
        return provinces;
    }

    public List<ReportCity> querySupportCitysInProvince(ReportProvince province) {
        if (province == null) {
            return null;
        }
        // 获取该省份下面支持违章查询的城市列表
        List<ReportCity> citys = violationNao.querySupportCitysInProvince(province.id);
        if (citys != null) {
            for (ReportCity city : citys) {
                // Each city gets the province id stamped on it before the duplicate check and
                // before it is added to the province's childCitys.
                city.provinceid=province.id;
                if (province.childCitys.contains(city)) {
                    continue;
                }
                province.childCitys.add(city);
            }
        }
        return citys;
    }

    public List<CarBrand> getAllCarBrands() {
        List<CarBrand> carBrandLists = new ArrayList<CarBrand>();
        // A new list built from the map's keys; as a HashMap is used, the order is not defined.
        carBrandLists.addAll(carBrandCarSeriesHashMap.keySet());
        return carBrandLists;
    }

    public List<CarInfo> getAllCars() {
        return allCars;
    }

    public List<ReportProvince> getAllProvinces() {
        return allProvinces;
    }

    public List<CarSeries> getAllCarSerues(CarBrand carBrand) {
        if (carBrand == null) {
            return null;
        }
        // The lookup goes by id, so a CarBrand object built elsewhere with a matching id still
        // finds the stored entry. The list returned is the live one held in the map.
        CarBrand pCarBrand = getCarBrandById(carBrand.id);
        if (pCarBrand != null) {
            return carBrandCarSeriesHashMap.get(pCarBrand);
        } else {
            return null;
        }
    }

    public CarBrand getCarBrandById(long brandId) {
        CarBrand CarBrand = null;
        // A linear scan over all brands that returns the first key with this id, or null if there
        // is none.
        Iterator<Map.Entry<CarBrand, List<CarSeries>>> it = carBrandCarSeriesHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<CarBrand, List<CarSeries>> entry = it.next();
            if (entry.getKey().id == brandId) {
                CarBrand = entry.getKey();
                break;
            }
        }
        return CarBrand;
    }

    /** @return 搜索不到车辆时为null，失败时返回一个status为-100的车辆 */
    public List<CarInfo> queryUserCards() {
        // 请求用户绑定的车辆信息
        int errcode = violationNao.queryUserCards().status;
        List<ReportCarInfo> cars = violationNao.queryUserCards().rst;
        // 200 refreshes the stored "has cars" flag and merges the result into allCars; -68 returns
        // null; any other code returns a one-element list whose car has status -100.
        if (errcode == 200) {
            boolean hasCarInfo = false;
            if (cars != null) {
                if (cars.size() > 0) {
                    hasCarInfo = true;
                }
                if (hasCarInfo) {
                    // 添加车辆列表缓存
                    VParams.putParam("app_is_query_car_info_tagboolean", true);
                } else {
                    // 添加车辆列表缓存
                    VParams.putParam("app_is_query_car_info_tagboolean", false);
                }
                for (ReportCarInfo ca : cars) {
                    VLog.v(TAG, "ca=" + ca.toString());
                    CarInfo carInfo = ca.getCarInfo();
                    // A car already cached (matched by equals) is updated in place; others are
                    // appended. Cars that the server no longer returns stay in the cache.
                    CarInfo allCarObj = getCarInList(carInfo);
                    if (allCarObj != null) {
                        allCarObj.update(carInfo);
                    } else {
                        allCars.add(carInfo);
                    }
                }
            }
            // The shared cache list is returned, not a copy. When rst is null, the flag is left as
            // it was.
            return allCars;
        } else if (errcode == -68) {
            // 错误码表示搜索不到车辆表现，不需要再做异常提示
            return null;
        } else {
            List<CarInfo> carInfoList = new ArrayList<CarInfo>();
            CarInfo carInfo = new CarInfo();
            carInfo.status = -100;
            carInfoList.add(carInfo);
            return carInfoList;
        }
    }

    public CarInfo getCarInList(CarInfo car) {
        // A linear search using CarInfo.equals that returns the cached instance, or null.
        if (allCars == null || car == null) {
            return null;
        }
        for (CarInfo info : allCars) {
            if (car.equals(info)) {
                return info;
            }
        }
        return null;
    }

    public int updateUserCar(CarInfo car) {
        if (car == null) {
            return -1;
        }
        int status = violationNao.updateUserCar(car);
        // Only status 0 updates the flag and the cache; the server status is returned either way.
        if (status == 0) {
            // 添加车辆列表缓存
            VParams.putParam("app_is_query_car_info_tagboolean", true);
            if (allCars != null) {
                CarInfo allCarObj = getCarInList(car);
                if (allCarObj != null) {
                    allCarObj.update(car);
                } else {
                    allCars.add(car);
                }
            }
        }
        return status;
    }

    public int delUserCar(CarInfo car) {
        if (car == null) {
            return -1;
        }
        int status = violationNao.delUserCar(car.id);
        if (allCars != null) {
            if (status == 0) {
                allCars.remove(car);
            }
            // The "has cars" flag follows the cache size, even when the server delete failed and
            // the car stayed in the cache.
            if (allCars.size() > 0) {
                // 添加车辆列表缓存
                VParams.putParam("app_is_query_car_info_tagboolean", true);
            } else {
                // 添加车辆列表缓存
                VParams.putParam("app_is_query_car_info_tagboolean", false);
            }
        }
        return status;
    }

    /** 未处理的交通违章列表 */
    public ReportCarInfo queryUnHandleViolationOfCar(long carId) {
        // Returns the helper's result for this car id without caching it.
        return violationNao.queryUnHandleViolations(carId);
    }

    /** 未处理的交通违章列表 */
    public List<ViolationInfo> queryUnHandleViolationOfCar(CarInfo car) {
        if (car == null) {
            return null;
        }
        // The fetched list replaces any list already on the car, including one built by
        // queryHandleViolationOfCar.
        car.violationInfoList = violationNao.queryUnHandleViolationOfCar(car.id);
        return car.violationInfoList;
    }

    public List<ViolationInfo> queryHandleViolationOfCar(CarInfo car, int page, int pageSize) {
        if (car == null) {
            return null;
        }
        // Fetched by plate, one page at a time.
        List<ViolationInfo> infos = violationNao.queryHandleViolationOfCar(car.plate, page, pageSize);
        // The first page becomes the car's list itself, so later pages are appended to that same
        // list object.
        if (car.violationInfoList == null) {
            car.violationInfoList = infos;
            return infos;
        }
        if (infos == null) {
            return infos;
        }
        // Entries already on the car are skipped; the return value is only this page's fetched
        // list.
        for (ViolationInfo info : infos) {
            if (car.violationInfoList.contains(info)) {
                continue;
            }
            car.violationInfoList.add(info);
        }
        return infos;
    }

    public int queryTraEventRules(boolean isCloud, int city) {
        // Skips cities already stored. A city that fell back to 340 is never added here, so the
        // next call asks the server for it again.
        if (rulesQueriedList.contains(city)) {
            return 0;
        }
        // Cloud queries add 4096 to the id. For example, isCloud with city 100 requests 4196.
        List<TrafficRule> trafficRules = reportNao.queryTraEventRules(isCloud ? city + 4096 : city);
        // An empty answer switches to the default 340 rules, requested as 4436 when isCloud is
        // set. If 340 is already cached, this returns 0 without another request.
        if (trafficRules == null || trafficRules.isEmpty()) {//为空则使用默认交规接口
            if(rulesQueriedList.contains(340)){
                return 0;
            }
            trafficRules = reportNao.queryTraEventRules(isCloud?340+4096:340);
            // From here on, the rules are stored and marked under 340, not under the city that was
            // requested.
            city = 340;
        }
        if (trafficRules != null && !trafficRules.isEmpty()) {
            // Marked as queried before storing, so later calls for this id return 0 without a
            // request.
            rulesQueriedList.add(city);
            if (allTrafficRules == null) {
                allTrafficRules = new HashMap<Integer, List<TrafficRule>>();
            }
            List<TrafficRule> pTrafficRules = allTrafficRules.get(city);
            if (pTrafficRules == null) {
                pTrafficRules = new ArrayList<TrafficRule>();
                allTrafficRules.put(city, pTrafficRules);
            }
            // The cached list object is kept and refilled, so lists that getAllRullsByCity already
            // returned as copies do not change.
            pTrafficRules.clear();
            pTrafficRules.addAll(trafficRules);
            return 0;
        }
        return -1;
    }

    public int queryDevAutoReportStatus(Device device) {
        if (device == null) {
            return 0;
        }
        SvrRstWrapper<Integer> result = reportNao.queryDevAutoReportStatus(device.devUuid);
        // Only a faultNo of 0 updates the device and its database row, which is found by bssid.
        if (result.faultNo == 0) {
            device.autoReportStatus = result.obj;
            // 更新数据库
            AppLib.getInstance().devMgr.devDao.updateAutoSatusByBssid(device.autoReportStatus, device.bssid);
        }
        // After a failed query this returns the status the device already held, not an error code.
        return device.autoReportStatus;
    }

    public int updateDevAutoReportStatus(Device device, int status) {
        if (device == null) {
            return 0;
        }
        // The device and database are changed only when the server returns 0; the server code is
        // passed back unchanged.
        int rst = reportNao.updateDevAutoReportStatus(device.devUuid, status);
        if (rst == 0) {
            device.autoReportStatus = status;
            // 更新数据库
            AppLib.getInstance().devMgr.devDao.updateAutoSatusByBssid(device.autoReportStatus, device.bssid);
        }
        return rst;
    }
}
