/*
 * Downloads images with OkHttp and stores each one as a PNG file in a given directory. Requests
 * are enqueued, so downloads complete on OkHttp's threads in any order; each response is decoded
 * to a Bitmap and passed to saveImageFile. That method is synchronized and, when the object was
 * built with a file-name list, rechecks whether every listed file exists and then posts a message
 * whose handler calls saveSuccess. The Handler uses the no-argument constructor, so it binds to
 * the Looper of the thread that builds this object, which must have one, and that thread receives
 * the callback.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class SaveImageUtil {
    private Context context;

    private List<String> fileNameList;

    private SaveImageUtilCallBack saveImageUtilCallBack;

    /**
     * The message content is not read; it only moves the saveSuccess call onto the handler's
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            saveImageUtilCallBack.saveSuccess();
        }
    };

    public SaveImageUtil(Context _context) {
        context = _context;
    }

    public SaveImageUtil(Context _context, List<String> _stringList, SaveImageUtilCallBack _saveImageUtilCallBack) {
        context = _context;
        fileNameList = _stringList;
        saveImageUtilCallBack = _saveImageUtilCallBack;
    }

    /**
     * Nothing is returned or reported: request and network failures are only logged, and a null
     * bitmap from an undecodable body is rejected by saveImageFile, whose exception is caught and
     * ignored here.
     */
    public void saveImage(File saveImageDirectory, String fileName, String testUrl) {
        try {
            // 创建一个Request
            Request request = new Request.Builder()
                    .get()
                    .url(testUrl)
                    .build();
            // 创建一个OkHttpClient
            OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.init()
                    .newBuilder();
            OkHttpClient okHttpClient = builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(builder) : builder.build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        Log.e("wyx", e.toString());
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        InputStream is = null;
                        try {
                            is = response.body().byteStream();
                            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
                            saveImageFile(saveImageDirectory, fileName, bitmap);
                        } catch (Exception e) {

                        } finally {
                            is.close();
                        }
                    }
                });

        } catch (Exception e) {
            Log.e("wyx1", e.toString());
        }
    }

    /**
     * The two lists are parallel: the URL at index i is saved under the file name at index i, so
     * _fileNameList must be at least as long as _certList. Example: URLs [a, b] with names [x.png,
     * y.png] save b as y.png whichever finishes first.
     */
    public void saveImageList(File saveImageDirectory, List<String> _fileNameList, List<String> _certList) {
        for (int i = 0; i < _certList.size(); i++) {
            String testUrl = _certList.get(i);
            try {
                // 创建一个Request
                Request request = new Request.Builder()
                        .get()
                        .url(testUrl)
                        .build();
                // 创建一个OkHttpClient
                OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.init()
                        .newBuilder();
                OkHttpClient okHttpClient = builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(builder) : builder.build();
                // The loop index is copied to an effectively final local so the anonymous callback
                // can read it after the loop has moved on.
                int finalI = i;
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        Log.e("wyx", e.toString());
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        InputStream is = null;
                        try {
                            is = response.body().byteStream();
                            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
                            saveImageFile(saveImageDirectory, _fileNameList.get(finalI), bitmap);
                        } catch (Exception e) {
                            Log.e("wyx", e.toString());
                        } finally {
                            is.close();
                        }
                    }
                });

            } catch (Exception e) {
                Log.e("wyx1", e.toString());
            }
        }
    }

    /**
     * Downloads only the missing files, pairing name i with URL i. It returns true only when every
     * file already existed; false means at least one download was started, not that it finished.
     * Example: three names with only the second missing start one download and return false.
     */
    public boolean checkImageFileList(File saveImageDirectory, List<String> _fileNameList, List<String> _certList) {
        boolean imageExist = true;
        for (int i = 0; i < _fileNameList.size(); i++) {
            File file = new File(saveImageDirectory, _fileNameList.get(i));
            if (!file.exists()) {
                saveImage(saveImageDirectory,_fileNameList.get(i),_certList.get(i));
                imageExist = false;
            }
        }
        return imageExist;
    }

    /**
     * A pure existence check with no downloads; an empty list yields true.
     */
    public boolean checkImageFileList(File saveImageDirectory, List<String> _fileNameList) {
        boolean imageExist = true;
        for (int i = 0; i < _fileNameList.size(); i++) {
            File file = new File(saveImageDirectory, _fileNameList.get(i));
            if (!file.exists()) {
                imageExist = false;
            }
        }
        return imageExist;
    }

    /**
     * Synchronized so concurrent download callbacks write and recheck the list one at a time on
     * this instance.
     */
    public synchronized void saveImageFile(File saveImageDirectory, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap is null: " + fileName);
        }
        //创建目录
        if (!saveImageDirectory.exists()) {
            saveImageDirectory.mkdirs();
        }
        String fileNameStr = fileName;
        //获取文件
        File file = new File(saveImageDirectory, fileNameStr);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //采用压缩转档方法
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // 列表中的文件都已存在时通知回调
                if (fileNameList != null && checkImageFileList(saveImageDirectory, fileNameList)) {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface SaveImageUtilCallBack {
        void saveSuccess();
    }
}
