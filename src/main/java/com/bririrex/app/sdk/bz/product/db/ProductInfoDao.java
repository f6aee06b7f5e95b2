/*
 * Reads and writes ProductInfo records in the product_info table through a ContentResolver at
 * CONTENT_URI, using the context held by DbDao. createNewValue maps a record to ContentValues for
 * insert and update. unpackData turns each query cursor back into a list and closes it. Lookups by
 * model, product id or Bluetooth code return the row with the highest _id when several match.
 * insertOrUpdate chooses between insert and update by first looking up the product id, and
 * CREATE_SQL holds only the base columns, with the rest listed by getNewAddColumns.
 */
package com.bririrex.app.sdk.bz.product.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.resmgr.model.ProductInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.provider.DbDao;
import com.bririrex.app.sdk.provider.VYDdpContract;
import com.bririrex.app.sdk.provider.model.VColumn;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  产品信息数据库操作类
 *
 */
public  class ProductInfoDao extends DbDao<ProductInfo>{
    /** Table name */
    public static final String PATH = "product_info";
    /** Content URI */
    public static final Uri CONTENT_URI = VYDdpContract.BASE_CONTENT_URI.buildUpon().appendPath(PATH).build();
    /** Mime type for a list of items */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.product_info";
    /** Mime type for a single item */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.product_info";
    /** Path for a single item */
    public static final String PATH_ITEM = PATH + "/*";

    /** Product ID (Long) */
    public static final String COLUMN_PRODUCT_ID = "product_id";
    /** Market Name(String) */
    public static final String COLUMN_MARKET_NAME = "market_name";
    /** Model(String) */
    public static final String COLUMN_MODEL = "model";

    /** Status(int) */
    public static final String COLUMN_STATUS = "status";
    /** DeclineTime(Long) */
    public static final String COLUMN_DELIST_TIME = "delist_time";

    /** MarketTime(Long) */
    public static final String COLUMN_MARKET_TIME = "market_time";
    /** 迷你Logo(String) */
    public static final String COLUMN_MINI_LOGO = "mini_logo";
    /** 超大Logo(String) */
    public static final String COLUMN_BIG_LOGO = "big_logo";
    /** 功能说明链接(String) */
    public static final String COLUMN_EXPLAIN_URL = "explain_url";

    /** 功能说明显示名(String) */
    public static final String COLUMN_EXPLAIN_NAME = "explain_name";
    /** 购买链接(String) */
    public static final String COLUMN_BUY_URL = "buy_url";

    /** 购买是否以App方式打开(int) */
    public static final String COLUMN_BUY_OPEN_AS = "buy_open_as";
    /** 更新时间Long) */
    public static final String COLUMN_UPDATE_TIME = "update_time";

    /** 标签系列(String) */
    public static final String COLUMN_LABEL_SERIES = "label_series";
    /** 标签销售渠道(String) */
    public static final String COLUMN_LABEL_SALE_CHANNEL = "label_sale_channel";
    /** 标签销售状态(String) */
    public static final String COLUMN_LABEL_SALE_STATUS = "label_sale_status";
    /** 标签购买打开方式(String) */
    public static final String COLUMN_LABEL_BUY_OPEN_AS = "label_buy_open_as";
    /** 登录序(int) */
    public static final String COLUMN_LOGIN_FLAG = "loginFlag";
    /** 是否已下载小Logo(int) */
    public static final String COLUMN_ISDOWNMINILOGO = "isDownMiniLogo";
    /** 是否已下载大Logo(int) */
    public static final String COLUMN_ISDOWNBIGLOGO = "isDownBigLogo";
    /** 蓝牙代码(String) */
    public static final String COLUMN_BLUETOOTHCODE = "blueToothCode";
    /** 蓝牙logo(String) */
    public static final String COLUMN_BLUETOOTHLOGO = "blueToothLogo";
    /** 是否已下载显示用的小Logo(int) */
    public static final String COLUMN_ISDOWNDISPLAYMINILOGO = "isDownDisplayMiniLogo";
    /** 是否已下载显示用的大Logo(int) */
    public static final String COLUMN_ISDOWNDISPLAYBIGLOGO = "isDownDisplayBigLogo";
    /** 显示用的小LOGO(String) */
    public static final String COLUMN_DISPLAYMINLOGO = "displayMinLogo";
    /** 显示用的大LOGO(String) */
    public static final String COLUMN_DISPLAYBIGLOGO = "displayBigLogo11111111111";

