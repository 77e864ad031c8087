// Stand-in for the Firebase component discovery: reads the registrars named in a service's manifest
// meta-data ("com.google.firebase.components:" + class name, value "com.google.firebase.components.ComponentRegistrar")
// and instantiates them.
package com.google.firebase.components;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import registrar.ComponentRegistrar;

public final class ComponentDiscovery {
    private static final String PREFIX = "com.google.firebase.components:";
    private static final String VALUE = "com.google.firebase.components.ComponentRegistrar";

    private final Context context;
    private final Class<? extends Service> service;

    private ComponentDiscovery(Context context, Class<? extends Service> service) {
        this.context = context;
        this.service = service;
    }

    public static ComponentDiscovery forService(Context context, Class<? extends Service> service) {
        return new ComponentDiscovery(context, service);
    }

    public List<ComponentRegistrar> discover() {
        List<ComponentRegistrar> registrars = new ArrayList<>();
        Bundle metaData;
        try {
            metaData = context.getPackageManager()
                    .getServiceInfo(new ComponentName(context, service), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ComponentDiscovery", service.getName() + " is not declared in the manifest");
            return registrars;
        }
        if (metaData == null) {
            return registrars;
        }
        for (String key : metaData.keySet()) {
            if (key.startsWith(PREFIX) && VALUE.equals(metaData.get(key))) {
                String name = key.substring(PREFIX.length());
                try {
                    registrars.add((ComponentRegistrar) Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    Log.w("ComponentDiscovery", "Could not instantiate " + name, e);
                }
            }
        }
        return registrars;
    }
}
