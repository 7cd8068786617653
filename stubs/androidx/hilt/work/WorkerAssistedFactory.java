// Stand-in for androidx.hilt:hilt-work 1.0.0, which this registry does not serve. Written from the
// app's callers: makes one worker of its type; the Dagger component implements it per worker.
package androidx.hilt.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface WorkerAssistedFactory<T extends ListenableWorker> {
  T create(Context appContext, WorkerParameters parameters);
}
