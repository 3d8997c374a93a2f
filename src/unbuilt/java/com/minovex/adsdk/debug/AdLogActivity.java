package com.minovex.adsdk.debug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.adsdk.R;
import com.minovex.adsdk.common.util.AdLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class AdLogActivity extends AppCompatActivity {

    /**
     * FileOutputStream opens without append, so each download overwrites the same file.
     */
    private static final String LOG_FILE_PATH = "/example_ad_log.txt";
    private boolean isDownload;
    private TextView mLogFileTv;
    private String mAllLog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_log);
        mLogFileTv = findViewById(R.id.log_file_tv);
        // The log is read once here. Entries logged later are neither shown nor saved until the
        // screen is reopened.
        mAllLog = AdLogger.getAllLog();
        findViewById(R.id.back_tv).setOnClickListener(v -> finish());
        TextView tv = findViewById(R.id.log_tv);
        tv.setText(mAllLog);
        findViewById(R.id.download_tv).setOnClickListener(v -> downloadLog());
    }

    @SuppressLint("CheckResult")
    private void downloadLog() {
        // With an empty log, nothing is written and no message appears.
        if (TextUtils.isEmpty(mAllLog)) return;
        // The flag blocks repeated taps until the success or error callback clears it.
        if (isDownload) {
            Toast.makeText(this, "下载中，请稍后. . .", Toast.LENGTH_SHORT).show();
            return;
        }
        isDownload = true;
        // 写文件在后台线程，结果回到主线程显示
        Observable.create(emitter -> {
            File file = new File(getExternalFilesDir("").getPath() + LOG_FILE_PATH);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // getBytes() uses the platform default charset.
            bos.write(mAllLog.getBytes());
            bos.flush();
            bos.close();
            emitter.onNext(file);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(f -> {
            // Clearing the flag in both callbacks allows another download afterwards.
            isDownload = false;
            mLogFileTv.setText("已下载，文件位置为：" + ((File) f).getAbsolutePath());
        }, e -> {
            Toast.makeText(this, "下载失败："+e.getMessage(), Toast.LENGTH_SHORT).show();
            isDownload = false;
        });
    }
}
