/*
 * Describes how a query was produced, with its type, source, ASR candidates and client options.
 */
package com.lanmeren.dc.unit.vo.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
public class UnitRequestQueryInfo {
    // 音频：AUDIO
    @Setter
    @NonNull
    private String type;
    // ASR：asr
    @Setter
    @NonNull
    private String source;
    @Setter

    @JsonProperty("asr_candidates")
    @NonNull
    private List<AsrCandidate> asrCandidates;
    @JsonProperty("client_options")
    @Setter
    @NonNull
    private List<ClientOption> clientOptions;
}
