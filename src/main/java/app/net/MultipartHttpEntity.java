/*
 * Buffers a whole multipart/form-data body in memory and serves it as an HttpEntity. Each add call
 * appends one part's header, its content and a CRLF to out. The part added with last set to true
 * also appends the closing delimiter, so parts must be added in order, with last set only on the
 * final one. Because the body is a byte buffer, its length is known, it can be written or read
 * many times, and nothing streams.
 */
package app.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * multipart/form-data body built part by part; the part flagged last closes the body. Stream parts
 * are read in full (and closed) when added.
 */
public class MultipartHttpEntity implements HttpEntity {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * A UUID with its dashes removed, new for each entity; the same value appears in every
     * delimiter and in getContentType.
     */
    private final String boundary = UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void addTextPart(String name, String value, boolean last) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n");
        close(last);
    }

    public void addStreamPart(String name, String fileName, InputStream in, boolean last) {
        addStreamPartWithType(name, fileName, in, "application/octet-stream", last);
    }

    public void addStreamPartWithType(String name, String fileName, InputStream in, String contentType, boolean last) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
        try {
            byte[] buf = new byte[4096];
            // Copies in 4 KB chunks until read returns -1. On IOException the stack trace is
            // printed and the part keeps whatever bytes were already copied.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        write("\r\n");
        close(last);
    }

    private void close(boolean last) {
        if (last) {
            write("--" + boundary + "--\r\n");
        }
    }

    private void write(String s) {
        // Headers and text values are encoded as UTF-8.
        byte[] b = s.getBytes(UTF8);
        out.write(b, 0, b.length);
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        out.writeTo(os);
    }

    @Override
    public long getContentLength() {
        // Exact byte count of everything added so far, so it is final only once the last part is
        // in.
        return out.size();
    }

    @Override
    public boolean isRepeatable() {
        // True because writeTo and getContent both replay the same buffer.
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void consumeContent() {
    }
}
