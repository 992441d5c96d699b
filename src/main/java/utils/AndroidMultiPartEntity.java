/*
 * Wraps a multipart HTTP entity so that the body it writes is counted and the running byte total
 * is passed to a listener. writeTo wraps the caller's stream in a CountingOutputStream. That
 * stream sends each write on to the real stream first and then reports the new total. The same
 * listener goes from the entity to every counter, and each writeTo call starts a new counter at
 * zero.
 */
package utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity{

    /**
     * None of the constructors check this for null; with null, the first write reaches the real
     * stream and then throws NullPointerException.
     */
    private final ProgressListener listener;
    public AndroidMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary,
            final Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new counter is made per call, so a second writeTo reports totals starting again from
        // zero.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    public static interface ProgressListener {
        /**
         * num is the total since the counting stream was created, not the last write's size; e.g.
         * writes of 4096 then 1000 bytes report 4096 then 5096.
         */
        void transferred(long num);
    }

    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out,
                final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        /**
         * Overridden so bulk writes go straight to the wrapped stream rather than
         * FilterOutputStream's byte-by-byte default. The total is updated only after out.write
         * returns, so a throwing write reports nothing.
         */
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            this.transferred += length;
            this.listener.transferred(this.transferred);
        }

        public void write(int b) throws IOException {
            out.write(b);
            // Each single byte triggers its own listener call.
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }

}
