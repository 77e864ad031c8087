/*
 * Resolves resources and views by name at runtime through Resources.getIdentifier in the context's
 * own package, so callers refer to resources without compiled R constants. Each id helper returns
 * 0 when no resource of that type and name exists.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public final class ResourceUtil {
    /**
     * The id goes straight into getString, so an unknown name throws Resources.NotFoundException
     * rather than returning null.
     */
    public static String getString(Context context, String name) {
        return context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }


    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * The id is resolved against the activity's own resources and package name.
     */
    public static View findViewInActivity(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * The id is resolved against the given context's package, not the view's, so both should come
     * from the same package.
     */
    public static View findViewInView(Context context, View view, String name) {
        return view.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    public static View findViewInWindow(Context context, Window window, String name) {
        return window.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }
}