    /**
     * Base schema: _id is the autoincrement row key, separate from product_id. The download-flag,
     * Bluetooth, display-logo and login columns are not in this statement; they are the ones
     * getNewAddColumns lists.
     */
    public static final String CREATE_SQL = "CREATE TABLE product_info ("
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_PRODUCT_ID +" BIGINT,"
            + COLUMN_MARKET_NAME +" VARCHAR,"
            + COLUMN_MODEL +" VARCHAR,"
            + COLUMN_STATUS +" TINYINT,"
            + COLUMN_DELIST_TIME +" BIGINT,"
            + COLUMN_MARKET_TIME +" BIGINT,"
            + COLUMN_MINI_LOGO +" VARCHAR,"
            + COLUMN_BIG_LOGO +" VARCHAR,"

            + COLUMN_EXPLAIN_URL +" VARCHAR,"
            + COLUMN_EXPLAIN_NAME +" VARCHAR,"

            +COLUMN_BUY_URL+" VARCHAR,"
            +COLUMN_BUY_OPEN_AS+" TINYINT,"
            +COLUMN_UPDATE_TIME+" BIGINT,"

            +COLUMN_LABEL_SERIES +" VARCHAR,"
            +COLUMN_LABEL_SALE_CHANNEL +" VARCHAR,"
            +COLUMN_LABEL_SALE_STATUS +" VARCHAR,"
            +COLUMN_LABEL_BUY_OPEN_AS +" VARCHAR)"
            ;

    public ProductInfoDao(Context ctx) {
        super(ctx);
    }

    @Override
    public void insert(ProductInfo productInfo) {
        ContentValues ctValue = createNewValue(productInfo);
        ContentResolver resolver = mContext.getContentResolver();
        // insert does not look for an existing product id, so calling it twice for one product
        // leaves two rows; insertOrUpdate performs that check first.
        resolver.insert(CONTENT_URI, ctValue);
    }

    @Override
    public int update(ProductInfo productInfo) {
        ContentValues ctValue = createNewValue(productInfo);
        ContentResolver resolver = mContext.getContentResolver();
        // Matches on product_id rather than _id, so every row with that product id is overwritten
        // with the full set of values. The result is the number of rows changed; 0 means nothing
        // matched, and no row is added.
        return resolver.update(CONTENT_URI, ctValue, COLUMN_PRODUCT_ID+"=?", new String[] {String.valueOf(productInfo.id)});
    }

