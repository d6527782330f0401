package com.lanmeren.dcim.vo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Setter
@Getter
@AllArgsConstructor
public class CodeKey {
    private String deviceCode;
    private String deviceObjectCode;
    @Override
    public int hashCode() {
        String key = "";
        if (deviceCode != null) {
            key += deviceCode;
        }
        if (deviceObjectCode != null) {
            key += deviceObjectCode;
        }
        // Null and blank codes both give hash 0. Concatenation means ("ab","c") and ("a","bc")
        // share a hash.
        if (StringUtils.isBlank(key)) {
            return 0;
        }
        return key.hashCode();
    }
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CodeKey) {
            CodeKey key = (CodeKey) obj;
            // A present code matches only an equal code. A blank or null code matches only a null
            // one, so "" never equals another key holding "".
            if (StringUtils.isNotBlank(deviceCode)) {
                if (deviceCode.equals(key.getDeviceCode())) {
                    if (StringUtils.isNotBlank(deviceObjectCode)) {
                        if (deviceObjectCode.equals(key.getDeviceObjectCode())) {
                            return true;
                        }
                    } else {
                        if (key.getDeviceObjectCode() ==  null) {
                            return true;
                        }
                    }
                }
            } else {
                // With a blank or null device code, the other key must have a null device code,
                // not an empty one.
                if (key.getDeviceCode() == null) {
                    if (StringUtils.isNotBlank(deviceObjectCode)) {
                        if (deviceObjectCode.equals(key.getDeviceObjectCode())) {
                            return true;
                        }
                    } else {
                        if (key.getDeviceObjectCode() ==  null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
