/*
 * Shows images through the Universal Image Loader library while keeping a second, app-level
 * LruCache of bitmaps keyed by image URI. getSingleTon creates the one instance on demand and,
 * whenever the library's global ImageLoader reports it is not initialized, configures it with
 * initImageLoader, so callers should go through getSingleTon before displaying. disPlay looks in
 * the app-level cache first and falls back to the library only on a miss; the library's completion
 * callback then stores the loaded bitmap in that cache. The remaining methods forward lifecycle
 * and cache-clearing calls to the shared ImageLoader.
 */
package com.pellaro.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * @Description: 图片缓存
 */
public class UniversalImageLoadTool {
    private final String tag = "UniversalImageLoadTool";

    /**
     * Holds the single instance; it starts null and is filled in by getSingleTon on first use, not
     * when the holder class loads.
     */
    private static class UniversalImageLoadToolHolder
    {
        private static UniversalImageLoadTool singleTon = null;
    }

    /**
     * The library-wide ImageLoader, the same object that initImageLoader configures through
     * ImageLoader.getInstance().
     */
    private ImageLoader imageLoader = null;

    public ImageLoader getImageLoader()
    {
        return imageLoader;
    }
    // 默认下载图片为15天
    private static final long discCacheLimitTime = 60 * 60 * 24 * 15L;

    /**
     * 构造方法
     * 
     */
    private UniversalImageLoadTool()
    {
        // 初始化参数
        imageLoader = ImageLoader.getInstance();

        // App-level cache bounded by cacheSize bytes, kept apart from the library's own memory
        // cache.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize)
        {
            @Override
            protected int sizeOf(String key, Bitmap bitmap)
            {
                // Measures each entry in bytes so the bound is a byte budget, e.g. a 480x800
                // RGB_565 bitmap has 960 bytes per row and counts 960 * 800 = 768000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

    }
    /**
     * Creates the instance on the first call and checks the library state on every call, so
     * whenever checkImageLoader returns false the next call initializes the library again with the
     * given context.
     */
    public static UniversalImageLoadTool getSingleTon(Context context)
    {
        if (UniversalImageLoadToolHolder.singleTon == null)
        {
            UniversalImageLoadToolHolder.singleTon = new UniversalImageLoadTool();

        }
        if (!UniversalImageLoadToolHolder.singleTon.checkImageLoader())
        {
        	UniversalImageLoadToolHolder.singleTon.initImageLoader(context);
        }
        return UniversalImageLoadToolHolder.singleTon;
    }
    

    /**
     * 检测ImageLoadTool
     * 
     * @return
     */
    public boolean checkImageLoader()
    {
        return imageLoader.isInited();
    }

    /**
     * 图片显示
     * 
     * @param uri
     * @param imageAware
     * @param options
     */
    public void disPlay(String uri, final ImageAware imageAware,
            DisplayImageOptions options)
    {
        // A hit in the app-level cache is shown at once with no library work; a null uri always
        // misses.
        Bitmap bitMap = getBitmapFromMemoryCache(uri);
        if (bitMap != null)
        {
            // Cancels any task already queued for this view so an older, slower load cannot later
            // replace the cached bitmap.
            imageLoader.cancelDisplayTask(imageAware);
            imageAware.setImageBitmap(bitMap);
        }
        else
        {
            imageLoader.displayImage(uri, imageAware, options,
                    new ImageLoadingListener()
                    {
                        @Override
                        public void onLoadingStarted(String imageUri, View view)
                        {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                View view, FailReason failReason)
                        {}

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage)
                        {
                            // Stores and shows the bitmap only when no entry exists yet for this
                            // URI, so a repeated completion leaves the cached bitmap in place.
                            if (getBitmapFromMemoryCache(imageUri) == null)
                            {
                                if (loadedImage != null)
                                {
                                    mMemoryCache.put(imageUri, loadedImage);
                                    imageAware.setImageBitmap(loadedImage);
                                }
                                else
                                {
                                    Log.e("gych", "bitmap is null:" + imageUri);
                                }

                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                View view)
                        {}
                    });
        }
    }

    /**
     * 图片显示
     * 
     * @param uri
     * @param imageAware
     * @param default_pic
     */
    public void disPlay(String uri, final ImageAware imageAware,
            int default_pic)
    {
        // Placeholder while loading, library memory and disk caching, and RGB_565 decoding at 2
        // bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(default_pic).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        disPlay(uri, imageAware, options);
    }

    /**
     * 默认缓存容量、内存的1/8
     */
    static int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * One eighth of the heap limit in bytes, read once at class load, e.g. a 64 MB limit gives
     * 8388608 bytes.
     */
    static int cacheSize = maxMemory / 8;

    /**
     * 缓存管理对象
     */
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * 添加到内存缓存
     * 
     * @param key
     * @param bitmap
     */
    public void addMemoryCache(String key, Bitmap bitmap)
    {
        mMemoryCache.put(key, bitmap);

    }

    /**
     * 释放所有容量
     */
    public void releaseAll()
    {
        if (mMemoryCache != null)
        {
            mMemoryCache.evictAll();
        }
    }

    /**
     * 根据key从缓存中获取图片
     * 
     * @param key
     * @return
     */
    public Bitmap getBitmapFromMemoryCache(String key)
    {
        Log.i(tag, "getBitmapFromMemoryCache by key:" + key);
        // Android's LruCache throws NullPointerException for a null key, so a null key returns
        // null here instead.
        if (key == null)
        {
            return null;
        }
        return mMemoryCache.get(key);
    }

    /**
     * 清除缓存
     */
    public void clear()
    {
        // Clears only the library's memory and disk caches; mMemoryCache keeps its bitmaps until
        // releaseAll().
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
    }

    /**
     * 恢复任务
     */
    public void resume()
    {
        imageLoader.resume();
    }

    /**
     * 暂停任务
     */
    public void pause()
    {
        imageLoader.pause();
    }

    /**
     * 停止任务
     */
    public void stop()
    {
        imageLoader.stop();
    }

    /**
     * 释放任务
     */
    public void destroy()
    {
        imageLoader.destroy();
    }

    /**
     * 初始化image-loader参数
     */
    private void initImageLoader(Context context)
    {
    	// 存储路径
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "IMChatCache/cacheDir");
        // 构建ImageLoaderConfiguration对象
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCacheExtraOptions(480, 800).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs().build();
        // Applies a config with three worker threads below normal priority taking tasks in FIFO
        // order, a 2 MB LRU memory cache, an UnlimitedDiscCache under the app's own
        // IMChatCache/cacheDir with hash-code file names, and debug logging.
        ImageLoader.getInstance().init(config);
    }
}
