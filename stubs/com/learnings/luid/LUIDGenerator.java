/*
 * Stand-in for the vendor's lasting-user-id generator (not served). It keeps the id in a file of
 * its own folder under the app's files, so the id stays the same across starts: the first run
 * stores the uuid it was given (or a new one). No server is asked.
 */
package com.learnings.luid;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class LUIDGenerator {
    public interface Callback {
        void onResult(String luid);
    }

    private final Builder builder;

    private LUIDGenerator(Builder builder) {
        this.builder = builder;
    }

    public void asynGenerator(Callback callback) {
        Runnable task = () -> callback.onResult(generate());
        if (builder.executor != null) {
            builder.executor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * The uuid this install goes by before the lasting id is known: the one given, else one made
     * once and kept beside the lasting id.
     */
    public String getLocalUUID() {
        if (builder.uuid != null) {
            return builder.uuid;
        }
        synchronized (LUIDGenerator.class) {
            File file = new File(new File(builder.context.getFilesDir(), builder.fileDirName), "uuid");
            try {
                if (file.exists()) {
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                }
                String uuid = UUID.randomUUID().toString();
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), uuid.getBytes(StandardCharsets.UTF_8));
                return uuid;
            } catch (Exception e) {
                return UUID.randomUUID().toString();
            }
        }
    }

    private String generate() {
        synchronized (LUIDGenerator.class) {
            File file = new File(new File(builder.context.getFilesDir(), builder.fileDirName), "luid");
            try {
                if (file.exists()) {
                    String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                    if (!stored.isEmpty()) {
                        return stored;
                    }
                }
                String luid = builder.uuid != null ? builder.uuid : UUID.randomUUID().toString();
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), luid.getBytes(StandardCharsets.UTF_8));
                return luid;
            } catch (Exception e) {
                return builder.uuid;
            }
        }
    }

    public static class Builder {
        private Context context;
        private String fileDirName = ".luid";
        private Executor executor;
        private String uuid;

        public Builder setOkHttpClient(OkHttpClient client) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setFileDirName(String fileDirName) {
            this.fileDirName = fileDirName;
            return this;
        }

        public Builder setPackageName(String packageName) {
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public LUIDGenerator build() {
            return new LUIDGenerator(this);
        }
    }
}
