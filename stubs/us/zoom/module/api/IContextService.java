// Stand-in for the meeting SDK's context service interface (module api).
package us.zoom.module.api;

import android.content.Context;

public interface IContextService {
    void init(Context context);

    Context getApplicationContext();

    String getString(int resId);
}
