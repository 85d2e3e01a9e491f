/*
 * Builds a token request from a username, password and tenant name, posts it as JSON to the
 * configured token URL, and reads the token id, expiry or tenant id from the parsed TokenResponse.
 * Each public method makes its own request, so calling getToken and then getTenantId means two
 * round trips. The two map-returning methods fetch both values from one response. The default-user
 * variant takes its credentials from injected properties.
 */
package com.chinamobile.epic.base.service;

import com.chinamobile.epic.crab.model.PasswordCredentials;
import com.chinamobile.epic.crab.model.TokenRequest;
import com.chinamobile.epic.crab.model.TokenResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class AccessTokenService {
  /**
   * Target of every request sent by getAccessResponse.
   */
  @Value("${keystone.token.url}")
  String url;

  /**
   * The default user's credentials and tenant name; no defaults either.
   */
  @Value("${keystone.default.username}")
  String defaultUsername;

  @Value("${keystone.default.password}")
  String defaultPassword;

  @Value("${keystone.default.tenant}")
  String defaultTenantName;

  /**
   * post the password credentials and tenantName to the token url and return the token response
   */
  private TokenResponse getAccessResponse(String username, String password, String tenantName) {
    RestTemplate restTemplate = new RestTemplate();
    HttpHeaders headers = new HttpHeaders();

    // JSON content type plus a JSON Accept header lets RestTemplate convert the reply into
    // TokenResponse.
    MediaType type = MediaType.parseMediaType("application/json; charset=UTF-8");
    headers.setContentType(type);
    headers.add("Accept", MediaType.APPLICATION_JSON.toString());
    PasswordCredentials pc = new PasswordCredentials();
    pc.setUsername(username);
    pc.setPassword(password);
    TokenRequest tr = new TokenRequest();
    tr.setPasswordCredentials(pc);
    tr.setTenantName(tenantName);
    ObjectMapper om = new ObjectMapper();
    String body = null;
    // If serialization throws, only the stack trace is printed, body stays null, and the request
    // is still posted.
    try {
      body = om.writeValueAsString(tr);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }// object转成string传递
    HttpEntity<String> formEntity = new HttpEntity<String>(body, headers);
    // RestTemplate's default error handler throws on 4xx or 5xx replies, so a bad login surfaces
    // as an exception rather than a null response.
    return restTemplate.postForObject(url, formEntity, TokenResponse.class);
  }


  /**
   * get the token of the user
   */
  public String getToken(String username, String password, String tenantName) {
    // The chained getters need the response to carry an entity, otherwise a NullPointerException
    // is thrown.
    return (getAccessResponse(username, password, tenantName)).getEntity().getId();
  }

  /**
   * get the expires of the user
   */
  public String getExpires(String username, String password, String tenantName) {
    return (getAccessResponse(username, password, tenantName)).getEntity().getExpires();
  }


  /**
   * get tenantId of the tenant
   */
  public String getTenantId(String username, String password, String tenantName) {
    // Also needs a tenant in the entity, or a NullPointerException is thrown.
    return (getAccessResponse(username, password, tenantName)).getEntity().getTenant().getId();
  }

  /**
   * get the token and tenantId of the tenant
   */
  public Map<String, String> getTokenAndTenantId(String username, String password,
      String tenantName) {
    // Token and tenant id come from one response, saving the second request that separate calls
    // would make.
    TokenResponse tr = getAccessResponse(username, password, tenantName);
    String token = tr.getEntity().getId();
    String tenantId = tr.getEntity().getTenant().getId();
    Map<String, String> map = new HashMap<String, String>();
    map.put("token", token);
    map.put("tenantId", tenantId);
    return map;
  }

  /**
   * get the token and tenantId of the default user
   * @return map with the keys "token" and "tenant"
   */
  public Map<String, String> getTokenAndTenantIdByDefaultUser() {
    TokenResponse tr = getAccessResponse(defaultUsername, defaultPassword, defaultTenantName);
    String token = tr.getEntity().getId();
    String tenantId = tr.getEntity().getTenant().getId();
    Map<String, String> map = new HashMap<String, String>();
    map.put("token", token);
    // The tenant id is stored under "tenant" here but under "tenantId" in getTokenAndTenantId, so
    // callers must read the key that matches the method they called.
    map.put("tenant", tenantId);
    return map;
  }

}
