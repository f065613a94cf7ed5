/*
 * Runs a batch recognition test as a started service. Each start reads "id path" lines from the
 * external ids file into entries, then processes them one at a time starting at index 0. Each item
 * starts a worker thread that copies the image to a new timestamped cropped file and uploads it,
 * and the thread stores the response in result. It then posts one of two message codes to the
 * handler, depending on whether result is null. The handler drives the rest through the static
 * accessors, which read result, record a value per index, advance the index and run the next item;
 * processItem stops the service once the index passes the last entry.
 */
package com.obtezo.zuoyeshenqi.afanti.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import unnamed.BitmapUtil;
import unnamed.ConnectionManager;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.FileUtils2;
import unnamed.TestCompressHandler;

public class TestCompressService extends Service {

    /**
     * Sent when the upload returned null.
     */
    private static final int MSG_EMPTY_RESULT = 135;
    /**
     * Sent when the upload returned a non-null response.
     */
    private static final int MSG_RESULT_READY = 137;
    private ArrayList<QuestionEntry> entries;
    private int index;
    private String croppedPath;
    /**
     * Written by the worker thread and read by the handler through getResult, so it only holds the
     * latest upload's response.
     */
    private String result;
    private static final String TAG = "TestCompressService";
    private Handler handler = new TestCompressHandler(this);

    // Accessors used by the result handler.
    public static int getIndex(TestCompressService service) {
        return service.index;
    }

    public static void runItem(TestCompressService service, int index) {
        service.processItem(index);
    }

    public static void recordResult(TestCompressService service, int index, long value) {
        service.writeResultLine(index, value);
    }

    public static int nextIndex(TestCompressService service) {
        // Pre-increments, so the caller gets the new index, which suits passing it straight to
        // runItem.
        return ++service.index;
    }

