/*
 * Checks a remote listing for a newer database archive, then downloads, unpacks and installs it.
 * downloadVersion starts a thread that reads the listing at SyncProcessHelper.URL_DATABASE_CFITD
 * line by line and cuts an archive name from each line containing ".zip". isNewDatabase compares
 * that name with the empty marker files in DB_PATH. If the name is new, a WebClient download
 * reports back through StopWaiting, which opens the archive at DBZIP_PATH, checks each entry's
 * path, extracts it and has copyDataBase overwrite the app database.
 */
package com.example.cfitd.sag_movil.util_cfitd;

import android.app.Activity;
import android.util.Log;

import com.example.cfitd.sag_movil.IAsyncOperationWait;
import com.example.cfitd.sag_movil.SyncProcessHelper;
import com.example.cfitd.sag_movil.Util;
import com.example.cfitd.sag_movil.WebClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * Passed to WebClient.downloadFileDB as the IAsyncOperationWait that is told when the download
 * ends.
 */
public class DownloaderFile implements IAsyncOperationWait {
    
    private Activity mActivityParent;

    private String DB_PATH;

    public DownloaderFile(Activity act){
        mActivityParent=act;
        // The app's databases folder, reached from the files directory's parent; the trailing
        // slash lets file names be appended directly.
        DB_PATH = mActivityParent.getFilesDir().getAbsolutePath() + "/../databases/";
    }

    /**
     * Returns at once, so the network reads never run on the calling thread.
     */
    public void downloadVersion() {

        Thread t = new Thread() {

            public void run() {

                downloadVersionInThreaded();
            }
        };
        t.start();
    }

    private void downloadVersionInThreaded(){
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(SyncProcessHelper.URL_DATABASE_CFITD).openStream()))) {

            String expresion_filtra = ".zip";

            String inputLine;
            while ((inputLine = in.readLine()) != null) {

                if(inputLine.toLowerCase().contains(expresion_filtra)) {

                    // Example: for a line holding "cfitd_abcdefgh.zip", inicio steps back 14
                    // characters from ".zip" and fin ends after its 4 characters, giving that
                    // 18-character name.
                    int inicio=inputLine.indexOf(expresion_filtra) -14;
                    int fin= inputLine.indexOf(expresion_filtra) + 4;

                    //getting the name of new database
                    String filename = inputLine.substring(inicio, fin);
                    Log.d("salida", filename);

                    // Skips names that would resolve outside DB_PATH, such as ones with "../",
                    // because the name is later used to create a marker file there.
                    if(!isInsideFolder(new File(DB_PATH), new File(DB_PATH + filename)))
                        continue;

                    // A known name stops the whole listing, so later lines are never examined.
                    if(!isNewDatabase(DB_PATH, filename))
                        return;

                    WebClient wc=new WebClient();
                    // The archive URL is the listing URL with the cut name appended.
                    wc.downloadFileDB(SyncProcessHelper.URL_DATABASE_CFITD + filename, mActivityParent, this);
                }
            }

        } catch (Exception e) {
            // Failures are only logged, and nothing retries until downloadVersion runs again.
            Log.d("salida", e.getMessage());
        }
    }

    /**
     * Returns false only when a file with exactly this name is found; any other outcome, including
     * a caught exception, returns true.
     */
    private boolean isNewDatabase(String path, String filename){
        boolean makeUpdate=true;
        try {
            File directory=new File(path);
            for(File file : directory.listFiles())
            {
                // Only "cfitd_" files mark the installed version. Older markers are removed, and
                // the new name is created empty so the next run sees it as current; StopWaiting
                // removes it again when the install fails.
                if(file.getName().startsWith("cfitd_"))
                {
                    if(file.getName().equals(filename))
                        return false;
                    makeUpdate=true;
                    file.delete();
                }
            }

            File fa=new File(path + filename);
            fa.createNewFile();
            makeUpdate=true;
        }
        catch (Exception e){
            Log.d("Error", e.getMessage());
        }

        return makeUpdate;
    }

    @Override
    public void StopWaiting(String outputMessage, String OriginUrl, Exception hasException) {

        try {
            // Rethrowing sends a failed download into the same catch as a bad archive, so its
            // marker is removed there too.
            if (hasException != null) throw hasException;

            File src = new File(SyncProcessHelper.DBZIP_PATH);
            ZipFile zipFile = new ZipFile(src);

            if (zipFile.isEncrypted()) {
                zipFile.setPassword("ZIP_PASSWORD_PLACEHOLDER");
            }

            // Example: an archive path ending "db.zip" gives a folder ending "db.db" to extract
            // into.
            String dest = SyncProcessHelper.DBZIP_PATH.replace(".zip", ".db");
            File destDir = new File(dest);
            for (Object header : zipFile.getFileHeaders()) {
                String entryName = ((FileHeader) header).getFileName();
                // All entries are checked before extractAll, so one bad entry means nothing is
                // written.
                if (!isInsideFolder(destDir, new File(destDir, entryName))) {
                    Log.d("Error", "Invalid zip entry: " + entryName);
                    return;
                }
            }
            zipFile.extractAll(dest);
            copyDataBase(dest);
        } catch (Exception e) {
            e.printStackTrace();
            // This version is not installed, so the next sync downloads it again.
            new File(DB_PATH + OriginUrl.substring(OriginUrl.lastIndexOf('/') + 1)).delete();
        }

    }

    /**
     * Canonical paths resolve ".." and links first; the appended separator keeps a sibling like
     * "databases2" from matching "databases", and the base itself does not count as inside.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    private void copyDataBase(String dowloadedDB) throws IOException {
        Log.i("Database","New database is being copied to device!");
        // Copies in 1024-byte chunks until read returns -1 at end of file.
        byte[] buffer = new byte[1024];
        InputStream myInput = null;
        OutputStream myOutput = null;
        int length;

        try {
            // Open the extracted db as the input stream
            myInput = new FileInputStream(dowloadedDB +"/cfitd.sqlite");
            // Open the target db as the output stream
            myOutput = new FileOutputStream(DB_PATH + Util.CFITD_DATABASE_NAME);

            // transfer bytes from the input file to the output file
            while ((length = myInput.read(buffer))>0) {
                myOutput.write(buffer,0,length);
            }

            // Close the streams
            myOutput.close();
            myOutput.flush();
            myInput.close();
            // Set only after a complete copy, pointing at the extracted file rather than the copy.
            Util.FULL_CFITD_DATABASE_NAME=dowloadedDB +"/cfitd.sqlite";
            Log.i("Database","New database has been copied to device!");

        } catch (IOException e) {
            e.printStackTrace();
            // A copy cut short is no database; the caller then drops this version's marker.
            if (myOutput != null) new File(DB_PATH + Util.CFITD_DATABASE_NAME).delete();
            // Rethrown so StopWaiting's catch deletes this version's marker.
            throw e;
        } finally {
            // Closing a file stream that is already closed has no effect, so these calls are
            // harmless after a normal copy.
            if (myOutput != null) myOutput.close();
            if (myInput != null) myInput.close();
        }
    }

}
