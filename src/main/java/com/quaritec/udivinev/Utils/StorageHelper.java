package com.quaritec.udivinev.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Utility class for creating directories the app needs.
 */
public class StorageHelper {

    Context context = null;

    public StorageHelper(Context context) {
        this.context = context;
    }

    /**
     * Create app specific directories in the android data folder
     * @param context context used to get the package name
     */
    public void createAppDirectories(Context context){

        // The package name comes from the context parameter, not the field. Each directory is
        // created only when it is missing.
        String androidDataPath = getExternalStoragePath()+"/Android/data";
        if(!directoryExists(context, androidDataPath)){
            createDirectory(androidDataPath);
        }
        String programsFilePath = getExternalStoragePath()+"/Android/data/"+context.getPackageName();
        if(!directoryExists(context, programsFilePath)){
            createDirectory(programsFilePath);
        }

    }

    /**
     * Function to get the desired directory
     * @param context activity from which the call is made
     * @return desired directory path as string
     */
    public String getProgramDirectory(Context context)
    {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, which makes
        // this throw NullPointerException. The path ends with a slash, so callers append only a
        // file name.
        return context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/OsimProgram/";
    }

    /**
     * Function to check if directory is present in the specified path
     * @param context activity from which the call is made
     * @param path directory path
     * @return True if directory is present
     */
    public static boolean directoryExists(Context context, String path){

        // Returns false for a path that exists as a regular file.
        File file = new File(path);

        return file.exists() && file.isDirectory();
    }

    /**
     * Function to create directory in the given path
     * @param path directory path
     */
    public void createDirectory(String path){
        // Also creates any missing parent directories; an existing directory is left as is.
        new File(path).mkdirs();
    }

    /**
     * Function to get external storage path for saving data
     * @return String containing path
     */
    public String getExternalStoragePath(){
        return	Environment.getExternalStorageDirectory().toString();
    }
}
