package cn.com.telmerex.netbase;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 设置网络访问的cookie
 *
 **/
public interface IMyHttpRequestBase {
    /**
     * 添加Request的cookie
     **/
    void addRequestCookie(Cookie cookie);

    /**
     * 获取Response的cookie
     **/
    List<Cookie> getResponseCookies();

    /**
     * 关闭网络连接,释放资源
     **/
    void close();
}
