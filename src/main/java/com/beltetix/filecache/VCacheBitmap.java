/*
 * Two-level bitmap cache for Volley's ImageLoader. A byte-bounded in-memory LRU is backed by a
 * disk LRU in a "thumbnails" cache directory. One lazily created process-wide instance takes its
 * context from VCacheSDK. Reads try memory first and copy disk hits into memory. Writes go to both
 * levels.
 */
package com.beltetix.filecache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 图片缓存管理类
 *
 */
public class VCacheBitmap implements ImageLoader.ImageCache {
    private static volatile VCacheBitmap instance;
    
    private MemoryLruCache<String, Bitmap> memoryCache;
    
    public DiskLruCache mDiskCache;
    public File         cacheDir = null;
    
    private VCacheBitmap(){
        int memClass = ((ActivityManager) VCacheSDK.getContext().getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();
        
        // Use 1/6th of the available memory for this memory cache.
        int cacheSize = 1024 * 1024 * memClass / 6;
        
        // isHoneycombOrLater always returns true, so below a memClass of 200 the limit is
        // recomputed from the larger of the large and normal memory classes. E.g. memClass 128 and
        // large class 512 give 512 MB / 8 = 64 MB instead of 128 MB / 6 ≈ 21 MB.
        if(memClass < 200 && isHoneycombOrLater()){
            int heapSize = ((ActivityManager) VCacheSDK.getContext().getSystemService(
                    Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
            if(heapSize < memClass) heapSize = memClass;
            
            if(heapSize >= 512){
                cacheSize = 1024 * 1024 * heapSize / 8;
            }else{
                cacheSize = 1024 * 1024 * heapSize / 6;
            }
        }
        Log.v("VCacheBitmap", "VCacheBitmap memClass:"+memClass+" " + cacheSize);
        memoryCache = new MemoryLruCache<String, Bitmap>(cacheSize){
            @Override
            protected final int sizeOf(Object key, Object value) {
                Bitmap bitmap = (Bitmap)value;
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        
        cacheDir = DiskLruCache.getDiskCacheDir(VCacheSDK.getContext(), "thumbnails");
        // The disk limit is 100 times the memory limit, with at least 50 MB. The long literal
        // keeps the product from overflowing int.
        mDiskCache = DiskLruCache.openCache(VCacheSDK.getContext()
                , cacheDir, Math.max(50*1024*1024, cacheSize * 100L));
    }
    
    public static VCacheBitmap getInstance(){
        // Double-checked creation; instance is volatile, so other threads see it fully constructed.
        if(instance == null){
            synchronized(VCacheBitmap.class){
                if(instance == null){
                    instance = new VCacheBitmap();
                }
            }
        }
        return instance;
    }

    public static boolean isHoneycombOrLater() {
        return true;
    }
    
    @Override
    public Bitmap getBitmap(String key) {
    	Bitmap bitmap = memoryCache.get(key);
    	if(bitmap == null){
    		bitmap = mDiskCache.get(key);
    		if(bitmap != null){
    			memoryCache.put(key, bitmap);
    		}
    	}
    	// A recycled memory hit is replaced by a fresh disk copy. If the disk has none, or its
    	// copy is also recycled, the result is null.
    	if(bitmap != null && bitmap.isRecycled()){
    		Bitmap bmp = mDiskCache.get(key);
    		if(bmp != null && !bmp.isRecycled()){
    			memoryCache.remove(key);
    			memoryCache.put(key, bmp);
    			return bmp;
    		}
    		return null;
    	}
    	return bitmap;
    }
    
    public String getDiskPaht(String key) {
    	if(key == null){
    		return null;
    	}
    	
    	// Returns a path only for keys found in either cache level, and may load the bitmap into
    	// memory as a side effect.
    	Bitmap bitmap = getBitmap(key);
    	if(bitmap == null){
    		return null;
    	}
    	
    	return mDiskCache.getDiskPath(key);
    }
    
	@Override
	public void putBitmap(String key, Bitmap bitmap) {
	    // Volley's entry point stores no raw bytes; null is passed on to the disk cache.
	    putBitmap(key, bitmap, null);
	}

	public void putBitmap(String key, Bitmap bitmap, byte[] data) {
	    memoryCache.put(key, bitmap);
        mDiskCache.put(key, bitmap, data);
    }
    
    public synchronized void releaseImgCache() {
        // Clears memory only; disk entries stay.
        memoryCache.evictAll();
    }
    
    public void setBitmapMemCahceKeepListKeys(List<String> keyList){
        memoryCache.setKeepList(keyList);
    }
}
