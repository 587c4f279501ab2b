package com.evlalor.newleaf;

import androidx.core.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveService {
    /**
     * All async methods share this single thread, so Drive calls run one at a time in submission
     * order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive driveService;

    public DriveService(Drive driveService) {
        this.driveService = driveService;
    }

    // Creates an empty new file
    private String createFile(String fileName) throws Exception {
        // Creates an empty text/plain file in the root folder and returns its id.
        File file = new File()
            .setParents(Collections.singletonList("root"))
            .setMimeType("text/plain")
            .setName(fileName);
        file = driveService.files().create(file).execute();
        if (file == null) {
            throw new IOException("Null result when requesting file creation.");
        }
        return file.getId();
    }

    // Deletes all of the files in the "drive" space
    private String deleteAllFiles() throws Exception {
        // Every page of list() is followed through its page token. A failed delete stops the
        // loop, and earlier deletions remain.
        String pageToken = null;
        do {
            FileList files = driveService.files().list()
            .setSpaces("drive").setPageToken(pageToken).execute();
            for (File file : files.getFiles()) {
                driveService.files().delete(file.getId()).execute();
            }
            pageToken = files.getNextPageToken();
        } while (pageToken != null);
        // Returns null only to fit the String-typed task.
        return null;
    }

    // List all of the files in the "drive" space
    private FileList listFiles() throws Exception {
        return driveService.files().list()
        .setSpaces("drive").execute();
    }

    // Reads in a file
    private Pair<String, String> readFile(String fileId) throws Exception {
        // Two requests are made: the metadata for the name, then the content.
        String name = driveService.files().get(fileId).execute().getName();
        try (InputStream inputStream = driveService.files().get(fileId).executeMediaAsInputStream()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuilder readerBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so "a\nb" is returned as "ab".
                    readerBuilder.append(line);
                }
                return Pair.create(name, readerBuilder.toString());
            }
        }
    }

    // Updates a file and overwrites its contents; fileId is the ID of the file to update
    private Void updateFile(String name, Object contents, String fileId) throws Exception {
        File file = new File().setName(name);
        ByteArrayContent content = ByteArrayContent.fromString("text/plain", contents.toString());
        // Replaces the content with contents.toString() as text/plain and also sets the name.
        driveService.files().update(fileId, file, content).execute();
        return null;
    }

    // -------------------------------------- Dispatcher Functions

    // Dispatches createFile task on a single thread
    public Task<String> createFileAsync(String fileName) {
        return Tasks.call(executor, () -> createFile(fileName));
    }

    // Dispatches deleteAllFiles task on a single thread
    public Task<String> deleteAllFilesAsync() {
        return Tasks.call(executor, new ClearDriveCallable(this));
    }

    // Dispatches listFiles task on a single thread
    public Task<FileList> listFilesAsync() {
        return Tasks.call(executor, () -> listFiles());
    }

    // Dispatches readFile task on a single thread
    public Task<Pair<String, String>> readFileAsync(String fileId) {
        return Tasks.call(executor, () -> readFile(fileId));
    }

    // Dispatches updateFile task on a single thread
    public Task<Void> updateFileAsync(String name, String fileId, Object contents) {
        // The argument order differs between updateFileAsync (name, fileId, contents), updateFileBlocking
        // (name, contents, fileId) and this constructor; keep them matched.
        return Tasks.call(executor, new UpdateFileCallable(this, fileId, contents, name));
    }

    // -------------------------------------- Blocking Functions

    public String deleteAllFilesBlocking() { try { return deleteAllFiles(); } catch(Exception e) { throw rethrowUnchecked(e); } }

    /**
     * The blocking variants run on the caller's thread.
     */
    public Void updateFileBlocking(String name, Object contents, String fileId) { try { return updateFile(name, contents, fileId); } catch(Exception e) { throw rethrowUnchecked(e); } }

    // Rethrows a checked exception as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown. The RuntimeException
        // return type lets callers write "throw" so the compiler treats the path as ended.
        throw (T) thrown;
    }
}