    /**
     * Copies every field, including the product id, into its column. The four boolean download
     * flags are stored as 1 for true and 0 for false, which unpackData reads back by comparing
     * with 1 and the queryAllUnDown methods select by comparing with 0.
     */
    private ContentValues createNewValue(ProductInfo productInfo) {
        ContentValues ctValue = new ContentValues();

        ctValue.put(COLUMN_PRODUCT_ID, productInfo.id);
        ctValue.put(COLUMN_MARKET_NAME, productInfo.marketName);
        ctValue.put(COLUMN_MODEL, productInfo.model);
        ctValue.put(COLUMN_STATUS, productInfo.status);
        ctValue.put(COLUMN_DELIST_TIME, productInfo.delistTime);
        ctValue.put(COLUMN_MARKET_TIME, productInfo.marketTime);
        ctValue.put(COLUMN_MINI_LOGO, productInfo.miniLogo);
        ctValue.put(COLUMN_BIG_LOGO, productInfo.bigLogo);
        ctValue.put(COLUMN_EXPLAIN_URL, productInfo.explainUrl);
        ctValue.put(COLUMN_EXPLAIN_NAME, productInfo.explainName);
        ctValue.put(COLUMN_BUY_URL, productInfo.buyUrl);
        ctValue.put(COLUMN_BUY_OPEN_AS, productInfo.buyOpenas);
        ctValue.put(COLUMN_UPDATE_TIME, productInfo.updateTime);
        ctValue.put(COLUMN_LABEL_SERIES, productInfo.labelSeries);
        ctValue.put(COLUMN_LABEL_SALE_CHANNEL, productInfo.labelSaleChannel);
        ctValue.put(COLUMN_LABEL_SALE_STATUS, productInfo.labelSaleStatus);
        ctValue.put(COLUMN_LABEL_BUY_OPEN_AS, productInfo.labelBuyOpenAs);

        ctValue.put(COLUMN_ISDOWNMINILOGO,productInfo.isDownMiniLogo?1:0);  //小LOGO是否下载了
        ctValue.put(COLUMN_BLUETOOTHCODE,productInfo.blueToothCode);        //蓝牙代码
        ctValue.put(COLUMN_BLUETOOTHLOGO,productInfo.blueToothLogo);        //蓝牙LOGO
        ctValue.put(COLUMN_ISDOWNBIGLOGO,productInfo.isDownBigLogo?1:0);    //超大LOGO是否下载了

        ctValue.put(COLUMN_DISPLAYMINLOGO,productInfo.displayMinLogo);    //显示用的小LOGO
        ctValue.put(COLUMN_DISPLAYBIGLOGO,productInfo.displayBigLogo);    //显示用的超大LOGO
        ctValue.put(COLUMN_ISDOWNDISPLAYMINILOGO,productInfo.isDownDisplayMiniLogo?1:0);  //显示小LOGO是否下载了
        ctValue.put(COLUMN_ISDOWNDISPLAYBIGLOGO,productInfo.isDownDisplayBigLogo?1:0);    //显示超大LOGO是否下载了
        ctValue.put(COLUMN_LOGIN_FLAG, productInfo.loginFlag);
        return ctValue;
    }

    /**
     * 解码从数据库中查询到的数据
     */
    private List<ProductInfo> unpackData(Cursor c){
        // A null cursor yields an empty list rather than null, so callers can test size()
        // directly.
        List<ProductInfo> datas = new ArrayList<>();
        if(c != null){
            ProductInfo data;
            while(c.moveToNext()){
                data = new ProductInfo();
                // dbId receives the table's own row key, not the product id.
                data.dbId = c.getInt(c.getColumnIndex("_id"));
                // The product id and market time are read with getLong, matching the BIGINT
                // columns and the long values written.
                data.id = c.getLong(c.getColumnIndex(COLUMN_PRODUCT_ID));
                data.marketName = c.getString(c.getColumnIndex(COLUMN_MARKET_NAME));
                data.model = c.getString(c.getColumnIndex(COLUMN_MODEL));
                data.status = c.getInt(c.getColumnIndex(COLUMN_STATUS));
                data.delistTime = c.getLong(c.getColumnIndex(COLUMN_DELIST_TIME));
                data.marketTime = c.getLong(c.getColumnIndex(COLUMN_MARKET_TIME));
                data.miniLogo = c.getString(c.getColumnIndex(COLUMN_MINI_LOGO));
                data.bigLogo = c.getString(c.getColumnIndex(COLUMN_BIG_LOGO));
                data.explainUrl = c.getString(c.getColumnIndex(COLUMN_EXPLAIN_URL));
                data.explainName = c.getString(c.getColumnIndex(COLUMN_EXPLAIN_NAME));
                data.buyUrl = c.getString(c.getColumnIndex(COLUMN_BUY_URL));
                data.buyOpenas = c.getInt(c.getColumnIndex(COLUMN_BUY_OPEN_AS));
                data.updateTime = c.getLong(c.getColumnIndex(COLUMN_UPDATE_TIME));
                data.labelSeries = c.getString(c.getColumnIndex(COLUMN_LABEL_SERIES));
                data.labelSaleChannel = c.getString(c.getColumnIndex(COLUMN_LABEL_SALE_CHANNEL));
                data.labelSaleStatus = c.getString(c.getColumnIndex(COLUMN_LABEL_SALE_STATUS));
                data.labelBuyOpenAs = c.getString(c.getColumnIndex(COLUMN_LABEL_BUY_OPEN_AS));

                // Only a stored 1 reads as true; a stored 0 reads as false.
                data.isDownMiniLogo = c.getInt(c.getColumnIndex(COLUMN_ISDOWNMINILOGO)) == 1;
                data.isDownDisplayMiniLogo = c.getInt(c.getColumnIndex(COLUMN_ISDOWNDISPLAYMINILOGO)) == 1;
                data.isDownDisplayBigLogo = c.getInt(c.getColumnIndex(COLUMN_ISDOWNDISPLAYBIGLOGO)) == 1;
                data.isDownBigLogo = c.getInt(c.getColumnIndex(COLUMN_ISDOWNBIGLOGO)) == 1;
                data.blueToothCode = c.getString(c.getColumnIndex(COLUMN_BLUETOOTHCODE));
                data.blueToothLogo = c.getString(c.getColumnIndex(COLUMN_BLUETOOTHLOGO));
                data.displayMinLogo = c.getString(c.getColumnIndex(COLUMN_DISPLAYMINLOGO));
                data.displayBigLogo = c.getString(c.getColumnIndex(COLUMN_DISPLAYBIGLOGO));
                data.loginFlag = c.getInt(c.getColumnIndex(COLUMN_LOGIN_FLAG));
                datas.add(data);
            }

            // The cursor is closed here, so each caller hands over a fresh query result and must
            // not use it afterwards.
            c.close();
        }
        return  datas;
    }

