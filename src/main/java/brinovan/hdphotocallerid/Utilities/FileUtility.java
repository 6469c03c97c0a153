/*
 * Stores and reads files under the app's private "themes" directory, with one subdirectory per
 * dirName or path. A file saved with (dirName, name) is read back with the same pair passed as
 * (path, imagename). Bitmaps are written as PNG, while raw streams are first buffered whole in
 * memory and then written. Both save methods return the themes root path rather than the file
 * path, and they return it even when writing fails, so the return value does not signal success.
 * The load methods return null rather than throwing when the file cannot be opened or decoded.
 */
package brinovan.hdphotocallerid.Utilities;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtility {


    // loading theme image from internal  folder
    public static Bitmap loadImageFromStorage2(String path, String imagename, Context mContext, int requiredwidth, int requiredHeight) {

        Bitmap out = null;
        try {

            // This resolves themes/<path>/<imagename>, and getDir creates the themes directory if
            // it is absent.
            File f = new File(new File(new ContextWrapper(mContext.getApplicationContext()).getDir("themes", Context.MODE_PRIVATE),
                    path), imagename);
            FileInputStream in = new FileInputStream(f);
            out = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode, and returning here keeps null
            // out of createScaledBitmap.
            if (out == null) {
                return null;
            }

            // The image is scaled to exactly the requested size, without filtering and without
            // keeping the aspect ratio. For example, a 400x300 image requested at 200x200 halves
            // in width but shrinks only by a third in height. A zero or negative size makes this
            // call throw, and the catch below turns that into null.
            Bitmap bmpg = Bitmap.createScaledBitmap(out, requiredwidth, requiredHeight, false);
            Log.e("bmpg loaded width", "" + bmpg.getWidth());

            return bmpg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String saveToInternalStorage(Bitmap bitmapImage, String dirName , String name, Context mContext) {

        File themesDir = new ContextWrapper(mContext.getApplicationContext()).getDir("themes",Context.MODE_PRIVATE);
        if(!themesDir.exists()){
            themesDir.mkdir();
        }

        // mkdir creates only one level, so a dirName that contains a separator needs its parent to
        // exist already.
        File themeDir = new File(themesDir,dirName);
        if(!themeDir.exists()){
            themeDir.mkdir();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(themeDir,name));

            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("error saving file" , e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();

            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Log.e("error saving file" , e1.getMessage());
                }
            }
        } catch (Throwable e1) {

            e1.printStackTrace();

        }

        // The themes root is returned, not the saved file's path, so callers join dirName and name
        // to it themselves.
        return themesDir.getAbsolutePath();
    }

    public static String saveInputStreamToInternalStorage(InputStream inputStream ,String dirName , String name, Context mContext) {

        File themesDir = new ContextWrapper(mContext.getApplicationContext()).getDir("themes",Context.MODE_PRIVATE);
        if(!themesDir.exists()){
            themesDir.mkdir();
        }

        File themeDir = new File(themesDir , dirName);
        if(!themeDir.exists()){
            themeDir.mkdir();
        }

        File dstFile = new File(themeDir,name);
        // The stream is read one byte at a time into memory, so the whole input must fit in memory
        // before anything is written.
        BufferedInputStream  bis=    new BufferedInputStream(inputStream);

        int b = 0;
        ByteArrayOutputStream bytes= new ByteArrayOutputStream();
        while(true)
        {
            try {
                b= bis.read();

            } catch (IOException e) {
                e.printStackTrace();

                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // On a read failure the method returns without creating the file.
                return themesDir.getAbsolutePath();
            }
            // read() returns -1 only at end of stream; every other value from 0 to 255 is a data
            // byte.
            if(b == -1)
                break; // end of Stream
            try {
                bytes.write(b);
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                return themesDir.getAbsolutePath();
            }

        }


        FileOutputStream fos = null;

        try {
            // The destination file is opened only after the whole stream has been read, so a read
            // failure leaves any existing file unchanged.
            fos = new FileOutputStream(dstFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            fos.write(bytes.toByteArray());
            fos.flush();
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("error saving file" , e.getMessage());
                }

            }
            try {
                // This method closes the caller's stream on success, so the caller must not reuse
                // it afterwards.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("error saving file" , e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();

            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    Log.e("error saving file" , e1.getMessage());
                }

            }
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("error saving file" , e1.getMessage());
            }

        } catch (Throwable e1) {

            e1.printStackTrace();

        }


        return themesDir.getAbsolutePath();
    }



    // loading theme image from internal  folder
    public static InputStream loadInputStreamFromStorage2(String path, String imagename, Context mContext) {



        try {

            File f = new File(new File(new ContextWrapper(mContext.getApplicationContext()).getDir("themes", Context.MODE_PRIVATE),
                    path), imagename);


            // The caller owns the returned stream and must close it.
            return new FileInputStream(f);

        } catch (FileNotFoundException e) {

            Log.e("exception " , "while loading stream, maybe it's not exist , : " + e.getMessage());

        }

        // Callers treat null as a missing file, as the log message above suggests.
        return null;
    }

}
