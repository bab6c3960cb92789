/*
 * Downloads a floor-map image through APIManager, rescales it, and saves it as a PNG in the app's
 * private files under the given image name. It then reports true, or the error together with the
 * image name, to a FloorMapResponse callback. One instance is kept per process, bound to the first
 * Context passed to getInstance.
 */
package com.talmelia.myarena.webservices.floormapdownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallbackImage;
import com.android.volley.VolleyError;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

    public class FloorMap {
    private static FloorMap mInstance;
    private static Context mCtx;
    private FloorMap(Context context) {
        mCtx = context;
    }
    public static synchronized FloorMap getInstance(Context context) {
        if (mInstance == null) mInstance = new FloorMap(context);
        return mInstance;
    }
    public void loadFloorMapFromServer(String imgUrl, final String imageName,
                                       final FloorMapResponse callback){
        APIManager.getInstance(mCtx).loadFloorMapFromServer(imgUrl, new VolleyCallbackImage(){
            @Override
            public void onSuccess(Bitmap result) {
                try{
                    //Resize thre taken floor map image
                    Bitmap loadedImage=null;
                    // Any name containing "Pitch" is stretched to exactly 4024 by 503 pixels
                    // whatever the source aspect ratio; every other image is rescaled to its own
                    // width and height, so it keeps its size.
                    if(imageName.contains("Pitch")){
                        loadedImage=Bitmap.createScaledBitmap(result,4024, 503, true);
                    }
                    else{
                       loadedImage = Bitmap.createScaledBitmap(result,result.getWidth() ,result.getHeight() , true);
                    }

                    //Write this bitmap to a file
                    FileOutputStream fos = mCtx.openFileOutput(imageName, Context.MODE_PRIVATE);
                    BufferedOutputStream bos=new BufferedOutputStream(fos);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100,bos);
                    bos.flush();
                    bos.close();
                    //On success callback of the function
                    callback.onSuccess(true);
                }catch (FileNotFoundException e) {
                    Log.w("TAG", "Error saving image file: " + e.getMessage());
                    // The image name goes back with the error so a caller running several
                    // downloads can tell which one failed.
                    callback.onError(new VolleyError(e), imageName);
                }catch (IOException e) {
                    Log.w("TAG", "Error saving image file: " + e.getMessage());
                    callback.onError(new VolleyError(e), imageName);
                }
            }

            @Override
            public void onError(VolleyError error) {
                //On error callback of the function
                callback.onError(error,imageName);
            }
        });

    }
}
