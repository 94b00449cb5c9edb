package com.selnonia.generic.myaccountlibrary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Robolectric's job scheduler keeps the jobs but drops their work items, so no JobIntentService
 * would ever run. This shadow does what the platform does with enqueued work: the service is
 * created and handles each item, one at a time, off the main thread.
 * Use with @Config(shadows = ShadowJobIntentService.class, instrumentedPackages = "androidx.core.app").
 */
@Implements(JobIntentService.class)
public class ShadowJobIntentService {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Implementation
    protected static void enqueueWork(Context context, ComponentName component, int jobId, Intent work) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends JobIntentService> type = (Class<? extends JobIntentService>) Class.forName(component.getClassName());
            // created without idling the main looper (setupService does), which never ends while a
            // Compose animation runs, e.g. the dashboard's shimmer when it asks for the balances
            JobIntentService service = Robolectric.buildService(type).get();
            service.onCreate();
            Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            worker.execute(() -> {
                try {
                    handle.invoke(service, work);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
