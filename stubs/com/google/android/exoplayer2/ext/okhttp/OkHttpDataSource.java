// Stand-in for ExoPlayer's OkHttp extension (extension-okhttp, not served): a DataSource that reads http(s) over
// OkHttp (served), with the Factory(Call.Factory).setUserAgent that the video cache calls.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDataSource extends BaseDataSource {
    public static final class Factory implements DataSource.Factory {
        private final Call.Factory callFactory;
        private String userAgent;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory, userAgent);
        }
    }

    private final Call.Factory callFactory;
    private final String userAgent;
    private Response response;
    private InputStream stream;
    private long bytesToRead;
    private long bytesRead;
    private boolean opened;

    private OkHttpDataSource(Call.Factory callFactory, String userAgent) {
        super(/* isNetwork= */ true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    /** A GET of dataSpec's range; answers the bytes to read, or C.LENGTH_UNSET when the server gives no length. */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        // Always a GET here, with only the User-Agent and Range headers. ExoPlayer's
        // OkHttpDataSource also sends dataSpec's HTTP method, body and request headers, and adds
        // Accept-Encoding identity when the spec does not allow gzip.
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            request.header("Range", "bytes=" + dataSpec.position + "-"
                    + (dataSpec.length == C.LENGTH_UNSET ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1)));
        }
        try {
            response = callFactory.newCall(request.build()).execute();
        } catch (IOException e) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(
                    e, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        int code = response.code();
        if (code < 200 || code > 299) {
            Map<String, List<String>> headers = response.headers().toMultimap();
            String message = response.message();
            byte[] body = response.body().bytes();
            closeResponse();
            throw new HttpDataSource.InvalidResponseCodeException(code, message, null, headers, dataSpec, body);
        }
        stream = response.body().byteStream();
        // A server that ignores Range answers 200 with the whole resource: skip to the position.
        long skip = code == 200 ? dataSpec.position : 0;
        if (skip > 0 && stream.skip(skip) != skip) {
            closeResponse();
            throw new HttpDataSource.HttpDataSourceException(dataSpec,
                    PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE, HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
        long contentLength = response.body().contentLength();
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesToRead = dataSpec.length;
        } else {
            bytesToRead = contentLength == -1 ? C.LENGTH_UNSET : contentLength - skip;
        }
        bytesRead = 0;
        opened = true;
        transferStarted(dataSpec);
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesToRead != C.LENGTH_UNSET) {
            long left = bytesToRead - bytesRead;
            if (left == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            length = (int) Math.min(length, left);
        }
        int read = stream.read(buffer, offset, length);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesRead += read;
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? super.getResponseHeaders() : response.headers().toMultimap();
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            transferEnded();
        }
        closeResponse();
    }

    private void closeResponse() {
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
    }
}
