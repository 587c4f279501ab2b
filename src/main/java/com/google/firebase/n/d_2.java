/*
 * A Firebase component that reports which kind of heartbeat is due for an SDK name. component()
 * declares a required Context and a set of HeartBeatConsumer, and its factory builds the instance.
 * That instance gets a g that is obtained lazily and an executor with at most one thread.
 * getHeartBeatCode passes one timestamp to two checks on g and maps the two answers to one of four
 * HeartBeat values.
 */
package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {

    private Provider<g> storageProvider;
    private final Set<HeartBeatConsumer> consumers;
    private final Executor backgroundExecutor;
    private static final ThreadFactory THREAD_FACTORY =
            runnable -> new Thread(runnable, "heartbeat-information-executor");

    private d_2(Context context, Set<HeartBeatConsumer> consumers) {
        // Lazy defers g.getInstance(context) until the first storageProvider.get().
        this(
                new Lazy<>(() -> g.getInstance(context)),
                consumers,
                new ThreadPoolExecutor(
                        /* corePoolSize= */ 0,
                        /* maximumPoolSize= */ 1,
                        /* keepAliveTime= */ 30L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(),
                        THREAD_FACTORY)
        );
    }

    /**
     * Declares the Context and HeartBeatConsumer dependencies the container must supply before it
     * builds the instance.
     */
    public static Component<f_2> component() {
        return Component.builder(f_2.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.setOf(HeartBeatConsumer.class))
                .factory(container -> new d_2(container.get(Context.class), container.setOf(HeartBeatConsumer.class)))
                .build();
    }

    @Override
    public HeartBeat getHeartBeatCode(String sdkName) {
        long currentTime = System.currentTimeMillis();
        // Both checks get the same currentTime, so they judge the same instant.
        boolean isSdkHeartBeat = storageProvider.get().shouldSendSdkHeartBeat(sdkName, currentTime);
        boolean isGlobalHeartBeat = storageProvider.get().shouldSendGlobalHeartBeat(currentTime);
        // Both checks true gives COMBINED, only the global one gives GLOBAL, only the SDK one
        // gives SDK, and neither gives NONE.
        if (isSdkHeartBeat && isGlobalHeartBeat) {
            return HeartBeat.COMBINED;
        } else if (isGlobalHeartBeat) {
            return HeartBeat.GLOBAL;
        } else if (isSdkHeartBeat) {
            return HeartBeat.SDK;
        }
        return HeartBeat.NONE;
    }

    /**
     * Package-private so a provider, consumers and executor can be supplied directly; the private
     * constructor delegates here.
     */
    d_2(
            Provider<g> storageProvider,
            Set<HeartBeatConsumer> consumers,
            Executor executor) {
        this.storageProvider = storageProvider;
        this.consumers = consumers;
        this.backgroundExecutor = executor;
    }
}
