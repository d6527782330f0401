/*
 * Provider-side Dubbo filter that runs each invocation and turns failures into normal return
 * values. Three cases are handled: a thrown RpcException, a result carrying an exception from a
 * non-generic interface, and any other Exception raised inside the filter. Each is logged with the
 * remote host, interface and method, then replaced by a new AsyncRpcResult whose value is the
 * project's error Result holding the exception's localized message. Callers therefore receive an
 * error Result rather than an exception.
 */
package com.lanmeren.dubbo.filter;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.common.constants.CommonConstants;
import org.apache.dubbo.common.extension.Activate;
import org.apache.dubbo.rpc.AsyncRpcResult;
import org.apache.dubbo.rpc.Invocation;
import org.apache.dubbo.rpc.Invoker;
import org.apache.dubbo.rpc.Result;
import org.apache.dubbo.rpc.RpcContext;
import org.apache.dubbo.rpc.RpcException;
import org.apache.dubbo.rpc.filter.ExceptionFilter;
import org.apache.dubbo.rpc.service.GenericService;
import org.apache.dubbo.rpc.support.RpcUtils;

/**
 * Only joins provider-side filter chains.
 */
@Activate(group = {CommonConstants.PROVIDER})
@Slf4j
public class DubboExceptionFilter extends ExceptionFilter {

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        try {
            Result result = null;
            try {
                // Exceptions thrown by the call are handled here; exceptions returned inside the
                // result are checked next.
                result = invoker.invoke(invocation);
            } catch (RpcException e) {
                //远程调用失败
                log.error("消费者调用接口提供方（地址为："+RpcContext.getServiceContext().getRemoteHost()+"）的Service："+invoker.getInterface().getName()+"中的方法: "+RpcUtils.getMethodName(invocation)+"发生异常，异常信息："+e.getClass().getName()+": "+e.getMessage(), e);
                Result errResult = AsyncRpcResult.newDefaultAsyncResult(invocation);
                errResult.setValue(com.lanmeren.common.dto.Result.error(e.getLocalizedMessage()));
                return errResult;
            }

            // GenericService calls are left alone, so generic callers still get the raw exception.
            if (result.hasException() && GenericService.class != invoker.getInterface()) {
                //存在异常
                Throwable throwable = result.getException();
                log.error("消费者（地址为"+RpcContext.getServiceContext().getRemoteHost()+"）调用Service："+invoker.getInterface().getName()+"中的方法: "+RpcUtils.getMethodName(invocation)+"发生异常，异常信息："+throwable.getClass().getName()+": "+throwable.getMessage(), throwable);
                Result errResult = AsyncRpcResult.newDefaultAsyncResult(invocation);
                errResult.setValue(com.lanmeren.common.dto.Result.error(throwable.getLocalizedMessage()));
                return errResult;
            }
            return result;
        } catch (Exception e) {
            //最后处理最后一波异常信息
            log.error("消费者（地址为"+RpcContext.getServiceContext().getRemoteHost()+"）调用Service："+invoker.getInterface().getName()+"中的方法: "+RpcUtils.getMethodName(invocation)+"发生异常，进行统一异常处理时发生错误："+e.getClass().getName()+": "+e.getMessage(), e);

            // Reached when the steps above throw, for example on a null result; failures inside
            // the filter also come back as an error Result.
            Result errResult = AsyncRpcResult.newDefaultAsyncResult(invocation);
            errResult.setValue(com.lanmeren.common.dto.Result.error(e.getLocalizedMessage()));
            return errResult;
        }
    }
}
