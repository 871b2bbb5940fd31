/*
 * Collects named multipart bodies in insertion order for use as a Retrofit part map. Text values
 * and files are both wrapped as RequestBody with the multipart/form-data media type.
 */
package com.dornemex.retrofit;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *MultipartParams对象用于构建multipart/form-data类型的请求体报文<br>
 *<br>
 *使用方法：<br>
 *<pre>{@code
 *MultipartParams.Builder builder = new MultipartParams.Builder()
 *                  .addString("param1","hello")
 *                  .addString("param2","world")
 *                  .addFile("file1",new File("/sdcard/a.txt"));
 *Map<String, RequestBody> parts = builder.getParts();
 *}</pre>
 *
 */
public class MultipartParams {

    public static final String MULTIPART_TYPE = "multipart/form-data";

    public static class Builder {

        /**
         * A LinkedHashMap keeps parts in the order they were added. A repeated key replaces the
         * earlier body, and getParts hands out this same map.
         */
        Map<String, RequestBody> parts = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder addFile(String name, File file) {
            RequestBody body = RequestBody.create(MediaType.parse(MULTIPART_TYPE), file);
            // The key carries a filename clause so that the part header built as form-data;
            // name="<key>" ends up as form-data; name="file1"; filename="a.txt" for name file1 and
            // file a.txt. Two files with the same name and file name share one key and overwrite
            // each other.
            parts.put(name + "\"; filename=\"" + file.getName(), body);
            return this;
        }

        public Builder addString(String name, String value) {
            RequestBody body = RequestBody.create(MediaType.parse(MULTIPART_TYPE), value);
            parts.put(name, body);
            return this;
        }

        public Builder addInt(String name, int value) {
            return addString(name, String.valueOf(value));
        }

        public Builder addFilePaths(String name, List<String> paths) {
            // Each path becomes its own part under the same field name, keyed by file name.
            for (String path : paths) {
                addFile(name, new File(path));
            }
            return this;
        }

        public Builder addFiles(String name, List<File> files) {
            for (File file : files) {
                addFile(name, file);
            }
            return this;
        }

        public Map<String, RequestBody> getParts() {
            return parts;
        }

    }
}
