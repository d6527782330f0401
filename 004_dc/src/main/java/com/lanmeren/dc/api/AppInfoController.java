/*
 * Serves an endpoint that reports which platforms are currently available. It asks service
 * discovery for the registered service IDs and maps each known one to a platform name, using a map
 * bound from configuration under the lanmeren.app prefix.
 */
package com.lanmeren.dc.api;

import com.lanmeren.common.dto.Result;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("appInfo")
@ConfigurationProperties(prefix = AppInfoController.PREFIX)
public class AppInfoController {

    public static final String PREFIX = "lanmeren.app";

    /**
     * Holds service ID to platform name pairs, filled from the platformMap entry under the prefix
     * through setPlatformMap; several service IDs may share one platform name.
     */
    private Map<String, String> platformMap;

    @Autowired
    private DiscoveryClient discoveryClient;

    @RequestMapping("hadApp")
    public Result hadApp() {
        // A set, so service IDs that share a platform name report it once; services not listed in
        // the map are skipped.
        Set<String> platformSet = new HashSet<String>();
        List<String> services = discoveryClient.getServices();
        for (String serviceId : services) {
            if (platformMap.containsKey(serviceId)) {
                platformSet.add(platformMap.get(serviceId));
            }
        }

        Result result = Result.success();
        // The caller finds the platform names in the data map under the key platformSet.
        result.putDataMapItem("platformSet", platformSet);

        return result;
    }

    public void setPlatformMap(final Map<String, String> platformMap) {
        this.platformMap = platformMap;
    }

    public Map<String, String> getPlatformMap() {
        return platformMap;
    }
}
