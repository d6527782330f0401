/*
 * Posts raw audio bytes to a speech recognition endpoint and returns the response body as a
 * string. One static HttpClient is shared by every call.
 */
package com.lanmeren.dc.unit.utils;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * 语音识别接口调用
 */
public class AsrUtil {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * 以原始音频为请求体提交识别，返回接口应答的JSON文本
     *
     * @param url    识别接口地址
     * @param token  access_token
     * @param audio  音频数据
     * @param raw    true时以原始数据提交
     * @param format 音频格式，如pcm
     */
    public static String recognition(String url, String token, byte[] audio, boolean raw, String format) throws IOException {
        // The length is appended only when raw is false; for example, 3200 bytes with raw false
        // adds "&len=3200".
        String query = "cuid=lanmeren&token=" + token + (raw ? "" : "&len=" + audio.length);
        // Joins with "&" if the URL already has a query string, else "?". The content type always
        // states a 16000 rate, for example "audio/pcm;rate=16000".
        HttpRequest request = HttpRequest.newBuilder(URI.create(url + (url.contains("?") ? "&" : "?") + query))
            .header("Content-Type", "audio/" + format + ";rate=16000")
            .POST(HttpRequest.BodyPublishers.ofByteArray(audio)).build();
        try {
            return CLIENT.send(request, HttpResponse.BodyHandlers.ofString()).body();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers handle a single checked type
            // while the interrupt is not lost.
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
