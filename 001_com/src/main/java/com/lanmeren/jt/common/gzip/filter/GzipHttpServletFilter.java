/*
 * Gzip-compresses HTTP responses when the request's Accept-Encoding mentions gzip, and passes
 * other requests through untouched. A compressed request gets a Content-Encoding header and a
 * wrapped response. That response's output stream and writer both feed one lazily created
 * GZIPOutputStream over the real output stream. doFilter calls finish after the chain so the gzip
 * trailer gets written.
 */
package com.lanmeren.jt.common.gzip.filter;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpServletResponseWrapper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * 请求接受gzip时，以gzip压缩响应内容
 */
public class GzipHttpServletFilter implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        String acceptEncoding = ((HttpServletRequest) request).getHeader("Accept-Encoding");
        // The match is a case-insensitive substring test, so "gzip, deflate" or "GZIP" select
        // compression; a missing header skips it.
        if (acceptEncoding == null || !acceptEncoding.toLowerCase().contains("gzip")) {
            chain.doFilter(request, response);
            return;
        }
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        // Set before the chain runs, so the header is in place before downstream code can commit
        // the response.
        httpResponse.setHeader("Content-Encoding", "gzip");
        GzipResponse gzipResponse = new GzipResponse(httpResponse);
        chain.doFilter(request, gzipResponse);
        gzipResponse.finish();
    }

    private static class GzipResponse extends HttpServletResponseWrapper {

        /**
         * Stays null until getOutputStream is first called, so flushBuffer and finish have nothing
         * to complete when no body was written.
         */
        private GZIPOutputStream gzip;

        private ServletOutputStream stream;

        private PrintWriter writer;

        GzipResponse(HttpServletResponse response) {
            super(response);
        }

        @Override
        public ServletOutputStream getOutputStream() throws IOException {
            if (stream == null) {
                gzip = new GZIPOutputStream(getResponse().getOutputStream());
                stream = new ServletOutputStream() {
                    public void write(int b) throws IOException {
                        gzip.write(b);
                    }

                    public void write(byte[] b, int off, int len) throws IOException {
                        gzip.write(b, off, len);
                    }

                    // Writes go straight to the blocking gzip stream, so the stream always reports
                    // ready and ignores any write listener.
                    public boolean isReady() {
                        return true;
                    }

                    public void setWriteListener(WriteListener listener) {
                    }
                };
            }
            return stream;
        }

        @Override
        public PrintWriter getWriter() throws IOException {
            if (writer == null) {
                String encoding = getCharacterEncoding();
                writer = new PrintWriter(new OutputStreamWriter(getOutputStream(),
                    encoding == null ? StandardCharsets.UTF_8.name() : encoding));
            }
            return writer;
        }

        /**
         * Lengths set downstream count uncompressed bytes, so they are dropped instead of being
         * passed to the real response.
         */
        @Override
        public void setContentLength(int len) {
        }

        @Override
        public void setContentLengthLong(long len) {
        }

        @Override
        public void flushBuffer() throws IOException {
            // The writer is flushed first so its buffered characters reach the compressor before
            // the gzip stream is flushed; unlike finish, no trailer is written and output can
            // continue.
            if (writer != null) {
                writer.flush();
            }
            if (gzip != null) {
                gzip.flush();
            }
        }

        void finish() throws IOException {
            if (writer != null) {
                writer.flush();
            }
            if (gzip != null) {
                gzip.finish();
            }
        }
    }
}