    public static String getResult(TestCompressService service) {
        return service.result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent,final int flags, final int startID){
        startTest(intent);
        // Each start resets the index and reloads the file, so a restart begins the batch again
        // from the first entry.
        return START_STICKY;
    }
    /**
     * Returns the text between the last '/' and the last '_', for example
     * "/img/1700000000_cropped.jpg" gives "1700000000"; without both characters, or for null
     * input, it returns null.
     */
    private String extractIdFromPath(String cropedPath) {
        String result = null;
        if (cropedPath == null) {
            Logger.verbose(TAG, "cropped name is null");
        } else {
            if (cropedPath.contains("_") && cropedPath.contains("/")) {
                result = cropedPath.substring(cropedPath.lastIndexOf("/") + 1,
                        cropedPath.lastIndexOf("_"));
            }
        }

        return result;
    }
    /**
     * Rebuilds entries from scratch; if the external path is null the list stays empty, so the
     * first processItem stops the service.
     */
    private void loadIds(){
        try{
            entries = new ArrayList<QuestionEntry>();
            String path = FileUtils2.getExternalFilePath("get50recognize.ids");
            if(path != null){
                File idFile = new File(path);
                BufferedReader reader = new BufferedReader(new FileReader(idFile));
                String line = reader.readLine();
                while(line != null) {
                    // Lines with no inner space after trimming cannot be split into id and path,
                    // so they are skipped.
                    if(!line.trim().contains(" ")){
                        line = reader.readLine();
                        continue;
                    }
                    QuestionEntry entry = new QuestionEntry(line);
                    entries.add(entry);
                    line = reader.readLine();
                    Logger.debug(TAG,"adding data id is " + entry.id);
                }
                reader.close();

            }
        }catch (Exception e){
            Logger.verbose(TAG,"initing test data error: " + e.toString());
        }
    }
    private void processItem(int index){
        // An index past the end, or entries never loaded, is the end of the batch and stops the
        // service.
        if(entries == null || entries.size() <= index){
            Logger.debug(TAG,"exiting, index is " + index);
            stopSelf();
            return;
        }
        (new CropUploadThread(entries.get(index).imagePath)).start();
    }
    /**
     * Writes "value " followed by the ids file's line at the same index into output.ids, for
     * example value 42 at index 2 with ids line "7 /a.jpg" gives "42 7 /a.jpg". If the ids file
     * has fewer lines, readLine returns null and "null" is written.
     */
    private void writeResultLine(int index,long value){
        RandomAccessFile rmIds = null;
        RandomAccessFile rmOutput = null;
        try{
            String idsFilePathtmp = FileUtils2.getExternalFilePath("get50recognize.ids");
            if(idsFilePathtmp == null){
                return;
            }
            File idsFile = new File(idsFilePathtmp);
            File outputFile = new File(FileUtils2.getStorageDir(getApplicationContext()) + "/output.ids");
            rmIds = new RandomAccessFile(idsFile,"rw");
            rmOutput = new RandomAccessFile(outputFile,"rw");
            String s = "Writing "+ value + " into file";
            Logger.debug(TAG, s);
            rmIds.seek(0);
            rmOutput.seek(0);
            // Both files are advanced line by line to the same index, so the output position
            // matches the source line. RandomAccessFile overwrites bytes at that position rather
            // than inserting.
            for(int i = 0;i  < index;i ++){
                rmOutput.readLine();
                rmIds.readLine();
            }
            rmOutput.write((value + " ").getBytes());
            rmOutput.write((rmIds.readLine() + "\n").getBytes());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(rmIds != null){
                try {
                    rmIds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(rmOutput != null){
                try {
                    rmOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private void startTest(Intent intent){
        this.index = 0;
        loadIds();
        processItem(index);
        Logger.debug(TAG, TAG + " started");
    }
    class CropUploadThread extends Thread{
        private String imageUrl;
        public CropUploadThread(String url){
            imageUrl = url;
            // Runs on the caller's thread before start, setting the service-wide croppedPath that
            // run then reads, so a new thread changes the path seen by any thread still running.
            croppedPath = FileUtils2.getImageDir(getApplicationContext()) + File.separator+ System.currentTimeMillis() + "_cropped.jpg";
        }

        @Override
        public void run(){

            Bitmap originalImage = null;
            try {
                originalImage = BitmapUtil.loadImage(imageUrl);

                // A null or recycled bitmap is not saved, but the upload below still goes ahead
                // with the same path.
                if (originalImage != null && !originalImage.isRecycled()) {
                    BitmapUtil.saveBitmap(originalImage, croppedPath);
                }
            } catch (Exception e) {
                Logger.verbose(TAG, "Openning url: " + e.toString());
            } finally {
                if (originalImage != null) {
                    originalImage.recycle();
                }
            }
            ConnectionManager manager = ConnectionManager.getInstance();
            Logger.debug(TAG,"UPLOADING QUESTION");
            Question q = new Question();
            // The question text carries the cropped file path; it is used both as the file to
            // upload and as the source of the id extracted from its name.
            q.setQuestionText(croppedPath);
            String installID = PrefsManager.getInstance().getString("INSTALL_ID", null);

            result=  manager.uploadFile(q.getQuestionText(), "/image_search/submit_question_image/",
                                    installID,"2.1.0","asdasdg12498",
                                    extractIdFromPath(q.getQuestionText()), "description");

            Logger.error(TAG,""+result);
            if (result == null){
                handler.sendEmptyMessage(MSG_EMPTY_RESULT);
            } else {
                handler.sendEmptyMessage(MSG_RESULT_READY);
            }
        }
    }
    class QuestionEntry {
        public QuestionEntry(String str){
            // Splits on single spaces, for example "12 /sdcard/a.jpg" gives id 12 and imagePath
            // "/sdcard/a.jpg"; a missing second token throws.
            String[] s = str.split(" ");
            id = Integer.parseInt(s[0]);
            imagePath = s[1];
        }
        int id;
        int sequence;
        String imagePath;
    }
}
