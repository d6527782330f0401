/*
 * Carries one speech-recognition candidate: the recognized text and its confidence.
 */
package com.lanmeren.dc.unit.vo.request;

import lombok.Getter;
import lombok.Setter;

/**
 * 语音识别的候选结果
 */
@Getter
@Setter
public class AsrCandidate {

    private String text;

    private Double confidence;
}
