/*
 * Base fragment that stays registered with the default EventBus from onCreate to onDestroy and
 * exposes an empty BaseEvent subscriber so that subclasses can register. It turns
 * setUserVisibleHint changes into onVisible and onInvisible calls, and onVisible in turn triggers
 * lazyLoad. It also forwards post calls to the shared main-thread handler.
 */
package com.minovex.common.base;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.minovex.base.BaseEvent;
import com.minovex.library.base.MainThreadHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有Fragment的基类
 */

public class BaseFragment extends Fragment {


    protected void finishActivity(){
        if(getActivity()!=null && !getActivity().isFinishing()){
            getActivity().finish();
        }
    }


    /**
     * Returns the index of the largest value. An empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int findMaxPos(int[] arr){
        int maxPos=0;
        for(int i=1;i<arr.length;i++){
            // The strict comparison keeps the first of equal maxima: for {3, 7, 7} the result is
            // 1.
            if(arr[i]>arr[maxPos]){
                maxPos=i;
            }
        }
        return maxPos;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    @MainThread
    public void onEvent(BaseEvent event) {

    }

    ///*可见状态相关API*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it; every call fires one callback, so
        // repeated true values call lazyLoad repeatedly.
        if(getUserVisibleHint()){
            onVisible();
        }else{
            onInvisible();
        }
    }

    protected  void  onInvisible(){}

    protected  void onVisible(){
        lazyLoad();
    }
    protected  void lazyLoad(){}

    public void post(Runnable r) {
        MainThreadHandler.getHandler().post(r);
    }

    public void postDelayed(Runnable r, long delay) {
        MainThreadHandler.getHandler().postDelayed(r, delay);
    }
}
