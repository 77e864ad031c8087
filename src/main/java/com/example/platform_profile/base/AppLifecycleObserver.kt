/*
 * Observes a lifecycle through annotated callbacks and tells Flutter, over the given channel, each
 * time the app returns to the foreground after the initial launch. The only state is
 * isFirstResume, which separates the launch resume from later ones.
 */
package com.example.platform_profile.base

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.flutter.plugin.common.MethodChannel

/**
 * Only resume talks to Flutter over the channel; the other callbacks just log.
 */
class AppLifecycleObserver(private val appContext: Context,private val channel: MethodChannel) : LifecycleObserver {
    companion object{
        private val TAG="AppLifecycleOwner"
    }
    /**
     * Kept per instance, so a new observer treats its own first resume as the launch.
     */
    private var isFirstResume=true
    /**
     * The lifecycle library finds OnLifecycleEvent methods when the observer is added to a
     * lifecycle; the owner parameter is optional, as onStart shows.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner){
        Log.d(TAG,"onCreate")

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(){
        Log.d(TAG,"onStart")
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner){
        Log.d(TAG,"onResume")

        // The first resume is the initial launch; later ones mean the app came back to the foreground
        if(isFirstResume){

        }else{
            // Sent with no arguments, so the Dart side learns only that the app came back.
            channel.invokeMethod("appEnterForeground",null)
        }
        // Cleared only after the check, so the very first ON_RESUME never reaches Flutter and
        // every later one does.
        isFirstResume=false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner){
        Log.d(TAG,"onPause")
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner){
        Log.d(TAG,"onStop")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner){
        Log.d(TAG,"onDestroy")
    }
}
