// Stand-in for androidx.hilt:hilt-work 1.0.0, which this registry does not serve. Written from the
// app's callers: a WorkerFactory that looks the worker's class name up among the component's
// assisted factories; for a name it does not know it returns null, so WorkManager's default factory
// makes that worker.
package androidx.hilt.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

public final class HiltWorkerFactory extends WorkerFactory {
  private final Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories;

  HiltWorkerFactory(Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories) {
    this.workerFactories = workerFactories;
  }

  @Override
  public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
    Provider<WorkerAssistedFactory<? extends ListenableWorker>> factory = workerFactories.get(workerClassName);
    if (factory == null) {
      return null;
    }
    return factory.get().create(appContext, workerParameters);
  }
}
