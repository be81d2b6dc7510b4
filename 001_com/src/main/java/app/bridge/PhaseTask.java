/*
 * One class whose behaviour depends on phase: phase 0 builds an ApiCallbackAdapter task, every
 * other phase builds a NameCall task, and only phase 2 gets the Phase('name') string form.
 */
package app.bridge;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

import text.TemplateFormatter;

public final class PhaseTask implements ApiCall {
    public final int phase;
    public final String name;

    @Override // java.lang.Object
    public String toString() {
        // Any phase other than 2 falls back to Object.toString, the class name and hash code.
        switch (this.phase) {
            case 2:
                return TemplateFormatter.appendAndBuild(new StringBuilder("Phase('"), this.name, "')");
            default:
                return super.toString();
        }
    }

    public PhaseTask(String name, int phase) {
        this.phase = phase;
        this.name = name;
    }

    @Override // app.bridge.ApiCall
    public Task createTask(GoogleApi googleApi) {
        // Phase 2 and every other non-zero value, negatives included, take the NameCall branch.
        switch (this.phase) {
            case 0:
                TaskApiCall.Builder builder = TaskApiCall.builder();
                builder.a = new ApiCallbackAdapter(this.name);
                builder.d = 6695;
                return googleApi.d(1, builder.build());
            default:
                TaskApiCall.Builder builder2 = TaskApiCall.builder();
                builder2.a = new NameCall(this.name);
                builder2.d = 6701;
                return googleApi.d(0, builder2.build());
        }
    }
}
