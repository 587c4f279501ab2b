package com.google.firebase.n;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.t;
import com.google.firebase.components.y;
import com.google.firebase.o.b_2;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {

    private b_2<g> b;
    private final Set<e_2> c;
    private final Executor d;
    private static final ThreadFactory a =
            runnable -> new Thread(runnable, "heartbeat-information-executor");

    /**
     * Core size 0, max 1 and an unbounded queue give at most one worker thread, so tasks run one
     * at a time and the thread exits after 30 seconds idle.
     */
    private d_2(Context context, Set<e_2> consumers) {
        this(
                new y<>(() -> g.a(context)),
                consumers,
                new ThreadPoolExecutor(
                        /* corePoolSize= */ 0,
                        /* maximumPoolSize= */ 1,
                        /* keepAliveTime= */ 30L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(),
                        a)
        );
    }

    /**
     * Declares the Context and e_2 consumer dependencies the container must supply before it
     * builds the instance.
     */
    public static m<f_2> b() {
        return m.a(f_2.class)
                .b(t.i(Context.class))
                .b(t.j(e_2.class))
                .e(container -> new d_2(container.a(Context.class), container.d(e_2.class)))
                .d();
    }

    @Override
    public f_2.a_2 a(String sdkName) {
        long currentTime = System.currentTimeMillis();
        // Both checks run before branching, so neither is skipped when the other is true; both
        // true gives COMBINED.
        boolean isSdkHeartBeat = b.get().d(sdkName, currentTime);
        boolean isGlobalHeartBeat = b.get().c(currentTime);
        if (isSdkHeartBeat && isGlobalHeartBeat) {
            return f_2.a_2.COMBINED;
        } else if (isGlobalHeartBeat) {
            return f_2.a_2.GLOBAL;
        } else if (isSdkHeartBeat) {
            return f_2.a_2.SDK;
        }
        return f_2.a_2.NONE;
    }

    d_2(
            b_2<g> storageProvider,
            Set<e_2> consumers,
            Executor executor) {
        this.b = storageProvider;
        this.c = consumers;
        this.d = executor;
    }
}
