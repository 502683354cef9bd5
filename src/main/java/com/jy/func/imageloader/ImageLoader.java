/*
 * Loads images from URLs into ImageViews. displayImage records the URL each view last asked for
 * and shows a memory-cache hit at once; otherwise it queues a BitmapLoader on a five-thread pool.
 * The worker tries the file cache, then downloads and shrinks the image, stores it in the memory
 * cache and posts a BitmapDisplayer to the handler. The imageViews map is the shared state: each
 * stage compares the view's latest URL with the task's and drops the task when they differ.
 */
package com.jy.func.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	
    MemoryCache memoryCache;
    private FileCache fileCache;
    private Map<ImageView, String> imageViews;
    private ExecutorService executorService; 
    Handler handler;//handler to display images in UI thread
    
    public ImageLoader(Context context){
        memoryCache=new MemoryCache();
        // Weak keys let discarded views be collected, and synchronization is needed because worker
        // threads read the map.
        imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        // Bound to the looper of the constructing thread, so views are only touched on the UI
        // thread if the loader is built there.
        handler=new Handler();
        fileCache=new FileCache(context);
        // At most five loads run at once; further tasks wait in the queue.
        executorService=Executors.newFixedThreadPool(5);
    }

    // Leaves all fields unset.
    public ImageLoader(){}
    
    /**
     * display must be called in UI thread.
     * @param url
     * @param imageView
     */
    public final void displayImage(String url, ImageView imageView)
    {
    	// Recorded before the cache lookup so that a pending task for this view's earlier URL sees
    	// the change and stops.
    	imageViews.put(imageView, url);
        Bitmap  bitmap=memoryCache.get(url);
        if(bitmap!=null)
            imageView.setImageBitmap(bitmap);
        else
        	queuePhoto(url, imageView);
    }
        
    private void queuePhoto(String url, ImageView imageView)
    {		 	
    	PhotoToLoad p=new PhotoToLoad(url, imageView);
        executorService.submit(new BitmapLoader(p));
    }
    
    private Bitmap getBitmap(String url) 
    {
        //from file cache
        Bitmap bm=fileCache.get(url);
        if(bm!=null)
            return bm;

        //from web
        try {
            Bitmap bitmap=null;
            URL imageUrl=new URL(url);
            HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            
            InputStream is=conn.getInputStream();
            Bitmap bmLoad = BitmapFactory.decodeStream(is);
            //-----------------------------------------------------
            int width_tmp = bmLoad.getWidth();
		    int height_tmp = bmLoad.getHeight();
		    // Halves both sides while each half is still at least 300. For 1300x900: 650 and 450
		    // pass, giving 2; then 325 passes but 225 fails, so the scale is 2 and the result is
		    // 650x450.
		    int inSampleSize = 1;
		    while( (width_tmp /= 2) >= 300 &&
		           (height_tmp /= 2) >= 300 ) {
		        inSampleSize *= 2;
		    }
            if(inSampleSize == 1){
            	bitmap = bmLoad;
            }else{
            	// the stream is already consumed, so scale the decoded bitmap down
            	bitmap = Bitmap.createScaledBitmap(bmLoad, bmLoad.getWidth() / inSampleSize, bmLoad.getHeight() / inSampleSize, true);
            }
            //-----------------------------------------------------
            fileCache.save(bitmap,url);
            is.close();
            conn.disconnect();
            return bitmap;

        } catch (Throwable ex){
           ex.printStackTrace();
           // Clearing the memory cache after an out-of-memory error frees space, and null is
           // returned to the caller.
           if(ex instanceof OutOfMemoryError)
               memoryCache.clear();
           return null;
        }
    }
    
    /**
     * Task for the queue
     */
    final class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
        
        public PhotoToLoad(String u, ImageView i){
            url=u; 
            imageView=i;
        }
    }
    
    /**
     * Runnable from a ExecutorService
     */
    final class BitmapLoader implements Runnable {
    	
        private PhotoToLoad photoToLoad;
        
        BitmapLoader(PhotoToLoad photoToLoad){
            this.photoToLoad=photoToLoad;
        }
        
        public final void run() {
            try{
                 if(imageViewReused(photoToLoad))
                    return;
                Bitmap bmp=getBitmap(photoToLoad.url);
                // Cached before the reuse check, so the loaded bitmap serves the next request for
                // this URL even if this view has moved on.
                memoryCache.put(photoToLoad.url, bmp);
                
                if(imageViewReused(photoToLoad))
                    return;
                
                BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad);
                // Hands the bitmap to the handler's thread, because workers must not touch views.
                handler.post(bd);
            }catch(Throwable th){
                th.printStackTrace();
            }
        }
    }
    
    /**
     * Used to display bitmap in the UI thread
     */
    final class BitmapDisplayer implements Runnable{
        
    	private Bitmap bitmap;
        private PhotoToLoad	photoToLoad;
        
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){
            this.bitmap	= b; 
            this.photoToLoad= p;
        }
        
        public final void run(){
            // The view can be rebound between posting and running, hence a third check.
            if(imageViewReused(photoToLoad))   return;
            // A null bitmap from a failed load leaves the view's current image in place.
            if(bitmap!=null)
                photoToLoad.imageView.setImageBitmap(bitmap);
        }
    }

    final boolean imageViewReused(PhotoToLoad photoToLoad){
        // A missing entry counts as reused too, so the task is dropped.
        String tag=imageViews.get(photoToLoad.imageView);
        if(tag==null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }

    /**
     * Clears only the memory cache; files written by fileCache stay.
     */
    private void clearCache(){
        memoryCache.clear();
    }
}
