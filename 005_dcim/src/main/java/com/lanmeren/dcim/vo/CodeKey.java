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
        if (StringUtils.isNotBlank(deviceCode)) {
            key += deviceCode;
        }
        if (StringUtils.isNotBlank(deviceObjectCode)) {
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
            // A present code matches only an equal code. A blank or null code matches a blank or
            // null one, as the hash treats them alike.
            if (StringUtils.isNotBlank(deviceCode)) {
                if (deviceCode.equals(key.getDeviceCode())) {
                    if (StringUtils.isNotBlank(deviceObjectCode)) {
                        if (deviceObjectCode.equals(key.getDeviceObjectCode())) {
                            return true;
                        }
                    } else {
                        if (StringUtils.isBlank(key.getDeviceObjectCode())) {
                            return true;
                        }
                    }
                }
            } else {
                // With a blank or null device code, the other key must have a blank or null one.
                if (StringUtils.isBlank(key.getDeviceCode())) {
                    if (StringUtils.isNotBlank(deviceObjectCode)) {
                        if (deviceObjectCode.equals(key.getDeviceObjectCode())) {
                            return true;
                        }
                    } else {
                        if (StringUtils.isBlank(key.getDeviceObjectCode())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
