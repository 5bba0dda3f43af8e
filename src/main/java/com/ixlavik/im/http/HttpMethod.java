/*
 * Request methods for HttpRequestTask; its doRequest acts on POST only.
 */
package com.ixlavik.im.http;

/******************************************************************************
 * Description： http 请求方法
 ******************************************************************************/
enum HttpMethod {
GET, POST;
}
