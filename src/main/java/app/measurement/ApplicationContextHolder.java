package app.measurement;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A simple container class holding a reference to the Application context.
 */
public final class ApplicationContextHolder {

  /** The Application context. */
  public final Context appContext;

  /**
   * Constructs class.
   *
   * @param context any context; its Application context is kept
   */
  public ApplicationContextHolder(Context context) {
    // Fails fast with a NullPointerException if no context is passed.
    Preconditions.checkNotNull(context);
    // The Application context lives as long as the process, so no Activity is held here.
    Context applicationContext = context.getApplicationContext();

    // getApplicationContext() can return null; this check stops null from being stored.
    Preconditions.checkNotNull(applicationContext);
    appContext = applicationContext;
  }
}
