/*
 * Looks up the mobile operator name through an OperatorProvider that is picked once, from the
 * upper-cased device manufacturer, when the helper is built. Each query first runs refreshState,
 * which stores the application context, asks the provider whether it supports this device and
 * activates it if so. Only then is the name read. Any exception from the provider is swallowed and
 * turns into false or null. requestOperatorInfo runs one query on a new thread and writes the
 * result into SPTool under OPERATOR_KEY.
 */
package com.chuanglan.shanyan_sdk.device;

import android.content.Context;
import android.os.Build;

import com.chuanglan.shanyan_sdk.utils.SPTool;

import operator.OperatorProvider;
import operator.OperatorProviderFactory;

/**
 * 获取运营商
 */

public class OperatorHelper {
    /**
     * Created on the first getInstance call, which is also when the provider field is chosen.
     */
    private static OperatorHelper instance;
    private Context context;
    //根据手机的厂商选择获取运营商的方式
    private OperatorProvider provider = OperatorProviderFactory.create(Build.MANUFACTURER.toUpperCase());
    private boolean supported = false;
    private boolean active = false;

    public static OperatorHelper getInstance() {
        if (instance == null) {
            instance = new OperatorHelper();
        }
        return instance;
    }

    /**
     * 刷新状态
     */
    private void refreshState(Context context) {
        if (provider != null && context != null) {
            // Keeps the application context rather than the caller's. The earlier stored context
            // stays when the argument or the provider is null.
            this.context = context.getApplicationContext();
        }
        //判断是否支持获取运营商信息
        supported = isOperatorSupported();
        if (supported) {
            // Activation is attempted only after the provider reports support for the stored
            // context.
            active = provider.activate(this.context);
        }
    }

    /**
     * 获取运营商
     */
    public static String queryOperator(OperatorHelper helper, Context context) {
        return helper.fetchOperatorInfo(context);
    }

    /**
     * 获取运营商名字
     */
    private String getOperatorName() {
        String operatorName = null;
        try {
            // Without a context, a provider or a successful activation the name stays null, as it
            // does when the provider throws.
            if (context != null && provider != null && active) {
                operatorName = provider.getOperatorName(context);
            }
        } catch (Throwable e) {
        }
        return operatorName;
    }

    /**
     * 判断是否支持获取运营商信息
     */
    private boolean isOperatorSupported() {
        boolean isSupported = false;
        try {
            if (context != null && provider != null) {
                isSupported = provider.isSupported(context);
            }
        } catch (Throwable e) {
        }
        return isSupported;
    }

    /**
     * 获取运营商
     */
    private String fetchOperatorInfo(Context context) {
        refreshState(context);
        String operatorName = null;
        if (active) {
            operatorName = getOperatorName();
        }
        return operatorName;
    }


    /**
     * 异步获取运营商并保存
     */
    public void requestOperatorInfo(final Context context) {
        //启线程获取
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The stored value is null whenever the operator could not be read. Exceptions
                    // are dropped, so the thread ends without reporting.
                    SPTool.putString(context, SPTool.OPERATOR_KEY, queryOperator(OperatorHelper.this, context));
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
