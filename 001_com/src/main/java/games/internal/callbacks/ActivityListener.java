/*
 * Declares a single callback that receives an Activity when one is attached.
 */
package games.internal.callbacks;

import android.app.Activity;

public interface ActivityListener {
    void onActivityAttached(Activity activity);
}
