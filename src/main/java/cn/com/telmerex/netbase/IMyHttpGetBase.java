package cn.com.telmerex.netbase;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 通过http的GET请求获取远程数据
 **/
public interface IMyHttpGetBase extends IMyHttpRequestBase {
    /**
     * 将远程数据转化为byte[]返回,url是远程请求的URL,params是GET参数
     **/
    byte[] getHttpToByte(String url, Map<String, String> params);

    /**
     * 将远程数据转化为HttpEntity返回,url是远程请求的URL,params是GET参数
     **/
    HttpEntity getHttpToEntity(String url, Map<String, String> params);

    /**
     * 将远程数据转化为HttpResponse返回,url是远程请求的URL,params是GET参数
     **/
    HttpResponse getHttpToResponse(String url, Map<String, String> params);
}
