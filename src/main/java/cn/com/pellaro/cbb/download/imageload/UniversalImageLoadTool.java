/*
 * Wraps the shared ImageLoader with an app-level LruCache of bitmaps keyed by URI. disPlay checks
 * that cache first and sets a hit straight on the target. On a miss, doAddInitBitMap starts a
 * loader request with placeholder images, and its completion callback copies the loaded bitmap
 * into the cache so later calls for that URI skip the loader. The remaining methods report
 * initialisation and forward cache clearing and pause, resume, stop and destroy to the loader.
 */
package cn.com.pellaro.cbb.download.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UniversalImageLoadTool {
    private static class UniversalImageLoadToolHolder
    {
        private static  UniversalImageLoadTool singleTon;
    }

    /**
     * Sizes the bitmap cache at one eighth of the VM's maximum heap in bytes, e.g. 64 MB gives 8
     * MB; the value is read once when the class loads.
     */
    static int maxMemory = (int) Runtime.getRuntime().maxMemory();
    static int cacheSize = maxMemory/8;

    private UniversalImageLoadTool()
    {
    }
    public static  UniversalImageLoadTool getSingleTon()
    {
        if(UniversalImageLoadToolHolder.singleTon==null)
        {
            UniversalImageLoadToolHolder.singleTon = new UniversalImageLoadTool();
        }
        return UniversalImageLoadToolHolder.singleTon;
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();


    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean checkImageLoader()
    {
        return imageLoader.isInited();
    }

    /**
     * Entries are weighed as row bytes × height, so a 100×100 RGB_565 bitmap (200 bytes per row)
     * counts 20000 against cacheSize.
     */
    private LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
        // The cache size will be measured in bytes rather than number of items.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };
    public void disPlay(String uri, ImageAware imageAware, int default_pic)
    {
        Bitmap bitMap = getBitmapFromMemoryCache(uri);
        if(bitMap!=null)
        {
            // Cancels any loader task still bound to this target before setting the cached bitmap,
            // so an earlier, slower load cannot replace it.
            imageLoader.cancelDisplayTask(imageAware);
            imageAware.setImageBitmap(bitMap);
        }else
        {
            doAddInitBitMap(uri,imageAware,default_pic);
        }
    }

    public void releaseAll()
    {
        // Empties only this class's LruCache; ImageLoader's own caches are left alone, unlike
        // clear.
        if(mMemoryCache!=null)
        {
            mMemoryCache.evictAll();
        }
    }

    private void doAddInitBitMap(String uri, ImageAware imageAware,int default_pic) {
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        decodingOptions.inSampleSize = 50;
        // The same placeholder is shown while loading, for an empty URI and on failure; images are
        // kept in the loader's memory and disc caches and decoded as RGB_565.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(default_pic)
                .showImageForEmptyUri(default_pic).showImageOnFail(default_pic)
                .cacheInMemory(true).decodingOptions(decodingOptions).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        imageLoader.displayImage(uri,imageAware,options,new ImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
                // Adds the bitmap only if the URI is not already cached, so a repeated load does
                // not replace the stored entry; a null bitmap is only logged.
                Bitmap bitMap = getBitmapFromMemoryCache(imageUri);
                if(bitMap==null ){
                    if(loadedImage!=null){
                        mMemoryCache.put(imageUri, loadedImage);
                    }else{
                        Log.e("devuser","bitmap is null:"+imageUri);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public Bitmap getBitmapFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }


    public void clear()
    {
        // Clears the loader's memory and disc caches but not mMemoryCache, so disPlay can still
        // serve bitmaps already copied there.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
    }
    public void resume()
    {
        imageLoader.resume();
    }
    public void pause()
    {
        imageLoader.pause();
    }
    public void stop()
    {
        imageLoader.stop();
    }
    public void destroy()
    {
        imageLoader.destroy();
    }
}
