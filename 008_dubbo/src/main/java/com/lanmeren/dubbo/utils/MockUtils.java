/*
 * Builds the qualified interface method name of whichever Mock method calls it directly, using its
 * stack frame.
 */
package com.lanmeren.dubbo.utils;

/** 
 * @ClassName: MockUtils 
 */
public class MockUtils {

    /** 
     * @Title: getServiceMethodName 
     * >> 获取服务方法名
     * 
     */
    public static String getServiceMethodName() {
        // 栈帧 2 为调用本方法的 Mock 方法
        StackTraceElement e = Thread.currentThread().getStackTrace()[2];
        String className = e.getClassName();
        StringBuilder sb = new StringBuilder();
        // 去掉类名末尾的 "Mock"，得到服务接口名
        sb.append(className.substring(0, className.length() - 4));
        // For caller PatrolItemDubboServiceMock.query this gives ...PatrolItemDubboService.query;
        // the cut happens even if the caller's name lacks Mock.
        sb.append(".").append(e.getMethodName());
        return sb.toString();
    }
}
