package com.minovex.common.analyze;

import android.content.Context;
import android.content.SharedPreferences;

import log.LogUtil;

public class PictureTimeRecorder {
    private static final String TAG = "Analyze-Pic";

    private final String id;
    private long mStartTime;
    private long mCost;
    private static final String PREF_NAME = "pbn_picture_record";

    private final SharedPreferences mPref;
    private static  final int STATE_NONE = 0;
    private static  final int STATE_RUNNING = 1;
    private static  final int STATE_PAUSE = 2;
    private int mStatus = STATE_NONE;

    public PictureTimeRecorder(Context context, String id) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.id = id;
    }

    public boolean start() {
        LogUtil.info(TAG, "start");
        mStartTime = System.currentTimeMillis();
        mStatus = STATE_RUNNING;
        long record = mPref.getLong(id,0);
        if (record == 0) {
            mCost = 0;
            return true;
        } else {
            mCost = record;
            return false;
        }
    }



    public void resume() {
        if (mStatus == STATE_PAUSE) {
            LogUtil.info(TAG, "resume with status=" + mStatus);
            mStartTime = System.currentTimeMillis();
            mStatus = STATE_RUNNING;
        } else {
            LogUtil.debug(TAG, "resume with status=" + mStatus);
        }
    }

    public void pause() {
        if (mStatus == STATE_RUNNING) {
            LogUtil.info(TAG, "pause with status=" + mStatus);
            mStatus = STATE_PAUSE;
            record();
        } else {
            LogUtil.debug(TAG, "pause with status=" + mStatus);
        }
    }

    public void stop() {
        LogUtil.info(TAG, "stop with status=" + mStatus);
        if (mStatus == STATE_RUNNING) {
            record();
        }
        mStatus = STATE_NONE;
    }

    public long getCost() {
       return mPref.getLong(id,0);
    }

    private void record() {
        long newCost = (System.currentTimeMillis() - mStartTime) / 1000;
        long originCost = mCost;
        mCost += newCost;
        LogUtil.info(TAG, "record cost:" + originCost + "->" + mCost);
        if (newCost > 0) {
            mPref.edit().putLong(id, mCost).apply();
        }
    }

    public static void clearRecord(Context context,String id) {
        LogUtil.debug(TAG, "clear record id=" + id);
        new PictureTimeRecorder(context, id).mPref.edit().remove(id).apply();
    }
}
