/*
 * Lets MyBatis list class files under a URL by delegating to Spring's resource pattern resolver
 * instead of its built-in file and jar scanning.
 */
package com.lanmeren.common.persistence.mybatis;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.ibatis.io.VFS;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

public class SpringResourceVFS extends VFS {

	private final ResourcePatternResolver resourcePatternResolver;

	public SpringResourceVFS() {
		// The resolver uses this class's class loader to resolve patterns.
		this.resourcePatternResolver = new PathMatchingResourcePatternResolver(getClass().getClassLoader());
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	protected List<String> list(URL url, String path) throws IOException {
		final String urlString = url.toString();
		final String baseUrl = urlString.endsWith("/") ? urlString : urlString.concat("/");
		final Resource[] resources = this.resourcePatternResolver.getResources(baseUrl + "**/*.class");
		return Stream.of(resources).map(resource -> toPath(baseUrl, resource, path)).collect(Collectors.toList());
	}

	private static String toPath(String baseUrl, Resource resource, String basePath) {
		try {
			// Example: baseUrl file:/app/com/x/, resource file:/app/com/x/a/B.class and basePath
			// com/x give com/x/a/B.class.
			return basePath + (basePath.endsWith("/") ? "" : "/") + resource.getURL().toString().substring(baseUrl.length());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

}
