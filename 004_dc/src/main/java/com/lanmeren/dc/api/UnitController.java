/*
 * Provides speech recognition and chat endpoints backed by external HTTP services, with access
 * tokens taken from TokenHolder. The asr endpoint sends uploaded audio bytes through AsrUtil in
 * pcm format and turns the parsed response into a Result. The chat endpoint builds UnitParams from
 * the configured service and skill IDs plus per-call fields from ChatParams, calls UnitFeign, and
 * attaches a TTS token to the reply.
 */
package com.lanmeren.dc.api;

import com.lanmeren.common.dto.Result;
import com.lanmeren.common.json.JSON;
import com.lanmeren.dc.unit.feign.UnitFeign;
import com.lanmeren.dc.unit.utils.AsrUtil;
import com.lanmeren.dc.unit.utils.TokenHolder;
import com.lanmeren.dc.unit.vo.AsrResult;
import com.lanmeren.dc.unit.vo.ChatParams;
import com.lanmeren.dc.unit.vo.request.UnitParams;
import com.lanmeren.dc.unit.vo.request.UnitRequestParams;
import com.lanmeren.dc.unit.vo.response.UnitResult;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("unit")
public class UnitController {

    private static final Logger log = LoggerFactory.getLogger(UnitController.class);

    @Value("${baidu.asr.api}")
    private String asrUrl;

    /**
     * Defaults to empty when the property is absent; skillIds below likewise binds from a
     * comma-separated value with an empty default.
     */
    @Value("${baidu.unit.serviceId:}")
    private String serviceId;

    @Value("${baidu.unit.skillIds:}")
    private List<String> skillIds;

    @Autowired
    private TokenHolder tokenHolder;

    @Autowired
    private UnitFeign unitFeign;

    @RequestMapping("printToken")
    public void printToken() {
        System.out.println(tokenHolder.getAsrToken());
    }

    @RequestMapping("asr")
    public Result asr(@RequestParam("file") MultipartFile file) throws IOException {
        // The raw response string is parsed into AsrResult, which reports success and carries
        // either the recognized results or an error number and message.
        String res = AsrUtil.recognition(asrUrl, tokenHolder.getAsrToken(), file.getBytes(), true, "pcm");
        AsrResult asrResult = JSON.parse(res, AsrResult.class);

        Result result;
        // On success the recognized results become the data list; otherwise the error number and
        // message are joined, logged and returned as the error text.
        if (asrResult.isSuccess()) {
            result = Result.success();
            result.setDataList(asrResult.getResult());
        } else {
            String errMsg = "语音识别失败：err_no:" + asrResult.getErrNo() + "; err_msg:" + asrResult.getErrMsg();
            log.error(errMsg);
            result = Result.error(errMsg);
        }
        return result;
    }

    @PostMapping("chat")
    public UnitResult chat(@RequestBody ChatParams chatParams) throws IOException {

        UnitParams params = new UnitParams();

        params.setServiceId(serviceId);
        params.setSkillIds(skillIds);
        params.setLogId(chatParams.getLogId());
        params.setSessionId(chatParams.getSessionId());

        UnitRequestParams request = new UnitRequestParams();
        request.setTerminalId(chatParams.getTerminalId());
        request.setQuery(chatParams.getQuery());

        params.setRequest(request);

        // The ASR token also authorizes the chat call. If the call fails, UnitFallbackFactory
        // returns an error result with code 500, and that result still receives the TTS token.
        UnitResult result = unitFeign.chat(tokenHolder.getAsrToken(), params);
        result.setToken(tokenHolder.getTtsToken());

        return result;
    }
}
