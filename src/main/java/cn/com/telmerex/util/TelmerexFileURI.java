/*
 * Points at a fixed folder under external storage and lists the names of its entries.
 */
package cn.com.telmerex.util;

import android.os.Environment;

import java.io.File;

public class TelmerexFileURI {
    public static File ImageFilePath = Environment.getExternalStorageDirectory();
    public static String filename = "sipaicode";
    public static String ImagesPath = ImageFilePath +"/"+filename;

    public static String[] getpaths(){
        File filenew = new File(ImageFilePath,filename);
        // Returns null when the folder does not exist.
        return filenew.list();
    }
}
