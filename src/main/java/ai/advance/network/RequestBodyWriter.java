/*
 * Encodes a multipart body into bytes, one part per file body in list order, then the closing
 * boundary. This boundary must match the one AAIHttpClient.writeRequestBody declares in the
 * Content-Type header.
 */
package ai.advance.network;

import ai.advance.network.requestbody.AAIMultipartRequestBody;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class RequestBodyWriter {
    public static byte[] encodeMultipart(AAIMultipartRequestBody aaiMultipartRequestBody) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            ArrayList<AAIMultipartRequestBody.FileBody> fileBodies =
                    aaiMultipartRequestBody.fileBodies;
            // A null or empty list yields only the closing boundary.
            if (fileBodies != null && !fileBodies.isEmpty()) {
                for (AAIMultipartRequestBody.FileBody fileBody: fileBodies) {
                    String boundaryStrStart = "--esu2fhj1C0QmBl2Z\r\n";
                    // getBytes() without arguments encodes the headers in the platform default
                    // charset.
                    output.write(boundaryStrStart.getBytes());

                    String contentDisposition = "Content-Disposition: form-data; name=\"" +
                            fileBody.name + "\"; filename=\"" + fileBody.filename + "\"\r\n";
                    output.write(contentDisposition.getBytes());

                    String contentType = fileBody.contentType;
                    // An empty content type leaves out the Content-Type line. The blank line that
                    // follows separates the part headers from the content.
                    if (!contentType.isEmpty()) {
                        contentType = "Content-Type: " + contentType + "\r\n";
                        output.write(contentType.getBytes());
                    }

                    String newLine = "\r\n";
                    output.write(newLine.getBytes());
                    output.write(fileBody.content);
                    // For example, a part named "f" with filename "a.txt" and type text/plain
                    // produces the boundary line, the disposition line, the Content-Type line, a
                    // blank line, the content and a CRLF, before the next boundary.
                    output.write(newLine.getBytes());
                }
            }

            String lastBoundaryStr = "--esu2fhj1C0QmBl2Z--";
            output.write(lastBoundaryStr.getBytes());
        } catch (Exception e) {

        } finally {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
            // afterwards.
            try {
                output.close();
            } catch (Exception ex) {

            }
        }

        // If an exception stops the encoding, the bytes written so far are still returned.
        return output.toByteArray();
    }
}
