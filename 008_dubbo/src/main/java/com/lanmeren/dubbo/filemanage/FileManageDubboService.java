/*
 * Dubbo contract: save a MultipartFile under a bucket, path and file name, or delete by bucket and
 * path.
 */
package com.lanmeren.dubbo.filemanage;

import com.lanmeren.common.dto.Result;

import org.springframework.web.multipart.MultipartFile;

public interface FileManageDubboService {

    Result saveFile(MultipartFile file, String bucket, String path, String fileName);

    Result delete(String bucketName, String path);

}
