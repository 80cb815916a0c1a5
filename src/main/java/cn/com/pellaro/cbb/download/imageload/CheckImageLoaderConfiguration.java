/*
 * Initialises the global Universal Image Loader only when UniversalImageLoadTool reports it is not
 * yet initialised. In that case it builds one configuration and passes it to ImageLoader.init.
 * Later calls see the loader initialised and do nothing.
 */
package cn.com.pellaro.cbb.download.imageload;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CheckImageLoaderConfiguration {
    /**
     * Maximum age of cached image files in seconds: 15 × 86400 = 1296000, the 15 days noted.
     */
    private static final long discCacheLimitTime = 1296000L;     // 缓存限制时长 15天
    public static void checkImageLoaderConfiguration(Context context)
    {
        boolean check = UniversalImageLoadTool.getSingleTon().checkImageLoader();
        if(!check)
        {
            // Memory caching is capped at 2 × 1024 × 1024 bytes, both disc cache objects use
            // StorageUtils' cache directory with MD5 file names, and LIFO ordering loads the most
            // recently requested images first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY).
            denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                    .discCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(context))).discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator()).discCache(
                    new LimitedAgeDiscCache(StorageUtils.getCacheDirectory(context),discCacheLimitTime)
                            ).tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        }

    }
}
