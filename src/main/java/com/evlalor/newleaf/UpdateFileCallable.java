package com.evlalor.newleaf;

import java.util.concurrent.Callable;

/**
 * call() runs the blocking update, so checked Drive errors surface unwrapped to the task running
 * it.
 */
public final class UpdateFileCallable implements Callable {
    public final DriveService driveService;
    public final String fileId;
    public final Object contents;
    public final String name;

    public UpdateFileCallable(DriveService driveService, String fileId, Object contents, String name) {
        this.driveService = driveService;
        this.fileId = fileId;
        this.contents = contents;
        this.name = name;
    }

    @Override
    public final Object call() {
        return this.driveService.updateFileBlocking(this.name, this.contents, this.fileId);
    }
}
