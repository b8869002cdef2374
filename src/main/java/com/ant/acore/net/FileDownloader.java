/*
 * Streams a response body into a file in 8 KB chunks and posts a progress Resource after each
 * chunk; saveFile is the fresh-download form, starting at byte 0.
 */
package com.ant.acore.net;

import androidx.lifecycle.MutableLiveData;

import com.ant.acore.entities.Resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

/**
 * Writes a downloaded body to a file, posting the progress to the request's LiveData.
 */
public class FileDownloader {

    public static File saveFile(ResponseBody body, String filePath, String fileName, MutableLiveData data)
            throws IOException {
        return saveFileResumable(body, filePath, fileName, 0, data);
    }

    /**
     * Keeps the first startPos bytes of the file and writes the body after them.
     */
    public static File saveFileResumable(ResponseBody body, String filePath, String fileName, long startPos,
                                         MutableLiveData data) throws IOException {
        File dir = new File(filePath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        // The total counts the kept bytes too: with 1000 bytes kept and a 500-byte body, progress
        // runs up to 1500 of 1500.
        long total = startPos + body.contentLength();
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Truncating to startPos drops any tail left past the kept part; with startPos 0 an
            // existing file is emptied.
            out.setLength(startPos);
            out.seek(startPos);
            byte[] buffer = new byte[8192];
            long current = startPos;
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                current += read;
                // postValue may be called off the main thread, but values posted faster than the
                // main thread handles them are merged, so observers may see only the latest.
                data.postValue(Resource.progress(current, total));
            }
        }
        return file;
    }
}