    @Override
    public List<ProductInfo> queryAll() {
        ContentResolver resolver = mContext.getContentResolver();
        // Null projection, selection and sort order: all columns of all rows, in the provider's
        // default order.
        Cursor c = resolver.query(CONTENT_URI, null, null,  null, null);
        return unpackData(c);
    }

    /**
     * 通过产品型号查询
     */
    @Nullable
    public ProductInfo queryInfoByModel(String model){
        ContentResolver resolver = mContext.getContentResolver();
        // Sorting by _id descending puts the most recently inserted matching row at index 0.
        List<ProductInfo> datas = unpackData(resolver.query(CONTENT_URI, null, COLUMN_MODEL+"=?", new String[]{model}, "_id"+" desc"));
        if(datas.size() > 0){
            return datas.get(0);
        }
        // With no exact match, the model is passed through VerConstant.modeMatchMethod and the
        // lookup is repeated with its result. null comes back only when both queries find nothing.
        String mathMode = VerConstant.modeMatchMethod(model);
        datas = unpackData(resolver.query(CONTENT_URI, null, COLUMN_MODEL+"=?", new String[]{mathMode}, "_id"+" desc"));
        if(datas.size() > 0){
            return datas.get(0);
        }
        return null;
    }

    /**
     * 检查数据库是否为空
     * @return true为空，false反之
     */
    public boolean isEmpty(){
        ContentResolver resolver = mContext.getContentResolver();
        int count = 0;
        Cursor cursor = resolver.query(CONTENT_URI,  null, null, null, null);
        // A null cursor is reported as empty.
        if(cursor == null){
            return true;
        }
        // Counts by fetching every row; a count of 0 returns true.
        count = cursor.getCount();
        cursor.close();
        return count > 0 ? false : true;
    }

    /**
     * 删除所有型号，
     */
    public int deleteAll(){
        ContentResolver resolver = mContext.getContentResolver();
        // Null selection removes every row; the result is the number of rows the provider reports
        // as deleted.
        return resolver.delete(CONTENT_URI, null, null);
    }

    /**
     * 插入或者更新产品信息，已存在时更新，否则插入
     */
    public void insertOrUpdate(ProductInfo info){
        // Existence is decided by product id alone. When a row is found, update rewrites all rows
        // with that id; otherwise insert adds a new row with a fresh _id.
        ProductInfo dbInfo = queryInfoByProductId(info.id);
        if (dbInfo != null){
            int result = update(info);
            VLog.d(TAG, "update result = " + result);
        }else{
            insert(info);
        }
    }
    /**
     * 通过产品ID查询，匹配id
     */
    @Nullable
    public ProductInfo queryInfoByProductId(long productId) {
        ContentResolver resolver = mContext.getContentResolver();
        // The product id is passed as its decimal string, for example 1024 becomes "1024".
        // Ordering by _id descending makes the newest matching row win.
        List<ProductInfo> datas = unpackData(resolver.query(CONTENT_URI, null, COLUMN_PRODUCT_ID+"=?", new String[]{String.valueOf(productId)}, "_id"+" desc"));
        if(datas.size() > 0){
            return datas.get(0);
        }
        return null;
    }

