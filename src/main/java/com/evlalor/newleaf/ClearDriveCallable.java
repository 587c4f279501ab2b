/*
 * Wraps DriveService.deleteAllFilesBlocking in a Callable, so that deleteAllFilesAsync can run it
 * on DriveService's single-thread executor through Tasks.call.
 */
package com.evlalor.newleaf;

import java.util.concurrent.Callable;

public final class ClearDriveCallable implements Callable {
    public final DriveService driveService;

    public ClearDriveCallable(DriveService driveService) {
        this.driveService = driveService;
    }

    @Override
    public final Object call() {
        return this.driveService.deleteAllFilesBlocking();
    }
}
