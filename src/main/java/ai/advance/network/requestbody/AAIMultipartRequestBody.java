/*
 * Multipart body whose length comes from the ready-made bytes when present, otherwise from
 * encoding its file parts.
 */
package ai.advance.network.requestbody;

import ai.advance.network.RequestBodyWriter;

import java.util.ArrayList;

/**
 * A multipart body: either ready-made bytes (data) or file parts that RequestBodyWriter encodes.
 */
public class AAIMultipartRequestBody extends AAIRequestBody {
    public final byte[] bytes;
    public final ArrayList<FileBody> fileBodies;

    public static class Builder {
        public byte[] data;
        public final ArrayList<FileBody> fileBodies = new ArrayList<>();
    }

    /** One file part. */
    public static class FileBody {
        /**
         * Every part carries the same fixed name, filename and content type.
         */
        public final String name = "file";
        public final String filename = "file";
        public final String contentType = "application/octet-stream";
        public final byte[] content;

        public FileBody(byte[] content) {
            this.content = content;
        }
    }

    public AAIMultipartRequestBody(Builder builder) {
        bytes = builder.data;
        // The builder's list is shared, not copied, so parts added afterwards still count.
        fileBodies = builder.fileBodies;
    }

    @Override
    public int length() {
        // Bytes take precedence, and without them each call encodes all the parts again.
        return bytes != null ? bytes.length : RequestBodyWriter.encodeMultipart(this).length;
    }
}
