/*
 * Wraps RestTemplate and AsyncRestTemplate calls that expect the shared Response envelope, adding
 * an optional Authorization header and, when the call sends a body, a JSON content type.
 * Controllers take the token from the incoming request with getAuthorization, then pass it to
 * getCurrentAuthor or getRoleByRoleId. Those methods call the configured author and role endpoints
 * and copy the envelope's entity map onto a User or Role bean. A non-success envelope and a failed
 * bean copy both surface as SysException. Because of @RefreshScope, the endpoint URLs are read
 * again when the context is refreshed.
 */
package com.chinamobile.epic.base.rest;

import com.chinamobile.epic.base.common.Response;
import com.chinamobile.epic.base.exception.SysException;
import com.chinamobile.epic.crab.model.Role;
import com.chinamobile.epic.crab.model.User;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.locale.converters.DateLocaleConverter;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.concurrent.ListenableFuture;
import org.springframework.util.concurrent.ListenableFutureCallback;
import org.springframework.web.client.AsyncRestTemplate;
import org.springframework.web.client.RestTemplate;

@Component
@RefreshScope
public class EpcRestService {

    /**
     * Base URL to which the role id is appended directly, so a value ending in /role/ with id 42
     * requests /role/42.
     */
    @Value("${crab.user.role.url}")
    private String roleUrl;

    /**
     * Endpoint that getCurrentAuthor queries with GET and the caller's token.
     */
    @Value("${author.info.url}")
    private String authorUrl;

    /**
     * Built directly rather than injected, so it has default settings, including the default error
     * handler that throws on 4xx and 5xx statuses.
     */
    private RestTemplate restTemplate = new RestTemplate();

    private AsyncRestTemplate asyncRestTemplate = new AsyncRestTemplate();

    /**
     * Synchronous call. A non-null body is serialized as JSON, while a null body sends headers
     * only, as getCurrentAuthor does for its GET. The reply is deserialized into Response.
     */
    @SuppressWarnings("unchecked")
	public <T> Response exchangeBody(String authorization, String url, HttpMethod method, T requestBody) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        // An empty or null token leaves the header out instead of sending a blank value.
        if (StringUtils.isNotEmpty(authorization))
            headers.set("Authorization", authorization);
        HttpEntity<T> entity = null;
        if (requestBody != null) {
            entity = new HttpEntity<>(requestBody, headers);
        } else {
            entity = new HttpEntity<>(headers);
        }

        ResponseEntity<Response> exchange = restTemplate.exchange(url, method, entity, Response.class);
        return exchange.getBody();
    }

    /**
     * Prepares the request the same way as exchangeBody but returns at once; the callback later
     * receives either the ResponseEntity or the failure.
     */
    @SuppressWarnings("unchecked")
	public <T> void asyncExchangeBody(String authorization,String url,HttpMethod method,T requestBody,Map<String,Object> requestParams,ListenableFutureCallback callBack) {
    	HttpHeaders headers = new HttpHeaders();
    	headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
    	if (StringUtils.isNotEmpty(authorization))
            headers.set("Authorization", authorization);
    	HttpEntity<T> entity = null;
    	if (requestBody != null) {
           entity = new HttpEntity<>(requestBody, headers);
        } else {
           entity = new HttpEntity<>(headers);
        }
    	// A null map becomes empty, so a url without {placeholders} still expands normally.
    	if(requestParams == null) {
    		requestParams = Collections.emptyMap();
    	}
    	
    	ListenableFuture<ResponseEntity<Response>> listenableFuture = asyncRestTemplate.exchange(url, method, entity, Response.class, requestParams);
    	listenableFuture.addCallback(callBack);
    }
    
    /**
     * Sends no body and no content type. Non-null requestParams fill {name} placeholders in url,
     * so /roles/{id} with id=7 becomes /roles/7; they are not appended as query parameters.
     */
    public Response exchangeParam(String authorization, String url, HttpMethod method, Map<String, Object> requestParams) {
        HttpHeaders headers = new HttpHeaders();
        if (StringUtils.isNotEmpty(authorization))
            headers.set("Authorization", authorization);
        HttpEntity<?> entity = new HttpEntity<>(headers);
        ResponseEntity<Response> exchange = null;
        if (requestParams == null) {
            exchange = restTemplate.exchange(url, method, entity, Response.class);
        } else {
            exchange = restTemplate.exchange(url, method, entity, Response.class, requestParams);
        }
        return exchange.getBody();
    }

    /**
     * A missing or empty header raises SysException, so a blank token is never forwarded.
     */
    public String getAuthorization(HttpServletRequest request) {
        String authorization = request.getHeader("Authorization");
        if (StringUtils.isEmpty(authorization)) {
            throw new SysException("不能取代用户认证信息");
        }
        return authorization;
    }

    public User getCurrentAuthor(String authorization) {
        Response response = exchangeBody(authorization, authorUrl, HttpMethod.GET, null);
        if (response.isSuccess()) {
            User u = new User();
            try {
            	// Registers the Date converter in the shared static ConvertUtils registry before
            	// populate, so string values in the yyyy-MM-dd HH:mm:ss pattern can become Date
            	// properties; the registration stays in effect for later BeanUtils conversions.
            	ConvertUtils.register(new DateLocaleConverter(Locale.CHINA, "yyyy-MM-dd HH:mm:ss"), Date.class);
			    // The entity is treated as a Map of property names to values, and matching names
			    // are copied onto the User.
			    BeanUtils.populate(u, (Map) response.getEntity());
			    return u;
            }catch (IllegalAccessException | InvocationTargetException e){
				throw new SysException("不能获得用户认证信息",e);
			}

        }
        // Reached only when the envelope reports failure; its message is appended to the exception
        // text.
        throw new SysException("不能获得用户认证信息:" + response.getMessage());
    }

    public Role getRoleByRoleId(String authorization, String roleId) {
        // Passes null params, so the concatenated URL is sent unchanged.
        Response response = exchangeParam(authorization, roleUrl + roleId, HttpMethod.GET, null);
        if (response.isSuccess()) {
            Role role = new Role();
            try {
	            // Same converter registration as in getCurrentAuthor, so date strings in the role
	            // map convert with the same pattern.
	            ConvertUtils.register(new DateLocaleConverter(Locale.CHINA, "yyyy-MM-dd HH:mm:ss"), Date.class);
			    BeanUtils.populate(role, (Map) response.getEntity());
			    return role;
            } catch (IllegalAccessException | InvocationTargetException e) {
	            throw new SysException("不能获得用户角色信息",e);
            }
        }
        throw new SysException("不能获得用户角色信息:" + response.getMessage());
    }
}
