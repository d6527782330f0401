/*
 * Fallback for FileManageDubboService: neither method touches any file, and both return an error
 * Result whose message is the MockUtils.getServiceMethodName value followed by a
 * service-degradation notice.
 */
package com.lanmeren.dubbo.filemanage;

import com.lanmeren.common.dto.Result;
import com.lanmeren.dubbo.utils.MockUtils;

import org.springframework.web.multipart.MultipartFile;

public class FileManageDubboServiceMock implements FileManageDubboService {
    @Override
    public Result saveFile(MultipartFile file, String bucket, String path, String fileName) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

    @Override
    public Result delete(String bucketName, String path) {
        return Result.error(MockUtils.getServiceMethodName() + "发生服务降级");
    }

}
