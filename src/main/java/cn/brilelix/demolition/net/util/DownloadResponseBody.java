/*
 * Wraps an OkHttp response body so that reads from its source report progress. source() lazily
 * builds one buffered source over a counting ForwardingSource. Each read passes the starting
 * offset plus the bytes read so far, together with the wrapped body's length, to the listener. The
 * type and length come straight from the wrapped body.
 */
package cn.brilelix.demolition.net.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadResponseBody extends ResponseBody {
    private ResponseBody originResponseBody;
    private BufferedSource bufferedSource;
    private SourceReadLister mSourceReadLister;
    /**
     * Added to each reported count; with 1000 here, the first 500-byte read reports 1500.
     */
    private long orginPostion = 0;

    public DownloadResponseBody(ResponseBody originResponseBody) {
        this.originResponseBody = originResponseBody;
    }

    public void setSourceReadLister(SourceReadLister mSourceReadLister) {
        this.mSourceReadLister = mSourceReadLister;
    }

    /**
     * Always updates the offset but keeps any listener already set, so a second call cannot
     * replace it.
     */
    public void setSourceReadLister(SourceReadLister mSourceReadLister, long orginPostion) {
        this.orginPostion = orginPostion;
        if (this.mSourceReadLister == null) {
            this.mSourceReadLister = mSourceReadLister;
        }
    }

    @Override
    public MediaType contentType() {
        return originResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return originResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once, so repeated calls share one buffer and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(originResponseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(final BufferedSource source) {
        return new ForwardingSource(source) {

            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // At end of stream read returns -1, which adds nothing, yet the listener is still
                // called with the final total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (mSourceReadLister != null) {
                    // The second value is the wrapped body's contentLength as is, not shifted by
                    // orginPostion; OkHttp gives -1 when the length is unknown.
                    mSourceReadLister.onSourceReadLister(orginPostion + totalBytesRead, originResponseBody.contentLength());
                }
                return bytesRead;
            }
        };
    }

    public interface SourceReadLister {
        void onSourceReadLister(long currentBytes, long totalBytes);
    }
}
