/*
 * Sets up the shared Universal Image Loader once, when the application process starts. onCreate
 * passes the application context to initImageLoader. That method picks a disc cache folder: a
 * folder on external storage when it is mounted, otherwise the app's internal cache directory. It
 * then builds one ImageLoaderConfiguration and initialises the ImageLoader singleton with it,
 * which has to happen before any image is loaded through that singleton.
 */
package com.lorlalor.indocapital.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

public class Skytrade extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so the singleton loader holds no
        // Activity.
        initImageLoader(getApplicationContext());
    }

    public static void initImageLoader(Context context) {
        File cacheDir;
        // Read once and checked again when the disc cache is chosen, so the cache folder and the
        // cache type always come from the same storage state.
        boolean sdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        if (sdCard) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "Skytrade/Cache");
            if (!cacheDir.exists()) {
                try {
                    // If mkdirs fails, the IOException is caught and printed, and setup goes on
                    // with the same cacheDir.
                    if (!cacheDir.mkdirs()) {
                        throw new IOException("Could not create " + cacheDir);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            cacheDir = context.getCacheDir();
        }

        final ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Decoded images kept in the memory cache are limited to 480 by 800 pixels.
        builder.memoryCacheExtraOptions(480, 800);

        builder.tasksProcessingOrder(QueueProcessingType.FIFO);
        builder.imageDownloader(new BaseImageDownloader(context));
        builder.threadPoolSize(5);
        builder.threadPriority(Thread.MAX_PRIORITY);
        // Only one decoded size of each image stays in memory, so a new size replaces the older
        // one.
        builder.denyCacheImageMultipleSizesInMemory();
        builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        builder.memoryCache(new WeakMemoryCache());

        if (sdCard) {
            builder.discCache(new UnlimitedDiscCache(cacheDir));
        } else {
            // 10 * 1000 * 1000 gives 10,000,000 bytes; only the internal-storage cache gets a size
            // limit.
            int maxCacheSize = 10 * 1000 * 1000;
            builder.discCache(new TotalSizeLimitedDiscCache(cacheDir, maxCacheSize));
        }

        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }
}
