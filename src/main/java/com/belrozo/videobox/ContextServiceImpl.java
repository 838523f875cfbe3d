/*
 * Routed implementation of the context service. init passes this object and the given context to
 * r56.a. getApplicationContext returns ZmBaseApplication.a(), not the context passed to init.
 */
package com.belrozo.videobox;

import android.content.Context;

import us.zoom.annotation.ZmRoute;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.api.IContextService;
import us.zoom.proguard.r56;

@ZmRoute(group = "videobox", name = "IContextService", path = "/videbox/IContextService")
public class ContextServiceImpl implements IContextService {
    @Override
    public void init(Context context) {
        r56.a(this, context);
    }

    @Override
    public Context getApplicationContext() {
        return ZmBaseApplication.a();
    }

    @Override
    public String getString(int resId) {
        return null;
    }
}
