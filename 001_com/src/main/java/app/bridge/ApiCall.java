/*
 * Contract for objects that build a Task from a given GoogleApi.
 */
package app.bridge;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

public interface ApiCall {
    Task createTask(GoogleApi googleApi);
}