    /**
     * 通过蓝牙代码查询
     */
    @Nullable
    public ProductInfo queryInfoByBlueToothCode(String blueToothCode){
        ContentResolver resolver = mContext.getContentResolver();
        // Logs the hit or miss and returns the newest row with the given code, or null if there is
        // none.
        List<ProductInfo> datas = unpackData(resolver.query(CONTENT_URI, null, COLUMN_BLUETOOTHCODE+"=?", new String[]{blueToothCode}, "_id"+" desc"));
        if(datas.size() > 0){
            VLog.d(TAG,"通过蓝牙代码查询 ProductInfo，blueToothCode = "+blueToothCode + "，查询到 productInfo = " + datas.get(0).toString());
            return datas.get(0);
        }
        VLog.d(TAG,"通过蓝牙代码查询 ProductInfo，没有查询到，blueToothCode = "+blueToothCode);
        return null;
    }

    /**
     * 查询没有下载小Logo的速记
     */
    public List<ProductInfo> queryAllUnDownMini(){
        ContentResolver resolver = mContext.getContentResolver();
        // Selects rows whose flag equals 0, which createNewValue stores for false. A NULL in the
        // column never compares equal in SQL, so such rows are not returned. No sort order is
        // given.
        return unpackData(resolver.query(CONTENT_URI, null, COLUMN_ISDOWNMINILOGO+"=?", new String[]{String.valueOf(0)},null));
    }
    /**
     * 查询没有下载大Logo的速记
     */
    public List<ProductInfo> queryAllUnDownBig(){
        ContentResolver resolver = mContext.getContentResolver();
        // Same selection as queryAllUnDownMini, applied to the big-logo flag.
        return unpackData(resolver.query(CONTENT_URI, null, COLUMN_ISDOWNBIGLOGO+"=?", new String[]{String.valueOf(0)},null));
    }
    /**
     * 查询没有下载显示用的小Logo的速记
     */
    public List<ProductInfo> queryAllUnDownDisplayMini(){
        ContentResolver resolver = mContext.getContentResolver();
        // Same selection as queryAllUnDownMini, applied to the display mini-logo flag.
        return unpackData(resolver.query(CONTENT_URI, null, COLUMN_ISDOWNDISPLAYMINILOGO+"=?", new String[]{String.valueOf(0)},null));
    }
    /**
     * 查询没有下载显示用的超大Logo的速记
     */
    public List<ProductInfo> queryAllUnDownDisplayBig(){
        ContentResolver resolver = mContext.getContentResolver();
        // Same selection as queryAllUnDownMini, applied to the display big-logo flag.
        return unpackData(resolver.query(CONTENT_URI, null, COLUMN_ISDOWNDISPLAYBIGLOGO+"=?", new String[]{String.valueOf(0)},null));
    }

    /**
     * Builds a new list of the nine columns outside CREATE_SQL, each with its SQL type, so a
     * caller may change the list freely. The third VColumn argument is null for every entry.
     */
    public static List<VColumn> getNewAddColumns(){
        List<VColumn> list = new ArrayList<>();
        list.add(new VColumn(COLUMN_ISDOWNMINILOGO, "TINYINT", null));
        list.add(new VColumn(COLUMN_ISDOWNBIGLOGO, "TINYINT", null));
        list.add(new VColumn(COLUMN_BLUETOOTHCODE, "VARCHAR", null));
        list.add(new VColumn(COLUMN_BLUETOOTHLOGO, "VARCHAR", null));
        list.add(new VColumn(COLUMN_ISDOWNDISPLAYMINILOGO, "TINYINT", null));
        list.add(new VColumn(COLUMN_ISDOWNDISPLAYBIGLOGO, "TINYINT", null));
        list.add(new VColumn(COLUMN_DISPLAYMINLOGO, "VARCHAR", null));
        list.add(new VColumn(COLUMN_DISPLAYBIGLOGO, "VARCHAR", null));
        list.add(new VColumn(COLUMN_LOGIN_FLAG, "TINYINT", null));
        return list;
    }
}
