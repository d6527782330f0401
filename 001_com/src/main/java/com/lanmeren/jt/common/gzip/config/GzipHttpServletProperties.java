/*
 * Binds the settings under lanmeren.servlet.gzip: an enabled flag, false by default, and the URL
 * patterns the gzip filter covers.
 */
package com.lanmeren.jt.common.gzip.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * gzip响应 返回数据压缩属性
 * 
 */
@Getter
@Setter
@ConfigurationProperties(prefix = GzipHttpServletProperties.PREFIX)
public class GzipHttpServletProperties {

  public static final String PREFIX = "lanmeren.servlet.gzip";

  /** 过滤器是否启用，默认false不做gzip控制 */
  private boolean enabled = false;

  /** 服务响应返回时压缩过滤器规则 */
  private List<String> urlPatterns = new ArrayList<String>() {
    private static final long serialVersionUID = 1L;

    {
      add("/*");
    }
  };

}
