/*
 * A WorkManager worker whose doWork starts MyMeetingSchedulerService from the context passed to
 * the constructor. It then reports success right away, without waiting for the service and without
 * checking what startService returned.
 */
package com.melvenix.vadhuvarsuchak.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvenix.vadhuvarsuchak.main.MyMeetingSchedulerService;

public class InterestServerSyncWorkManager extends Worker {
    public Context context;

    public InterestServerSyncWorkManager(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(this.context, MyMeetingSchedulerService.class);
        this.context.startService(intent);

        return Result.success();
    }
}
